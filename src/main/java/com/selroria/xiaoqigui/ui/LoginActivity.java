/*
 * Collects a phone number, password, SMS verification code and optional invite code, and submits
 * them to register a member, with the device model, OS version and app version attached. onCreate
 * must call initView first, because initData and initEvent attach listeners to the views it looks
 * up. Tapping the code label checks the phone, asks the server about that number through
 * getMemberByPhone, and only then calls getCode, which starts a 60-second countdown on the label.
 * The submit button checks every field and calls registerUser, whose success branch saves member
 * details to the "config" preferences and opens MainHomeActivity.
 */
package com.selroria.xiaoqigui.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.selroria.xiaoqigui.entity.BaseBean2;
import com.selroria.xiaoqigui.entity.LoginEntity;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;
import com.selroria.xiaoqigui.utils.SystemUtil;

public class LoginActivity extends BaseActivity {

    /**
     * Device model and OS version, filled in initData and passed with each registration request.
     */
    private String systemModel;
    private String systemVersion;
    /**
     * versionName and softwareNumber are joined in registerUser into one client string, such as
     * "android 1.2 5" for versionName "1.2" and version code 5.
     */
    private String versionName;
    private int softwareNumber;

    // 获取验证码按钮
    private TextView mTvCode;
    // 手机号码
    private EditText mEtPhone;
    // 密码
    private EditText mEtWord;
    // 验证码
    private EditText mEtCode;
    // 登录按钮
    private Button mBtnLogin;

