/*
 * Checks registering, logging in by SMS code or by password, and setting the login password, each
 * against the test back end in `server`. Members are either seeded with addMember or created by
 * the register screen, and SMS codes are read back from the server. Success is judged by the next
 * started activity, the member record and the "config" preferences. Tab pages are found among
 * RegisterActivity's fragments, clicks idle the main looper, and started intents are taken from
 * Robolectric's queue, skipping the permission screen.
 */
package com.selroria.xiaoqigui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.selroria.xiaoqigui.ui.ChangeWordActivity;
import com.selroria.xiaoqigui.ui.LoginActivity;
import com.selroria.xiaoqigui.ui.MainHomeActivity;
import com.selroria.xiaoqigui.ui.RegisterActivity;
import com.selroria.xiaoqigui.ui.tab.TelRegisterFragment;
import com.selroria.xiaoqigui.ui.tab.WordResgitserFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Issue 3: registering, logging in by SMS code or password, and setting the login password. */
public class LoginTest extends AppTest {

    @Test
    public void registerStoresTheMemberAndOpensTheMainScreen() {
        RegisterActivity entry = start(RegisterActivity.class);
        // The tel tab's tv_login only records an intent for the register screen; the test takes
        // that intent and starts the screen itself.
        click(tab(entry, TelRegisterFragment.class), R.id.tv_login);
        Intent register = nextStarted(entry);
        assertEquals(LoginActivity.class.getName(), register.getComponent().getClassName());
        LoginActivity login = start(LoginActivity.class, register);
        String phone = "13800130001";
        type(login, R.id.et_register_phone, phone);
        click(login, R.id.tv_register_code);
        // The button's text ends with a seconds countdown once the code request has succeeded, so
        // the server holds a code for the phone before it is read.
        await(() -> text(login, R.id.tv_register_code).endsWith("秒"));
        type(login, R.id.et_register_word, "secret123");
        type(login, R.id.et_register_code, server.smsCode(phone));
        type(login, R.id.et_code, "INV001");
        click(login, R.id.btn_login);

        assertOpensMainScreen(login);
        Map<String, Object> member = member(phone);
        assertEquals("secret123", member.get("password"));
        assertEquals("INV001", member.get("invitedBy"));
        // The registration carries this platform and version string, stored on the member as
        // softwareNumber.
        assertEquals("android 1.0 1", member.get("softwareNumber"));
        assertStored(member);
    }

    @Test
    public void registerChecksFieldsCodeAndExistingPhone() {
        LoginActivity login = start(LoginActivity.class);
        String phone = "13800130002";
        click(login, R.id.btn_login);
        assertEquals("请输入手机号", latestToast());
        // Validation runs in this order: empty phone, a phone too short (seven digits here), empty
        // password, a password under six characters ("12345" has five), then empty code. Each fix
        // moves the toast on to the next check.
        type(login, R.id.et_register_phone, "1380013");
        click(login, R.id.btn_login);
        assertEquals("请输入正确的手机号", latestToast());
        type(login, R.id.et_register_phone, phone);
        click(login, R.id.btn_login);
        assertEquals("请输入密码", latestToast());
        type(login, R.id.et_register_word, "12345");
        click(login, R.id.btn_login);
        assertEquals("密码至少6位数", latestToast());
        type(login, R.id.et_register_word, "123456");
        click(login, R.id.btn_login);
        assertEquals("请输入验证码", latestToast());

        click(login, R.id.tv_register_code);
        await(() -> text(login, R.id.tv_register_code).endsWith("秒"));
        // wrong always returns a code different from the one the server sent.
        type(login, R.id.et_register_code, wrong(server.smsCode(phone)));
        click(login, R.id.btn_login);
        awaitToast("验证码错误");
        // A refused code creates no member and opens no screen.
        assertNull(member(phone));
        assertNull(nextStarted(login));

        // a phone that is already a member is sent to the log-in screen, and no code is sent
        String taken = "13800130003";
        addMember(taken, "secret123");
        LoginActivity again = start(LoginActivity.class);
        type(again, R.id.et_register_phone, taken);
        click(again, R.id.tv_register_code);
        awaitToast("账号已存在，请直接登陆");
        // The register screen sends a known phone to RegisterActivity, and the server records no
        // code for it.
        assertEquals(RegisterActivity.class.getName(), nextStarted(again).getComponent().getClassName());
        assertNull(server.smsCode(taken));
    }

