/*
 * Robolectric tests that drive a shop's order screens and the sender-address screens, then check
 * both what the screens show and what the test `server` has stored. Most tests start with `shop`,
 * which makes a member, stores its memberId in the "config" prefs as the logged-in user, and
 * creates the shop by posting to the merchant endpoint; the tests that use a shop then find its
 * seeded orders by status and buyer. `orders` opens the order center at one tab and waits for an
 * exact row count. Screens are chained with `follow`, and picker results are passed back with
 * `answer`. The address list is held in an ActivityController that is paused and stopped while a
 * form covers it, then restarted, after which its rows are awaited.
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
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selroria.xiaoqigui.config.MainConfig;
import com.selroria.xiaoqigui.ui.AddAddressActivity;
import com.selroria.xiaoqigui.ui.AddressChoiceActivity;
import com.selroria.xiaoqigui.ui.ChangeAddressActivity;
import com.selroria.xiaoqigui.ui.FirmShopActivity;
import com.selroria.xiaoqigui.ui.LogisticsActivity;
import com.selroria.xiaoqigui.ui.LogisticsDetails;
import com.selroria.xiaoqigui.ui.OrderCenterActivity;
import com.selroria.xiaoqigui.ui.SendOutActivity;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** An online shop's orders (inventory/screens.md §8 jobs 11 and 12): price, shipping, tracking, sender addresses. */
public class OrderTest extends AppTest {

    /** OrderCenterActivity's pages, in its tab order. */
    private static final int TO_PAY = 0, SHIPPED = 1, TO_SHIP = 2;

    /**
     * Ships the first to-ship order: picks the first courier, adds a new sender address from the
     * picker, enters a tracking number, then checks the stored shipment and that the order now
     * lists as shipped.
     */
    @Test
    public void orderShipsWithCourierAndNewSenderAddress() {
        String shopId = shop("13800100001");
        RecyclerView toShip = orders(shopId, TO_SHIP, 2);
        String orderId = order(shopId, "2", "李四");
        assertTrue(shown(row(toShip, 0)).contains("订单编号：" + orderId));
        row(toShip, 0).findViewById(R.id.tv_sendout).performClick();
        SendOutActivity send = follow((Activity) toShip.getContext(), SendOutActivity.class);
        assertTrue(shown(send.getWindow().getDecorView()).contains("买家：李四"));

        // The first courier row shows as 顺丰快递 and is stored as shipperCode "SF".
        click(send, R.id.tv_logistics);
        LogisticsActivity courier = follow(send, LogisticsActivity.class);
        row(courier.findViewById(R.id.recycler), 0).performClick();
        answer(send, courier);
        assertEquals("顺丰快递", text(send, R.id.tv_logistics));

        click(send, R.id.tv_address);
        // `open` keeps the controller, so `addAddress` can pause and restart the picker around its
        // form.
        ActivityController<ChangeAddressActivity> senders = open(send, ChangeAddressActivity.class);
        addAddress(senders, "陈发货", "13800100001", "中山大道9号");
        RecyclerView addresses = senders.get().findViewById(R.id.recycler_address);
        await(() -> addresses.getAdapter().getItemCount() == 1);
        row(addresses, 0).performClick();
        answer(send, senders.get());
        assertEquals("陈发货", text(send, R.id.tv_address));

        type(send, R.id.et_orderid, "SF0001");
        click(send, R.id.btn_next);
        awaitToast("发货成功");
        assertTrue(send.isFinishing());
        Map<String, Object> shipped = server.record("order", orderId);
        assertEquals("3", shipped.get("status"));
        Map<?, ?> shipment = (Map<?, ?>) shipped.get("shipment");
        assertEquals("SF", shipment.get("shipperCode"));
        assertEquals("SF0001", shipment.get("logisticCode"));
        Map<?, ?> sender = (Map<?, ?>) shipment.get("sender");
        assertEquals("陈发货", sender.get("name"));
        assertEquals("13800100001", sender.get("mobile"));
        // The stored address joins province, city and area with spaces, then appends the street:
        // "四川省 成都市 武侯区" + "中山大道9号".
        assertEquals("四川省 成都市 武侯区中山大道9号", sender.get("address"));

        // Status went from "2" to "3", so the order leaves the to-ship tab, and the shipped tab
        // now shows two rows.
        RecyclerView nowShipped = orders(shopId, SHIPPED, 2);
        row(nowShipped, 1);
        assertTrue(shown(nowShipped).contains("订单编号：" + orderId));
    }

