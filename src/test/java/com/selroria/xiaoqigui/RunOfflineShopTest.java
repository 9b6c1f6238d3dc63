/*
 * Robolectric tests walk a member through running an approved offline shop: switching business
 * status, setting hours, editing in-store details, reading today's and this month's income,
 * reading comments, opening a payment code and dressing up a shop with no facade pictures. Each
 * test first builds its merchant with approvedMerchant, which posts to the app's HTTP endpoint and
 * then edits the server's records directly. Screens are crossed by reading the intent the current
 * activity started and building that activity, so each step depends on the previous click having
 * started something. Assertions check both the views and the maps that server.record returns,
 * which the tests read again after each save.
 */
package com.selroria.xiaoqigui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selroria.xiaoqigui.config.MainConfig;
import com.selroria.xiaoqigui.ui.Entity4Activity;
import com.selroria.xiaoqigui.ui.EntityDressUpActivity;
import com.selroria.xiaoqigui.ui.EntityEvaluateActivity;
import com.selroria.xiaoqigui.ui.EntityLogActivity;
import com.selroria.xiaoqigui.ui.EntityMonthEarningFragment;
import com.selroria.xiaoqigui.ui.EntityShopActivity;
import com.selroria.xiaoqigui.ui.EntityTodayEarningFragment;
import com.selroria.xiaoqigui.ui.InfoDetailActivity;
import com.selroria.xiaoqigui.ui.MainHomeActivity;
import com.selroria.xiaoqigui.ui.MyGatheringActivity;
import com.selroria.xiaoqigui.ui.NoRepliedEntityFragment;
import com.selroria.xiaoqigui.ui.QRCodeActivity;
import com.selroria.xiaoqigui.ui.RepliedEntityFragment;
import com.selroria.xiaoqigui.ui.tab.ManageFragment;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.YearMonth;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 6: a member runs an offline shop that the back office has approved (status 3, 可经营). */
public class RunOfflineShopTest extends AppTest {

    @Test
    public void changeBusinessStatusAndHours() throws Exception {
        String id = approvedMerchant("13900060001", "老街面馆");
        InfoDetailActivity info = openInfo();

        // a row tapped and the sheet closed: the reopened sheet, saved untouched, sends the status it shows
        click(info, R.id.tv_open);
        Dialog closed = ShadowDialog.getLatestDialog();
        tapText(closed.getWindow().getDecorView(), "暂停营业");
        closed.findViewById(R.id.dl_close).performClick();
        click(info, R.id.tv_open);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
        awaitToast("修改成功");
        // "1" matches the 营业中 label the shop loaded with, so the 暂停营业 pick from the sheet closed
        // with dl_close must not carry into the reopened sheet.
        assertEquals("1", server.record("merchant", id).get("businessStatus"));

        click(info, R.id.tv_open);
        Dialog status = ShadowDialog.getLatestDialog();
        tapText(status.getWindow().getDecorView(), "暂停营业");
        status.findViewById(R.id.btn_save).performClick();
        // The label changes only after the server answers, so the test polls instead of asserting
        // at once.
        await(() -> text(info, R.id.tv_open).equals("暂停营业"));
        assertEquals("2", server.record("merchant", id).get("businessStatus"));
        // A successful save also dismisses the sheet.
        assertFalse(status.isShowing());

        click(info, R.id.tv_time);
        Dialog hours = ShadowDialog.getLatestDialog();
        pickTime(hours, R.id.tv_start_time, 8, 30);
        pickTime(hours, R.id.tv_end_time, 22, 0);
        hours.findViewById(R.id.btn_save).performClick();
        // Hours are zero-padded HH:mm joined by a hyphen: picks (8, 30) and (22, 0) give
        // "08:30-22:00".
        await(() -> text(info, R.id.tv_time).equals("08:30-22:00"));
        assertEquals("08:30-22:00", server.record("merchant", id).get("businessHours"));
    }

