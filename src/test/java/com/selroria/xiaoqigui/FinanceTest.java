/*
 * Drives the finance screens against the test back end held in `server`. Each test makes a fresh
 * member and stores its id in the "config" preferences the screens read. It seeds records straight
 * into the server or through its HTTP routes, then taps through activities and checks both what
 * the screens show and what the server holds afterwards. Expected income figures come from the
 * server's own income rows, so the screens are compared with the same data they load. A chooser
 * screen opened for a result is built separately and its answer is handed back by hand in pick.
 */
package com.selroria.xiaoqigui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.selroria.xiaoqigui.entity.MemberAndTypeEntity;
import com.selroria.xiaoqigui.ui.AddAlipayActivity;
import com.selroria.xiaoqigui.ui.AddBandCardActivity;
import com.selroria.xiaoqigui.ui.BankCardFragment;
import com.selroria.xiaoqigui.ui.BillDetailActivity;
import com.selroria.xiaoqigui.ui.EntityLogActivity;
import com.selroria.xiaoqigui.ui.EntityShopActivity;
import com.selroria.xiaoqigui.ui.FirmShopActivity;
import com.selroria.xiaoqigui.ui.LogActivity;
import com.selroria.xiaoqigui.ui.MainHomeActivity;
import com.selroria.xiaoqigui.ui.MonthEarningFragment;
import com.selroria.xiaoqigui.ui.SelectAlipayActivity;
import com.selroria.xiaoqigui.ui.SelectBandActivity;
import com.selroria.xiaoqigui.ui.TixianFragment;
import com.selroria.xiaoqigui.ui.TodayEarningFragment;
import com.selroria.xiaoqigui.ui.UpdateBankInfoActivity;
import com.selroria.xiaoqigui.ui.UpdateMonkeyActivity;
import com.selroria.xiaoqigui.ui.UpdateMonkeyActivity2;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 14 and 15: income by day and month and a day's bill; payout accounts; re-submitting rejected withdrawals. */
public class FinanceTest extends AppTest {

    @Test
    public void shopIncomeOfTodayAndThisMonthAndTodaysBill() {
        String memberId = member();
        String shopId = s(post("OnlineMerchantInfo/insertMerchant", "memberId", memberId, "shopName", "收入网店" + System.nanoTime(), "status", "1"), "shopId");
        // LocalDate.toString gives the ISO yyyy-MM-dd form, so its first seven characters are the
        // year-month prefix that picks this month's income rows.
        String today = LocalDate.now().toString();
        List<String> todayRows = income("shopId", shopId, today);
        List<String> monthRows = income("shopId", shopId, today.substring(0, 7));

        // The shop screen takes its shop from the shopId extra, while the merchant screen below
        // reads merchantId from prefs.
        FirmShopActivity shop = start(FirmShopActivity.class, new Intent(context(), FirmShopActivity.class).putExtra("shopId", shopId));
        click(shop, R.id.tv_firm_log);
        LogActivity log = follow(shop, LogActivity.class);
        // Both lists are compared in server order, row by row, after rows strips the "+" the
        // screens put before prices.
        assertHeader(log, total(todayRows), total(monthRows));
        assertEquals(todayRows, rows(list(log, TodayEarningFragment.class), todayRows.size(), R.id.tv_today_date, R.id.tv_today_price));
        assertEquals(monthRows, rows(list(log, MonthEarningFragment.class), monthRows.size(), R.id.tv_today_date, R.id.tv_today_price));

        click(log, R.id.tv_history);
        BillDetailActivity bill = follow(log, BillDetailActivity.class);
        // The bill screen's title is today's date in the same ISO form that selected the expected
        // rows.
        assertEquals(today, text(bill, R.id.toolbar_title));
        assertEquals(todayRows, rows(bill.findViewById(R.id.recycler_billdetail), todayRows.size(), R.id.tv_date_billdetail, R.id.tv_price_billdetail));
    }

    @Test
    public void merchantIncomeAndTodaysBill() {
        String memberId = member();
        String merchantId = s(post("MerchantInfo/insertMerchant", "memberId", memberId, "merchantName", "收入实体店" + System.nanoTime()), "merchantId");
        String today = LocalDate.now().toString();
        List<String> todayRows = income("merchantId", merchantId, today);
        List<String> monthRows = income("merchantId", merchantId, today.substring(0, 7));
        // ManageFragment stores the tapped merchant before opening its screen.
        SharedPreferencesUtil.putStringValue(context(), "config", "merchantId", merchantId);

        // No extras are passed, since this screen finds its merchant through the prefs value
        // stored just above.
        EntityShopActivity shop = start(EntityShopActivity.class);
        click(shop, R.id.tv_log);
        EntityLogActivity log = follow(shop, EntityLogActivity.class);
        // Only the header is checked on this screen; the bill page below stands in for the day's
        // list.
        assertHeader(log, total(todayRows), total(monthRows));

        click(log, R.id.tv_history);
        BillDetailActivity bill = follow(log, BillDetailActivity.class);
        assertEquals(todayRows, rows(bill.findViewById(R.id.recycler_billdetail), todayRows.size(), R.id.tv_date_billdetail, R.id.tv_price_billdetail));
    }

