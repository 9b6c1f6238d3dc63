/*
 * Drives the app's online-shop screens under Robolectric from start to end against the static
 * server from AppTest. Each test seeds members, shops and products with the helpers at the bottom,
 * starts a screen and taps through it. It then checks both what the screens show and what the
 * server records now hold. To move between screens, the test reads the next started Intent from
 * the current activity's shadow and starts that activity from it; gallery and product-picker
 * results are fed back with receiveResult or answer. Several tests keep a map from server.record
 * and read it again after a submit, so they rely on the app's requests changing that same map in
 * place.
 */
package com.selroria.xiaoqigui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selroria.xiaoqigui.ui.ChangeFirmFragment;
import com.selroria.xiaoqigui.ui.ChangeFirmShopActivity;
import com.selroria.xiaoqigui.ui.ChangeOnline2Activity;
import com.selroria.xiaoqigui.ui.ChangePersonFragment;
import com.selroria.xiaoqigui.ui.FirmDressUpActivity;
import com.selroria.xiaoqigui.ui.FirmDressUpActivity2;
import com.selroria.xiaoqigui.ui.FirmShopActivity;
import com.selroria.xiaoqigui.ui.FirmShopDetailActivity;
import com.selroria.xiaoqigui.ui.MainHomeActivity;
import com.selroria.xiaoqigui.ui.ModuleActivity;
import com.selroria.xiaoqigui.ui.NoPassFragment;
import com.selroria.xiaoqigui.ui.OnLineActivity;
import com.selroria.xiaoqigui.ui.Online2Activity;
import com.selroria.xiaoqigui.ui.PersonFragment;
import com.selroria.xiaoqigui.ui.SelectShopActivity;
import com.selroria.xiaoqigui.ui.ShoppingFragment;
import com.selroria.xiaoqigui.ui.tab.AuditFragment;
import com.selroria.xiaoqigui.ui.tab.ManageFragment;
import com.selroria.xiaoqigui.ui.tab.SubmitFragment;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 7: opening an online shop with its papers, editing them after a rejection, and the shop's home. */
public class OnlineShopTest extends AppTest {

    /**
     * Runs the whole app flow in openShopWithPersonPapers, then checks the stored shop: status
     * "2", person papers of type "1" with the typed name, and face and hand uploads.
     */
    @Test
    public void shopOpenedWithLegalPersonPapersIsUnderReview() throws IOException {
        member("13907000001");
        String shopId = openShopWithPersonPapers("七号网店", "李四");

        Map<String, Object> shop = server.record("shop", shopId);
        assertEquals("2", shop.get("status"));
        Map<String, Object> papers = section(shop, "onlinemerchantAuditInfo");
        assertEquals("1", papers.get("type"));
        assertEquals("李四", papers.get("name"));
        // server.upload is looked up by the URL kept in the papers, and picture writes different
        // bytes for each file name, so a match shows the face file landed in faceCard and not in
        // another field.
        assertArrayEquals(Files.readAllBytes(picture("face.jpg").toPath()), server.upload((String) papers.get("faceCard")));
        assertArrayEquals(Files.readAllBytes(picture("hand.jpg").toPath()), server.upload((String) papers.get("handFace")));

        MainHomeActivity home = start(MainHomeActivity.class);
        // Tab 1 of the shop-status tabs holds AuditFragment, and the shop just submitted must be
        // its single row.
        RecyclerView underReview = tab(home, 1, AuditFragment.class).getView().findViewById(R.id.recyclerview_manage2);
        // The list fills asynchronously, so its count is polled; a shop shown in another state as
        // well would make the count differ and fail.
        await(() -> underReview.getAdapter().getItemCount() == 1);
        assertTrue(shown(row(underReview, 0)).contains("七号网店"));
    }