    /** The status label does nothing while the shop isn't loaded. */
    @Test
    public void statusSheetWaitsForTheShop() {
        // The id matches no merchant, so the load fails, and the toast confirms this before the
        // label is tapped.
        InfoDetailActivity unknown = start(InfoDetailActivity.class, new Intent(context(), InfoDetailActivity.class).putExtra("merchantId", "M-none"));
        awaitToast("商户不存在");
        click(unknown, R.id.tv_open);
        // iv_one marks the status sheet; the test passes only if no showing dialog contains it.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d.findViewById(R.id.iv_one) != null));
    }

    @Test
    public void hoursAreSavedOnlyWithBothEndsPicked() throws Exception {
        String id = approvedMerchant("13900060002", "巷口茶铺");
        InfoDetailActivity info = openInfo();

        click(info, R.id.tv_time);
        Dialog hours = ShadowDialog.getLatestDialog();
        hours.findViewById(R.id.btn_save).performClick();
        // With neither end picked, the start time is checked first.
        assertEquals("请选择开始时间", latestToast());
        pickTime(hours, R.id.tv_start_time, 7, 0);
        hours.findViewById(R.id.btn_save).performClick();
        assertEquals("请选择结束时间", latestToast());
        // Waits for any request to finish, so the record check below cannot run before a request
        // that was sent late.
        awaitAnswers();
        assertTrue(hours.isShowing());
        // The record still holds the hours approvedMerchant posted, so neither refused save
        // reached the server.
        assertEquals("09:00-21:00", server.record("merchant", id).get("businessHours"));
    }

    @Test
    public void editInStoreInfo() throws Exception {
        String id = approvedMerchant("13900060003", "河畔烧烤");
        EntityShopActivity shop = openShop();
        click(shop, R.id.tv_info);
        // A controller is kept instead of using follow, because the info page is paused and
        // resumed later to make it load again.
        ActivityController<InfoDetailActivity> controller = followController(shop, InfoDetailActivity.class);
        InfoDetailActivity info = controller.get();
        awaitAnswers();

        click(info, R.id.tv_info);
        Entity4Activity edit = follow(info, Entity4Activity.class);
        // The editor opens with the price, service and story that approvedMerchant posted.
        assertEquals("50", text(edit, R.id.et_price));
        assertEquals("免费停车", text(edit, R.id.et_text));
        assertEquals("三十年老店", text(edit, R.id.et_text2));
        assertEquals("完成", text(edit, R.id.btn_next));
        type(edit, R.id.et_price, "80");
        type(edit, R.id.et_text, "免费停车，包间");
        type(edit, R.id.et_text2, "新店装修完毕");
        click(edit, R.id.btn_next);
        await(edit::isFinishing);

        Map<String, Object> merchant = server.record("merchant", id);
        assertEquals("80", merchant.get("merchantPrice"));
        assertEquals("免费停车，包间", merchant.get("service"));
        assertEquals("新店装修完毕", merchant.get("merchantStory"));
        // followController and follow consume the queued intent, so null here means the editor
        // finished without opening another page.
        assertNull("back on the info page", shadowOf(edit).getNextStartedActivity());

        // Pausing and resuming the info page makes it fetch the shop again; the reopened editor
        // must show the saved values, not the ones it loaded first.
        controller.pause().resume();
        awaitAnswers();
        click(info, R.id.tv_info);
        Entity4Activity again = follow(info, Entity4Activity.class);
        assertEquals("80 免费停车，包间 新店装修完毕", text(again, R.id.et_price) + " " + text(again, R.id.et_text) + " " + text(again, R.id.et_text2));
    }

