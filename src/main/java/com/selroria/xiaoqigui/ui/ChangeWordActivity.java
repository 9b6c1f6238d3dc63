/*
 * Lets the user set a new login password. It shows the phone number saved in the "config"
 * preferences, checks that two password fields are filled and equal, then sends the stored phone
 * and the new password through HttpMethods.setNewPwd. The reply reaches a listener wrapped in a
 * ProgressSubscriber. A status of 1001 opens MainHomeActivity, and any other status shows the
 * server's message as a toast.
 */
package com.selroria.xiaoqigui.ui;

import android.content.Intent;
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

public class ChangeWordActivity extends BaseActivity {

    private EditText etWord, etAgainWord;

    private Button btnSave;

    private TextView tvPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_word);
        initToolBar();
        initView();
        initData();
        initEvent();
    }

    public void initView() {
        super.initView();
        etWord = (EditText) findViewById(R.id.et_word);
        etAgainWord = (EditText) findViewById(R.id.et_againword);
        btnSave = (Button) findViewById(R.id.btn_save);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
    }

    @Override
    public void initData() {
        super.initData();
        // An absent key yields the empty default, so the label then shows only its prefix.
        String phone = SharedPreferencesUtil.getStringValue(ChangeWordActivity.this, "config", "phone", "");
        tvPhone.setText("当前手机号：" + phone);
    }

    public void initEvent() {
        super.initEvent();
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both empty checks show the same prompt. The match check compares the raw text
                // exactly, with no trimming, so "abc " and "abc" count as different.
                if (etWord.getText().toString().isEmpty())
                    MainApplication.getInstance().showToast(ChangeWordActivity.this, "请输入新密码", Toast.LENGTH_SHORT);
                else if (etAgainWord.getText().toString().isEmpty())
                    MainApplication.getInstance().showToast(ChangeWordActivity.this, "请输入新密码", Toast.LENGTH_SHORT);
                else if (!etAgainWord.getText().toString().equals(etWord.getText().toString()))
                    MainApplication.getInstance().showToast(ChangeWordActivity.this, "两次密码不一致", Toast.LENGTH_SHORT);
                else {
                    // The phone is read from preferences again here rather than from the label, so
                    // the stored value at click time is what gets sent.
                    setNewPwd(SharedPreferencesUtil.getStringValue(ChangeWordActivity.this, "config", "phone", ""), etWord.getText().toString());
                }
            }
        });

    }

    private void setNewPwd(String phone, String newPwd) {
        SubscriberOnNextListener<BaseBean> subscriberOnNextListener = new SubscriberOnNextListener<BaseBean>() {

            @Override
            public void onNext(BaseBean baseBean) {
                // This activity does not call finish after starting the home screen, so it stays
                // on the back stack.
                if (baseBean.getStatus() == 1001) {
                    Intent intent = new Intent(ChangeWordActivity.this, MainHomeActivity.class);
                    // MainHomeActivity receives "type" as the string "0", not as an int.
                    intent.putExtra("type", "0");
                    startActivity(intent);

                } else
                    MainApplication.getInstance().showToast(ChangeWordActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
            }
        };
        HttpMethods.getHttpMethods().setNewPwd(new ProgressSubscriber<BaseBean>(subscriberOnNextListener
                , ChangeWordActivity.this, ""), phone, newPwd);
    }

    /**
     * Sets the back icon and the title before installing the toolbar as the support action bar.
     */
    private void initToolBar() {
        TextView titleText = findTitleTextView();
        TextView backText = findBackTextView();
        Toolbar toolbar = findToolbar();
        backText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        titleText.setText("设置登录密码");
        setSupportActionBar(toolbar);
    }
}