    /**
     * Optional invite code; when the field is empty, an empty string is sent.
     */
    private EditText etInviteCode;
    private ImageView ivDelete;
    /**
     * A TextView distinct from mBtnLogin: it only closes this screen, while mBtnLogin submits the
     * form.
     */
    private TextView btnLogin;
    /**
     * Countdown from the last successful code request, kept so onDestroy can cancel it; null until
     * a code has been sent.
     */
    private CountDownTimer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since findViewById searches it.
        setContentView(R.layout.activity_login);
        initView();
        initData();
        initEvent();
    }


    @Override
    public void initView() {
        super.initView();
        //登录
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        //验证码
        mTvCode = (TextView) findViewById(R.id.tv_register_code);
        //手机号码
        mEtPhone = (EditText) findViewById(R.id.et_register_phone);
        //验证码
        mEtCode = (EditText) findViewById(R.id.et_register_code);
        //邀约码
        etInviteCode = (EditText) findViewById(R.id.et_code);
        //清空
        ivDelete = (ImageView) findViewById(R.id.iv_register_clear);
        //返回登录
        btnLogin = (TextView) findViewById(R.id.tv_login);
        //密码
        mEtWord = (EditText) findViewById(R.id.et_register_word);
    }

    @Override
    public void initData() {
        super.initData();
        // 手机型号
        systemModel = SystemUtil.getSystemModel();
        // 系统版本
        systemVersion = SystemUtil.getSystemVersion();

        PackageInfo pi = null;
        try {
            // The version name is read with the activity's PackageManager and the package info
            // again with the application context's; both query this app's own package with no
            // flags.
            versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            PackageManager manager = this.getApplicationContext().getPackageManager();
            pi = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 获取APP号
        softwareNumber = pi.versionCode;

        // Before a code is requested, the phone must be non-empty and exactly 11 characters; a
        // 10-character entry gets the second toast and no request is made.
        mTvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEtPhone.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(LoginActivity.this, "请输入手机号", Toast.LENGTH_SHORT);
                } else if (mEtPhone.getText().toString().length() != 11) {
                    MainApplication.getInstance().showToast(LoginActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT);
                } else {
                    getMemberByPhone(mEtPhone.getText().toString());
                }
            }
        });

        // Leaves this screen without submitting anything.
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Checks the number with the server before any code is sent; the reply decides whether to
     * request a code or leave for RegisterActivity.
     */
    private void getMemberByPhone(final String phonenum) {
        //判断是否存在
        SubscriberOnNextListener getMemberByPhoneOnNext = new SubscriberOnNextListener<BaseBean2>() {

            @Override
            public void onNext(BaseBean2 baseBean) {
                // Only status 1001 proceeds; any other status shows the server's message and sends
                // nothing. With 1001, a data value of "0" opens RegisterActivity and closes this
                // screen, and any other value goes on to getCode.
                if (baseBean.getStatus() == 1001) {
                    if (baseBean.getData().equals("0")) {
                        Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                        startActivity(intent);
                        finish();
                        MainApplication.getInstance().showToast(LoginActivity.this, "账号已存在，请直接登陆", Toast.LENGTH_SHORT);
                    } else {
                        //获取验证码
                        getCode(phonenum);
                    }
                } else {
                    MainApplication.getInstance().showToast(LoginActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };
        HttpMethods.getHttpMethods().getMemberByPhone(new ProgressSubscriber<>(getMemberByPhoneOnNext, this, ""), phonenum);
    }

    //获取验证码
    private void getCode(String phone) {
        // Only status 1001 starts the countdown; otherwise the server's message is shown for the
        // long duration and the label stays enabled.
        SubscriberOnNextListener getCodeOnNext = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean.getStatus() == 1001) {
                    // Runs 60,000 ms with a tick every 1,000 ms; the label shows whole seconds
                    // left by integer division, so 59,400 ms remaining reads 59秒.
                    timer = new CountDownTimer(60000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            mTvCode.setText(millisUntilFinished / 1000 + "秒");
                            // Disabled on each tick so the label can't request another code until
                            // onFinish re-enables it and restores its text.
                            mTvCode.setEnabled(false);
                        }

                        @Override
                        public void onFinish() {
                            mTvCode.setEnabled(true);
                            mTvCode.setText("发送验证码");
                        }
                    }.start();
                } else {
                    MainApplication.getInstance().showToast(LoginActivity.this, baseBean.getMsg(), Toast.LENGTH_LONG);
                }
            }
        };
        HttpMethods.getHttpMethods().getCode(new ProgressSubscriber<>(getCodeOnNext, this), phone);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown holds this screen's views, so it stops when the screen goes.
        if (timer != null) {
            timer.cancel();
        }
    }


    @Override
    public void initEvent() {
        super.initEvent();
        // Checks run in order and stop at the first failure: phone non-empty, phone exactly 11
        // characters, password non-empty, password at least 6 characters (6 passes, 5 fails), code
        // non-empty. The invite code is never required.
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEtPhone.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(LoginActivity.this, "请输入手机号", Toast.LENGTH_SHORT);
                } else if (mEtPhone.getText().toString().length() != 11) {
                    MainApplication.getInstance().showToast(LoginActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT);
                } else if (mEtWord.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT);
                } else if (mEtWord.getText().toString().length() < 6) {
                    MainApplication.getInstance().showToast(LoginActivity.this, "密码至少6位数", Toast.LENGTH_SHORT);
                } else if (mEtCode.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(LoginActivity.this, "请输入验证码", Toast.LENGTH_SHORT);
                } else {
                    // Both branches call registerUser the same way except for the invite argument,
                    // which is the literal empty string when the field is empty. The device token
                    // is read from the "config" preferences and defaults to an empty string when
                    // none is stored.
                    if (etInviteCode.getText().toString().isEmpty()) {
                        //邀约码为空
                        registerUser(mEtPhone.getText().toString(), mEtCode.getText().toString(), "", SharedPreferencesUtil.getStringValue(LoginActivity.this, "config", "deviceToken", ""), mEtWord.getText().toString());
                    } else {
                        //邀约码不为空
                        registerUser(mEtPhone.getText().toString(), mEtCode.getText().toString(), etInviteCode.getText().toString(), SharedPreferencesUtil.getStringValue(LoginActivity.this, "config", "deviceToken", ""), mEtWord.getText().toString());
                    }
                }
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the phone field; the other fields keep their text.
                mEtPhone.getText().clear();
            }
        });
    }

    /**
     * Status 1001 logs in, 1011 means the member already exists.
     */
    private void registerUser(String phone, String code, String codeInvite, String deviceToken, String memberPassword) {
        SubscriberOnNextListener registerUserOnNext = new SubscriberOnNextListener<BaseBean<LoginEntity>>() {
            @Override
            public void onNext(BaseBean<LoginEntity> baseBean) {
                // On 1001 each member field from the response is saved under the "config"
                // preferences before the home screen starts and this screen finishes.
                if (baseBean.getStatus() == 1001) {
                    Intent intent = new Intent(LoginActivity.this, MainHomeActivity.class);
                    SharedPreferencesUtil.putStringValue(LoginActivity.this, "config", "nickName", baseBean.getData().getMemberVo().getNickName());
                    SharedPreferencesUtil.putStringValue(LoginActivity.this, "config", "headImg", baseBean.getData().getMemberVo().getHeadImg());
                    SharedPreferencesUtil.putStringValue(LoginActivity.this, "config", "memberId", baseBean.getData().getMemberVo().getMemberId());
                    SharedPreferencesUtil.putStringValue(LoginActivity.this, "config", "shopAccount", baseBean.getData().getMemberVo().getShopAccount());
                    SharedPreferencesUtil.putStringValue(LoginActivity.this, "config", "phone", baseBean.getData().getMemberVo().getPhone());
                    SharedPreferencesUtil.putStringValue(LoginActivity.this, "config", "accid", baseBean.getData().getMemberVo().getAccid());
                    SharedPreferencesUtil.putStringValue(LoginActivity.this, "config", "token", baseBean.getData().getMemberVo().getToken());
                    SharedPreferencesUtil.putStringValue(LoginActivity.this, "config", "phone", baseBean.getData().getMemberVo().getPhone());
                    SharedPreferencesUtil.putBooleanValue(LoginActivity.this, "config", "flag", true);
                    startActivity(intent);
                    finish();
                    MainApplication.getInstance().showToast(LoginActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
                } else if (baseBean.getStatus() == 1011) {
                    // Here the screen closes without opening another screen.
                    finish();
                    MainApplication.getInstance().showToast(LoginActivity.this, "会员名已经存在，请直接登陆", Toast.LENGTH_SHORT);
                } else {
                    MainApplication.getInstance().showToast(LoginActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };
        // The request carries the five form values followed by the device model, OS version and
        // client string gathered in initData, so initData must have run before any submit.
        HttpMethods.getHttpMethods().registerUser(new ProgressSubscriber<>(registerUserOnNext, this, ""), phone, code, codeInvite, deviceToken, memberPassword, systemModel, systemVersion, "android " + versionName + " " + softwareNumber);
    }
}