    @Test
    public void bankCardIsAddedEditedAndDeleted() {
        String memberId = member();
        // The controller is kept so openCard can pause and resume the main screen after each save.
        ActivityController<MainHomeActivity> home = mine(R.id.tv_mine_bank);
        MainHomeActivity main = home.get();
        View page = page(main, BankCardFragment.class);
        // Waits until the page hides tv_add before tapping tv_add2; the new member has no cards
        // yet.
        await(() -> page.findViewById(R.id.tv_add).getVisibility() == View.GONE);

        click(main, R.id.tv_add2);
        AddBandCardActivity add = follow(main, AddBandCardActivity.class);
        type(add, R.id.et_bankcard, "6222000011112222");
        type(add, R.id.et_name, "张三");
        type(add, R.id.et_address, "工商银行北京分行");
        type(add, R.id.et_phone, "13900001212");
        type(add, R.id.et_text, "工资卡");
        click(add, R.id.btn_save);
        await(add::isFinishing);
        // The member is fresh, so the one type-2 record is the card just saved; the joined string
        // checks that each field landed in the server field the form maps it to.
        Map<String, Object> card = accounts(memberId, "2").get(0);
        assertEquals("6222000011112222|工商银行北京分行|张三|工资卡|13900001212",
                card.get("cardNo") + "|" + card.get("cardBank") + "|" + card.get("cardName") + "|" + card.get("name") + "|" + card.get("phone"));

        // The expected text is bank, number and note, each followed by a newline; waiting for it
        // also proves the list reloaded after the save.
        UpdateBankInfoActivity edit = openCard(home, "工商银行北京分行\n6222000011112222\n工资卡\n");
        assertEquals("张三", text(edit, R.id.et_name));
        type(edit, R.id.et_address, "建设银行上海分行");
        click(edit, R.id.btn_save);
        await(edit::isFinishing);
        assertEquals("修改成功", latestToast());
        // The edit must reach the same record, looked up by the putCashId captured before editing.
        assertEquals("建设银行上海分行", server.record("putcash", (String) card.get("putCashId")).get("cardBank"));

        // The row must now show the edited bank, which proves the list reloaded after the edit.
        UpdateBankInfoActivity delete = openCard(home, "建设银行上海分行\n6222000011112222\n工资卡\n");
        click(delete, R.id.btn_delete);
        await(delete::isFinishing);
        // A deleted record is gone from the server, so record returns null.
        assertNull(server.record("putcash", (String) card.get("putCashId")));
    }

    @Test
    public void rejectedAlipayWithdrawalIsResubmittedWithANewlyAddedAccount() {
        String memberId = member();
        // Type "1" accounts carry a payNumber and type "2" accounts a cardNo; see account.
        String old = account(memberId, "1", "payNumber", "old@alipay.example");
        String applyId = rejectedApply(memberId, old, "1", "120.00");

        UpdateMonkeyActivity monkey = openRejected(UpdateMonkeyActivity.class);
        click(monkey, R.id.tv_account);
        // The recorded request gives both the intent to start the chooser with and the request
        // that pick answers later.
        ShadowActivity.IntentForResult choose = shadowOf(monkey).getNextStartedActivityForResult();
        // Built through a controller rather than start, so the chooser can be paused and resumed
        // to reload its list after an account is added.
        ActivityController<SelectAlipayActivity> select = Robolectric.buildActivity(SelectAlipayActivity.class, choose.intent).setup();
        RecyclerView accounts = select.get().findViewById(R.id.recycler);
        // Only the old account exists at first.
        await(() -> accounts.getAdapter().getItemCount() == 1);

        click(select.get(), R.id.btn_add);
        AddAlipayActivity add = follow(select.get(), AddAlipayActivity.class);
        String payNumber = "new@alipay.example";
        type(add, R.id.et_alipaynumber, payNumber);
        type(add, R.id.et_phone, "13900001213");
        type(add, R.id.et_name, "李四");
        click(add, R.id.btn_save);
        await(add::isFinishing);
        // Coming back from the add form is simulated by pausing and resuming, which makes the
        // chooser reload; it then holds two accounts, the new one at position 1.
        select.pause().resume();
        await(() -> accounts.getAdapter().getItemCount() == 2);
        assertEquals("支付宝\n" + payNumber + "\n李四\n", shown(row(accounts, 1)));

        // pick returns the chosen putCashId, which the re-submitted application must carry.
        String chosen = pick(monkey, choose, select.get(), accounts, 1);
        assertEquals("支付宝账户：" + payNumber, text(monkey, R.id.tv_account));
        resubmit(monkey, applyId, chosen);
    }

