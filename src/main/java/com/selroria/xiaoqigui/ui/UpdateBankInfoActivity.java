/*
 * Edits or deletes one saved bank-card withdrawal account. The account arrives as a serialized
 * MemberAndTypeEntity extra; initData copies it into five EditTexts and keeps the entity for its
 * putCashId. Save checks the fields in a fixed order and stops at the first empty one with its own
 * toast. Only when all five are filled does it send updatePutCash with the memberId stored under
 * "config". Delete sends only the putCashId. Both requests toast the server message but finish the
 * screen only on status 1001, so after a failure the form stays as typed.
 */
package com.selroria.xiaoqigui.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.MainApplication;
import com.selroria.xiaoqigui.entity.MemberAndTypeEntity;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

/**
 * 修改或删除银行卡，表单同 AddBandCardActivity
 */
public class UpdateBankInfoActivity extends BaseActivity {

    private Button btnSave;
    private Button btnDelete;
    private EditText etBank;
    private EditText etName;
    private EditText etBankAddress;
    private EditText etPhone;
    private EditText etText;
    /**
     * Set once in initData and read later by both click handlers, only for its putCashId; edits
     * live in the EditTexts, never in this object.
     */
    private MemberAndTypeEntity memberAndTypeEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_bank_info);
        initToolBar();
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        btnSave = (Button) findViewById(R.id.btn_save);
        btnDelete = (Button) findViewById(R.id.btn_delete);
        etBank = (EditText) findViewById(R.id.et_bankcard);
        etName = (EditText) findViewById(R.id.et_name);
        etBankAddress = (EditText) findViewById(R.id.et_address);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etText = (EditText) findViewById(R.id.et_text);
    }

    @Override
    public void initData() {
        super.initData();
        // getSerializableExtra returns null when the extra is absent, so the lines below rely on
        // the caller always supplying "memberAndTypeEntity".
        memberAndTypeEntity = (MemberAndTypeEntity) getIntent().getSerializableExtra("memberAndTypeEntity");
        // 银行卡的 name 存的是备注，cardName 是持卡人
        etBank.setText(memberAndTypeEntity.getCardNo());
        etName.setText(memberAndTypeEntity.getCardName());
        etBankAddress.setText(memberAndTypeEntity.getCardBank());
        etPhone.setText(memberAndTypeEntity.getPhone());
        etText.setText(memberAndTypeEntity.getName());
    }

    @Override
    public void initEvent() {
        super.initEvent();

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run top to bottom and only the first empty field is reported: with card
                // number and remark both empty, only the card-number prompt shows. isEmpty counts
                // spaces as content, so a field of blanks passes.
                if (etBank.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(UpdateBankInfoActivity.this, "请输入银行卡号", Toast.LENGTH_SHORT);
                } else if (etName.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(UpdateBankInfoActivity.this, "请输入持卡人姓名", Toast.LENGTH_SHORT);
                } else if (etBankAddress.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(UpdateBankInfoActivity.this, "请输入开户行", Toast.LENGTH_SHORT);
                } else if (etPhone.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(UpdateBankInfoActivity.this, "请输入手机号", Toast.LENGTH_SHORT);
                } else if (etText.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(UpdateBankInfoActivity.this, "请输入备注", Toast.LENGTH_SHORT);
                } else {
                    // memberId falls back to "" when none is stored; payNumber is sent empty and
                    // type as the literal "2". Every argument is a String, so a swapped order
                    // would still compile; it must match updatePutCash's parameter list exactly.
                    updatePutCash(SharedPreferencesUtil.getStringValue(UpdateBankInfoActivity.this, "config", "memberId", ""),
                            etText.getText().toString(),
                            "",
                            etPhone.getText().toString(), etBank.getText().toString(), etBankAddress.getText().toString(), etName.getText().toString(),
                            memberAndTypeEntity.getPutCashId(), "2");
                }
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes by the loaded putCashId alone; what is typed in the form plays no part.
                deleteByPutCashId(memberAndTypeEntity.getPutCashId());
            }
        });
    }

    /**
     * 修改提现账户
     */
    private void updatePutCash(String memberId, String name, String payNumber, String phone, String cardNo, String cardBank, String cardName, String putCashId, String type) {
        SubscriberOnNextListener<BaseBean> onNextListener = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                // The same toast shows on both branches; only status 1001 also finishes, returning
                // to the screen that opened this one.
                if (baseBean.getStatus() == 1001) {
                    MainApplication.getInstance().showToast(UpdateBankInfoActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
                    finish();
                } else {
                    MainApplication.getInstance().showToast(UpdateBankInfoActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };
        HttpMethods.getHttpMethods().updatePutCash(new ProgressSubscriber<BaseBean>(onNextListener, this, ""),
                memberId, name, payNumber, phone, cardNo, cardBank, cardName, putCashId, type);
    }

    /**
     * 删除提现账户
     */
    private void deleteByPutCashId(String putCashId) {
        SubscriberOnNextListener<BaseBean> onNextListener = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                // As with save, a reply other than 1001 keeps the screen open so the user can
                // retry the delete.
                if (baseBean.getStatus() == 1001) {
                    MainApplication.getInstance().showToast(UpdateBankInfoActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
                    finish();
                } else {
                    MainApplication.getInstance().showToast(UpdateBankInfoActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };
        HttpMethods.getHttpMethods().deleteByPutCashId(new ProgressSubscriber<BaseBean>(onNextListener, this, ""), putCashId);
    }

    private void initToolBar() {
        TextView mCenterTitle = findTitleTextView();
        TextView mBackTextView = findBackTextView();
        Toolbar toolbar = findToolbar();
        mBackTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        mCenterTitle.setText("银行卡修改");
        setSupportActionBar(toolbar);
    }
}
