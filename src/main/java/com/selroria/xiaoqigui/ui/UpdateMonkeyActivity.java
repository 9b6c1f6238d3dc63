/*
 * Resubmits a rejected withdrawal with a different account. initData loads the application named
 * by the "applyId" extra, shows its amount and keeps its putCashId. Tapping the account row opens
 * a picker for a result; a result code of 2 replaces putCashId and the shown account. Commit sends
 * applyId, the current putCashId and status "0", and finishes only on 1001. The layout, picker
 * screen, empty-account message and account text are protected hooks, so a subclass can reuse the
 * whole flow for another kind of account.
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
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.MainApplication;
import com.selroria.xiaoqigui.entity.MemberAndTypeEntity;
import com.selroria.xiaoqigui.entity.UpdateMonkey;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;

/**
 * 审核不通过的支付宝提现：换一个支付宝账户重新提交。
 * 银行卡提现走同一流程（UpdateMonkeyActivity2 只换下面几处账户相关的部分）。
 */
public class UpdateMonkeyActivity extends BaseActivity {

    /**
     * Matched in onActivityResult to tell the picker's reply apart from any other result.
     */
    private static final int REQUESTCODE = 1;

    private TextView tvMoney;
    private TextView tvAccount;
    private Button btnCommit;
    private String applyId;
    /**
     * Null until the loaded application or a picked account sets it; commit refuses to send while
     * it is null.
     */
    private String putCashId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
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
                    // The ￥ sign is prefixed to whatever money value the server sent, with no
                    // formatting here.
                    tvMoney.setText("提现金额：￥" + baseBean.getData().getMoney());
                    // Keeping the application's current account lets commit work even if the user
                    // never picks a new one.
                    putCashId = baseBean.getData().getPutCashId();
                } else {
                    MainApplication.getInstance().showToast(UpdateMonkeyActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };
        HttpMethods.getHttpMethods().selectByApplyId(new ProgressSubscriber<BaseBean<UpdateMonkey>>(onNextListener, this, ""), applyId);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        //选择账户
        tvAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdateMonkeyActivity.this, pickerClass());
                startActivityForResult(intent, REQUESTCODE);
            }
        });
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // putCashId is still null when the load failed and nothing was picked, so this is
                // the only check before sending.
                if (putCashId == null) {
                    MainApplication.getInstance().showToast(UpdateMonkeyActivity.this, noAccountMessage(), Toast.LENGTH_SHORT);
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
                    MainApplication.getInstance().showToast(UpdateMonkeyActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
                    finish();
                } else {
                    MainApplication.getInstance().showToast(UpdateMonkeyActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };
        HttpMethods.getHttpMethods().updateByApplyId(new ProgressSubscriber<BaseBean>(onNextListener, this, ""), applyId, putCashId, status);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker signals success with result code 2, not RESULT_OK; requiring both codes keeps
        // a cancel, whose data may be null, out of this branch.
        if (resultCode == 2 && requestCode == REQUESTCODE) {
            MemberAndTypeEntity memberAndTypeEntity = (MemberAndTypeEntity) data.getSerializableExtra("memberAndTypeEntity");
            putCashId = memberAndTypeEntity.getPutCashId();
            tvAccount.setText(accountText(memberAndTypeEntity));
        }
    }

    /**
     * The subclass swaps this layout, so every layout used must still contain tv_money, tv_account
     * and btn_commit for initView.
     */
    protected int layoutId() {
        return R.layout.activity_update_monkey;
    }

    /**
     * 选择账户的页面
     */
    protected Class<?> pickerClass() {
        return SelectAlipayActivity.class;
    }

    protected String noAccountMessage() {
        return "请选择支付宝账户";
    }

    /**
     * 选中的账户怎么显示
     */
    protected String accountText(MemberAndTypeEntity memberAndTypeEntity) {
        return "支付宝账户：" + memberAndTypeEntity.getPayNumber();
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