    /**
     * Rejects a freshly opened shop, edits its papers through the detail screen and checks that
     * the new phone, the new face picture and a reset status reach the server.
     */
    @Test
    public void papersEditedAfterRejectionAreSaved() throws IOException {
        member("13907000002");
        String shopId = openShopWithPersonPapers("七号被拒店", "王五");
        // the back office turns the papers down
        server.setStatus("shop", shopId, "4", "证件照片不清晰");
        Map<String, Object> papers = section(server.record("shop", shopId), "onlinemerchantAuditInfo");
        papers.put("status", "4");
        papers.put("bank1", "证件照片不清晰");
        // Kept so the end can check that the back picture, which is never touched, survives the
        // edit unchanged.
        String conCard = (String) papers.get("conCard");

        MainHomeActivity home = start(MainHomeActivity.class);
        // Tab 3 holds NoPassFragment, where the rejected shop must appear as the only row.
        RecyclerView rejected = tab(home, 3, NoPassFragment.class).getView().findViewById(R.id.recyclerview_manage2);
        await(() -> rejected.getAdapter().getItemCount() == 1);
        row(rejected, 0).performClick();
        FirmShopDetailActivity detail = follow(home, FirmShopDetailActivity.class);
        // ivcha turning visible is waited for before linear_change is tapped, so the tap happens
        // on a loaded detail screen.
        await(() -> detail.findViewById(R.id.ivcha).getVisibility() == View.VISIBLE);
        click(detail, R.id.linear_change);
        ChangeOnline2Activity change = follow(detail, ChangeOnline2Activity.class);
        View form = fragment(change, ChangePersonFragment.class).getView();
        assertEquals("被拒原因：证件照片不清晰", ((TextView) form.findViewById(R.id.tv_so)).getText().toString());
        assertEquals("王五", ((TextView) form.findViewById(R.id.et_name)).getText().toString());
        type(form, R.id.et_phone, "13907000222");
        // Deleting the first cell of recycler and then tapping the add cell replaces the face
        // picture; addPicture takes the last cell, which is the add cell again after the delete.
        row(form.findViewById(R.id.recycler), 0).findViewById(R.id.iv_del).performClick();
        pick(change, addPicture(form, R.id.recycler), picture("face2.jpg"));
        submit(change, form.findViewById(R.id.btn_next));
        // The latest toast is the assertion message, so a refused submit reports the app's own
        // text instead of a bare class-name mismatch.
        assertEquals(latestToast(), FirmShopDetailActivity.class.getName(), nextScreen(change));

        // papers is the map fetched before the edit, so these reads see new values only if the
        // submit updated that map in place.
        assertEquals("13907000222", papers.get("phone"));
        assertEquals("1", papers.get("status"));
        assertArrayEquals(Files.readAllBytes(picture("face2.jpg").toPath()), server.upload((String) papers.get("faceCard")));
        // Only the first picture list was edited, so conCard must still be the URL read before the
        // edit.
        assertEquals(conCard, papers.get("conCard"));
    }

    /**
     * Saves a first decoration row with a picture and a product, checks the stored row, then
     * checks that the shop's home opens the saved decoration in its edit screen.
     */
    @Test
    public void decorationIsSavedWithAChosenProduct() throws IOException {
        String memberId = member("13907000003");
        // shop() seeds an approved shop whose decoration section has status "0" and an empty row
        // list, which is what sends tv_dressup to FirmDressUpActivity here.
        String shopId = shop(memberId, "七号装修店");
        String soap = product(shopId, "手工皂");

        MainHomeActivity home = start(MainHomeActivity.class);
        RecyclerView running = tab(home, 2, ManageFragment.class).getView().findViewById(R.id.recyclerview_manage2);
        await(() -> running.getAdapter().getItemCount() == 1);
        row(running, 0).performClick();
        // The controller is kept so reload can pause and resume this same activity after the save.
        ActivityController<FirmShopActivity> controller = followController(home, FirmShopActivity.class);
        FirmShopActivity shop = controller.get();
        await(() -> text(shop, R.id.tv_name).equals("七号装修店"));
        click(shop, R.id.tv_dressup);
        FirmDressUpActivity dressUp = follow(shop, FirmDressUpActivity.class);
        RecyclerView rows = dressUp.findViewById(R.id.recycler_addview);
        // The first decoration row exists without tapping linear_add, so row 0 can take a picture
        // straight away.
        pick(dressUp, row(rows, 0).findViewById(R.id.iv_new2_img_item), picture("show.jpg"));
        chooseProduct(dressUp, row(rows, 0), "手工皂");
        assertEquals("手工皂", ((TextView) row(rows, 0).findViewById(R.id.tv_shop_dressup)).getText().toString());
        click(dressUp, R.id.btn_save);
        awaitToast("提交成功");

        Map<String, Object> imgs = section(server.record("shop", shopId), "onlinemerchantImgs");
        // The save moves the decoration section from "0" to "2", the status the later edit screen
        // shows as under review.
        assertEquals("2", imgs.get("status"));
        List<Map<String, Object>> details = rows(imgs);
        assertEquals(1, details.size());
        assertEquals("手工皂", details.get(0).get("productName"));
        assertEquals(soap, details.get(0).get("productId"));
        assertArrayEquals(Files.readAllBytes(picture("show.jpg").toPath()), server.upload((String) details.get(0).get("url")));

        // back on the shop's home, the decoration opens in its edit screen, under review
        reload(controller);
        click(shop, R.id.tv_dressup);
        // With a saved decoration the same tap now opens FirmDressUpActivity2 instead of
        // FirmDressUpActivity.
        FirmDressUpActivity2 edit = follow(shop, FirmDressUpActivity2.class);
        RecyclerView saved = edit.findViewById(R.id.recycler_addview);
        assertEquals(1, saved.getAdapter().getItemCount());
        assertTrue(shown(row(saved, 0)).contains("手工皂"));
        // While the decoration is under review, linear_add is hidden, so no row can be added.
        assertEquals(View.GONE, edit.findViewById(R.id.linear_add).getVisibility());
    }