    /**
     * Changes an unpaid order's total from 99.0 to 88.5 through the price dialog and checks the
     * stored total, the closed dialog and the row's new price.
     */
    @Test
    public void unpaidOrderPriceIsChanged() {
        String shopId = shop("13800100002");
        RecyclerView toPay = orders(shopId, TO_PAY, 1);
        String orderId = order(shopId, "1", "张三");
        Dialog dialog = priceDialog(toPay);
        assertEquals("99.0", ((TextView) dialog.findViewById(R.id.dl_price)).getText().toString());
        ((EditText) dialog.findViewById(R.id.dl_cprice)).setText("88.5");
        dialog.findViewById(R.id.btn_save).performClick();
        awaitToast("修改成功");
        // Read as a Number and compared as a double within 0.001, so the check holds whatever
        // numeric type the record uses.
        assertEquals(88.5, ((Number) server.record("order", orderId).get("totalPrice")).doubleValue(), 0.001);
        assertFalse(dialog.isShowing());
        assertTrue(shown(row(toPay, 0)).contains("￥88.5"));
    }

    /**
     * Opens tracking for the shipped order. The same tv_time view opens the price dialog on an
     * unpaid row.
     */
    @Test
    public void trackingShows() {
        String shopId = shop("13800100003");
        RecyclerView shipped = orders(shopId, SHIPPED, 1);
        String orderId = order(shopId, "3", "赵六");
        row(shipped, 0).findViewById(R.id.tv_time).performClick();
        LogisticsDetails tracking = follow((Activity) shipped.getContext(), LogisticsDetails.class);
        // Waits for the courier line before checking the rest of the screen.
        await(() -> text(tracking, R.id.tv_wuliu).equals("物流公司：顺丰速运"));
        assertEquals("订单编号：" + orderId, text(tracking, R.id.tv_orderid));
        RecyclerView steps = tracking.findViewById(R.id.recycler);
        // Steps list newest first: row 0 is the delivery step, and row 3, the last, is the pickup.
        assertEquals(4, steps.getAdapter().getItemCount());
        assertTrue(shown(row(steps, 0)).contains("【顺丰速运】快件正在派送中"));
        assertTrue(shown(row(steps, 3)).contains("【顺丰速运】快件已被揽收"));
    }

    /**
     * Adds a sender address, edits its name, then deletes it. Each step is checked both on the
     * server record and, after returning, on the list.
     */
    @Test
    public void senderAddressIsAddedEditedAndDeleted() {
        String memberId = member("13800100004");
        ActivityController<ChangeAddressActivity> list = Robolectric.buildActivity(ChangeAddressActivity.class,
                new Intent(context(), ChangeAddressActivity.class)).setup();
        addAddress(list, "吴寄件", "13800100004", "天河路1号");
        RecyclerView rows = list.get().findViewById(R.id.recycler_address);
        await(() -> rows.getAdapter().getItemCount() == 1);
        assertTrue(shown(row(rows, 0)).contains("发件人：吴寄件"));
        // Checks that the insert endpoint was reached over TLS; the message names the fields the
        // request carried.
        assertTrue("the sender's name and phone went in clear", server.overTls("SendAddress/insertSendAddress"));
        String sendId = addresses(memberId).get(0);

        AddAddressActivity edit = edit(list, rows);
        assertEquals("修改地址", text(edit, R.id.toolbar_title));
        assertEquals("四川省 成都市 武侯区", text(edit, R.id.tv_choice_address));
        type(edit, R.id.ed_name_address, "吴改名");
        click(edit, R.id.btn_ok);
        await(edit::isFinishing);
        assertEquals("吴改名", server.record("address", sendId).get("name"));
        // Editing only the name keeps the region the form loaded.
        assertEquals("武侯区", server.record("address", sendId).get("area"));
        back(list);
        await(() -> shown(row(rows, 0)).contains("发件人：吴改名"));

        AddAddressActivity delete = edit(list, rows);
        click(delete, R.id.btn_del);
        await(delete::isFinishing);
        assertNull(server.record("address", sendId));
        back(list);
        await(() -> rows.getAdapter().getItemCount() == 0);
    }

