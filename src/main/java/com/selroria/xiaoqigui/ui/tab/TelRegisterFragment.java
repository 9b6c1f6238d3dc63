/*
 * Signs a user in with a phone number and an SMS code. The code button first asks the server
 * whether the number is known, and only then requests a code and starts a 60-second countdown. The
 * login button sends the number, the code, the stored device token and device and app details to
 * the server. On a 1001 reply the member fields are written to the "config" preferences and
 * SPUtils, and the returned account and token log in to the NetEase IM kit, whose success opens
 * the home screen and finishes the host activity. onCreateView runs initView, initData and
 * initEvent in that order, because the later two use the views the first one finds.
 */
package com.selroria.xiaoqigui.ui.tab;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.BaseFragment;
import com.selroria.xiaoqigui.base.DemoCache;
import com.selroria.xiaoqigui.base.MainApplication;
import com.selroria.xiaoqigui.config.Preferences;
import com.selroria.xiaoqigui.entity.BaseBean2;
import com.selroria.xiaoqigui.entity.LoginEntity;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.ui.LoginActivity;
import com.selroria.xiaoqigui.ui.MainHomeActivity;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;
import com.selroria.xiaoqigui.utils.SystemUtil;

/**
 * Describe: 手机验证码登录
 */

public class TelRegisterFragment extends BaseFragment {