    /**
     * Edits a decoration that has two saved rows: one row is deleted, the other gets a new
     * picture, and a new row is added. The test then checks ids, order and uploads of what is
     * stored.
     */
    @Test
    public void editedDecorationKeepsItsRowsDropsDeletedOnesAndAddsNewOnes() throws IOException {
        String memberId = member("13907000004");
        String shopId = shop(memberId, "七号改装店");
        String soap = product(shopId, "香皂");
        product(shopId, "毛巾");
        Map<String, Object> imgs = section(server.record("shop", shopId), "onlinemerchantImgs");
        // Status "3" with two saved rows, both on the soap product, so FirmDressUpActivity2 opens
        // them for editing.
        imgs.put("status", "3");
        rows(imgs).add(map("id", "HDA7", "productId", soap, "productName", "香皂", "url", "http://test2.shop.example/upload/a7.jpg"));
        rows(imgs).add(map("id", "HDB7", "productId", soap, "productName", "香皂", "url", "http://test2.shop.example/upload/b7.jpg"));

        FirmShopActivity shop = start(FirmShopActivity.class, new Intent(context(), FirmShopActivity.class).putExtra("shopId", shopId));
        await(() -> text(shop, R.id.tv_name).equals("七号改装店"));
        click(shop, R.id.tv_dressup);
        FirmDressUpActivity2 edit = follow(shop, FirmDressUpActivity2.class);
        RecyclerView rows = edit.findViewById(R.id.recycler_addview);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Deleting row 0 (HDA7) moves HDB7 to position 0, which the next pick targets.
        row(rows, 0).findViewById(R.id.ll_del).performClick();
        // the kept row gets a new picture, and a new row comes after it
        pick(edit, row(rows, 0).findViewById(R.id.iv_new2_img_item), picture("b7new.jpg"));
        // linear_add appends the new row at position 1.
        click(edit, R.id.linear_add);
        pick(edit, row(rows, 1).findViewById(R.id.iv_new2_img_item), picture("towel.jpg"));
        chooseProduct(edit, row(rows, 1), "毛巾");
        click(edit, R.id.btn_save);
        awaitToast("提交成功");

        // imgs is the section fetched before the save, read again here; two rows means HDA7 was
        // removed, not just hidden.
        List<Map<String, Object>> details = rows(imgs);
        assertEquals(2, details.size());
        assertEquals("HDB7", details.get(0).get("id"));
        assertEquals("香皂", details.get(0).get("productName"));
        assertArrayEquals(Files.readAllBytes(picture("b7new.jpg").toPath()), server.upload((String) details.get(0).get("url")));
        assertNotNull(details.get(1).get("id"));
        // The new row needs an id of its own; reusing the deleted row's id would bring HDA7 back
        // under another product.
        assertFalse("HDA7".equals(details.get(1).get("id")));
        assertEquals("毛巾", details.get(1).get("productName"));
        assertArrayEquals(Files.readAllBytes(picture("towel.jpg").toPath()), server.upload((String) details.get(1).get("url")));
    }