    @Test
    public void logInByCodeStoresTheMemberAndOpensTheMainScreen() {
        String phone = "13800130011";
        Map<String, Object> member = addMember(phone, null);
        RegisterActivity entry = start(RegisterActivity.class);
        View tel = tab(entry, TelRegisterFragment.class);
        type(tel, R.id.et_register_phone, phone);
        click(tel, R.id.tv_register_code);
        // The tab is a view rather than an activity, so the countdown is read straight off its
        // TextView.
        await(() -> ((TextView) tel.findViewById(R.id.tv_register_code)).getText().toString().endsWith("秒"));
        type(tel, R.id.et_register_code, server.smsCode(phone));
        click(tel, R.id.btn_login);

        assertOpensMainScreen(entry);
        assertStored(member);
    }

    @Test
    public void logInByCodeChecksPhoneAndCode() {
        RegisterActivity entry = start(RegisterActivity.class);
        View tel = tab(entry, TelRegisterFragment.class);
        click(tel, R.id.btn_login);
        assertEquals("请输入手机号", latestToast());

        // an unknown phone gets no code and is sent to registering
        String unknown = "13800130012";
        type(tel, R.id.et_register_phone, unknown);
        click(tel, R.id.tv_register_code);
        awaitToast("账号未注册，请先完成注册");
        // The code tab hands an unknown phone to the register screen.
        assertEquals(LoginActivity.class.getName(), nextStarted(entry).getComponent().getClassName());
        assertNull(server.smsCode(unknown));

        String phone = "13800130013";
        addMember(phone, null);
        type(tel, R.id.et_register_phone, phone);
        click(tel, R.id.btn_login);
        assertEquals("请输入验证码", latestToast());
        click(tel, R.id.tv_register_code);
        // Here the test waits for the server's code itself rather than for the countdown.
        await(() -> server.smsCode(phone) != null);
        type(tel, R.id.et_register_code, wrong(server.smsCode(phone)));
        click(tel, R.id.btn_login);
        awaitToast("验证码错误");
        assertNull(nextStarted(entry));
        // No memberId in prefs means the refused log-in stored nothing.
        assertNull(prefs().getString("memberId", null));
    }

    @Test
    public void logInByPasswordStoresTheMemberAndOpensTheMainScreen() {
        String phone = "13800130021";
        Map<String, Object> member = addMember(phone, "secret123");
        RegisterActivity entry = start(RegisterActivity.class);
        View word = tab(entry, WordResgitserFragment.class);
        type(word, R.id.et_register_phone, phone);
        // The password tab reuses the et_register_code id for its password field.
        type(word, R.id.et_register_code, "secret123");
        click(word, R.id.btn_login);

        assertOpensMainScreen(entry);
        assertStored(member);
    }

    @Test
    public void logInByPasswordChecksPasswordAndPhone() {
        String phone = "13800130022";
        addMember(phone, "secret123");
        RegisterActivity entry = start(RegisterActivity.class);
        View word = tab(entry, WordResgitserFragment.class);
        type(word, R.id.et_register_phone, phone);
        click(word, R.id.btn_login);
        assertEquals("请输入密码", latestToast());
        // A wrong password and then an unknown phone each get their own toast, awaited because
        // both come back from the server.
        type(word, R.id.et_register_code, "secret124");
        click(word, R.id.btn_login);
        awaitToast("密码错误");
        type(word, R.id.et_register_phone, "13800130023");
        click(word, R.id.btn_login);
        awaitToast("账号未注册");

        // a member without a password is told where to set one
        String noPassword = "13800130024";
        addMember(noPassword, null);
        type(word, R.id.et_register_phone, noPassword);
        click(word, R.id.btn_login);
        // The wait also requires tv_text inside the dialog, so its content exists before its text
        // is read.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_text) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shown(dialog.getWindow().getDecorView()).contains("设置登录密码"));
        // btn_save only closes the dialog; no screen opens and nothing is stored.
        dialog.findViewById(R.id.btn_save).performClick();
        assertFalse(dialog.isShowing());
        assertNull(nextStarted(entry));
        assertNull(prefs().getString("memberId", null));
    }

