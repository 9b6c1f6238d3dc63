/*
 * Shows a shop's onboarding state and lets the owner submit it for review, edit its qualification
 * details or delete it. getMerchantById runs from initData and again on every resume; it reads the
 * audit-info status to choose the label and marks, and caches that info for the edit screen.
 * Submit and delete both build a multipart body with shopId and a status value ("2" or "-1") and
 * send it through updateMerchant. On success updateMerchant returns to MainHomeActivity and closes
 * this screen. shopId is never kept in a field; each use reads it again from the launching intent.
 */
package com.selroria.xiaoqigui.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.MainApplication;
import com.selroria.xiaoqigui.config.MainConfig;
import com.selroria.xiaoqigui.entity.GetMerchantByIdEntity;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.utils.RetrofitTools;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.io.File;
import java.util.Map;

import okhttp3.MultipartBody;

/**
 * 店铺入驻页
 */
public class FirmShopDetailActivity extends BaseActivity {
    private ImageView ivHeadImg;
    private TextView mTvStatus;
    private TextView mTvName;
    private Button btnNext;
    private ImageView imageView;
    private LinearLayout linearChange;
    private Button btnDelete;
    /**
     * headImg, shopName and allCoupon are saved from each successful load; here only headImg and
     * shopName are used, to fill the header.
     */
    private String headImg;
    private String shopName;
    private ImageView ivcha;
    /**
     * Raw audit status from the last load, handed to the edit screen through preferences under
     * "status3".
     */
    private String status;
    private String allCoupon;
    private ImageView ivBack;
    /**
     * Audit info from the last successful load. It is null until then, and in that case the edit
     * screen opens without the extra.
     */
    GetMerchantByIdEntity.OnlinemerchantAuditInfoBean onlinemerchantAuditInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firm_shop_detail);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        ivHeadImg = findViewById(R.id.iv_headimg);
        mTvStatus = findViewById(R.id.tv_shop_status);
        mTvName = findViewById(R.id.tv_shop_name);
        btnNext = findViewById(R.id.btn_next);
        imageView = findViewById(R.id.iv_ok1);
        linearChange = findViewById(R.id.linear_change);
        btnDelete = findViewById(R.id.btn_delete);
        ivcha = findViewById(R.id.ivcha);
        ivBack = findViewById(R.id.toolbar_back);
    }

    @Override
    public void initData() {
        super.initData();
        getMerchantById(getIntent().getStringExtra("shopId"));
    }

    private void getMerchantById(String id) {
        SubscriberOnNextListener onNextListener = new SubscriberOnNextListener<BaseBean<GetMerchantByIdEntity>>() {
            @Override
            public void onNext(BaseBean<GetMerchantByIdEntity> response) {
                // Only status 1001 counts as success; otherwise the server message is shown as a
                // toast and the views keep their previous state.
                if (response.getStatus() == 1001) {
                    onlinemerchantAuditInfo = response.getData().getOnlinemerchantAuditInfo();
                    status = response.getData().getOnlinemerchantAuditInfo().getStatus();
                    // Status "0" shows the 待录入 label and hides both marks. "4" shows the ivcha
                    // mark with an empty label. Any other value, e.g. "1", clears the label and
                    // shows the iv_ok1 mark, so at most one mark is ever visible.
                    if (response.getData().getOnlinemerchantAuditInfo().getStatus().equals("0")) {
                        mTvStatus.setText("待录入");
                        imageView.setVisibility(View.GONE);
                        ivcha.setVisibility(View.GONE);
                    } else if (response.getData().getOnlinemerchantAuditInfo().getStatus().equals("4")) {
                        ivcha.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.GONE);
                        mTvStatus.setText("");
                    } else {
                        mTvStatus.setText("");
                        imageView.setVisibility(View.VISIBLE);
                        ivcha.setVisibility(View.GONE);
                    }
                    headImg = response.getData().getHeadImg();
                    shopName = response.getData().getShopName();
                    allCoupon = String.valueOf(response.getData().getAllCoupon());
                    Glide.with(FirmShopDetailActivity.this).load(headImg).apply(MainConfig.options).into(ivHeadImg);
                    mTvName.setText(shopName);
                } else {
                    MainApplication.getInstance().showToast(FirmShopDetailActivity.this, response.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };
        HttpMethods.getHttpMethods().getMerchantById(new ProgressSubscriber<BaseBean<GetMerchantByIdEntity>>(onNextListener, this, ""), id);
    }

    @Override
    public void initEvent() {
        super.initEvent();

        /**
         * 编辑状态
         */
        mTvStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FirmShopDetailActivity.this, Online2Activity.class);
                startActivity(intent);
            }
        });

        /**
         * 提交
         */
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text doubles as the state flag. Only status "0" sets it to 待录入, so
                // that case is blocked with a prompt and every other loaded status may be
                // submitted.
                if (mTvStatus.getText().toString().equals("待录入")) {
                    MainApplication.getInstance().showToast(FirmShopDetailActivity.this, "请录入资质信息", Toast.LENGTH_SHORT);
                } else {
                    Map<String, String> map = new ArrayMap<>();
                    map.put("shopId", getIntent().getStringExtra("shopId"));
                    // Status "2" is sent on submit. The body carries no files, hence the empty
                    // name and file arrays.
                    map.put("status", "2");
                    updateMerchant(RetrofitTools.builder(map, new String[]{}, new File[]{}).build());
                }
            }
        });

        /**
         * 修改
         */
        linearChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FirmShopDetailActivity.this, ChangeOnline2Activity.class);

                // status travels through shared preferences, while the audit info travels as an
                // intent extra, and only once it has been loaded.
                SharedPreferencesUtil.putStringValue(FirmShopDetailActivity.this, "config", "status3", status);
                if (onlinemerchantAuditInfo != null) {
                    intent.putExtra("onlinemerchantAuditInfo", onlinemerchantAuditInfo);
                }

                startActivity(intent);
            }
        });

        /**
         * 删除
         */
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back opens MainHomeActivity and finishes this screen instead of only closing it,
                // the same destination as after a successful update.
                Intent intent = new Intent(FirmShopDetailActivity.this, MainHomeActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * Builds a centred, wrap-content confirmation dialog from dialog_delete. Confirming sends
     * status "-1" for the shop; cancelling only dismisses.
     */
    private void showDialog() {
        //创建dialog对象，该对象用于管理布局的弹窗处理，比如隐藏和显示
        final Dialog dialog = new Dialog(this, R.style.alert_dialog);
        //获取dialog布局对象，该对象用于从已有的布局文件中获取布局
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_delete, null);
        //获取dialog的窗口对象，该对象用于设置窗口的显示位置大小等
        Window window = dialog.getWindow();
        //设置窗口内容与边框的padding为0
        window.getDecorView().setPadding(0, 0, 0, 0);
        //设置窗口的位置为居中显示
        window.setGravity(Gravity.CENTER);
        //获取窗口的布局参数对象
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置dialog的宽高为自适应
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //设置窗口的宽高
        window.setAttributes(lp);
        //将已有的布局添加到dialog中
        dialog.setContentView(view);
        //显示dialog
        dialog.show();
        // The message is set after show, looking the view up through the dialog, which finds it
        // because view is the dialog's content.
        TextView tvText = dialog.findViewById(R.id.tvtext);
        tvText.setText("删除店铺无法恢复！是否继续？");
        view.findViewById(R.id.dialog_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new ArrayMap<>();
                map.put("shopId", getIntent().getStringExtra("shopId"));
                map.put("status", "-1");
                updateMerchant(RetrofitTools.builder(map, new String[]{}, new File[]{}).build());
                // The dialog closes as soon as the request is started; it does not wait for the
                // response.
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * 提交及删除
     */
    private void updateMerchant(MultipartBody body) {
        // Serves both submit and delete. On status 1001 it shows the server message, starts
        // MainHomeActivity and finishes this screen. Any other status only shows the message and
        // leaves the screen open so the user can retry.
        SubscriberOnNextListener onNextListener = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean response) {
                if (response.getStatus() == 1001) {
                    MainApplication.getInstance().showToast(FirmShopDetailActivity.this, response.getMsg(), Toast.LENGTH_SHORT);
                    Intent intent = new Intent(FirmShopDetailActivity.this, MainHomeActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    MainApplication.getInstance().showToast(FirmShopDetailActivity.this, response.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };
        HttpMethods.getHttpMethods().updateMerchantOnLine(new ProgressSubscriber<BaseBean>(onNextListener, this, ""), body);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume so changes made in Online2Activity or ChangeOnline2Activity
        // appear. On first launch this repeats the request already sent from initData.
        getMerchantById(getIntent().getStringExtra("shopId"));
    }
}
