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
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.MainApplication;
import com.selroria.xiaoqigui.entity.MemberAndTypeEntity;
import com.selroria.xiaoqigui.entity.UpdateMonkey;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;

/**
 * 审核不通过的银行卡提现：换一张银行卡重新提交
 */
public class UpdateMonkeyActivity2 extends BaseActivity {

    private static final int REQUESTCODE = 1;

    private TextView tvMoney;
    private TextView tvAccount;
    private Button btnCommit;
    private String applyId;
    private String putCashId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_monkey2);
        initToolBar();
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvAccount = (TextView) findViewById(R.id.tv_account);
        btnCommit = (Button) findViewById(R.id.btn_commit);
    }

    @Override
    public void initData() {
        super.initData();
        applyId = getIntent().getStringExtra("applyId");
        selectByApplyId(applyId);
    }

    /**
     * 查询提现申请
     */
    private void selectByApplyId(String applyId) {
        SubscriberOnNextListener<BaseBean<UpdateMonkey>> onNextListener = new SubscriberOnNextListener<BaseBean<UpdateMonkey>>() {
            @Override
            public void onNext(BaseBean<UpdateMonkey> baseBean) {
                if (baseBean.getStatus() == 1001) {
                    tvMoney.setText("提现金额：￥" + baseBean.getData().getMoney());
                    putCashId = baseBean.getData().getPutCashId();
                } else {
                    MainApplication.getInstance().showToast(UpdateMonkeyActivity2.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };
        HttpMethods.getHttpMethods().selectByApplyId(new ProgressSubscriber<BaseBean<UpdateMonkey>>(onNextListener, this, ""), applyId);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        //选择银行卡
        tvAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdateMonkeyActivity2.this, SelectBandActivity.class);
                startActivityForResult(intent, REQUESTCODE);
            }
        });
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (putCashId == null) {
                    MainApplication.getInstance().showToast(UpdateMonkeyActivity2.this, "请选择银行卡", Toast.LENGTH_SHORT);
                } else {
                    // 重新提交后申请回到待审核 "0"
                    updateByApplyId(applyId, putCashId, "0");
                }
            }
        });
    }

    /**
     * 重新提交提现申请
     */
    private void updateByApplyId(String applyId, String putCashId, String status) {
        SubscriberOnNextListener<BaseBean> onNextListener = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean.getStatus() == 1001) {
                    MainApplication.getInstance().showToast(UpdateMonkeyActivity2.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
                    finish();
                } else {
                    MainApplication.getInstance().showToast(UpdateMonkeyActivity2.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };
        HttpMethods.getHttpMethods().updateByApplyId(new ProgressSubscriber<BaseBean>(onNextListener, this, ""), applyId, putCashId, status);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2 && requestCode == REQUESTCODE) {
            MemberAndTypeEntity memberAndTypeEntity = (MemberAndTypeEntity) data.getSerializableExtra("memberAndTypeEntity");
            putCashId = memberAndTypeEntity.getPutCashId();
            tvAccount.setText(memberAndTypeEntity.getCardBank() + "  " + memberAndTypeEntity.getCardNo());
        }
    }

    private void initToolBar() {
        TextView title = findTitleTextView();
        TextView back = findBackTextView();
        Toolbar toolbar = findToolbar();
        back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        title.setText("重新提交提现");
        setSupportActionBar(toolbar);
    }
}