    @Test
    public void seeTodaysAndThisMonthsIncome() throws Exception {
        String id = approvedMerchant("13900060004", "街角面包房");
        // The month total comes from the server's income rows before any screen opens, because it
        // depends on the current month.
        String month = monthTotal(id);
        EntityShopActivity shop = openShop();
        // The test expects the seeded income for today to be 36.00 + 88.50 = 124.50, matching the
        // two rows checked below.
        await(() -> text(shop, R.id.tv_price2).equals("124.50"));

        click(shop, R.id.tv_log);
        EntityLogActivity log = follow(shop, EntityLogActivity.class);
        await(() -> text(log, R.id.tv_price_log).equals("￥124.50"));
        assertEquals("今日收入", text(log, R.id.tv_date_log));
        // list searches nested fragments, because the earning pages sit inside the log activity's
        // pager.
        RecyclerView today = list(log.getSupportFragmentManager(), EntityTodayEarningFragment.class, R.id.recyclerview_today);
        await(() -> today.getAdapter().getItemCount() == 2);
        assertEquals("+36.00", ((TextView) row(today, 0).findViewById(R.id.tv_today_price)).getText().toString());
        assertEquals("+88.50", ((TextView) row(today, 1).findViewById(R.id.tv_today_price)).getText().toString());

        ((TabLayout) log.findViewById(R.id.tab_log)).getTabAt(1).select();
        // Lets the tab change run before the header is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("本月收入", text(log, R.id.tv_date_log));
        assertEquals("￥" + month, text(log, R.id.tv_price_log));
        // Both earning pages use the id recyclerview_today, so the fragment class is what tells
        // the two lists apart.
        RecyclerView thisMonth = list(log.getSupportFragmentManager(), EntityMonthEarningFragment.class, R.id.recyclerview_today);
        // The expected row count is the number of this merchant's income rows dated this month.
        await(() -> thisMonth.getAdapter().getItemCount() == monthRows(id));
    }

    /** Both totals are asked again whenever the screen comes back; the header must keep the tab's own. */
    @Test
    public void incomeHeaderKeepsTheSelectedTabsTotal() throws Exception {
        String id = approvedMerchant("13900060005", "小城花店");
        String month = monthTotal(id);
        EntityShopActivity shop = openShop();
        click(shop, R.id.tv_log);
        ActivityController<EntityLogActivity> controller = followController(shop, EntityLogActivity.class);
        EntityLogActivity log = controller.get();
        awaitAnswers();
        assertEquals("￥124.50", text(log, R.id.tv_price_log));

        ((TabLayout) log.findViewById(R.id.tab_log)).getTabAt(1).select();
        // After the resume, both totals are fetched again. With tab 1 selected, the header must
        // show the month total, whichever answer arrives last.
        controller.pause().resume();
        awaitAnswers();
        assertEquals("本月收入", text(log, R.id.tv_date_log));
        assertEquals("￥" + month, text(log, R.id.tv_price_log));

        ((TabLayout) log.findViewById(R.id.tab_log)).getTabAt(0).select();
        controller.pause().resume();
        awaitAnswers();
        // Back on tab 0, the same refresh must leave today's total in the header.
        assertEquals("￥124.50", text(log, R.id.tv_price_log));
    }

    @Test
    public void readComments() throws Exception {
        approvedMerchant("13900060006", "湖边客栈");
        EntityShopActivity shop = openShop();
        click(shop, R.id.tv_evaluate);
        EntityEvaluateActivity comments = follow(shop, EntityEvaluateActivity.class);

        // The unreplied and replied pages share the id recycler_noreplied, so the fragment class
        // picks the page.
        RecyclerView open = list(comments.getSupportFragmentManager(), NoRepliedEntityFragment.class, R.id.recycler_noreplied);
        await(() -> open.getAdapter().getItemCount() == 2);
        String first = shown(row(open, 0));
        // The row's text is passed as the assertion message, so a failure shows what the row
        // actually displayed.
        assertTrue(first, first.contains("吴九") && first.contains("环境不错，服务热情"));
        assertTrue(shown(row(open, 1)).contains("上菜有点慢"));

        // Tapping the tab label moves the pager to page 1.
        tapText(comments.getWindow().getDecorView(), "已回复");
        assertEquals(1, ((ViewPager) comments.findViewById(R.id.vp_online2)).getCurrentItem());
        RecyclerView replied = list(comments.getSupportFragmentManager(), RepliedEntityFragment.class, R.id.recycler_noreplied);
        await(() -> replied.getAdapter().getItemCount() == 1);
        String answered = shown(row(replied, 0));
        assertTrue(answered, answered.contains("钱一") && answered.contains("味道很好"));

        tapText(comments.getWindow().getDecorView(), "未回复");
        assertEquals(0, ((ViewPager) comments.findViewById(R.id.vp_online2)).getCurrentItem());
    }