    /**
     * Inflated once and kept for the life of the fragment instance, so a later onCreateView
     * returns the same view with its listeners already set instead of wiring them again.
     */
    private View mView;
    private Button mBtnLogin;
    private TextView mTvCode,mTvLogin;
    private EditText mEtPhone;
    private EditText mEtCode;
    /**
     * Device model, OS version, app version name and version code are filled once in initData and
     * sent with every login request.
     */
    private String systemModel;
    private String systemVersion;
    private String versionName;
    private int softwareNumber;
    private ImageView ivDelete;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The null check makes setup run once per fragment instance; initData reads fields set by
        // initView, and initEvent attaches listeners to them, so the three calls must stay in this
        // order.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_tell, container, false);
            initView();
            initData();
            initEvent();
        }
        return mView;
    }

    @Override
    public void initView() {
        super.initView();
        mBtnLogin = mView.findViewById(R.id.btn_login);
        mTvCode = mView.findViewById(R.id.tv_register_code);
        mEtPhone = mView.findViewById(R.id.et_register_phone);
        mEtCode = mView.findViewById(R.id.et_register_code);
        mTvLogin = mView.findViewById(R.id.tv_login);
        ivDelete = mView.findViewById(R.id.iv_register_clear);
    }

    @Override
    public void initData() {
        super.initData();
        systemModel = SystemUtil.getSystemModel();
        systemVersion = SystemUtil.getSystemVersion();

        //初始化版本信息
        PackageInfo packageInfo = null;
        try {
            // The version name and the PackageInfo come from two separate lookups of the same
            // package with flags 0, which fills only the basic fields such as versionName and
            // versionCode.
            versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            packageInfo = getActivity().getApplicationContext().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The version code joins the client string built in loginByCode; for example, version name
        // 1.2 and code 5 become "android 1.2 5".
        softwareNumber = packageInfo.versionCode;


        // The number is checked locally before any request: an empty field or one that is not
        // exactly 11 characters shows a toast and stops. Length is the only format check made
        // here.
        mTvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEtPhone.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(getActivity(), "请输入手机号", Toast.LENGTH_SHORT);
                    return;
                }
                if (mEtPhone.getText().toString().length() != 11) {
                    MainApplication.getInstance().showToast(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT);
                    return;
                }
                getMemberByPhone(mEtPhone.getText().toString());
            }
        });
    }

    /**
     * Looks the number up before a code is sent. With status 1001, data equal to "0" goes on to
     * getCode, and any other data value opens LoginActivity with a not-registered toast. Any other
     * status shows the server's message. phonenum is final because the anonymous listener reads
     * it.
     */
    private void getMemberByPhone(final String phonenum) {
        SubscriberOnNextListener<BaseBean2> subscriberOnNextListener = new SubscriberOnNextListener<BaseBean2>() {
            @Override
            public void onNext(BaseBean2 baseBean2) {
                if (baseBean2.getStatus() == 1001) {
                    if(baseBean2.getData().equals("0")){
                        getCode(phonenum);
                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        MainApplication.getInstance().showToast(getActivity(), "账号未注册，请先完成注册", Toast.LENGTH_SHORT);
                    }
                } else {
                    MainApplication.getInstance().showToast(getActivity(), baseBean2.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };
        HttpMethods.getHttpMethods().getMemberByPhone(new ProgressSubscriber<BaseBean2>(subscriberOnNextListener, getActivity(), ""),
                phonenum);
    }

    /**
     * Requests the SMS code. Only a 1001 reply starts the countdown, so after a failed request the
     * button stays usable and the user can retry at once.
     */
    private void getCode(String phoneNum) {
        SubscriberOnNextListener<BaseBean> subscriberOnNextListener = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean.getStatus() == 1001) {
                    // Counts 60000 ms in 1000 ms steps, and the label shows whole seconds left by
                    // integer division, so 42500 ms shows 42. Each tick disables the button, and
                    // only onFinish enables it again and restores its label.
                    CountDownTimer timer = new CountDownTimer(60000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            mTvCode.setText(millisUntilFinished / 1000 + "秒");
                            mTvCode.setEnabled(false);
                        }

                        @Override
                        public void onFinish() {
                            mTvCode.setEnabled(true);
                            mTvCode.setText("发送验证码");
                        }
                    };
                    timer.start();
                } else {
                    MainApplication.getInstance().showToast(getActivity(), baseBean.getMsg(), Toast.LENGTH_LONG);
                }
            }
        };
        HttpMethods.getHttpMethods().getCode(new ProgressSubscriber<BaseBean>(subscriberOnNextListener, getActivity()), phoneNum);
    }

    @Override
    public void initEvent() {
        super.initEvent();

        //跳转到登录页
        mTvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        });

        //清除输入框
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the phone field is cleared; the code field keeps its text.
                mEtPhone.getText().clear();
            }
        });

        //登录--跳转到首页
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same phone checks as the code button, plus a non-empty code; the code
                // itself is not length-checked. The share code is always empty here, and the
                // device token falls back to an empty string when none is stored under
                // config/deviceToken.
                if (mEtPhone.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(getActivity(), "请输入手机号", Toast.LENGTH_SHORT);
                    return;
                }
                if (mEtPhone.getText().toString().length() != 11) {
                    MainApplication.getInstance().showToast(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT);
                    return;
                }
                if (mEtCode.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(getActivity(), "请输入验证码", Toast.LENGTH_SHORT);
                    return;
                }
                loginByCode(mEtPhone.getText().toString(), mEtCode.getText().toString(), "",
                        SharedPreferencesUtil.getStringValue(getActivity(), "config", "deviceToken", ""));
            }
        });
    }

    /**
     * Sends the login request; the last argument joins the platform, version name and version code
     * with spaces.
     */
    private void loginByCode(String phone, String code, String shareCode, String deviceToken) {
        SubscriberOnNextListener<BaseBean<LoginEntity>> subscriberOnNextListener
                = new SubscriberOnNextListener<BaseBean<LoginEntity>>() {
            @Override
            public void onNext(BaseBean<LoginEntity> loginEntityBaseBean) {
                // On 1001 each member field is copied to the "config" preferences one key at a
                // time. The accid and token also go to SPUtils, and the accid to DemoCache, before
                // the IM log-in starts. Any other status only shows the server's message.
                if (loginEntityBaseBean.getStatus() == 1001) {
                    SharedPreferencesUtil.putStringValue(getActivity(), "config", "nickName", loginEntityBaseBean.getData().getMemberVo().getNickName());
                    SharedPreferencesUtil.putStringValue(getActivity(), "config", "headImg", loginEntityBaseBean.getData().getMemberVo().getHeadImg());
                    SharedPreferencesUtil.putStringValue(getActivity(), "config", "memberId", loginEntityBaseBean.getData().getMemberVo().getMemberId());
                    SharedPreferencesUtil.putStringValue(getActivity(), "config", "shopAccount", loginEntityBaseBean.getData().getMemberVo().getShopAccount());
                    SharedPreferencesUtil.putStringValue(getActivity(), "config", "phone", loginEntityBaseBean.getData().getMemberVo().getPhone());
                    SharedPreferencesUtil.putStringValue(getActivity(), "config", "accid", loginEntityBaseBean.getData().getMemberVo().getAccid());
                    SharedPreferencesUtil.putStringValue(getActivity(), "config", "token", loginEntityBaseBean.getData().getMemberVo().getToken());
                    SharedPreferencesUtil.putStringValue(getActivity(), "config", "phone", loginEntityBaseBean.getData().getMemberVo().getPhone());
                    SPUtils.getInstance().put("accid", loginEntityBaseBean.getData().getMemberVo().getAccid());
                    SPUtils.getInstance().put("token", loginEntityBaseBean.getData().getMemberVo().getToken());
                    DemoCache.setAccount(loginEntityBaseBean.getData().getMemberVo().getAccid());
                    // This flag is set to true before the IM result is known, and the success
                    // callback sets it again.
                    SharedPreferencesUtil.putBooleanValue(getActivity(), "config", "flag", true);
                    // The IM log-in opens the home screen and finishes the host once it succeeds.
                    letterLogin(loginEntityBaseBean.getData().getMemberVo().getAccid(), loginEntityBaseBean.getData().getMemberVo().getToken());
                } else {
                    MainApplication.getInstance().showToast(getActivity(), loginEntityBaseBean.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };

        HttpMethods.getHttpMethods().loginByCode(new ProgressSubscriber<BaseBean<LoginEntity>>(subscriberOnNextListener, getActivity(), "登录"),
                phone, code, shareCode, deviceToken, systemModel, systemVersion,"android " + versionName+" "+ softwareNumber);
    }

    /**
     * Logs in to the IM kit with the account and token returned by the server. NimUIKit.login
     * takes a callback, so the chatting-account reset below is issued right after the request, not
     * from the callback. On failure or exception only the code or message is logged, and the user
     * stays on this screen without a toast.
     */
    private void letterLogin(final String accid, final String token) {
        final LoginInfo info = new LoginInfo(accid, token);
        NimUIKit.login(info, new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                saveLoginInfo(accid, token);
                SharedPreferencesUtil.putBooleanValue(getActivity(), "config", "flag", true);
                Intent intent = new Intent(getActivity(), MainHomeActivity.class);
                startActivity(intent);
                // Finishing the host takes the login activity off the back stack, so pressing Back
                // on the home screen does not come back here.
                getActivity().finish();
            }

            @Override
            public void onFailed(int i) {
                Log.e("====", "onFailed: " + i);
            }

            @Override
            public void onException(Throwable throwable) {
                Log.e("====", "onException: " + throwable.getMessage());
            }
        });
        // 重置当前聊天对象
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    /**
     * Stores the IM account and token through Preferences, separately from the "config" keys
     * written in loginByCode.
     */
    private void saveLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

}