    /**
     * Each form refuses to submit while a required field is empty, showing a toast for the first
     * empty field. The stored data stays as it was.
     */
    @Test
    public void emptyFieldsStopEachForm() {
        String shopId = shop("13800100005");
        RecyclerView toShip = orders(shopId, TO_SHIP, 2);
        String orderId = order(shopId, "2", "李四");
        row(toShip, 0).findViewById(R.id.tv_sendout).performClick();
        SendOutActivity send = follow((Activity) toShip.getContext(), SendOutActivity.class);
        // The fields are checked in a fixed order (courier, tracking number, sender), so each
        // click shows the toast for the first one still missing.
        click(send, R.id.btn_next);
        assertEquals("请选择物流公司", latestToast());
        click(send, R.id.tv_logistics);
        LogisticsActivity courier = follow(send, LogisticsActivity.class);
        row(courier.findViewById(R.id.recycler), 1).performClick();
        answer(send, courier);
        click(send, R.id.btn_next);
        assertEquals("请输入快递单号", latestToast());
        type(send, R.id.et_orderid, "HT0001");
        click(send, R.id.btn_next);
        assertEquals("请选择寄件人", latestToast());
        // After three refused submits, the order is still at status "2".
        assertEquals("2", server.record("order", orderId).get("status"));

        Intent add = new Intent(context(), AddAddressActivity.class).putExtra("type", 0);
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class, add).setup().get();
        click(form, R.id.btn_ok);
        assertEquals("请输入发件人姓名", latestToast());
        type(form, R.id.ed_name_address, "郑空");
        click(form, R.id.btn_ok);
        assertEquals("请输入联系电话", latestToast());
        type(form, R.id.ed_phone_address, "13800100005");
        click(form, R.id.btn_ok);
        assertEquals("请选择地区", latestToast());
        pickRegion(form);
        click(form, R.id.btn_ok);
        assertEquals("请输入详细地址", latestToast());
        assertFalse(form.isFinishing());
        // The logged-in member is the one `shop` stored in prefs; the refused add form left it
        // with no addresses.
        assertTrue(addresses(SharedPreferencesUtil.getStringValue(context(), "config", "memberId", "")).isEmpty());

        // Seeded straight into the server under another member, so edit mode has an address to
        // load by its sendId.
        String sendId = (String) server.add("address", Map.of("memberId", "M-empty", "name", "郑原名", "phone", "13800100005",
                "province", "北京市", "city", "北京市", "area", "朝阳区", "address", "建国路1号")).get("sendId");
        Intent change = new Intent(context(), AddAddressActivity.class).putExtra("type", 1).putExtra("sendId", sendId);
        AddAddressActivity editForm = Robolectric.buildActivity(AddAddressActivity.class, change).setup().get();
        // The edit form fills in the stored name after a load; clearing it only works once that
        // has happened.
        await(() -> text(editForm, R.id.ed_name_address).equals("郑原名"));
        type(editForm, R.id.ed_name_address, "");
        click(editForm, R.id.btn_ok);
        assertEquals("请输入发件人姓名", latestToast());
        assertEquals("郑原名", server.record("address", sendId).get("name"));