    @Test
    public void openAndShowPaymentCode() throws Exception {
        String id = approvedMerchant("13900060007", "桥头水果店");
        // The shop's controller is kept so the shop page can be resumed after the code is created.
        ActivityController<EntityShopActivity> controller = openShopController();
        EntityShopActivity shop = controller.get();
        await(() -> text(shop, R.id.tv_name).equals("桥头水果店"));

        click(shop, R.id.tv_gathering);
        MyGatheringActivity open = follow(shop, MyGatheringActivity.class);
        click(open, R.id.btn_gathering_open);
        // The opening page closes once the server has accepted the request, and the server then
        // holds a paymentCode on the merchant.
        await(open::isFinishing);
        String code = (String) server.record("merchant", id).get("paymentCode");
        assertNotNull(code);
        // The QR page is started by the opening page, not by the shop page.
        QRCodeActivity qr = follow(open, QRCodeActivity.class);
        assertEquals(code, text(qr, R.id.tv_qrcode_code));
        // A non-null drawable shows that a QR image was rendered for the code.
        assertNotNull(((ImageView) qr.findViewById(R.id.iv_qrcode)).getDrawable());

        // After a resume, the shop page knows the code, so tapping gathering goes straight to the
        // QR page and skips the opening page.
        controller.pause().resume();
        awaitAnswers();
        click(shop, R.id.tv_gathering);
        QRCodeActivity again = follow(shop, QRCodeActivity.class);
        assertEquals(code, text(again, R.id.tv_qrcode_code));
    }

    /** A shop without facade pictures, tapped while its page still loads, then dressed up for the first time. */
    @Test
    public void firstDressUpOfAShopWithoutFacadePictures() throws Exception {
        String id = approvedMerchant("13900060008", "山脚小卖部");
        // The test edits the map that server.record returns and expects the app to load those
        // edits.
        Map<String, Object> merchant = server.record("merchant", id);
        ((List<?>) merchant.get("facadeImg")).clear();
        // With a paymentCode already set, the gathering tap below must open the QR page directly.
        merchant.put("paymentCode", "http://test2.shop.example/pay/" + id);
        // The shop page is started without going through home, so it reads the merchant id from
        // preferences.
        SharedPreferencesUtil.putStringValue(context(), "config", "merchantId", id);
        EntityShopActivity shop;
        synchronized (server) { // the shop's answer is slow to come
            shop = start(EntityShopActivity.class);
            // This click lands before the shop's answer arrives, so the shop is not loaded yet.
            click(shop, R.id.tv_dressup);
        }
        // A dress-up tap made before the shop has loaded starts nothing.
        assertNull(shadowOf(shop).getNextStartedActivity());
        await(() -> text(shop, R.id.tv_name).equals("山脚小卖部"));
        awaitAnswers();
        click(shop, R.id.tv_gathering);
        assertEquals(QRCodeActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());

        click(shop, R.id.tv_dressup);
        EntityDressUpActivity dress = follow(shop, EntityDressUpActivity.class);
        // Each slot click starts a gallery request that pick answers. The first rows of these two
        // lists take the front picture and the cover.
        File front = pick(dress, row(dress.findViewById(R.id.recycler), 0).findViewById(R.id.fiv), "front.gif");
        File cover = pick(dress, row(dress.findViewById(R.id.recycler_video_one2), 0).findViewById(R.id.fiv), "cover.gif");
        RecyclerView rows = dress.findViewById(R.id.recycler_addview);
        for (int i = 0; i < 3; i++) {
            // All three picks go to row 0, so rows 1 and 2 still have no photo and the first save
            // is refused.
            pick(dress, row(rows, 0).findViewById(R.id.iv_new2_img_item), "dish" + i + ".jpg");
        }
        click(dress, R.id.btn_save);
        assertEquals("请选择特色服务照片", latestToast());
        // Fills rows 1 and 2; row 0 already holds the last dish picked above.
        for (int i = 1; i < 3; i++) {
            pick(dress, row(rows, i).findViewById(R.id.iv_new2_img_item), "dish" + i + ".jpg");
        }
        for (int i = 0; i < 3; i++) {
            ((EditText) row(rows, i).findViewById(R.id.edit_info)).setText("招牌" + i);
        }
        click(dress, R.id.btn_save);
        await(dress::isFinishing);
        Map<?, ?> images = (Map<?, ?>) merchant.get("merchantImages");
        // The uploaded bytes must equal the picked file. headImg is a list whose first entry is
        // the front picture's upload.
        assertArrayEquals(Files.readAllBytes(front.toPath()), server.upload((String) ((List<?>) images.get("headImg")).get(0)));
        // headVideo is a single upload reference; here it holds the cover picture.
        assertArrayEquals(Files.readAllBytes(cover.toPath()), server.upload((String) images.get("headVideo")));
        assertEquals(3, ((List<?>) images.get("productImg")).size());
    }

