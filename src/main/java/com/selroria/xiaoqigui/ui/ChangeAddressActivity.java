/*
 * Lists the member's saved addresses, and either hands the tapped address back to the caller or
 * opens the add or edit screen. The addresses are fetched by the memberId stored in the "config"
 * preferences into a list shared with the adapter, first in initData and again in onRestart
 * whenever the user comes back to this screen. A tap on a row's edit control opens
 * AddAddressActivity in type 1 with the address's sendId. Any other tap on a row returns that
 * address's fields with result code 1 and closes the screen.
 */
package com.selroria.xiaoqigui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.ChangeAddressAdapter;
import com.selroria.xiaoqigui.adapter.OnItemClickListener;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.entity.CAddressEntity;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class ChangeAddressActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ChangeAddressAdapter changeAddressAdapter;
    private List<CAddressEntity> list = new ArrayList<>();
    private ImageView imgAdd;
    /**
     * The member id is kept in a field so onRestart can fetch again without reading the
     * preferences a second time.
     */
    private String memberId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_address);
        initToolBar();
        initView();
        initData();
        initEvent();

    }

    @Override
    public void initView() {
        super.initView();

        recyclerView = (RecyclerView) findViewById(R.id.recycler_address);
        imgAdd = (ImageView) findViewById(R.id.iv_address_add);
    }

    @Override
    public void initData() {
        super.initData();

        // The adapter receives the shared list and this activity; it needs to be created here,
        // before initEvent attaches the item listener to it.
        changeAddressAdapter = new ChangeAddressAdapter(list, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(changeAddressAdapter);

        memberId = SharedPreferencesUtil.getStringValue(this,"config","memberId","");
        getAddressInfo(memberId);
    }

    /**
     * 获取用户的所有地址信息
     * @param memberId
     */
    private void getAddressInfo(String memberId){
        SubscriberOnNextListener<BaseBean<List<CAddressEntity>>> onNextListener = new SubscriberOnNextListener<BaseBean<List<CAddressEntity>>>() {
            @Override
            public void onNext(BaseBean<List<CAddressEntity>> listBaseBean) {

                // Only status 1001 refreshes the list; any other status is ignored without a
                // message, and the previous addresses stay on screen.
                if(listBaseBean.getStatus() == 1001){
                    list.clear();
                    list.addAll(listBaseBean.getData());
                    changeAddressAdapter.notifyDataSetChanged();
                }

            }
        };
        HttpMethods.getHttpMethods().getAddressInfo(new ProgressSubscriber(onNextListener,this),memberId);
    }

    /**
     * onRestart runs when the stopped activity comes back to the front, for example after
     * returning from AddAddressActivity, so a newly added or edited address is fetched.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getAddressInfo(memberId);
    }

    @Override
    public void initEvent() {
        super.initEvent();

        // Type 0 is passed to the add-address screen; onRestart reloads the list on return.
        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChangeAddressActivity.this,AddAddressActivity.class);
                intent.putExtra("type",0);
                startActivity(intent);
            }
        });

        changeAddressAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {

                // The adapter passes the view that was clicked, so its id separates the edit
                // control from a tap on the row; the return stops an edit tap from also returning
                // a result and finishing.
                if (view.getId() == R.id.tv_edit_address) {
                    Intent intent = new Intent(ChangeAddressActivity.this, AddAddressActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("sendId", list.get(position).getSendId());
                    startActivity(intent);
                    return;
                }
                // The result intent carries the name, province, city, area, phone and address of
                // the chosen entry; the caller has to check for result code 1 to read them.
                Intent intent = new Intent();
                intent.putExtra("name",list.get(position).getName());
                intent.putExtra("province",list.get(position).getProvince());
                intent.putExtra("city",list.get(position).getCity());
                intent.putExtra("area",list.get(position).getArea());
                intent.putExtra("phone",list.get(position).getPhone());
                intent.putExtra("address",list.get(position).getAddress());
                setResult(1,intent);

                // Finishing the activity delivers the result set above to the activity that
                // started this one.
                finish();
            }
        });
    }

    /**
     * 初始化ToolBar相关
     */
    private void initToolBar() {
        TextView title = findTitleTextView();
        TextView back = findBackTextView();
        Toolbar toolbar = findToolbar();
        back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        title.setText("地址选择");
        setSupportActionBar(toolbar);
    }
}
