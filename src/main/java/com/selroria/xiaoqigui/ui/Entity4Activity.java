/*
 * Edits an existing merchant's booking price, featured service and story, then posts them through
 * HttpMethods.updateMerchant as a multipart body built from a string map. The launching intent
 * supplies the merchantId, the three prefill values and a required "jump" mode. initData and the
 * success callback both read "jump", so it sets the button label, the title and where the activity
 * goes after a 1001 reply. Any other status leaves the screen open and shows the server's message.
 */
package com.selroria.xiaoqigui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.MainApplication;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.utils.RetrofitTools;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;

/**
 * Edits the price, service and story of an existing merchant, then either continues the setup flow
 * ("0"), returns to the shop detail screen ("1") or to the screen that opened it ("2"), depending
 * on the "jump" extra.
 */
public class Entity4Activity extends BaseActivity {

    private EditText etPrice;
    private EditText etText;
    private EditText etText2;
    private Button btnNext;
    private ImageView ivBack;
    private TextView tvTitle;
    private String merchantImages =null;

    /**
     * The three init steps run in this order because initData and initEvent use the views that
     * initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entity4);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        etPrice = (EditText) findViewById(R.id.et_price);
        etText = (EditText) findViewById(R.id.et_text);
        etText2 = (EditText) findViewById(R.id.et_text2);
        btnNext = (Button) findViewById(R.id.btn_next);
        ivBack = (ImageView) findViewById(R.id.toolbar_back);
        tvTitle = (TextView) findViewById(R.id.toolbar_title);
    }

    @Override
    public void initData() {
        super.initData();
        //預約金額
        if (getIntent().getStringExtra("price") != null){
            etPrice.setText(getIntent().getStringExtra("price"));
        }
        //特色服务
        if (getIntent().getStringExtra("service") != null){
            etText.setText(getIntent().getStringExtra("service"));
        }
        //跳转页面
        if (getIntent().getStringExtra("jump").equals("0")){
            btnNext.setText("下一步");
            tvTitle.setText("店内装扮（4/5）");
        }else{
            btnNext.setText("完成");
            tvTitle.setText("店内装扮");
        }
        if (getIntent().getStringExtra("merchantStory") != null){
            etText2.setText(getIntent().getStringExtra("merchantStory"));
        }else{
            etText2.setText("");
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();

        // Back opens the shop detail for the same merchantId without finishing, so this screen
        // stays on the back stack beneath it.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Entity4Activity.this, EntityShopDetailActivity.class);
                intent.putExtra("merchantId",getIntent().getStringExtra("merchantId"));
                startActivity(intent);
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order, and the first empty required field stops submission with a
                // toast; the story field is optional.
                if(etPrice.getText().toString().isEmpty() && etPrice.getText().toString() != null){
                    MainApplication.getInstance().showToast(Entity4Activity.this,"请输入价格",Toast.LENGTH_SHORT);
                }else if (etText.getText().toString().isEmpty() && etText.getText().toString() != null){
                    MainApplication.getInstance().showToast(Entity4Activity.this,"请输入特色服务",Toast.LENGTH_SHORT);
                }else{
                    Map<String, String> map = new HashMap<>();
                    map.put("merchantId",Entity4Activity.this.getIntent().getStringExtra("merchantId"));
                    map.put("merchantPrice",etPrice.getText().toString());
                    // An empty story is still sent as an empty string, so the merchantStory key is
                    // in every request.
                    if (!etText2.getText().toString().isEmpty()){
                        map.put("merchantStory",etText2.getText().toString());
                    }else{
                        map.put("merchantStory","");
                    }
                    map.put("service",etText.getText().toString());
                    // memberId comes from the "config" preferences and falls back to an empty
                    // string when none is stored.
                    map.put("memberId", SharedPreferencesUtil.getStringValue(Entity4Activity.this,"config","memberId",""));
                    updateMerchant(RetrofitTools.builder2(map).build());
                }
            }
        });
    }

    private void updateMerchant(MultipartBody body){
        SubscriberOnNextListener onNextListener = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                // Status 1001 is success, and the next screen depends on "jump": "0" continues to
                // EntityDressUpActivity2, "1" reopens the shop detail, and any other value, such
                // as "2", only finishes, so the user lands back on the screen that opened this
                // one.
                if (baseBean.getStatus()==1001){
                    if (Entity4Activity.this.getIntent().getStringExtra("jump").equals("0")){
                         Intent intent = new Intent(Entity4Activity.this,EntityDressUpActivity2.class);
                            intent.putExtra("merchantId",Entity4Activity.this.getIntent().getStringExtra("merchantId"));
                            intent.putExtra("merchantImages",merchantImages);
                            // The dress-up step is opened in the same setup mode ("jump" "0") with
                            // an empty bank1 value.
                            intent.putExtra("status","0");
                            intent.putExtra("bank1","");
                            intent.putExtra("jump","0");
                         startActivity(intent);
                    }else if (Entity4Activity.this.getIntent().getStringExtra("jump").equals("1")){
                        Intent intent = new Intent(Entity4Activity.this,EntityShopDetailActivity.class);
                        intent.putExtra("merchantId",Entity4Activity.this.getIntent().getStringExtra("merchantId"));
                        startActivity(intent);
                    }
                    // finish runs on every success path, after any startActivity, so this form
                    // leaves the back stack.
                    finish();
                }else{
                    MainApplication.getInstance().showToast(Entity4Activity.this,baseBean.getMsg(),Toast.LENGTH_SHORT);
                }
            }
        };
        // ProgressSubscriber wraps the listener together with this activity, and the reply reaches
        // onNext above as a BaseBean.
        HttpMethods.getHttpMethods().updateMerchant(new ProgressSubscriber(onNextListener,this,""), body);
    }
}