    /**
     * Switches the shop screen to the member's second shop through ChangeFirmShopActivity, then
     * checks that a pause and resume keep the chosen shop and that tv_firm_manage stores its id.
     */
    @Test
    public void switchingShopsShowsTheOtherShop() {
        String memberId = member("13907000005");
        String first = shop(memberId, "七号甲店");
        String second = shop(memberId, "七号乙店");

        // Built by hand instead of with start so the controller can pause and resume the screen.
        ActivityController<FirmShopActivity> controller = Robolectric.buildActivity(FirmShopActivity.class,
                new Intent(context(), FirmShopActivity.class).putExtra("shopId", first)).setup();
        FirmShopActivity shop = controller.get();
        await(() -> text(shop, R.id.tv_name).equals("七号甲店"));
        click(shop, R.id.tv_firm_change);
        // The chooser is started from the shop screen's real outgoing Intent, so it gets whatever
        // extras that screen put on it.
        Intent request = shadowOf(shop).getNextStartedActivity();
        ChangeFirmShopActivity choose = start(ChangeFirmShopActivity.class, request);
        RecyclerView list = choose.findViewById(R.id.recycler_change_shop);
        await(() -> list.getAdapter().getItemCount() == 2);
        rowShowing(list, "七号乙店").performClick();
        // Pausing first puts the shop screen in the state it has while the chooser covers it,
        // before answer hands the choice back.
        controller.pause();
        answer(shop, choose);
        await(() -> text(shop, R.id.tv_name).equals("七号乙店"));

        // the screen comes back to the front: it still shows the shop chosen
        reload(controller);
        assertEquals("七号乙店", text(shop, R.id.tv_name));
        click(shop, R.id.tv_firm_manage);
        // Tapping tv_firm_manage must leave the second shop's id under "shopId" in the "config"
        // preferences.
        assertEquals(second, SharedPreferencesUtil.getStringValue(context(), "config", "shopId", ""));
    }

    /**
     * Opens the templates screen, then has the company papers rejected and edited; the edit must
     * still save the new company name and reset the papers' status to "1".
     */
    @Test
    public void companyPapersCanBeEditedAfterTheTemplatesWereOpened() {
        String memberId = member("13907000006");
        String shopId = shop(memberId, "七号企业店");
        // as OnLineActivity left the preferences when the member opened this shop
        SharedPreferencesUtil.putStringValue(context(), "config", "merchantId", shopId);
        SharedPreferencesUtil.putStringValue(context(), "config", "shopId", shopId);

        FirmShopActivity shop = start(FirmShopActivity.class, new Intent(context(), FirmShopActivity.class).putExtra("shopId", shopId));
        await(() -> text(shop, R.id.tv_name).equals("七号企业店"));
        click(shop, R.id.tv_firm_module);
        // Only the Intent's target class is checked; ModuleActivity itself is never started.
        assertEquals(ModuleActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());

        // later the back office turns the company's papers down
        server.setStatus("shop", shopId, "4", "执照过期");
        Map<String, Object> papers = section(server.record("shop", shopId), "onlinemerchantAuditInfo");
        papers.put("status", "4");
        papers.put("bank1", "执照过期");
        FirmShopDetailActivity detail = start(FirmShopDetailActivity.class,
                new Intent(context(), FirmShopDetailActivity.class).putExtra("shopId", shopId));
        await(() -> detail.findViewById(R.id.ivcha).getVisibility() == View.VISIBLE);
        click(detail, R.id.linear_change);
        ChangeOnline2Activity change = follow(detail, ChangeOnline2Activity.class);
        // The papers from shop() are type "2", so the edit screen shows ChangeFirmFragment.
        View form = fragment(change, ChangeFirmFragment.class).getView();
        assertEquals("被拒原因：执照过期", ((TextView) form.findViewById(R.id.tv_so)).getText().toString());
        type(form, R.id.et_name, "七号新公司");
        submit(change, form.findViewById(R.id.btn_next));
        assertEquals(latestToast(), FirmShopDetailActivity.class.getName(), nextScreen(change));
        assertEquals("七号新公司", papers.get("name"));
        assertEquals("1", papers.get("status"));
    }