    @Test
    public void rejectedCardWithdrawalIsResubmittedWithAnotherCard() {
        String memberId = member();
        // Two cards, so the chooser shows two rows; the one at position 1 is the card not attached
        // to the rejected application.
        String old = account(memberId, "2", "cardNo", "6222000000000001");
        String other = account(memberId, "2", "cardNo", "6222000000000002");
        String applyId = rejectedApply(memberId, old, "2", "80.00");

        UpdateMonkeyActivity2 monkey = openRejected(UpdateMonkeyActivity2.class);
        click(monkey, R.id.tv_account);
        ShadowActivity.IntentForResult choose = shadowOf(monkey).getNextStartedActivityForResult();
        SelectBandActivity select = start(SelectBandActivity.class, choose.intent);
        RecyclerView cards = select.findViewById(R.id.recycler);
        await(() -> cards.getAdapter().getItemCount() == 2);

        assertEquals(other, pick(monkey, choose, select, cards, 1));
        // The bank text comes from account's default cardBank, then two spaces and the card
        // number.
        assertEquals("农业银行  6222000000000002", text(monkey, R.id.tv_account));
        resubmit(monkey, applyId, other);
    }

    @Test
    public void formsStopEmptyFields() {
        String memberId = member();
        // Each form is checked field by field in its own order; see checks.
        checks(start(AddAlipayActivity.class), R.id.et_alipaynumber, "请输入支付宝账户", R.id.et_phone, "请输入手机号",
                R.id.et_name, "请输入真实姓名");
        checks(start(AddBandCardActivity.class), R.id.et_bankcard, "请输入银行卡号", R.id.et_name, "请输入持卡人姓名",
                R.id.et_address, "请输入开户行", R.id.et_phone, "请输入手机号", R.id.et_text, "请输入备注");
        // No account of either type reached the server while the forms were refused.
        assertTrue(accounts(memberId, "1").isEmpty() && accounts(memberId, "2").isEmpty());

        String cardId = account(memberId, "2", "cardNo", "6222000000000003");
        // The Gson round trip turns the server's map into the entity class the edit screen takes
        // as its serializable extra.
        MemberAndTypeEntity card = new Gson().fromJson(new Gson().toJson(server.record("putcash", cardId)), MemberAndTypeEntity.class);
        UpdateBankInfoActivity edit = start(UpdateBankInfoActivity.class,
                new Intent(context(), UpdateBankInfoActivity.class).putExtra("memberAndTypeEntity", card));
        // All five fields are cleared, so the edit form must refuse each one again, in the same
        // order as the add form.
        for (int id : new int[]{R.id.et_bankcard, R.id.et_name, R.id.et_address, R.id.et_phone, R.id.et_text}) {
            type(edit, id, "");
        }
        checks(edit, R.id.et_bankcard, "请输入银行卡号", R.id.et_name, "请输入持卡人姓名",
                R.id.et_address, "请输入开户行", R.id.et_phone, "请输入手机号", R.id.et_text, "请输入备注");
        // The stored card number is unchanged, so none of the refused saves reached the server.
        assertEquals("6222000000000003", server.record("putcash", cardId).get("cardNo"));
    }

    // ---- helpers ----

    /** A member of its own, logged in as far as the finance screens look (prefs memberId). */
    private static String member() {
        // nanoTime modulo 100000000 leaves at most eight digits, so the phone is "139" plus up to
        // eight digits and differs between members made in one run.
        String memberId = (String) server.add("member", map("phone", "139" + System.nanoTime() % 100000000, "nickName", "财务")).get("memberId");
        SharedPreferencesUtil.putStringValue(context(), "config", "memberId", memberId);
        return memberId;
    }

    private static String account(String memberId, String type, String key, String value) {
        // Every field gets a default first and the caller's key then overwrites one, so each
        // record holds both payNumber and cardNo, one of them empty. For example, account(m, "2",
        // "cardNo", "6222000000000001") keeps payNumber empty and the default bank.
        Map<String, Object> a = map("memberId", memberId, "type", type, "name", "备用", "phone", "13900001299", "cardName", "王五",
                "cardBank", "农业银行", "payNumber", "", "cardNo", "");
        a.put(key, value);
        return (String) server.add("putcash", a).get("putCashId");
    }

