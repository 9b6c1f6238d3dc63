/*
 * Collects an Alipay account, phone number and real name, and on save registers them as a
 * withdrawal account of type "1" for the member id stored in shared preferences. onCreate sets up
 * the toolbar, binds the views and then attaches the save listener. The listener runs addPutCash
 * only when all three fields are filled. The server's message is always shown as a toast, and
 * status 1001 also closes the screen.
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

public class AddAlipayActivity extends BaseActivity {

    private Button btnSave;
    private EditText etAlipay;
    private EditText etName;
    private EditText etPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_alipay);
        initToolBar();
        // initView must run before initEvent, because initEvent sets a listener on btnSave, which
        // is null until initView has looked it up.
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        btnSave = (Button) findViewById(R.id.btn_save);
        etAlipay = (EditText) findViewById(R.id.et_alipaynumber);
        etName = (EditText) findViewById(R.id.et_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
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
                // Fields are checked in the order account, phone, name, so one tap reports only
                // the first empty field. isEmpty tests only for zero length, so a field of spaces
                // counts as filled.
                if (etAlipay.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(AddAlipayActivity.this, "请输入支付宝账户", Toast.LENGTH_SHORT);
                } else if (etPhone.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(AddAlipayActivity.this, "请输入手机号", Toast.LENGTH_SHORT);
                } else if (etName.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(AddAlipayActivity.this, "请输入真实姓名", Toast.LENGTH_SHORT);
                } else {
                    // The real name fills both remark and realname, the Alipay number goes to
                    // account, and the bank and bank name are empty. The member id falls back to
                    // "" when no memberId is stored under "config".
                    addPutCash(SharedPreferencesUtil.getStringValue(AddAlipayActivity.this, "config", "memberId", ""),
                            etName.getText().toString(),
                            etAlipay.getText().toString(),
                            etPhone.getText().toString(), "", "", etName.getText().toString(), "1");
                }

            }
        });
    }

    /**
     * 添加提现账户
     * @param memberID
     * @param remark
     * @param account
     * @param phone
     * @param bank
     * @param bankName
     * @param realname
     * @param type
     */
    private void addPutCash(String memberID, String remark, String account, String phone, String bank, String bankName, String realname, String type) {

        SubscriberOnNextListener onNextListener = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                // Status 1001 is taken as success and finishes the activity. Any other status only
                // shows the server's message, so the user stays on the form to correct it.
                if (baseBean.getStatus() == 1001) {
                    MainApplication.getInstance().showToast(AddAlipayActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
                    finish();
                } else {
                    MainApplication.getInstance().showToast(AddAlipayActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };
        // The request arguments follow this method's parameter order, and onNextListener receives
        // the parsed BaseBean reply through the ProgressSubscriber.
        HttpMethods.getHttpMethods().addPutCash(
                new ProgressSubscriber(onNextListener, AddAlipayActivity.this, ""), memberID, remark, account, phone, bank, bankName, realname, type);

    }

    private void initToolBar() {
        TextView mCenterTitle = findTitleTextView();
        TextView mBackTextView = findBackTextView();
        Toolbar toolbar = findToolbar();
        // Places the back icon at the left of the back text. The zeros leave the other three sides
        // without a drawable.
        mBackTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        mCenterTitle.setText("添加支付宝账户");
        setSupportActionBar(toolbar);
    }
}
