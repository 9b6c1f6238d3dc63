/*
 * Drives the app through Robolectric to check the screens reached after log-in. It covers a code
 * log-in that lands on the main screen once, the shop lists under each status tab and where their
 * rows lead, and the add-shop dialog's limit of one online shop. It also covers the 我的 entries and
 * the messages screen. Each test seeds records on the server object through member and fields,
 * logs in through the register screen, then idles the main looper or awaits adapter counts before
 * reading views. Started activities are read from a queue, so startedLater and
 * getNextStartedActivity each consume what they inspect.
 */
package com.selroria.xiaoqigui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selroria.xiaoqigui.ui.BankCardFragment;
import com.selroria.xiaoqigui.ui.ChangeBusinessActivity;
import com.selroria.xiaoqigui.ui.ChangeWordActivity;
import com.selroria.xiaoqigui.ui.DayFragment;
import com.selroria.xiaoqigui.ui.EntityActivity;
import com.selroria.xiaoqigui.ui.EntityShopActivity;
import com.selroria.xiaoqigui.ui.EntityShopDetailActivity;
import com.selroria.xiaoqigui.ui.FirmShopActivity;
import com.selroria.xiaoqigui.ui.FirmShopDetailActivity;
import com.selroria.xiaoqigui.ui.MainHomeActivity;
import com.selroria.xiaoqigui.ui.MessageActivity;
import com.selroria.xiaoqigui.ui.OnLineActivity;
import com.selroria.xiaoqigui.ui.PowerActivity;
import com.selroria.xiaoqigui.ui.RegisterActivity;
import com.selroria.xiaoqigui.ui.TixianFragment;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Issue 4: the main screen after log-in, the member's shops by status, the "我的" entries and the messages screen. */
public class MainScreenTest extends AppTest {

    /**
     * The code tab is page 0 of vp_register. The server holds a code for the phone, which the test
     * reads back with smsCode and types before logging in. After the main screen is followed,
     * startedLater drains the remaining started activities, so a second MainHomeActivity start
     * fails the test.
     */
    @Test
    public void codeLogInSignsInToImAndLandsOnTheMainScreen() {
        Map<String, Object> member = member("13900040001");
        RegisterActivity login = start(RegisterActivity.class);
        View tel = page(login, R.id.vp_register, 0).getView();
        type(tel, R.id.et_register_phone, "13900040001");
        tel.findViewById(R.id.tv_register_code).performClick();
        // Tapping tv_register_code makes the server keep a code for this phone; the wait ends once
        // smsCode returns one.
        await(() -> server.smsCode("13900040001") != null);
        type(tel, R.id.et_register_code, server.smsCode("13900040001"));
        tel.findViewById(R.id.btn_login).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);