    @Test
    public void changeWordSetsTheLoginPassword() {
        String phone = "13800130031";
        Map<String, Object> member = addMember(phone, null);
        // commit writes the member and phone to prefs before the screen that reads them starts.
        prefs().edit().putString("memberId", (String) member.get("memberId")).putString("phone", phone).commit();
        ChangeWordActivity change = start(ChangeWordActivity.class);
        assertEquals("当前手机号：" + phone, text(change, R.id.tv_phone));
        type(change, R.id.et_word, "newpass1");
        click(change, R.id.btn_save);
        assertEquals("请输入新密码", latestToast());
        type(change, R.id.et_againword, "newpass2");
        click(change, R.id.btn_save);
        assertEquals("两次密码不一致", latestToast());
        type(change, R.id.et_againword, "newpass1");
        click(change, R.id.btn_save);

        // After saving, the screen opens the main screen with a type extra of "0".
        Intent next = awaitStarted(change);
        assertEquals(MainHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("type"));
        // member is the map server.add returned, so this expects the server to update that same
        // map when the password is set.
        assertEquals("newpass1", member.get("password"));
    }

    // ---- helpers ----

    /** A member as the back end holds it (one that registered elsewhere, e.g. by SMS code only, has no password). */
    private static Map<String, Object> addMember(String phone, String password) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("phone", phone);
        // A null password stays in the record as a null value, the case the password tab answers
        // with its set-password dialog.
        fields.put("password", password);
        // substring(7) takes the last four digits of an eleven-digit phone, so "13800130011" gives
        // "0011"; this and the fields below differ per phone.
        fields.put("nickName", "会员" + phone.substring(7));
        fields.put("headImg", "http://test2.shop.example/upload/head" + phone + ".png");
        fields.put("shopAccount", "shop" + phone);
        fields.put("accid", "acc" + phone);
        fields.put("token", "tok" + phone);
        return server.add("member", fields);
    }

    private static Map<String, Object> member(String phone) {
        // Returns the first member with that phone, or null when there is none, which the
        // refused-register checks rely on.
        for (Map<String, Object> m : server.list("member")) {
            if (phone.equals(m.get("phone"))) {
                return m;
            }
        }
        return null;
    }

    private static String wrong(String code) {
        // For a sent code of "111111" this returns "222222"; for any other code it returns
        // "111111".
        return "111111".equals(code) ? "222222" : "111111";
    }

    private static SharedPreferences prefs() {
        return context().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /** Each log-in stores these member fields and marks the app as logged in for the next launch. */
    private static void assertStored(Map<String, Object> member) {
        SharedPreferences config = prefs();
        // Each key is the failure message, so a mismatch names the field.
        for (String key : new String[]{"memberId", "nickName", "headImg", "shopAccount", "phone", "accid", "token"}) {
            assertEquals(key, member.get(key), config.getString(key, null));
        }
        // flag defaults to false here, so only a stored true passes.
        assertTrue(config.getBoolean("flag", false));
    }

    private static void assertOpensMainScreen(Activity from) {
        Intent next = awaitStarted(from);
        assertEquals(MainHomeActivity.class.getName(), next.getComponent().getClassName());
        // The screen that logged in must also finish itself.
        assertTrue(from.isFinishing());
    }

    private static Intent awaitStarted(Activity from) {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand back the intent. Each poll takes an intent
        // off the queue, so the first non-null one is kept.
        await(() -> (next[0] = nextStarted(from)) != null);
        return next[0];
    }

    /** The next screen started, passing over utilcode's permission screen (RegisterActivity asks for permissions). */
    private static Intent nextStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Intents for classes under com.blankj. are skipped, so the permission request never
        // counts as the next screen; a null intent ends the loop once the queue is empty.
        while (next != null && next.getComponent().getClassName().startsWith("com.blankj.")) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    /** The view of a tab of RegisterActivity's pager. */
    private static View tab(RegisterActivity activity, Class<? extends Fragment> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                // A tab found without a view fails here instead of causing a later
                // NullPointerException.
                assertNotNull(f.getView());
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + cls.getSimpleName());
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