    private static List<Map<String, Object>> accounts(String memberId, String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        // Server order is kept; callers that take get(0) rely on the member being new and holding
        // one record of that type.
        for (Map<String, Object> a : server.list("putcash")) {
            if (memberId.equals(a.get("memberId")) && type.equals(a.get("type"))) out.add(a);
        }
        return out;
    }

    /** The back office rejects a withdrawal the member applied for. */
    private static String rejectedApply(String memberId, String putCashId, String type, String money) {
        // The application starts pending with status "0"; setStatus then moves it to "2" with a
        // reason, and that is the row openRejected expects to see as failed review.
        String applyId = (String) server.add("apply", map("memberId", memberId, "putCashId", putCashId, "money", money,
                "type", type, "applyType", "1", "status", "0")).get("applyId");
        server.setStatus("apply", applyId, "2", "账户信息有误");
        return applyId;
    }

    /** 我的 → 提现记录 → the rejected row → its re-submit screen, once it shows the amount. */
    private static <T extends Activity> T openRejected(Class<T> cls) {
        MainHomeActivity main = mine(R.id.tv_mine_tixian).get();
        RecyclerView list = page(main, TixianFragment.class).findViewById(R.id.recycler_tixian);
        // Exactly one row, because the member is fresh and has only this application.
        await(() -> list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        // The row text is the failure message, so a failing check shows what the row said.
        assertTrue(shown(row), shown(row).contains("审核不通过"));
        row.performClick();
        T monkey = follow(main, cls);
        // Waiting for the amount line means the screen has loaded the application before anything
        // is tapped.
        await(() -> text(monkey, R.id.tv_money).startsWith("提现金额：￥"));
        return monkey;
    }

    /** Taps an account in a Select* screen and hands its answer back to the screen that asked. */
    private static String pick(Activity monkey, ShadowActivity.IntentForResult choose, Activity select, RecyclerView list, int position) {
        row(list, position).performClick();
        assertTrue(select.isFinishing());
        Intent answer = shadowOf(select).getResultIntent();
        // The chooser and the asking screen are built separately, so the result code and intent
        // are handed to the asker by hand, matched to its original request.
        shadowOf(monkey).receiveResult(choose.intent, shadowOf(select).getResultCode(), answer);
        // The chosen account travels as the serializable memberAndTypeEntity extra; its putCashId
        // is what the re-submit must send.
        return ((MemberAndTypeEntity) answer.getSerializableExtra("memberAndTypeEntity")).getPutCashId();
    }

    private static void resubmit(Activity monkey, String applyId, String putCashId) {
        click(monkey, R.id.btn_commit);
        await(monkey::isFinishing);
        Map<String, Object> apply = server.record("apply", applyId);
        // The re-submit moves the application to the chosen account and back to status "0"; the
        // joined string checks both at once.
        assertEquals(putCashId + "|0", apply.get("putCashId") + "|" + apply.get("status"));
    }

    /** The main screen's "我的" page, then one of its entries. */
    private static ActivityController<MainHomeActivity> mine(int entry) {
        // setup runs the main screen through create, start and resume, so its views exist before
        // anything is tapped.
        ActivityController<MainHomeActivity> home = Robolectric.buildActivity(MainHomeActivity.class).setup();
        click(home.get(), R.id.tv_main_mine);
        click(home.get(), entry);
        return home;
    }

    /** Back on the card list (it reloads on resume), taps the card that shows these texts. */
    private static UpdateBankInfoActivity openCard(ActivityController<MainHomeActivity> home, String shows) {
        // Pausing and resuming makes the card page reload its list.
        home.pause().resume();
        RecyclerView list = page(home.get(), BankCardFragment.class).findViewById(R.id.recycler);
        // Waits for exactly one row showing the expected texts, so a stale list from before the
        // change never passes.
        await(() -> list.getAdapter().getItemCount() == 1 && shows.equals(shown(row(list, 0))));
        row(list, 0).performClick();
        return follow(home.get(), UpdateBankInfoActivity.class);
    }

    /** Saving with the fields before each one filled stops at that field's message; nothing is sent. */
    private static void checks(Activity form, Object... fieldsAndToasts) {
        // The arguments alternate a view id and its toast. Each pass saves, expects the toast of
        // the first field still empty, then fills that field with "1". With three pairs the form
        // is saved three times, and the last field is filled but never saved.
        for (int i = 0; i < fieldsAndToasts.length; i += 2) {
            click(form, R.id.btn_save);
            assertEquals(fieldsAndToasts[i + 1], latestToast());
            type(form, (Integer) fieldsAndToasts[i], "1");
        }
        // The form never finished, so none of the saves went through.
        assertFalse(form.isFinishing());
    }

    /** Once both totals are in, the header shows today's; the tabs switch it to this month's and back. */
    private static void assertHeader(AppCompatActivity log, String today, String month) {
        TabLayout tabs = log.findViewById(R.id.tab_log);
        // Waits for the server to go quiet, so both the today and month totals have arrived before
        // the header is read.
        awaitServerQuiet();
        assertEquals("今日收入 ￥" + today, text(log, R.id.tv_date_log) + " " + text(log, R.id.tv_price_log));
        // Tab 1 shows the month's total and tab 0 today's; switching back checks that the header
        // follows the tabs both ways.
        tabs.getTabAt(1).select();
        assertEquals("本月收入 ￥" + month, text(log, R.id.tv_date_log) + " " + text(log, R.id.tv_price_log));
        tabs.getTabAt(0).select();
        assertEquals("今日收入 ￥" + today, text(log, R.id.tv_date_log) + " " + text(log, R.id.tv_price_log));
    }

    private static RecyclerView list(AppCompatActivity log, Class<? extends Fragment> page) {
        // Both earning pages use the same recycler id, so the page class decides which list is
        // read.
        return page(log, page).findViewById(R.id.recyclerview_today);
    }

    /** The view of a page (fragment) the activity hosts. */
    private static View page(AppCompatActivity activity, Class<? extends Fragment> page) {
        // The first hosted fragment of that class wins; one without a view yet yields null.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /** "date price" of each row, once the list holds as many rows as expected. */
    private static List<String> rows(RecyclerView list, int count, int date, int price) {
        // Waits for the expected count first, because the lists fill only after their requests
        // return.
        await(() -> list.getAdapter().getItemCount() == count);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View row = row(list, i);
            // The "+" before a shown price is removed, so "+12.50" compares equal to a server
            // price of "12.50".
            out.add(text(row, date) + " " + text(row, price).replace("+", ""));
        }
        return out;
    }

    private static String text(View row, int id) {
        // A view id that is not a TextView fails with ClassCastException.
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    /** The server's income rows of a shop or merchant whose date starts with the prefix, as "date price". */
    private static List<String> income(String key, String id, String prefix) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> x : server.list("income")) {
            // String.valueOf turns a missing date into "null", which matches no prefix.
            if (id.equals(x.get(key)) && String.valueOf(x.get("date")).startsWith(prefix)) {
                out.add(x.get("date") + " " + x.get("price"));
            }
        }
        // An empty result fails here, so each test that calls income needs the seed to hold income
        // for that shop or merchant in that period.
        assertTrue("the seed gives income for " + prefix, !out.isEmpty());
        return out;
    }

