/*
 * Builds the sign-in screen, which has two tab pages, and checks permissions and notification
 * state on the way in. onCreate asks for a batch of runtime permissions through PermissionUtils
 * and, when isNotificationEnabled reports false, shows a custom dialog that can open this app's
 * system settings page. It then runs initView, initData and initEvent in that order; initData
 * depends on the views that initView looks up. letterLogin signs in through NimUIKit; on success
 * it stores the account and token, sets a "flag" preference and replaces this screen with
 * MainHomeActivity.
 */
package com.selroria.xiaoqigui.ui;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.TabLayoutViewPagerAdapter;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.config.Preferences;
import com.selroria.xiaoqigui.ui.tab.TelRegisterFragment;
import com.selroria.xiaoqigui.ui.tab.WordResgitserFragment;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends BaseActivity {
    /**
     * Parallel lists: entry i of mFragments is the page at position i, and entry i of mTextViews
     * is its tab title. Both are filled only in initData and then handed to the adapter.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<TextView> mTextViews = new ArrayList<>();
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // No result callback is registered, so the outcome of the prompts does not affect the rest
        // of onCreate, which carries on at once.
        PermissionUtils.permission("android.permission.READ_EXTERNAL_STORAGE"
                , "android.permission.WRITE_EXTERNAL_STORAGE"
                , "android.permission.CAMERA"
                , "android.permission.RECORD_AUDIO"
                , "android.permission.READ_PHONE_STATE"
                , "android.permission.WRITE_SETTINGS")
                .request();
        if (!isNotificationEnabled(this)) {
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            // show() runs before setContentView because AlertDialog installs its own content when
            // first shown; if the order were reversed, that content would replace the custom
            // layout.
            dialog.show();
            View inflate = View.inflate(this, R.layout.dialog, null);
            dialog.setContentView(inflate);
            TextView tv = (TextView) inflate.findViewById(R.id.tv_dialog_context);
            tv.setText("开启通知栏，第一时间接受推送消息，前往开启");
            TextView confirm = (TextView) inflate.findViewById(R.id.btn_confirm);
            confirm.setText("确定");
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    // FLAG_ACTIVITY_NEW_TASK opens the settings screen as its own task rather than
                    // stacking it inside this one.
                    Intent intent = new Intent();
                    //下面这种方案是直接跳转到当应用的设置界面。
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // On API 9 and up, the app-details settings page is opened with a "package:"
                    // URI naming this app. On older releases, the settings app's
                    // InstalledAppDetails class is started by name, with the package passed as an
                    // extra.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                    } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setClassName("com.android.settings",
                                "com.android.settings.InstalledAppDetails");
                        intent.putExtra("com.android.settings.ApplicationPkgName",
                                getPackageName());
                    }
                    startActivity(intent);
                }
            });

            // The second button only closes the dialog; the screen continues without
            // notifications.
            TextView cancel = (TextView) inflate.findViewById(R.id.btn_off);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });

        }
        // Runs whether or not the dialog was shown, because the dialog does not block.
        initView();
        initData();
        initEvent();
    }

    /**
     * Returns false on Android O and later when the notification importance is IMPORTANCE_NONE.
     * Otherwise it asks AppOpsManager, through reflection, whether the post-notification op is
     * MODE_ALLOWED for this uid and package. Any reflection failure is printed and treated as
     * disabled, so the dialog in onCreate then appears.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean isNotificationEnabled(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                return false;
            }
        }
        String CHECK_OP_NO_THROW = "checkOpNoThrow";
        String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            // Reflection is used because checkOpNoThrow with an int op code and the
            // OP_POST_NOTIFICATION constant are hidden from the public SDK.
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            // OP_POST_NOTIFICATION is a static field, so Field.get ignores the object passed in;
            // Integer.class only fills that parameter.
            int value = (int) opPostNotificationValue.get(Integer.class);
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    @Override
    public void initView() {
        super.initView();

        mTabLayout = (TabLayout) findViewById(R.id.tab_register);
        mViewPager = (ViewPager) findViewById(R.id.vp_register);
    }

    @Override
    public void initData() {
        super.initData();
        mFragments.add(new TelRegisterFragment());
        mFragments.add(new WordResgitserFragment());

        TextView tab_title1 = new TextView(this);
        TextView tab_title2 = new TextView(this);
        tab_title1.setText("手机验证登录");
        tab_title2.setText("账号密码登录");
        mTextViews.add(tab_title1);
        mTextViews.add(tab_title2);
        // MODE_FIXED spreads the two tabs across the full width instead of letting them scroll.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        TabLayoutViewPagerAdapter tabLayoutViewPagerAdapter = new TabLayoutViewPagerAdapter(getSupportFragmentManager(), mFragments, mTextViews);
        mViewPager.setAdapter(tabLayoutViewPagerAdapter);
        // Must follow setAdapter, because setupWithViewPager rebuilds the tabs from the pager's
        // current adapter.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void initEvent() {
        super.initEvent();
    }


    // 登录并跳转到首页
    private void letterLogin(final String accid, final String token) {
        // On failure or exception, the result is only logged and the user stays on this screen.
        NimUIKit.login(new LoginInfo(accid, token), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {

                // Order on success: credentials are saved, the "flag" preference is set to true,
                // the home screen starts and this activity finishes, so Back does not return here.
                saveLoginInfo(accid, token);
                SharedPreferencesUtil.putBooleanValue(RegisterActivity.this,
                        "config", "flag", true);
                Intent intent = new Intent(RegisterActivity.this, MainHomeActivity.class);
                startActivity(intent);
                finish();

            }

            @Override
            public void onFailed(int code) {
                Log.e("====", "onFailed: " + code + "");
            }

            @Override
            public void onException(Throwable exception) {
                Log.e("====", "onException: " + exception.getMessage() + "");

            }
        });

        // Runs as soon as the login request is issued, without waiting for its callback.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }


    // 保存登录信息
    private void saveLoginInfo(final String account, final String token) {

        // Delegates to Preferences so the account and token persist beyond this activity.
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);

    }
}
