/*
 * Lets a merchant open a payment code. The button reads merchantId and memberId from the starting
 * intent and sends them through HttpMethods.openMerchanPaymenCode behind a ProgressSubscriber. A
 * success reply starts QRCodeActivity with the returned data as "paymentCode" and the same
 * merchantId, then finishes this screen so back does not return to it. Any other status toasts the
 * server message and leaves the screen open for another try. onCreate must call initView before
 * initEvent, because the click listener is attached to the button found in initView.
 */
package com.selroria.xiaoqigui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.base.BaseBean2;
import com.selroria.xiaoqigui.base.MainApplication;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;

/**
 * Opens the payment code of a merchant that has none yet (extras "merchantId" and "memberId"),
 * then shows the new code on QRCodeActivity in its place.
 */
public class MyGatheringActivity extends BaseActivity {

    private Button btnOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gathering);
        initToolBar();
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        btnOpen = (Button) findViewById(R.id.btn_gathering_open);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both extras are read at click time, not stored; getStringExtra gives null for an
                // absent extra, and that null goes into the request as is.
                openMerchanPaymenCode(getIntent().getStringExtra("merchantId"), getIntent().getStringExtra("memberId"));
            }
        });
    }

    /**
     * merchantId is final because the anonymous listener captures it to pass on to the QR screen;
     * memberId is only needed for the request itself.
     */
    private void openMerchanPaymenCode(final String merchantId, String memberId) {
        SubscriberOnNextListener<BaseBean2> listener = new SubscriberOnNextListener<BaseBean2>() {
            @Override
            public void onNext(BaseBean2 baseBean2) {
                // 1001 is success and data holds the new code; any other status shows the server
                // message and the user stays here.
                if (baseBean2.getStatus() == 1001) {
                    Intent intent = new Intent(MyGatheringActivity.this, QRCodeActivity.class);
                    intent.putExtra("paymentCode", baseBean2.getData());
                    intent.putExtra("merchantId", merchantId);
                    startActivity(intent);
                    // Finishing here takes the open step off the back stack, so back from the QR
                    // screen goes to whatever opened this one.
                    finish();
                } else {
                    MainApplication.getInstance().showToast(MyGatheringActivity.this, baseBean2.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };
        HttpMethods.getHttpMethods().openMerchanPaymenCode(new ProgressSubscriber<BaseBean2>(listener, MyGatheringActivity.this, ""), merchantId, memberId);
    }

    private void initToolBar() {
        TextView tvTitle = findTitleTextView();
        TextView tvBack = findBackTextView();
        Toolbar toolbar = findToolbar();
        tvBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        tvTitle.setText("开通收款码");
        setSupportActionBar(toolbar);
    }
}
