/*
 * Handles the password login screen. A tap on the login button checks the phone and password
 * fields, then sends them together with the device token, phone model, OS version and app version
 * to the server. On status 1001 the member's fields are copied into the "config" preferences, into
 * SPUtils and into DemoCache, and a chat login through NimUIKit starts with the returned accid and
 * token. Only when that chat login succeeds are the account and token saved to Preferences and
 * MainHomeActivity opened, closing the host activity. Status 1014 opens a dialog, and any other
 * status shows the server's message as a toast.
 */
package com.selroria.xiaoqigui.ui.tab;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.selroria.xiaoqigui.entity.LoginEntity;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.ui.LoginActivity;
import com.selroria.xiaoqigui.ui.MainHomeActivity;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;
import com.selroria.xiaoqigui.utils.SystemUtil;

public class WordResgitserFragment extends BaseFragment {
    private View mView;
    private Button mBtnLogin; //按钮登录
    private EditText mEtPhone; //手机号
    private EditText mEtPassword; //密码
    private TextView mTvLogin; //登录
    private Dialog dialog; //弹出框
    private ImageView ivDelete;
    /**
     * The version and system fields are filled in initData and sent with every login request.
     */
    private String versionName;
    private int softwareNumber;
    private String systemModel;
    private String systemVersion;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and wired only once; later calls return the cached view.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_word, container, false);
            initView();
            // initData must run before any login tap, because loginByPassword reads the version
            // and system fields it sets.
            initData();
            initEvent();
        }

        return mView;
    }

    @Override
    public void initView() {
        super.initView();

        mBtnLogin = mView.findViewById(R.id.btn_login);
        mEtPhone = mView.findViewById(R.id.et_register_phone);
        mEtPassword = mView.findViewById(R.id.et_register_code);
        mTvLogin = mView.findViewById(R.id.tv_login);
        ivDelete = mView.findViewById(R.id.iv_register_clear);

    }


    @Override
    public void initData() {
        super.initData();

        systemModel = SystemUtil.getSystemModel();
        systemVersion = SystemUtil.getSystemVersion();
        PackageInfo pi = null;
        try {
            // Read from the host activity's own package.
            versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            //获取本应用的包信息
            pi = getActivity().getApplicationContext().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //获取app的版本号
        softwareNumber = pi.versionCode;
    }


    @Override
    public void initEvent() {
        super.initEvent();

        mTvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        });

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears only the phone field; the password is kept.
                mEtPhone.getText().clear();

            }
        });

        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //首先判断手机号是否为空
                if (mEtPhone.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(getActivity(), "请输入手机号", Toast.LENGTH_SHORT);
                } else if (mEtPhone.getText().toString().length() != 11) {
                    MainApplication.getInstance().showToast(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT);
                } else if (mEtPassword.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(getActivity(), "请输入密码", Toast.LENGTH_SHORT);
                } else {
                    String deviceToken = SharedPreferencesUtil.getStringValue(getActivity(), "config", "deviceToken", "");
                    loginByPassword(mEtPhone.getText().toString(), mEtPassword.getText().toString(), deviceToken);
                }
            }
        });
    }


    //通过密码进行登录
    private void loginByPassword(String phone, String password, String deviceToken) {
        SubscriberOnNextListener<BaseBean<LoginEntity>> onNextListener = new SubscriberOnNextListener<BaseBean<LoginEntity>>() {
            @Override
            public void onNext(BaseBean<LoginEntity> loginEntityBaseBean) {
                // 1001 is the success status, the same code the order list treats as success.
                if (loginEntityBaseBean.getStatus() == 1001) {
                    //将登录的信息存储到config里面
                    SharedPreferencesUtil.putStringValue(getActivity(), "config", "nickName", loginEntityBaseBean.getData().getMemberVo().getNickName());
                    SharedPreferencesUtil.putStringValue(getActivity(), "config", "headImg", loginEntityBaseBean.getData().getMemberVo().getHeadImg());
                    SharedPreferencesUtil.putStringValue(getActivity(), "config", "memberId", loginEntityBaseBean.getData().getMemberVo().getMemberId());
                    SharedPreferencesUtil.putStringValue(getActivity(), "config", "shopAccount", loginEntityBaseBean.getData().getMemberVo().getShopAccount());
                    SharedPreferencesUtil.putStringValue(getActivity(), "config", "phone", loginEntityBaseBean.getData().getMemberVo().getPhone());
                    SharedPreferencesUtil.putStringValue(getActivity(), "config", "accid", loginEntityBaseBean.getData().getMemberVo().getAccid());
                    SharedPreferencesUtil.putStringValue(getActivity(), "config", "token", loginEntityBaseBean.getData().getMemberVo().getToken());
                    SharedPreferencesUtil.putStringValue(getActivity(), "config", "phone", loginEntityBaseBean.getData().getMemberVo().getPhone());

                    // accid and token are also written to the SPUtils default store and DemoCache,
                    // so code that reads from those finds them without going through the config
                    // file.
                    SPUtils.getInstance().put("accid", loginEntityBaseBean.getData().getMemberVo().getAccid());
                    SPUtils.getInstance().put("token", loginEntityBaseBean.getData().getMemberVo().getToken());
                    DemoCache.setAccount(loginEntityBaseBean.getData().getMemberVo().getAccid());

                    // "flag" is set here before the chat login finishes, and set again when it
                    // succeeds.
                    SharedPreferencesUtil.putBooleanValue(getActivity(), "config", "flag", true);
                    // 云信登录，成功后跳转到主界面
                    letterLogin(loginEntityBaseBean.getData().getMemberVo().getAccid(), loginEntityBaseBean.getData().getMemberVo().getToken());

                } else if (loginEntityBaseBean.getStatus() == 1014) {  //密码没有设置，使用弹出框进行提示
                    showDialog();
                } else {
                    MainApplication.getInstance().showToast(getActivity(), loginEntityBaseBean.getMsg(), Toast.LENGTH_SHORT);
                }

            }
        };

        // The last argument is built as "android <versionName> <versionCode>"; for example,
        // versionName 1.2.0 with code 12 gives "android 1.2.0 12".
        HttpMethods.getHttpMethods().loginByPassword(new ProgressSubscriber<>(onNextListener, getActivity(), "登录"), phone, password, deviceToken, systemModel, systemVersion, "android "+versionName+" "+softwareNumber);
    }

    /**
     * Builds a new dialog on each call and keeps it in the dialog field so the button listener can
     * dismiss it. The window has no padding, is centered and sizes to its content.
     */
    private void showDialog() {
        dialog = new Dialog(getActivity(), R.style.alert_dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_word, null);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0); //消除边距
        window.setGravity(Gravity.CENTER);//设置对话框位置
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT; //宽高随内容自适应
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setContentView(view);
        dialog.show();

        TextView tvText = dialog.findViewById(R.id.tv_text);
        String string = tvText.getText().toString();
        final SpannableString styledText = new SpannableString(string);
        // Positions come from the layout's text. Example: for "请在我的--设置登录密码里设置", start is 1,
        // startColor is 2 and end is 12, so the colour covers "我的--设置登录密码".
        int start = string.indexOf("在我的--设置登录密码");
        int end = string.indexOf("里");
        int startColor = string.indexOf("我的--设置登录密码");
        styledText.setSpan("在我的--设置登录密码里", start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF562E")), startColor, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This span runs from start to the end of the text and draws it with underlining switched
        // off.
        styledText.setSpan(new MyUnderlineSpan(), start, styledText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvText.setText(styledText);
        tvText.setMovementMethod(LinkMovementMethod.getInstance());

        dialog.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button only closes the dialog; it does not move to another screen.
                dialog.dismiss();
            }
        });

    }

    /**
     * Converts sp to pixels by multiplying by scaledDensity and rounding half up. Example: 14sp at
     * 2.75 gives 38.5, plus 0.5 is 39.0, which becomes 39.
     */
    private int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }


    //去掉下划线
    class MyUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            // Keeps the UnderlineSpan type but clears the paint's underline flag each time the
            // text is drawn.
            ds.setUnderlineText(false);
        }
    }

    /**
     * 云信登录
     */
    private void letterLogin(final String accid, final String token) {
        final LoginInfo info = new LoginInfo(accid, token);
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        saveLoginInfo(accid, token);
                        SharedPreferencesUtil.putBooleanValue(getActivity(), "config", "flag", true);
                        /**
                         * 跳转到主界面
                         */
                        Intent intent = new Intent(getActivity(), MainHomeActivity.class);
                        startActivity(intent);
                        // Finishing the host activity removes it, so pressing back from the main
                        // screen does not return to the login screen.
                        getActivity().finish();

                    }

                    @Override
                    public void onFailed(int code) {
                        Log.e("====", "onFailed: " + code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Log.e("====", "onException: " + exception.getMessage());
                    }
                };
        // 登录
        NimUIKit.login(info, callback);
        // 重置未读数，清理桌面图标的action
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    /**
     * 保存登录信息
     */
    private void saveLoginInfo(final String account, final String token) {
        // Called only from the chat-login success path, so Preferences hold the account and token
        // only after the chat login has succeeded.
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

}