    private static String total(List<String> rows) {
        double sum = 0;
        for (String r : rows) {
            // The price is the text after the last space of each "date price" row. For example, "d
            // 12.50" and "d 7.25" sum to 19.75 and format as "19.75"; Locale.ROOT keeps the
            // decimal point whatever the default locale is.
            sum += Double.parseDouble(r.substring(r.lastIndexOf(' ') + 1));
        }
        return String.format(java.util.Locale.ROOT, "%.2f", sum);
    }

    /**
     * Opens a shop or merchant the way its own screens would (the form post they send), so the server gives it the
     * seed's income; those screens are other jobs' tests.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> post(String route, String... kv) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                // Values are URL-encoded in UTF-8 so the Chinese names survive the form body,
                // while keys are sent as they are. An odd number of arguments throws
                // ArrayIndexOutOfBoundsException.
                body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/xqgbackmanage/" + route)
                    .openConnection(Proxy.NO_PROXY);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Gson parses the reply into plain maps. getInputStream throws IOException on an error
            // status, which the catch turns into an AssertionError.
            Map<String, Object> reply = new Gson().fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), Map.class);
            // The whole reply is the failure message, so a refused route shows what the server
            // answered.
            assertEquals(reply.toString(), "01001", reply.get("status"));
            return (Map<String, Object>) reply.get("data");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String s(Map<String, Object> m, String key) {
        // This is a cast, so an id that the reply holds as a number throws ClassCastException
        // rather than being converted.
        return (String) m.get(key);
    }

    private static Map<String, Object> map(Object... kv) {
        // LinkedHashMap keeps the pairs in argument order; a repeated key keeps its last value.
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