        RecyclerView toPay = orders(shopId, TO_PAY, 1);
        Dialog dialog = priceDialog(toPay);
        dialog.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入修改价格", latestToast());
        ((EditText) dialog.findViewById(R.id.dl_cprice)).setText(".");
        dialog.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入正确的修改价格", latestToast());
        // `order` finds the unpaid order again; its total is still the seeded 99.0.
        assertEquals(99.0, ((Number) server.record("order", order(shopId, "1", "张三")).get("totalPrice")).doubleValue(), 0.001);
    }

    /**
     * The buyer details open and close row by row. Opening row 1 leaves row 0 open, and tapping
     * row 0 again hides only row 0.
     */
    @Test
    public void buyerInfoOpensOnEachRow() {
        String shopId = shop("13800100006");
        RecyclerView toShip = orders(shopId, TO_SHIP, 2);
        assertFalse(shown(row(toShip, 0)).contains("买家：李四"));
        row(toShip, 0).findViewById(R.id.tv_buyinfo).performClick();
        assertTrue(shown(row(toShip, 0)).contains("买家：李四"));
        row(toShip, 1).findViewById(R.id.tv_buyinfo).performClick();
        assertTrue(shown(row(toShip, 1)).contains("买家：王五"));
        row(toShip, 0).findViewById(R.id.tv_buyinfo).performClick();
        assertFalse(shown(row(toShip, 0)).contains("买家：李四"));
        assertTrue(shown(row(toShip, 1)).contains("买家：王五"));
    }

    @Test
    public void failedPageOfShippedOrdersLoadsAgain() {
        String shopId = shop("13800090011");
        Map<String, Object> shipped = server.record("order", order(shopId, "3", "赵六"));
        // Ten copies of the seeded shipped order plus the original make eleven shipped orders for
        // this shop.
        for (int i = 0; i < 10; i++) {
            Map<String, Object> copy = new LinkedHashMap<>(shipped);
            // The copies drop orderId, so none is added under the original's id.
            copy.remove("orderId");
            server.add("order", copy);
        }
        // Tab 1 is SHIPPED; the first page is awaited at exactly 10 of the 11 rows.
        RecyclerView list = orders(shopId, 1, 10);
        // Lets the first-page request finish, so that `failNext` hits the load-more request and
        // not a request still in flight.
        awaitServerQuiet();
        server.failNext("product/getOrder");
        loadMore(list);
        // After the failed load the list is still at 10 rows; the second load must fetch the same
        // page and reach 11.
        awaitServerQuiet();
        loadMore(list);
        await(() -> list.getAdapter().getItemCount() == 11);
    }

    // ---- helpers ----

    /** A member stored as log-in leaves it (prefs memberId). */
    private static String member(String phone) {
        // The nickname takes the phone from index 7: "13800100001" gives "店主0001".
        String memberId = (String) server.add("member", Map.of("phone", phone, "nickName", "店主" + phone.substring(7))).get("memberId");
        SharedPreferencesUtil.putStringValue(context(), "config", "memberId", memberId);
        return memberId;
    }

    /** A member's online shop made through the shop endpoint, which hands it the seed's orders. */
    private static String shop(String phone) {
        String memberId = member(phone);
        try {
            // The shop is made over HTTP at MainConfig.BASE_URL, as a form-encoded POST whose
            // shopName is URL-encoded because it holds Chinese text.
            HttpURLConnection c = (HttpURLConnection) new URL(MainConfig.BASE_URL + "OnlineMerchantInfo/insertMerchant").openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("memberId=" + memberId + "&status=1&shopName=" + URLEncoder.encode("小店" + phone, "UTF-8"))
                        .getBytes(StandardCharsets.UTF_8));
            }
            // The reply is JSON; the new shop's id is read from its "data" object.
            Map<?, ?> reply = new Gson().fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), Map.class);
            return (String) ((Map<?, ?>) reply.get("data")).get("shopId");
        } catch (java.io.IOException e) {
            // An I/O failure becomes an AssertionError, so the test fails at this point.
            throw new AssertionError(e);
        }
    }

    /** The id of the shop's order with this status and buyer. */
    private static String order(String shopId, String status, String buyer) {
        // Returns the first stored order that matches the shop, the status string and the buyer
        // name under its "address" map.
        for (Map<String, Object> o : server.list("order")) {
            if (shopId.equals(o.get("shopId")) && status.equals(o.get("status")) && buyer.equals(((Map<?, ?>) o.get("address")).get("name"))) {
                return (String) o.get("orderId");
            }
        }
        throw new AssertionError("no order of " + buyer);
    }

    /**
     * Returns the sendIds of a member's stored addresses in the server's list order. The list is
     * empty when the member has none.
     */
    private static List<String> addresses(String memberId) {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> a : server.list("address")) {
            if (memberId.equals(a.get("memberId"))) {
                ids.add((String) a.get("sendId"));
            }
        }
        return ids;
    }

    /** The shop screen's 订单 entry, then the order page at this tab, once it shows its rows. */
    private static RecyclerView orders(String shopId, int tab, int rows) {
        // Starts from the shop screen's order entry, so the shopId reaches the order center the
        // same way it does in the app.
        FirmShopActivity shopScreen = start(FirmShopActivity.class, new Intent(context(), FirmShopActivity.class).putExtra("shopId", shopId));
        click(shopScreen, R.id.tv_order);
        OrderCenterActivity center = follow(shopScreen, OrderCenterActivity.class);
        ((TabLayout) center.findViewById(R.id.tab_shop_status)).getTabAt(tab).select();
        // Runs queued main-thread work, so the selected tab's page and its view exist before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = center.findViewById(R.id.vp_shop_main);
        // Reads the list from the fragment that the pager's adapter returns for this tab, using
        // the same index as the tab.
        RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.recyclerview_audit);
        // Waits for an exact count, so `rows` must match how many seeded orders this tab shows.
        await(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    /** Taps the first unpaid order's 修改价格 and returns the price sheet. */
    private static Dialog priceDialog(RecyclerView toPay) {
        row(toPay, 0).findViewById(R.id.tv_time).performClick();
        // The newest dialog is taken; the next assertion checks it has the price field.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.dl_cprice));
        return dialog;
    }

    /** From the address list: 添加, fill the form, pick 四川省 成都市 武侯区, save, and come back to the list. */
    private static void addAddress(ActivityController<ChangeAddressActivity> list, String name, String phone, String street) {
        click(list.get(), R.id.iv_address_add);
        AddAddressActivity form = follow(list.get(), AddAddressActivity.class);
        // The list goes through pause and stop while the form covers it, and through restart and
        // resume once the form finishes. The callers then await the list's rows.
        list.pause().stop();
        assertEquals("添加地址", text(form, R.id.toolbar_title));
        type(form, R.id.ed_name_address, name);
        type(form, R.id.ed_phone_address, phone);
        pickRegion(form);
        type(form, R.id.ed_address_address, street);
        click(form, R.id.btn_ok);
        await(form::isFinishing);
        list.restart().resume();
    }

    private static void pickRegion(AddAddressActivity form) {
        click(form, R.id.tv_choice_address);
        AddressChoiceActivity region = follow(form, AddressChoiceActivity.class);
        // Each level is picked by its shown name: province, then city, then district. The picker
        // returns the three joined with spaces.
        rowShowing(region.findViewById(R.id.recycler_sheng), "四川省").performClick();
        rowShowing(region.findViewById(R.id.recycler_city), "成都市").performClick();
        rowShowing(region.findViewById(R.id.recycler_district), "武侯区").performClick();
        answer(form, region);
        assertEquals("四川省 成都市 武侯区", text(form, R.id.tv_choice_address));
    }

    /** The first address row's 编辑: the form in edit mode, once it has loaded the address. */
    private static AddAddressActivity edit(ActivityController<ChangeAddressActivity> list, RecyclerView rows) {
        row(rows, 0).findViewById(R.id.tv_edit_address).performClick();
        AddAddressActivity form = follow(list.get(), AddAddressActivity.class);
        list.pause().stop();
        // Waits until the form has loaded the address name, which needs the stored name to be
        // non-empty.
        await(() -> !text(form, R.id.ed_name_address).isEmpty());
        return form;
    }

    private static void back(ActivityController<ChangeAddressActivity> list) {
        // Brings the list back to the foreground after a form finished; the callers then await its
        // rows.
        list.restart().resume();
    }

    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
        // Takes the intent that `from` last started and checks it targets `cls`. Only then is it
        // built and set up as a controller the caller can drive.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup();
    }
}