        MainHomeActivity main = follow(login, MainHomeActivity.class);
        assertFalse("main screen started twice", startedLater(login, MainHomeActivity.class));
        assertTrue(login.isFinishing());
        // The IM account saved under "account" in the "Demo" preferences must be the accid that
        // member() gave, "xqg13900040001" here.
        assertEquals(member.get("accid"), context().getSharedPreferences("Demo", Context.MODE_PRIVATE).getString("account", null));
        String screen = shown(main.getWindow().getDecorView());
        // The four status tab titles and the 我的 entry must all appear in the text shown on the
        // main screen.
        for (String part : new String[]{"待提交", "审核中", "可经营", "审核未通过", "我的"}) {
            assertTrue(screen, screen.contains(part));
        }
    }

    /**
     * Seeds five offline merchants with merchantStatus 0 to 4 and one online shop. For each of the
     * four tabs it moves the online shop to that tab's status, then checks which rows show and
     * what a tap starts.
     */
    @Test
    public void shopsShowUnderTheTabOfTheirStatusAndOpen() {
        Map<String, Object> member = member("13900040002");
        String memberId = (String) member.get("memberId");
        // names[st] and ids[st] belong to the merchant whose status is st, so the tab checks can
        // index them by status.
        String[] names = new String[5];
        String[] ids = new String[5];
        for (int st = 0; st <= 4; st++) {
            names[st] = "店" + memberId + "-" + st;
            ids[st] = (String) server.add("merchant", fields("memberId", memberId, "merchantName", names[st],
                    "merchantType", "1", "merchantStatus", String.valueOf(st), "businessStatus", "1", "headImage", "")).get("merchantId");
        }
        String shopId = (String) server.add("shop", fields("memberId", memberId, "shopName", "线上" + memberId,
                "status", "1", "headImg", "")).get("shopId");
        logIn("13900040002");

        // tab: status; what a click on the offline row and on the online row starts (null: nothing)
        Object[][] tabs = {
                {"1", EntityShopDetailActivity.class, FirmShopDetailActivity.class},
                {"2", null, null},
                {"3", EntityShopActivity.class, FirmShopActivity.class},
                {"4", EntityShopDetailActivity.class, FirmShopDetailActivity.class}};
        for (int tab = 0; tab < 4; tab++) {
            String status = (String) tabs[tab][0];
            // The online shop is moved to this tab's status before a fresh main screen loads, so
            // it shows as the single row of the online list on every tab.
            server.setStatus("shop", shopId, status, null);
            MainHomeActivity main = start(MainHomeActivity.class);
            ((TabLayout) main.findViewById(R.id.tab_shop_status)).getTabAt(tab).select();
            shadowOf(Looper.getMainLooper()).idle();
            View page = page(main, R.id.vp_shop_main, tab).getView();
            RecyclerView offline = page.findViewById(R.id.recyclerview_manage);
            RecyclerView online = page.findViewById(R.id.recyclerview_manage2);
            // The first tab lists both the status 0 and status 1 merchants, so it expects two
            // offline rows; each later tab expects one.
            int wanted = tab == 0 ? 2 : 1;
            await(() -> offline.getAdapter().getItemCount() == wanted && online.getAdapter().getItemCount() == 1);
            // Maps a tab to the status of its first offline row: tab 0 starts at status 0, tab 2
            // at status 3 (names[3], ids[3]), and tab 3 at status 4.
            int first = tab == 0 ? 0 : tab + 1;
            for (int i = 0; i < wanted; i++) {
                assertTrue(shown(row(offline, i)), shown(row(offline, i)).contains(names[first + i]));
            }
            assertTrue(shown(row(online, 0)).contains("线上" + memberId));
            // On the 审核中 tab rows open nothing, so only the lists are checked there.
            if (tabs[tab][1] == null) {
                continue;
            }
            row(offline, 0).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) tabs[tab][1]).getName(), next.getComponent().getClassName());
            // On the 可经营 tab the opened EntityShopActivity gets the merchant id through the
            // "config" preferences, not the intent, so the test reads it from there.
            String merchantId = tab == 2 ? prefs().getString("merchantId", null) : next.getStringExtra("merchantId");
            assertEquals(ids[first], merchantId);
            row(online, 0).performClick();
            next = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) tabs[tab][2]).getName(), next.getComponent().getClassName());
            assertEquals(shopId, next.getStringExtra("shopId"));
        }
    }

    /**
     * One offline merchant fills the 待提交 list so the add button can be reached. The dialog's 实体店
     * entry starts EntityActivity and 线上 starts OnLineActivity. Once the member has an online
     * shop, 线上 only toasts and starts nothing.
     */
    @Test
    public void addShopDialogLetsAMemberOpenOneOnlineShop() {
        Map<String, Object> member = member("13900040003");
        server.add("merchant", fields("memberId", member.get("memberId"), "merchantName", "店13900040003",
                "merchantType", "1", "merchantStatus", "0", "businessStatus", "1", "headImage", ""));
        MainHomeActivity main = logIn("13900040003");
        Dialog dialog = openAddShopDialog(main);
        dialog.findViewById(R.id.dl_tv_shiti).performClick();
        assertEquals(EntityActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        openAddShopDialog(main).findViewById(R.id.dl_tv_xianshang).performClick();
        assertEquals(OnLineActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        server.add("shop", fields("memberId", member.get("memberId"), "shopName", "线上13900040003", "status", "1", "headImg", ""));
        // A fresh main screen is started so the new shop record is loaded before the dialog is
        // opened again.
        main = start(MainHomeActivity.class);
        openAddShopDialog(main).findViewById(R.id.dl_tv_xianshang).performClick();
        assertEquals("您已有一个线上商城！不能再次创建！", latestToast());
        assertFalse(startedLater(main, OnLineActivity.class));
    }

    /**
     * After switching to 我的, three entries start activities and three others put a fragment over
     * the 我的 layout; back must bring that layout back each time.
     */
    @Test
    public void eachMineEntryOpensItsPage() {
        member("13900040004");
        MainHomeActivity main = logIn("13900040004");
        click(main, R.id.tv_main_mine);
        assertEquals("我的", text(main, R.id.tv_main_title));
        click(main, R.id.tv_mine_word);
        follow(main, ChangeWordActivity.class);
        click(main, R.id.tv_mine_business);
        follow(main, ChangeBusinessActivity.class);
        click(main, R.id.tv_mine_power);
        follow(main, PowerActivity.class);

        // entries[i] must show pages[i]; the two arrays are read by the same index.
        int[] entries = {R.id.tv_mine_commission, R.id.tv_mine_tixian, R.id.tv_mine_bank};
        Class<?>[] pages = {DayFragment.class, TixianFragment.class, BankCardFragment.class};
        for (int i = 0; i < entries.length; i++) {
            click(main, entries[i]);
            Fragment shown = null;
            // Keeps the last visible fragment in the manager's list, so shown stays null when none
            // is visible and the class check then throws.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                shown = f.isVisible() ? f : shown;
            }
            assertEquals(pages[i], shown.getClass());
            assertFalse(main.findViewById(R.id.ll_main_mine).isShown());
            main.onBackPressed();
            assertTrue("back returns to 我的", main.findViewById(R.id.ll_main_mine).isShown());
        }
    }

    /**
     * An online shop with status "3" shows on tab index 2 (可经营), whose row opens FirmShopActivity.
     * Its message icon opens MessageActivity with two tabs, the second showing an empty contact
     * list.
     */
    @Test
    public void messagesScreenOpensFromTheShopAfterImLogInWithItsTwoTabs() {
        Map<String, Object> member = member("13900040005");
        server.add("shop", fields("memberId", member.get("memberId"), "shopName", "线上13900040005", "status", "3", "headImg", ""));
        MainHomeActivity main = logIn("13900040005");
        RecyclerView online = page(main, R.id.vp_shop_main, 2).getView().findViewById(R.id.recyclerview_manage2);
        await(() -> online.getAdapter().getItemCount() == 1);
        row(online, 0).performClick();
        FirmShopActivity shop = follow(main, FirmShopActivity.class);
        click(shop, R.id.iv_message);

        MessageActivity messages = follow(shop, MessageActivity.class);
        ViewPager pager = messages.findViewById(R.id.vp_message);
        String screen = shown(messages.getWindow().getDecorView());
        assertTrue(screen, screen.contains("消息") && screen.contains("最近会话") && screen.contains("联系人"));
        // The pager opens on the recent conversations page; tapping the contact title moves it to
        // page 1.
        assertEquals(0, pager.getCurrentItem());
        click(messages, R.id.tv_message_contact);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(shown(pager).contains("暂无联系人"));
    }

    /** A member with a password and IM account, as registration leaves one. */
    private static Map<String, Object> member(String phone) {
        // The password "pw"+phone is what logIn types, and accid "xqg"+phone is what the first
        // test expects to find saved after log-in.
        return server.add("member", fields("phone", phone, "password", "pw" + phone, "nickName", "用户" + phone,
                "headImg", "", "shopAccount", phone, "accid", "xqg" + phone, "token", "tk" + phone));
    }

    /** Logs in on the password tab and returns the main screen it leads to. */
    private static MainHomeActivity logIn(String phone) {
        // Page 1 of vp_register is the password tab; the password goes into the same
        // et_register_code field that the code tab uses.
        RegisterActivity login = start(RegisterActivity.class);
        View word = page(login, R.id.vp_register, 1).getView();
        type(word, R.id.et_register_phone, phone);
        type(word, R.id.et_register_code, "pw" + phone);
        word.findViewById(R.id.btn_login).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        return follow(login, MainHomeActivity.class);
    }

    /** Whether any activity started after the ones already followed is a cls (the permission request starts one too). */
    private static boolean startedLater(Activity from, Class<?> cls) {
        // getNextStartedActivity removes each intent it returns, so the loop consumes the queue up
        // to the first match, or all of it when nothing matches.
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (cls.getName().equals(next.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Selects the 待提交 tab, which holds the add button, and waits for its list to have at least one
     * row before tapping add. A caller must seed a merchant that lists there, or the wait cannot
     * succeed.
     */
    private static Dialog openAddShopDialog(MainHomeActivity main) {
        ((TabLayout) main.findViewById(R.id.tab_shop_status)).getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        View submit = page(main, R.id.vp_shop_main, 0).getView();
        RecyclerView offline = submit.findViewById(R.id.recyclerview_manage);
        await(() -> offline.getAdapter().getItemCount() > 0);
        submit.findViewById(R.id.btn_add).performClick();
        // The add dialog is taken as the latest dialog Robolectric recorded.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Returns the fragment the pager's adapter gives for position; callers call getView on it
     * right away.
     */
    private static Fragment page(Activity activity, int pagerId, int position) {
        ViewPager pager = activity.findViewById(pagerId);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    private static android.content.SharedPreferences prefs() {
        // The "config" preferences, where the opened shop screen on the 可经营 tab finds merchantId.
        return context().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * Builds a record from alternating key and value arguments. Keys must be Strings, and an odd
     * count throws ArrayIndexOutOfBoundsException on the last key.
     */
    private static Map<String, Object> fields(Object... kv) {
        Map<String, Object> out = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            out.put((String) kv[i], kv[i + 1]);
        }
        return out;
    }
}
