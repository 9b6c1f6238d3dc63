/*
 * Collects a bank card number, holder name, opening bank, phone number and remark, and on save
 * registers them as a withdrawal account of type "2" for the member id stored in shared
 * preferences. onCreate sets up the toolbar, binds the five fields and the save button, and then
 * attaches the save listener. The request is sent only when every field is filled. A reply with
 * status 1001 closes the screen after its message is shown, while any other reply only shows the
 * message.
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
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

public class AddBandCardActivity extends BaseActivity {

    private Button btnSave;
    private EditText etBank;
    private EditText etName;
    private EditText etBankAddress;
    private EditText etPhone;
    private EditText etText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_band_card);
        initToolBar();
        // View lookup has to come before initEvent, because the save listener is attached to
        // btnSave and reads every EditText field.
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        btnSave = (Button) findViewById(R.id.btn_save);
        etBank = (EditText) findViewById(R.id.et_bankcard);
        etName = (EditText) findViewById(R.id.et_name);
        etBankAddress = (EditText) findViewById(R.id.et_address);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etText = (EditText) findViewById(R.id.et_text);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initEvent() {
        super.initEvent();

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order of checks is card number, holder name, bank, phone, remark. Only the
                // first empty field is reported per tap, and whitespace-only input passes.
                if (etBank.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(AddBandCardActivity.this, "请输入银行卡号", Toast.LENGTH_SHORT);
                } else if (etName.getText().toString().isEmpty()){
                    MainApplication.getInstance().showToast(AddBandCardActivity.this, "请输入持卡人姓名", Toast.LENGTH_SHORT);
                }else if (etBankAddress.getText().toString().isEmpty()){
                    MainApplication.getInstance().showToast(AddBandCardActivity.this, "请输入开户行", Toast.LENGTH_SHORT);
                }else if (etPhone.getText().toString().isEmpty()){
                    MainApplication.getInstance().showToast(AddBandCardActivity.this, "请输入手机号", Toast.LENGTH_SHORT);
                }else if (etText.getText().toString().isEmpty()){
                    MainApplication.getInstance().showToast(AddBandCardActivity.this, "请输入备注", Toast.LENGTH_SHORT);
                } else {

                    // Unlike the Alipay form, account is sent empty. The card number goes in bank,
                    // the opening bank in bankName, the holder name in realname, and the remark
                    // field in remark. The member id defaults to "" if it has not been stored.
                    addPutCash(SharedPreferencesUtil.getStringValue(AddBandCardActivity.this, "config", "memberId", ""),
                            etText.getText().toString(),
                            "",
                            etPhone.getText().toString(), etBank.getText().toString(), etBankAddress.getText().toString(), etName.getText().toString(), "2");
                }

            }
        });
    }


    /**
     * Sends one withdrawal-account request and handles the reply in onNext. The parameters are
     * passed to HttpMethods.addPutCash in the same order they are declared here.
     */
    private void addPutCash(String memberID, String remark, String account, String phone, String bank, String bankName, String realname, String type) {

        SubscriberOnNextListener onNextListener = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                // 1001 is the success status. On success the server's message is shown and the
                // activity finishes, and on failure the message is shown with the form left open
                // for editing.
                if (baseBean.getStatus() == 1001) {
                    MainApplication.getInstance().showToast(AddBandCardActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
                    finish();
                } else {
                    MainApplication.getInstance().showToast(AddBandCardActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };
        HttpMethods.getHttpMethods().addPutCash(
                new ProgressSubscriber(onNextListener, AddBandCardActivity.this, ""), memberID, remark, account, phone, bank, bankName, realname, type);

    }

    private void initToolBar() {
        TextView mCenterTitle = findTitleTextView();
        TextView mBackTextView = findBackTextView();
        Toolbar toolbar = findToolbar();
        mBackTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        // The title covers both adding and changing a card, yet this screen always submits through
        // addPutCash.
        mCenterTitle.setText("银行卡修改/添加");
        setSupportActionBar(toolbar);
    }

}