    /**
     * Each tap of btn_next with one item missing must give the toast for the first missing item,
     * in this order: name, discount, head picture, agreement.
     */
    @Test
    public void openingAShopChecksWhatIsMissing() {
        String memberId = member("13907000007");
        OnLineActivity online = start(OnLineActivity.class);
        click(online, R.id.btn_next);
        assertEquals("请输入店名", latestToast());
        type(online, R.id.et_name, "七号检查店");
        click(online, R.id.btn_next);
        assertEquals("请输入店内折扣", latestToast());
        type(online, R.id.et_firm_discount, "9");
        click(online, R.id.btn_next);
        assertEquals("请选择店铺头像", latestToast());
        pick(online, addPicture(online.getWindow().getDecorView(), R.id.recycler), picture("head.jpg"));
        click(online, R.id.btn_next);
        assertEquals("请同意协议", latestToast());
        // None of the four refused taps may have created a shop for this member.
        assertTrue(server.list("shop").stream().noneMatch(s -> memberId.equals(s.get("memberId"))));

        ((CheckBox) online.findViewById(R.id.cb)).setChecked(true);
        submit(online, online.findViewById(R.id.btn_next));
        Online2Activity online2 = follow(online, Online2Activity.class);
        View form = fragment(online2, PersonFragment.class).getView();
        type(form, R.id.et_name, "赵六");
        type(form, R.id.et_legalPersonNo, "110101199001011234");
        type(form, R.id.et_phone, "13907000777");
        form.findViewById(R.id.btn_next).performClick();
        // Without a front ID picture the papers step stops with a toast, so no papers are saved.
        assertEquals("请选择身份证正面照片", latestToast());

        // papers not entered: the shop can't be submitted
        String shopId = SharedPreferencesUtil.getStringValue(context(), "config", "shopId", "");
        FirmShopDetailActivity detail = start(FirmShopDetailActivity.class,
                new Intent(context(), FirmShopDetailActivity.class).putExtra("shopId", shopId));
        await(() -> text(detail, R.id.tv_shop_status).equals("待录入"));
        click(detail, R.id.btn_next);
        assertEquals("请录入资质信息", latestToast());
        // Submitting a shop with no papers keeps its server status at "1".
        assertEquals("1", server.record("shop", shopId).get("status"));

        // and a second online shop can't be opened
        MainHomeActivity home = start(MainHomeActivity.class);
        View toSubmit = tab(home, 0, SubmitFragment.class).getView();
        RecyclerView notSubmitted = toSubmit.findViewById(R.id.recyclerview_manage2);
        await(() -> notSubmitted.getAdapter().getItemCount() == 1);
        toSubmit.findViewById(R.id.btn_add).performClick();
        // Clearing after the add tap means that any activity the dialog option starts is the only
        // one left to see.
        shadowOf(home).clearNextStartedActivities();
        // The same dialog option that openShopWithPersonPapers uses to reach OnLineActivity must
        // here refuse, because the member already owns a shop.
        ShadowDialog.getLatestDialog().findViewById(R.id.dl_tv_xianshang).performClick();
        assertEquals("您已有一个线上商城！不能再次创建！", latestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Opens a shop with a GIF head picture and checks that its bytes are uploaded unchanged. It
     * then swipes the papers pager to its second page and checks that the tab colours follow.
     */
    @Test
    public void shopOpenedWithAGifHeadAndPapersTabsFollowASwipe() throws IOException {
        member("13907000009");
        OnLineActivity online = start(OnLineActivity.class);
        type(online, R.id.et_name, "七号动图店");
        type(online, R.id.et_firm_discount, "9");
        pick(online, addPicture(online.getWindow().getDecorView(), R.id.recycler), picture("head.gif"));
        ((CheckBox) online.findViewById(R.id.cb)).setChecked(true);
        submit(online, online.findViewById(R.id.btn_next));
        Online2Activity online2 = follow(online, Online2Activity.class);
        String shopId = SharedPreferencesUtil.getStringValue(context(), "config", "shopId", "");
        assertArrayEquals(Files.readAllBytes(picture("head.gif").toPath()), server.upload((String) server.record("shop", shopId).get("headImg")));

        // swiping to the firm page marks its tab as tapping it does
        ((ViewPager) online2.findViewById(R.id.vp_online2)).setCurrentItem(1);
        int selected = online2.getResources().getColor(R.color.colorNavSelected);
        TextView person = online2.findViewById(R.id.tv_online_person);
        TextView firm = online2.findViewById(R.id.tv_online_firm);
        // The firm tab takes the selected colour as its background, while the person tab takes the
        // same colour as its text colour.
        assertEquals(selected, ((ColorDrawable) firm.getBackground()).getColor());
        assertEquals(selected, person.getCurrentTextColor());
    }

    /**
     * Checks that a decoration save is refused without a picture, then without a product, and that
     * a decoration under review can't be saved; none of these may write a row.
     */
    @Test
    public void decorationNeedsPicturesAndProductsAndWaitsForReview() {
        String memberId = member("13907000008");
        String shopId = shop(memberId, "七号空店");
        FirmDressUpActivity dressUp = start(FirmDressUpActivity.class, new Intent(context(), FirmDressUpActivity.class)
                .putExtra("shopId", shopId).putExtra("status", "0"));
        RecyclerView rows = dressUp.findViewById(R.id.recycler_addview);
        click(dressUp, R.id.btn_save);
        assertEquals("请选择展示图片", latestToast());
        // After a picture is chosen, the missing product becomes the next refusal.
        pick(dressUp, row(rows, 0).findViewById(R.id.iv_new2_img_item), picture("empty.jpg"));
        click(dressUp, R.id.btn_save);
        assertEquals("请选择商品", latestToast());
        assertTrue(rows(section(server.record("shop", shopId), "onlinemerchantImgs")).isEmpty());

        FirmDressUpActivity2 underReview = start(FirmDressUpActivity2.class, new Intent(context(), FirmDressUpActivity2.class)
                .putExtra("shopId", shopId).putExtra("status", "2")
                .putExtra("onlinemerchantImgs", "[{\"id\":\"HDC7\",\"productId\":\"P1\",\"productName\":\"肥皂\",\"url\":\"http://test2.shop.example/upload/c7.jpg\"}]"));
        click(underReview, R.id.btn_save);
        assertEquals("正在审核中，暂不能编辑", latestToast());
        assertTrue(rows(section(server.record("shop", shopId), "onlinemerchantImgs")).isEmpty());
    }

    /**
     * Adds a second decoration row with a product, double-taps the first row's delete, and checks
     * that exactly one row is left and that it shows its own product.
     */
    @Test
    public void decorationRowsShowTheirOwnProductAfterADelete() {
        String memberId = member("13907000009");
        String shopId = shop(memberId, "七号两行店");
        product(shopId, "手工皂");
        FirmDressUpActivity dressUp = start(FirmDressUpActivity.class, new Intent(context(), FirmDressUpActivity.class)
                .putExtra("shopId", shopId).putExtra("status", "0"));
        RecyclerView rows = dressUp.findViewById(R.id.recycler_addview);
        click(dressUp, R.id.linear_add);
        chooseProduct(dressUp, row(rows, 1), "手工皂");
        // the first row's 删除, tapped twice quickly
        View delete = row(rows, 0).findViewById(R.id.ll_del);
        // The second tap hits the same view object after the first removal, and the row count must
        // still drop by one only.
        delete.performClick();
        delete.performClick();
        assertEquals(1, rows.getAdapter().getItemCount());
        // The surviving row, formerly row 1, must show the product chosen for it, not the empty
        // text of the deleted row.
        assertEquals("手工皂", ((TextView) row(rows, 0).findViewById(R.id.tv_shop_dressup)).getText().toString());
    }

    /** The server turns the edited papers down (they name a shop it doesn't know): the form keeps its pictures for another try. */
    @Test
    public void refusedPapersKeepTheirPictures() {
        String memberId = member("13907000010");
        SharedPreferencesUtil.putStringValue(context(), "config", "merchantId", "S-gone");
        // Runs once with person papers ("1") and once with company papers ("2"), each on a shop of
        // its own.
        for (String type : new String[]{"1", "2"}) {
            String shopId = shop(memberId, "七号退回店" + type);
            Map<String, Object> papers = section(server.record("shop", shopId), "onlinemerchantAuditInfo");
            papers.put("type", type);
            papers.put("merchantId", "S-gone");
            FirmShopDetailActivity detail = start(FirmShopDetailActivity.class,
                    new Intent(context(), FirmShopDetailActivity.class).putExtra("shopId", shopId));
            await(() -> text(detail, R.id.tv_shop_name).equals("七号退回店" + type));
            click(detail, R.id.linear_change);
            ChangeOnline2Activity change = follow(detail, ChangeOnline2Activity.class);
            // The papers type decides which form ChangeOnline2Activity shows, so the fragment to
            // search for follows it.
            Class<? extends Fragment> page = type.equals("1") ? ChangePersonFragment.class : ChangeFirmFragment.class;
            View form = fragment(change, page).getView();
            row(form.findViewById(R.id.recycler), 0).findViewById(R.id.iv_del).performClick();
            pick(change, addPicture(form, R.id.recycler), picture("face.gif"));
            // A second submit must reach the server again and get the same refusal, which shows
            // the form still holds its new picture after the first answer.
            for (int i = 0; i < 2; i++) {
                submit(change, form.findViewById(R.id.btn_next));
                assertEquals("店铺不存在", latestToast());
            }
        }
    }

    @Test
    public void decorationWaitsForTheShop() {
        // No shop with id "S-none" exists; before any shop is loaded, tv_dressup must start no
        // screen.
        FirmShopActivity shop = start(FirmShopActivity.class, new Intent(context(), FirmShopActivity.class).putExtra("shopId", "S-none"));
        awaitToast("店铺不存在");
        click(shop, R.id.tv_dressup);
        assertNull(shadowOf(shop).getNextStartedActivity());
    }

    // ---- the app's own way through opening a shop ----

    /** SubmitFragment's add dialog → OnLineActivity → Online2Activity (legal person) → FirmShopDetailActivity, submitted. */
    private String openShopWithPersonPapers(String shopName, String person) {
        // Starts at the home screen so the shop is opened the way a member would open it, through
        // SubmitFragment's add dialog.
        MainHomeActivity home = start(MainHomeActivity.class);
        tab(home, 0, SubmitFragment.class).getView().findViewById(R.id.btn_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dl_tv_xianshang).performClick();
        OnLineActivity online = follow(home, OnLineActivity.class);
        type(online, R.id.et_name, shopName);
        // A fractional discount such as "9.5" is entered so the first step gets past its discount
        // check with a decimal value.
        type(online, R.id.et_firm_discount, "9.5");
        pick(online, addPicture(online.getWindow().getDecorView(), R.id.recycler), picture("head.jpg"));
        ((CheckBox) online.findViewById(R.id.cb)).setChecked(true);
        submit(online, online.findViewById(R.id.btn_next));

        Online2Activity online2 = follow(online, Online2Activity.class);
        View form = fragment(online2, PersonFragment.class).getView();
        type(form, R.id.et_name, person);
        type(form, R.id.et_legalPersonNo, "110101199001011234");
        type(form, R.id.et_phone, "13907000111");
        // recycler, recycler2 and recycler3 take the front, back and hand pictures; the first test
        // ties face and hand to faceCard and handFace.
        pick(online2, addPicture(form, R.id.recycler), picture("face.jpg"));
        pick(online2, addPicture(form, R.id.recycler2), picture("back.jpg"));
        pick(online2, addPicture(form, R.id.recycler3), picture("hand.jpg"));
        submit(online2, form.findViewById(R.id.btn_next));

        FirmShopDetailActivity detail = follow(online2, FirmShopDetailActivity.class);
        // iv_ok1 turning visible is waited for before submitting, so the detail screen has loaded
        // the saved papers.
        await(() -> detail.findViewById(R.id.iv_ok1).getVisibility() == View.VISIBLE);
        assertEquals(shopName, text(detail, R.id.tv_shop_name));
        click(detail, R.id.btn_next);
        awaitToast("提交成功");
        // The shop id is read from the Intent that started the detail screen, not from
        // preferences.
        return detail.getIntent().getStringExtra("shopId");
    }

    // ---- helpers ----

    /** A member, logged in (prefs as the login screens leave them). */
    private static String member(String phone) {
        // The nickname uses phone.substring(7), the last four of eleven digits: "13907000001"
        // gives "用户0001".
        String memberId = (String) server.add("member", map("phone", phone, "nickName", "用户" + phone.substring(7))).get("memberId");
        // Each call overwrites the stored memberId, so the member created last is the one the
        // screens see.
        SharedPreferencesUtil.putStringValue(context(), "config", "memberId", memberId);
        return memberId;
    }

    /** An approved (可经营) online shop of the member with a company's papers, as the back office leaves it. */
    private static String shop(String memberId, String name) {
        // Status "3" at both shop and papers level, type "2" papers with all four picture URLs,
        // and a decoration section at "0" whose headDetails is a mutable ArrayList that tests
        // append to.
        Map<String, Object> shop = server.add("shop", map("memberId", memberId, "shopName", name, "allCoupon", "9",
                "headImg", null, "status", "3", "bank1", null,
                "onlinemerchantAuditInfo", map("status", "3", "type", "2", "name", name + "公司", "legalPersonNo", "91110000123456789X",
                        "phone", "13907000999", "faceCard", "http://test2.shop.example/upload/f7.jpg",
                        "conCard", "http://test2.shop.example/upload/c7.jpg", "handFace", "http://test2.shop.example/upload/h7.jpg",
                        "busniessImg", "http://test2.shop.example/upload/l7.jpg"),
                "onlinemerchantImgs", map("status", "0", "headDetails", new ArrayList<Map<String, Object>>())));
        String shopId = (String) shop.get("shopId");
        // shopId exists only after server.add returns, so the papers' merchantId is filled in
        // afterwards on the returned map.
        section(shop, "onlinemerchantAuditInfo").put("merchantId", shopId);
        return shopId;
    }

    /** A product on sale in the shop. */
    private static String product(String shopId, String name) {
        // sold is stored as the Integer 0, while status stays a string like the shop fields.
        return (String) server.add("product", map("shopId", shopId, "productName", name, "status", "3", "sold", 0)).get("productId");
    }

    /** Writes a small picture file (its bytes name it) as a gallery would hand it on. */
    private static File picture(String name) {
        File file = new File(context().getCacheDir(), name);
        try {
            // The content is "picture " plus the name, so each name gives different bytes that
            // upload checks can tell apart; writing the same name again overwrites the file.
            Files.write(file.toPath(), ("picture " + name).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return file;
    }

    /** Taps an add-picture button and answers the gallery it opens with the file. */
    private static void pick(Activity activity, View add, File file) {
        add.performClick();
        // getNextStartedActivity takes the Intent off the queue, so each pick gets only the
        // request its own tap made.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no gallery opened", request);
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // The result carries a file Uri of the written picture, and settle then runs what the app
        // posts in answer.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        settle();
    }

    /** The add button of a GridImageAdapter picture list (its last cell). */
    private static View addPicture(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        // The add cell is the last one: a list holding one picture has two items, so index 1 is
        // used.
        return row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.fiv);
    }

    /** Taps a decoration row's product text and picks the product in SelectShopActivity. */
    private static void chooseProduct(Activity from, View decorationRow, String productName) {
        decorationRow.findViewById(R.id.tv_shop_dressup).performClick();
        Intent request = shadowOf(from).getNextStartedActivity();
        // The picker is started from the real request, so it gets whatever extras the decoration
        // screen put on it.
        SelectShopActivity select = start(SelectShopActivity.class, request);
        RecyclerView products = select.findViewById(R.id.recycler_select);
        // Waits until products have loaded; rowShowing would fail on an empty list.
        await(() -> products.getAdapter().getItemCount() > 0);
        rowShowing(products, productName).performClick();
        answer(from, select);
        settle();
    }

    /** Selects a tab of the shops home (ShoppingFragment) and returns its page. */
    private static <T extends Fragment> T tab(MainHomeActivity home, int index, Class<T> cls) {
        // Idling first lets the tabs and pages from the home screen's start exist before a tab is
        // selected.
        settle();
        ((TabLayout) home.findViewById(R.id.tab_shop_status)).getTabAt(index).select();
        settle();
        ShoppingFragment shopping = fragment(home, ShoppingFragment.class);
        // Pages are child fragments of ShoppingFragment, not of the activity; the first instance
        // of cls found is returned.
        for (Fragment f : shopping.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        // fail throws an AssertionError, so the null return only satisfies the compiler.
        fail("no page " + cls.getSimpleName());
        return null;
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        // Idling first lets pending fragment transactions finish, so fragments added during start
        // are in the list.
        settle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        fail("no fragment " + cls.getSimpleName());
        return null;
    }

    private static <T extends Activity> ActivityController<T> followController(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        // The class name is checked before the activity is built, so a hop to the wrong screen
        // fails here and not deep inside setup.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // setup() takes the new activity through create, start and resume, unlike follow, which
        // returns only the activity.
        return Robolectric.buildActivity(cls, next).setup();
    }

    /** The screen comes back to the front; waits for the shop it loads again (the name is cleared to see the answer). */
    private static void reload(ActivityController<FirmShopActivity> controller) {
        TextView name = controller.get().findViewById(R.id.tv_name);
        controller.pause();
        // Clearing the name makes the wait below mean something: the old name would already have a
        // length above zero.
        name.setText("");
        controller.resume();
        await(() -> name.length() > 0);
    }

    /** Taps a button that sends a request and waits for what the answer brings: the next screen or a toast. */
    private static void submit(Activity activity, View button) {
        // Earlier Intents and toasts are dropped so the wait below sees only what this tap causes.
        shadowOf(activity).clearNextStartedActivities();
        ShadowToast.reset();
        button.performClick();
        // Either outcome ends the wait; callers then tell which one happened with nextScreen or
        // latestToast.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 0);
    }

    private static String nextScreen(Activity activity) {
        // peek leaves the Intent queued, so a later follow can still take it.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void settle() {
        // Runs main-looper tasks due within the next 50 ms, including ones posted with short
        // delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> section(Map<String, Object> record, String key) {
        // Returns the nested map itself, not a copy, so puts on it change the record it came from.
        return (Map<String, Object>) record.get(key);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> rows(Map<String, Object> imgs) {
        // Same for headDetails: adding to the returned list adds rows to the record.
        return (List<Map<String, Object>>) imgs.get("headDetails");
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        // Arguments go in key, value pairs into a LinkedHashMap, which keeps their order: map("a",
        // 1, "b", null) gives {a=1, b=null}. An odd count throws ArrayIndexOutOfBoundsException,
        // and a key that isn't a String throws ClassCastException.
        for (int i = 0; i < kv.length; i += 2) {
            out.put((String) kv[i], kv[i + 1]);
        }
        return out;
    }
}