    // ---- helpers ----

    /** Taps a picture slot and answers the gallery with a small file of that name. */
    private static File pick(Activity activity, View slot, String name) throws Exception {
        // The file's content is its own name, so every picked file has different bytes and the
        // uploads can be told apart.
        File file = new File(context().getFilesDir(), name);
        Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
        slot.performClick();
        // Answers the gallery intent that the slot click started, with the file's URI as data.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Runs the activity's result handling before the next step.
        shadowOf(Looper.getMainLooper()).idle();
        return file;
    }

    /**
     * A member and an offline merchant made through the merchant endpoint (which hands it the seed's
     * comments and income), with the shop-front photos its application carried, approved by the back
     * office. The member's id is stored as the app stores it at log-in.
     */
    private static String approvedMerchant(String phone, String name) throws Exception {
        // The nickname ends with the phone's last four digits: "13900060001".substring(7) is
        // "0001".
        String memberId = (String) server.add("member", Map.of("phone", phone, "nickName", "店主" + phone.substring(7))).get("memberId");
        String body = form("memberId", memberId, "merchantName", name, "merchantType", "1", "businessHours", "09:00-21:00",
                "province", "浙江省", "city", "杭州市", "areaOrCounty", "西湖区", "merchantAddress", "文三路1号",
                "merchantMoblie", phone, "merchantCoupon", "9.5", "merchantPrice", "50", "service", "免费停车",
                "merchantStory", "三十年老店");
        // The merchant is created over real HTTP at MainConfig.BASE_URL, the same way the app
        // sends forms.
        HttpURLConnection c = (HttpURLConnection) new URL(MainConfig.BASE_URL + "MerchantInfo/insertMerchant").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        Map<?, ?> reply = new Gson().fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), Map.class);
        // The reply carries the new merchant's id under data.
        String id = (String) ((Map<?, ?>) reply.get("data")).get("merchantId");
        @SuppressWarnings("unchecked")
        List<String> facade = (List<String>) server.record("merchant", id).get("facadeImg");
        // The facade pictures are added to the record after the insert, so tests can clear or keep
        // them.
        facade.add("http://test2.shop.example/upload/front1.jpg");
        facade.add("http://test2.shop.example/upload/front2.jpg");
        // Status "3" is the approved, 可经营 state that the home tab lists.
        server.setStatus("merchant", id, "3", null);
        SharedPreferencesUtil.putStringValue(context(), "config", "memberId", memberId);
        SharedPreferencesUtil.putStringValue(context(), "config", "phone", phone);
        return id;
    }

    /**
     * Alternating keys and values are joined as key=value pairs with "&"; only values are
     * URL-encoded (UTF-8), so form("a", "x y") gives "a=x+y". An odd count throws on the missing
     * value.
     */
    private static String form(String... kv) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            sb.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        return sb.toString();
    }

    /** The home screen opens on the 可经营 tab; its first row is the member's shop. */
    private static EntityShopActivity openShop() {
        return openShopController().get();
    }

    private static ActivityController<EntityShopActivity> openShopController() {
        MainHomeActivity home = start(MainHomeActivity.class);
        // The one-slot array lets the polling lambda hand the list it found back to this method.
        RecyclerView[] shops = new RecyclerView[1];
        await(() -> {
            // The fragment or its view may not exist yet, so list can return null and the poll
            // keeps trying.
            shops[0] = list(home.getSupportFragmentManager(), ManageFragment.class, R.id.recyclerview_manage);
            return shops[0] != null && shops[0].getAdapter().getItemCount() > 0;
        });
        row(shops[0], 0).performClick();
        // Tapping the first row starts the shop page, which is built from the intent it queued.
        return followController(home, EntityShopActivity.class);
    }

    private static InfoDetailActivity openInfo() {
        EntityShopActivity shop = openShop();
        click(shop, R.id.tv_info);
        InfoDetailActivity info = follow(shop, InfoDetailActivity.class);
        // Waits for the shop to load; the posted data opens with status 营业中 and hours 09:00-21:00.
        await(() -> text(info, R.id.tv_open).equals("营业中"));
        assertEquals("09:00-21:00", text(info, R.id.tv_time));
        return info;
    }

    private static <T extends Activity> ActivityController<T> followController(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent from the queue, so each started activity can
        // be followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // setup runs create, start and resume, so the page begins loading straight away.
        return Robolectric.buildActivity(cls, next).setup();
    }

    /** Taps a start/end field of the hours sheet and sets the time in the picker it opens. */
    private static void pickTime(Dialog sheet, int field, int hour, int minute) {
        sheet.findViewById(field).performClick();
        // The field click opened the picker, so it is the latest dialog.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        // Confirming through the positive button is what passes the time back to the sheet.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view showing exactly this text, as a person taps the label they read. */
    private static void tapText(View root, String label) {
        // The search is depth-first in child order, so the first view whose text matches is
        // clicked.
        View view = find(root, label);
        assertNotNull("nothing reads " + label, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String label) {
        // Only the whole text counts; a label that merely contains the words does not match.
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list with this id in the page of this class, looked for in nested pages too. */
    private static RecyclerView list(FragmentManager manager, Class<? extends Fragment> page, int id) {
        for (Fragment f : manager.getFragments()) {
            // A matching fragment whose view is not built yet is skipped, so the caller gets null
            // and can poll again.
            if (page.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(id);
            }
            // Only added fragments are searched for child pages.
            if (f.isAdded()) {
                RecyclerView inner = list(f.getChildFragmentManager(), page, id);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until every request's progress box has closed. */
    private static void awaitAnswers() {
        await(() -> {
            // getShownDialogs keeps dialogs that have already closed, so each progress box is
            // checked with isShowing.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ProgressDialog && d.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    private static List<Map<String, Object>> monthIncome(String merchantId) {
        // YearMonth.toString gives a four-digit year, a hyphen and a two-digit month, and rows
        // match if their date text starts with it.
        String month = YearMonth.now().toString();
        List<Map<String, Object>> rows = new java.util.ArrayList<>();
        for (Map<String, Object> x : server.list("income")) {
            if (merchantId.equals(x.get("merchantId")) && String.valueOf(x.get("date")).startsWith(month)) {
                rows.add(x);
            }
        }
        return rows;
    }

    private static int monthRows(String merchantId) {
        return monthIncome(merchantId).size();
    }

    private static String monthTotal(String merchantId) {
        double total = 0;
        for (Map<String, Object> x : monthIncome(merchantId)) {
            // String.valueOf lets price be stored as either a number or a string.
            total += Double.parseDouble(String.valueOf(x.get("price")));
        }
        // Two decimals in the ROOT locale, so 36 + 88.5 gives "124.50" whatever the device locale
        // is.
        return String.format(java.util.Locale.ROOT, "%.2f", total);
    }
}
