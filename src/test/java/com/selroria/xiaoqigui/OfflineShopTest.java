/*
 * Walks an offline shop application through its five entry screens against the test server,
 * checking what each step stores. It then covers fixing a rejected application, editing with GIF
 * pictures, adding to saved pictures, deleting, and the message each step shows when a field is
 * missing. Records are seeded with member and merchant and read back through section and strings,
 * which cast the nested maps and lists so tests can read or change them in place. Gallery picks
 * are answered by addPictures and answerPicker with files from picture, whose content is their own
 * name. That lets assertUploads match each stored upload URL to its file byte for byte.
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
import android.app.TimePickerDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selroria.xiaoqigui.ui.ChangeEntity2Activity;
import com.selroria.xiaoqigui.ui.ChangeEntity3Activity;
import com.selroria.xiaoqigui.ui.ClassifyActivity;
import com.selroria.xiaoqigui.ui.Entity2Activity;
import com.selroria.xiaoqigui.ui.Entity3Activity;
import com.selroria.xiaoqigui.ui.Entity4Activity;
import com.selroria.xiaoqigui.ui.EntityActivity;
import com.selroria.xiaoqigui.ui.EntityDressUpActivity2;
import com.selroria.xiaoqigui.ui.EntityOneActivity;
import com.selroria.xiaoqigui.ui.EntityShopDetailActivity;
import com.selroria.xiaoqigui.ui.MainHomeActivity;
import com.selroria.xiaoqigui.ui.MapActivity;
import com.selroria.xiaoqigui.ui.NoPassFragment;
import com.selroria.xiaoqigui.ui.PoiSearchActivity;
import com.selroria.xiaoqigui.ui.ShoppingFragment;
import com.selroria.xiaoqigui.ui.tab.AuditFragment;
import com.selroria.xiaoqigui.ui.tab.SubmitFragment;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Issue 5: a merchant opens an offline shop in steps and fixes, resubmits or deletes its application. */
public class OfflineShopTest extends AppTest {

    /**
     * Prefix that assertUploads requires of every uploaded URL; the seeded records use the same
     * prefix for pictures the test treats as already saved.
     */
    private static final String UPLOAD = "http://test2.shop.example/upload/";

    /**
     * Runs one application from the 待提交 add dialog through steps 1 to 5 and the detail screen,
     * asserting after each step what reached the merchant record. It ends with status "2" and the
     * shop listed on the 审核中 tab.
     */
    @Test
    public void shopOpenedThroughEveryStepIsUnderReview() {
        String memberId = member("13900050001");

        // 待提交 tab -> "add" dialog -> 实体店
        MainHomeActivity home = start(MainHomeActivity.class);
        SubmitFragment submit = page(home, 0, SubmitFragment.class);
        submit.getView().findViewById(R.id.btn_add).performClick();
        dialogView(R.id.dl_tv_shiti).performClick();
        EntityActivity entity = follow(home, EntityActivity.class);

        // step 1: name, category, hours, discount, head picture, agreement
        type(entity, R.id.et_entity_name, "五号面馆");
        click(entity, R.id.tv_entity_classify);
        // The category request is taken off the queue and replayed into a real ClassifyActivity,
        // so the category list loads from the server.
        Intent classifyRequest = shadowOf(entity).getNextStartedActivity();
        ClassifyActivity classify = start(ClassifyActivity.class, classifyRequest);
        RecyclerView types = classify.findViewById(R.id.recycler);
        await(() -> types.getAdapter().getItemCount() > 0);
        // The first category row is the one expected to come back as 餐饮美食.
        row(types, 0).performClick();
        answer(entity, classify);
        assertEquals("餐饮美食", text(entity, R.id.tv_entity_classify));
        pickTime(entity, R.id.tv_start_time, 9, 0);
        pickTime(entity, R.id.tv_end_time, 21, 30);
        type(entity, R.id.et_entity_discount, "9.5");
        File head = picture("head.gif"); // a GIF can't be cropped: it comes back uncropped and is uploaded as picked
        addPictures(entity, R.id.recycler, 0, head);
        click(entity, R.id.cb);
        click(entity, R.id.btn_next);
        // Before going on, a confirm dialog warns that the entry can't be changed; its
        // dialog_delete button is the one that proceeds.
        assertEquals("一经填写，无法修改", ((TextView) dialogView(R.id.tvtext)).getText().toString());
        dialogView(R.id.dialog_delete).performClick();
        Entity2Activity entity2 = awaitStarted(entity, Entity2Activity.class);
        // Step 1 creates the merchant record, and the following screens find it through the
        // merchantId extra.
        String merchantId = entity2.getIntent().getStringExtra("merchantId");
        // This map is asserted on again after later steps without being fetched anew, so those
        // steps are expected to change the same record.
        Map<String, Object> merchant = server.record("merchant", merchantId);
        assertEquals(memberId, merchant.get("memberId"));
        assertEquals("1", merchant.get("merchantType"));
        // The picked times 9:00 and 21:30 are stored zero-padded as "09:00-21:30".
        assertEquals("09:00-21:30", merchant.get("businessHours"));

        // step 2: the place (map -> place search), address, phone, three facade pictures
        click(entity2, R.id.tv_map);
        Intent mapRequest = shadowOf(entity2).getNextStartedActivity();
        MapActivity map = start(MapActivity.class, mapRequest);
        type(map, R.id.et_map_province, "浙江省");
        type(map, R.id.et_map_city, "杭州市");
        type(map, R.id.et_map_district, "西湖区");
        // The first hint for 文三路 gives the place; joined with the typed province, city and
        // district it is stored as "浙江省杭州市西湖区-文三路478号".
        pickPlace(map, "文三路");
        click(map, R.id.btn_map_confirm);
        answer(entity2, map);
        type(entity2, R.id.et_entity_address, "一楼5号");
        type(entity2, R.id.et_entity_phone, "13900050001");
        // Three facade pictures, the first a GIF, are picked in one gallery answer, so they arrive
        // as ClipData.
        File[] facades = {picture("facade1.gif"), picture("facade2.jpg"), picture("facade3.jpg")};
        addPictures(entity2, R.id.recycler, 0, facades);
        click(entity2, R.id.btn_next);
        Entity3Activity entity3 = awaitStarted(entity2, Entity3Activity.class);
        assertEquals("1", merchant.get("merchantStatus"));
        assertEquals("杭州市", merchant.get("city"));
        assertEquals("浙江省杭州市西湖区-文三路478号", merchant.get("merchantAddress"));
        assertEquals("30.2788", merchant.get("merchantLat"));
        assertUploads(facades, strings(merchant.get("facadeImg")));
        assertUploads(new File[]{head}, Arrays.asList((String) merchant.get("headImage")));

        // step 3: qualification
        type(entity3, R.id.et_name, "王五");
        type(entity3, R.id.et_phone, "13900050001");
        type(entity3, R.id.et_legalPersonNo, "330106199001010011");
        File face = picture("face.jpg");
        File back = picture("back.jpg");
        File hand = picture("hand.jpg");
        File licence = picture("licence.jpg");
        File other = picture("other.jpg");
        // Each of the five grids takes one picture: ID front, back, in-hand photo, licence and
        // other papers.
        addPictures(entity3, R.id.recycler, 0, face);
        addPictures(entity3, R.id.recycler2, 0, back);
        addPictures(entity3, R.id.recycler3, 0, hand);
        addPictures(entity3, R.id.recycler4, 0, licence);
        addPictures(entity3, R.id.recycler5, 0, other);
        click(entity3, R.id.btn_next);
        Entity4Activity entity4 = awaitStarted(entity3, Entity4Activity.class);
        // Step 3 results live in the merchantAuditInfo section, not at the top level of the
        // record.
        Map<String, Object> audit = section(merchant, "merchantAuditInfo");
        assertEquals("1", audit.get("status"));
        assertEquals("330106199001010011", audit.get("legalPersonNo"));
        assertUploads(new File[]{face}, Arrays.asList((String) audit.get("faceCard")));
        assertUploads(new File[]{licence}, Arrays.asList((String) audit.get("busniessImg")));
        assertUploads(new File[]{other}, strings(audit.get("otherInformation")));

        // step 4: in-store info
        assertEquals("店内装扮（4/5）", text(entity4, R.id.toolbar_title));
        type(entity4, R.id.et_price, "45");
        type(entity4, R.id.et_text, "免费停车");
        type(entity4, R.id.et_text2, "十年老店");
        click(entity4, R.id.btn_next);
        EntityDressUpActivity2 dress = awaitStarted(entity4, EntityDressUpActivity2.class);
        assertEquals("免费停车", merchant.get("service"));

        // step 5: storefront pictures; a cover picture, taken back for a promo video; three captioned photos
        File[] heads = {picture("front1.jpg"), picture("front2.jpg")};
        // The cover picture is added to recycler_video_one2 and removed with its delete icon
        // before the video goes into recycler_video_one, so headVideo ends up holding only the
        // video upload.
        addPictures(dress, R.id.recycler, 0, heads);
        addPictures(dress, R.id.recycler_video_one2, 0, picture("cover.jpg"));
        row(dress.findViewById(R.id.recycler_video_one2), 0).findViewById(R.id.iv_del).performClick();
        File video = picture("promo.mp4");
        addPictures(dress, R.id.recycler_video_one, 0, video);
        RecyclerView rows = dress.findViewById(R.id.recycler_addview);
        File[] photos = {picture("dish1.jpg"), picture("dish2.jpg"), picture("dish3.jpg")};
        for (int i = 0; i < 3; i++) {
            // Caption rows have their own image tile, so the gallery is answered directly without
            // addPictures; rows get captions 招牌菜1 to 招牌菜3 by position.
            row(rows, i).findViewById(R.id.iv_new2_img_item).performClick();
            answerPicker(dress, photos[i]);
            ((EditText) row(rows, i).findViewById(R.id.edit_info)).setText("招牌菜" + (i + 1));
        }
        click(dress, R.id.btn_save);
        EntityShopDetailActivity detail = awaitStarted(dress, EntityShopDetailActivity.class);
        Map<String, Object> images = section(merchant, "merchantImages");
        assertEquals("1", images.get("status"));
        assertUploads(heads, strings(images.get("headImg")));
        assertUploads(new File[]{video}, Arrays.asList((String) images.get("headVideo")));
        List<Map<String, Object>> products = (List<Map<String, Object>>) images.get("productImg");
        assertEquals(3, products.size());
        for (int i = 0; i < 3; i++) {
            assertEquals("招牌菜" + (i + 1), products.get(i).get("msg"));
            assertUploads(new File[]{photos[i]}, Arrays.asList((String) products.get(i).get("url")));
        }

        // every section entered: submit for review
        await(() -> "五号面馆".equals(text(detail, R.id.tv_shop_name)));
        for (int id : new int[]{R.id.iv_ok1, R.id.iv_ok2, R.id.iv_ok3, R.id.iv_ok4}) {
            assertEquals(View.VISIBLE, detail.findViewById(id).getVisibility());
        }
        click(detail, R.id.btn_next);
        awaitStarted(detail, MainHomeActivity.class);
        assertEquals("2", merchant.get("merchantStatus"));

        // the main screen lists it under 审核中
        MainHomeActivity after = start(MainHomeActivity.class);
        AuditFragment auditPage = page(after, 1, AuditFragment.class);
        RecyclerView list = auditPage.getView().findViewById(R.id.recyclerview_manage);
        await(() -> list.getAdapter().getItemCount() == 1);
        String shown = shown(row(list, 0));
        assertTrue(shown, shown.contains("五号面馆") && shown.contains("餐饮美食"));
    }

    /**
     * A status "2" application is rejected with reasons for the shop info and the qualification.
     * Both are fixed through the detail screen and the opening hours are changed. The resubmit
     * brings the application back to status "2".
     */
    @Test
    public void rejectedApplicationIsFixedAndResubmitted() {
        String memberId = member("13900050002");
        Map<String, Object> merchant = merchant(memberId, "六号茶馆", "2");
        String merchantId = (String) merchant.get("merchantId");
        // the back office rejects it: the shop info and the qualification
        server.setStatus("merchant", merchantId, "4", "门头照不清晰");
        section(merchant, "merchantAuditInfo").put("status", "4");
        section(merchant, "merchantAuditInfo").put("bank1", "身份证照片模糊");

        MainHomeActivity home = start(MainHomeActivity.class);
        NoPassFragment noPass = page(home, 3, NoPassFragment.class);
        RecyclerView list = noPass.getView().findViewById(R.id.recyclerview_manage);
        await(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        EntityShopDetailActivity detail = follow(home, EntityShopDetailActivity.class);
        await(() -> "六号茶馆".equals(text(detail, R.id.tv_shop_name)));
        // ivcha and ivcha2 must both be visible once the two sections are rejected.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ivcha).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ivcha2).getVisibility());

        // shop info: one facade picture replaced, new phone, a new place
        click(detail, R.id.linear_shop);
        ChangeEntity2Activity shopInfo = follow(detail, ChangeEntity2Activity.class);
        assertTrue(shown(shopInfo.getWindow().getDecorView()).contains("被拒原因：门头照不清晰"));
        RecyclerView facadeGrid = shopInfo.findViewById(R.id.recycler);
        // Deleting the first of f1, f2, f3 leaves two pictures, so the add tile sits at position 2
        // and the saved list should be [f2, f3, new upload].
        row(facadeGrid, 0).findViewById(R.id.iv_del).performClick();
        File facade = picture("newfacade.jpg");
        addPictures(shopInfo, R.id.recycler, 2, facade);
        type(shopInfo, R.id.et_entity_phone, "13900050099");
        click(shopInfo, R.id.tv_map);
        MapActivity map = follow(shopInfo, MapActivity.class);
        type(map, R.id.et_map_province, "广东省");
        type(map, R.id.et_map_city, "广州市");
        type(map, R.id.et_map_district, "越秀区");
        // The first hint for 北京 in 越秀区 gives "北京路" and latitude 23.1253.
        pickPlace(map, "北京");
        click(map, R.id.btn_map_confirm);
        answer(shopInfo, map);
        click(shopInfo, R.id.btn_next);
        await(shopInfo::isFinishing);
        List<String> facades = strings(merchant.get("facadeImg"));
        assertEquals(Arrays.asList(UPLOAD + "f2.jpg", UPLOAD + "f3.jpg"), facades.subList(0, 2));
        assertUploads(new File[]{facade}, facades.subList(2, 3));
        assertEquals("13900050099", merchant.get("merchantMoblie"));
        assertEquals("广州市", merchant.get("city"));
        assertEquals("广东省广州市越秀区-北京路", merchant.get("merchantAddress"));
        assertEquals("23.1253", merchant.get("merchantLat"));

        // qualification: the ID front taken again
        click(detail, R.id.linear_Aptitude);
        ChangeEntity3Activity papers = follow(detail, ChangeEntity3Activity.class);
        assertTrue(shown(papers.getWindow().getDecorView()).contains("被拒原因：身份证照片模糊"));
        // Only the ID front is replaced; conCard must keep its seeded URL, and the audit status
        // returns to "1".
        row(papers.findViewById(R.id.recycler), 0).findViewById(R.id.iv_del).performClick();
        File face = picture("newface.jpg");
        addPictures(papers, R.id.recycler, 0, face);
        click(papers, R.id.btn_next);
        await(papers::isFinishing);
        Map<String, Object> audit = section(merchant, "merchantAuditInfo");
        assertUploads(new File[]{face}, Arrays.asList((String) audit.get("faceCard")));
        assertEquals(UPLOAD + "con.jpg", audit.get("conCard"));
        assertEquals("1", audit.get("status"));

        // basic info: opening hours
        click(detail, R.id.tv_shop_name);
        EntityOneActivity basic = follow(detail, EntityOneActivity.class);
        assertEquals("09:00", text(basic, R.id.tv_start_time));
        pickTime(basic, R.id.tv_start_time, 8, 30);
        // The agreement box has to be ticked again and the confirm dialog accepted before the
        // change is saved.
        click(basic, R.id.cb);
        click(basic, R.id.btn_next);
        dialogView(R.id.dialog_delete).performClick();
        awaitToast("修改成功");
        assertEquals("08:30-21:00", merchant.get("businessHours"));
        // After saving, step 1 opens a new detail screen, which is followed from basic rather than
        // from the first detail screen.
        EntityShopDetailActivity again = follow(basic, EntityShopDetailActivity.class);

        // resubmitted
        await(() -> "六号茶馆".equals(text(again, R.id.tv_shop_name)));
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_ok2).getVisibility());
        click(again, R.id.btn_next);
        awaitStarted(again, MainHomeActivity.class);
        assertEquals("2", merchant.get("merchantStatus"));
    }

    /** Only step 1 was done, so the shop's facade list is empty ("[]"); GIFs are then picked in the edit screens. */
    @Test
    public void shopWithoutFacadePicturesIsEditedWithGifs() {
        // The seeded facade list is emptied to match the "[]" extra, so the one GIF picked becomes
        // the whole list.
        String memberId = member("13900050006");
        Map<String, Object> merchant = merchant(memberId, "十一号琴行", "0");
        String merchantId = (String) merchant.get("merchantId");
        strings(merchant.get("facadeImg")).clear();
        // The screen is started directly with extras instead of from the detail screen; facadeImg
        // "[]" gives it an empty grid with the add tile at position 0.
        ChangeEntity2Activity shopInfo = start(ChangeEntity2Activity.class, new Intent(context(), ChangeEntity2Activity.class)
                .putExtra("status1", "0").putExtra("merchantId", merchantId).putExtra("facadeImg", "[]")
                .putExtra("province", "浙江省").putExtra("city", "杭州市").putExtra("merchantAddress", "文三路1号")
                .putExtra("doorplate", "3楼").putExtra("merchantMoblie", "13900050000"));
        File facade = picture("facade.gif");
        addPictures(shopInfo, R.id.recycler, 0, facade);
        click(shopInfo, R.id.btn_next);
        await(shopInfo::isFinishing);
        assertUploads(new File[]{facade}, strings(merchant.get("facadeImg")));

        EntityShopDetailActivity detail = start(EntityShopDetailActivity.class,
                new Intent(context(), EntityShopDetailActivity.class).putExtra("merchantId", merchantId));
        await(() -> "十一号琴行".equals(text(detail, R.id.tv_shop_name)));
        click(detail, R.id.tv_shop_name);
        EntityOneActivity basic = follow(detail, EntityOneActivity.class);
        // The seeded head picture is deleted so the add tile is at position 0 for the GIF.
        row(basic.findViewById(R.id.recycler), 0).findViewById(R.id.iv_del).performClick();
        File head = picture("newhead.gif");
        addPictures(basic, R.id.recycler, 0, head);
        click(basic, R.id.cb);
        click(basic, R.id.btn_next);
        dialogView(R.id.dialog_delete).performClick();
        await(basic::isFinishing);
        assertUploads(new File[]{head}, Arrays.asList((String) merchant.get("headImage")));
    }

    /**
     * Saved pictures stay in front of new ones: the new front lands at index 1 of headImg, and the
     * new video goes after show.mp4 in productVideo. The promo video is swapped for a cover
     * picture, which then fills headVideo.
     */
    @Test
    public void dressUpAddsPicturesAndAVideoToTheSavedOnes() {
        Map<String, Object> merchant = merchant(member("13900050005"), "十号琴行", "1");
        Map<String, Object> images = section(merchant, "merchantImages");
        // Gives productVideo one saved video, so the add tile in recycler_video_more is at
        // position 1.
        strings(images.get("productVideo")).add(UPLOAD + "show.mp4");
        EntityShopDetailActivity detail = start(EntityShopDetailActivity.class,
                new Intent(context(), EntityShopDetailActivity.class).putExtra("merchantId", (String) merchant.get("merchantId")));
        await(() -> "十号琴行".equals(text(detail, R.id.tv_shop_name)));
        click(detail, R.id.linear_shop4);
        EntityDressUpActivity2 dress = follow(detail, EntityDressUpActivity2.class);
        File front = picture("front2.gif");
        File video = picture("lesson.mp4");
        addPictures(dress, R.id.recycler, 1, front);
        addPictures(dress, R.id.recycler_video_more, 1, video);
        // the promo video gives way to a cover picture
        row(dress.findViewById(R.id.recycler_video_one), 0).findViewById(R.id.iv_del).performClick();
        File cover = picture("cover2.gif");
        addPictures(dress, R.id.recycler_video_one2, 0, cover);
        click(dress, R.id.btn_save);
        awaitStarted(dress, EntityShopDetailActivity.class);
        assertUploads(new File[]{front}, strings(images.get("headImg")).subList(1, 2));
        assertEquals(UPLOAD + "show.mp4", strings(images.get("productVideo")).get(0));
        assertUploads(new File[]{video}, strings(images.get("productVideo")).subList(1, 2));
        assertUploads(new File[]{cover}, Arrays.asList((String) images.get("headVideo")));
    }

    /**
     * Of two applications on 待提交, the first is deleted from its detail screen; its status becomes
     * "-1" and only the other stays listed.
     */
    @Test
    public void applicationIsDeleted() {
        String memberId = member("13900050003");
        Map<String, Object> merchant = merchant(memberId, "七号书店", "1");
        // A second merchant in status "0" shares the 待提交 list, which is why two rows are awaited.
        merchant(memberId, "七号二店", "0");

        MainHomeActivity home = start(MainHomeActivity.class);
        SubmitFragment submit = page(home, 0, SubmitFragment.class);
        RecyclerView list = submit.getView().findViewById(R.id.recyclerview_manage);
        await(() -> list.getAdapter().getItemCount() == 2);
        row(list, 0).performClick();
        EntityShopDetailActivity detail = follow(home, EntityShopDetailActivity.class);
        await(() -> "七号书店".equals(text(detail, R.id.tv_shop_name)));
        click(detail, R.id.btn_delete);
        dialogView(R.id.dialog_delete).performClick();
        awaitStarted(detail, MainHomeActivity.class);
        assertEquals("-1", merchant.get("merchantStatus"));

        MainHomeActivity after = start(MainHomeActivity.class);
        RecyclerView afterList = page(after, 0, SubmitFragment.class).getView().findViewById(R.id.recyclerview_manage);
        // Waits for the list to load, then checks the exact count, so a list still holding both
        // rows fails instead of waiting.
        await(() -> afterList.getAdapter().getItemCount() > 0);
        assertEquals(1, afterList.getAdapter().getItemCount());
        assertTrue(shown(row(afterList, 0)).contains("七号二店"));
    }

    /**
     * Each step screen is started directly and its button tapped while fields are still missing.
     * The fields are filled one by one so each next check is reached in turn.
     */
    @Test
    public void missingFieldsStopEachStep() {
        String memberId = member("13900050004");
        // Baseline count: step 1 must not create a merchant while any of its checks fails.
        int merchants = server.list("merchant").size();

        // step 1
        EntityActivity entity = start(EntityActivity.class);
        type(entity, R.id.et_entity_name, "八号花店");
        assertStops(entity, R.id.btn_next, "请选择品类");
        click(entity, R.id.tv_entity_classify);
        // The category answer is delivered directly with result code 2 and the position and text
        // extras, without opening ClassifyActivity.
        shadowOf(entity).receiveResult(shadowOf(entity).getNextStartedActivity(), 2, new Intent().putExtra("position", "4").putExtra("text", "丽人美发"));
        assertStops(entity, R.id.btn_next, "请选择开始时间");
        pickTime(entity, R.id.tv_start_time, 10, 0);
        pickTime(entity, R.id.tv_end_time, 20, 0);
        type(entity, R.id.et_entity_discount, "9.8");
        // 9.8 is refused with the minimum-discount message, while 9.5 in the first test and 9
        // below pass; "." is refused with the invalid-discount message.
        assertStops(entity, R.id.btn_next, "折扣最低9.5折");
        type(entity, R.id.et_entity_discount, ".");
        assertStops(entity, R.id.btn_next, "请输入正确的店内折扣");
        type(entity, R.id.et_entity_discount, "9");
        assertStops(entity, R.id.btn_next, "请选择图片");
        addPictures(entity, R.id.recycler, 0, picture("h.jpg"));
        assertStops(entity, R.id.btn_next, "请同意协议");
        assertEquals(merchants, server.list("merchant").size());

        // the place picker: a keyword no place has shows no hints
        MapActivity map = start(MapActivity.class);
        PoiSearchActivity search = search(map, "火星基地");
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.rec_poi)).getAdapter().getItemCount());
        assertStops(map, R.id.btn_map_confirm, "请先搜索并选择地址");
        assertFalse(map.isFinishing());

        // step 2
        Entity2Activity entity2 = start(Entity2Activity.class, new Intent(context(), Entity2Activity.class).putExtra("merchantId", "M-none"));
        type(entity2, R.id.et_entity_address, "二楼");
        type(entity2, R.id.et_entity_phone, "13900050004");
        assertStops(entity2, R.id.btn_next, "请选择地区");
        click(entity2, R.id.tv_map);
        // The map answer is delivered directly with result code 2 and the place extras.
        shadowOf(entity2).receiveResult(shadowOf(entity2).getNextStartedActivity(), 2, new Intent().putExtra("province", "浙江省")
                .putExtra("city", "杭州市").putExtra("address", "文二路1号").putExtra("merchantLat", "30.1").putExtra("merchantLng", "120.1"));
        // Ten digits are refused as a phone number; the eleven-digit number passes.
        type(entity2, R.id.et_entity_phone, "1390005000");
        assertStops(entity2, R.id.btn_next, "请输入正确的手机号");
        type(entity2, R.id.et_entity_phone, "13900050004");
        // Two facade pictures are one short of the three required.
        addPictures(entity2, R.id.recycler, 0, picture("a.jpg"), picture("b.jpg"));
        assertStops(entity2, R.id.btn_next, "最少选择3张图片");

        // step 3
        Entity3Activity entity3 = start(Entity3Activity.class, new Intent(context(), Entity3Activity.class).putExtra("merchantId", "M-none"));
        type(entity3, R.id.et_name, "赵八");
        type(entity3, R.id.et_phone, "13900050004");
        type(entity3, R.id.et_legalPersonNo, "330106199001010088");
        addPictures(entity3, R.id.recycler, 0, picture("f.jpg"));
        addPictures(entity3, R.id.recycler2, 0, picture("c.jpg"));
        addPictures(entity3, R.id.recycler3, 0, picture("d.jpg"));
        // Face, back and in-hand pictures are given but recycler4 is left empty, so the licence
        // message shows.
        assertStops(entity3, R.id.btn_next, "请选择营业照图片");

        // step 4
        Entity4Activity entity4 = start(Entity4Activity.class, new Intent(context(), Entity4Activity.class)
                .putExtra("merchantId", "M-none").putExtra("jump", "0"));
        type(entity4, R.id.et_text, "包装");
        assertStops(entity4, R.id.btn_next, "请输入价格");

        // step 5
        EntityDressUpActivity2 dress = start(EntityDressUpActivity2.class, new Intent(context(), EntityDressUpActivity2.class)
                .putExtra("merchantId", "M-none").putExtra("status", "0").putExtra("bank1", "").putExtra("jump", "0"));
        assertStops(dress, R.id.btn_save, "请选择店头展示图");
        addPictures(dress, R.id.recycler, 0, picture("s.jpg"));
        RecyclerView rows = dress.findViewById(R.id.recycler_addview);
        for (int i = 0; i < 3; i++) {
            row(rows, i).findViewById(R.id.iv_new2_img_item).performClick();
            answerPicker(dress, picture("p" + i + ".jpg"));
        }
        // The three photos have no captions yet. With neither video nor cover the video message
        // comes first, and once a cover is added the service-photo message shows.
        assertStops(dress, R.id.btn_save, "宣传短视频内容不能为空");
        addPictures(dress, R.id.recycler_video_one2, 0, picture("cover.jpg"));
        assertStops(dress, R.id.btn_save, "服务照片内容不能为空");

        // submitting before every section is entered
        Map<String, Object> fresh = merchant(memberId, "九号药房", "0");
        EntityShopDetailActivity detail = start(EntityShopDetailActivity.class,
                new Intent(context(), EntityShopDetailActivity.class).putExtra("merchantId", (String) fresh.get("merchantId")));
        // A freshly seeded status "0" merchant reads 待录入, and submitting it stops and leaves the
        // status at "0".
        await(() -> "待录入".equals(text(detail, R.id.tv_shop_status)));
        assertStops(detail, R.id.btn_next, "请录入店铺信息");
        assertEquals("0", fresh.get("merchantStatus"));
    }

    // ---- helpers ----

    /** A member of its own, logged in as far as the screens care (they read memberId). */
    private static String member(String phone) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("phone", phone);
        // Uses the part of the phone after its first seven characters, so "13900050001" gives
        // 商户0001; a phone shorter than seven characters throws.
        fields.put("nickName", "商户" + phone.substring(7));
        String memberId = (String) server.add("member", fields).get("memberId");
        SharedPreferencesUtil.putStringValue(context(), "config", "memberId", memberId);
        return memberId;
    }

    /** An offline merchant with every section entered, in the given merchantStatus. */
    private static Map<String, Object> merchant(String memberId, String name, String status) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("memberId", memberId);
        m.put("merchantName", name);
        m.put("merchantType", "3");
        m.put("businessHours", "09:00-21:00");
        m.put("merchantCoupon", 9.0);
        m.put("headImage", UPLOAD + "head.jpg");
        m.put("province", "浙江省");
        m.put("city", "杭州市");
        m.put("areaOrCounty", "西湖区");
        m.put("merchantAddress", "文三路1号");
        m.put("doorplate", "3楼");
        m.put("merchantMoblie", "13900050000");
        m.put("merchantLng", "120.1");
        m.put("merchantLat", "30.2");
        // facadeImg, otherInformation, headImg, productVideo and productImg are mutable lists, so
        // tests can clear or append to them in place.
        m.put("facadeImg", new ArrayList<>(Arrays.asList(UPLOAD + "f1.jpg", UPLOAD + "f2.jpg", UPLOAD + "f3.jpg")));
        m.put("merchantStatus", status);
        m.put("businessStatus", "1");
        m.put("merchantPrice", "50");
        m.put("service", "WiFi");
        m.put("merchantStory", "");
        Map<String, Object> audit = new LinkedHashMap<>();
        audit.put("status", "1");
        audit.put("name", "李四");
        audit.put("legalPersonNo", "330106199001010022");
        audit.put("phone", "13900050000");
        audit.put("faceCard", UPLOAD + "face.jpg");
        audit.put("conCard", UPLOAD + "con.jpg");
        audit.put("handFace", UPLOAD + "hand.jpg");
        audit.put("busniessImg", UPLOAD + "licence.jpg");
        audit.put("otherInformation", new ArrayList<String>());
        m.put("merchantAuditInfo", audit);
        Map<String, Object> images = new LinkedHashMap<>();
        images.put("status", "1");
        images.put("headImg", new ArrayList<>(Arrays.asList(UPLOAD + "front.jpg")));
        images.put("headVideo", UPLOAD + "promo.mp4");
        images.put("productVideo", new ArrayList<String>());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            Map<String, Object> row = new LinkedHashMap<>();
            // Each product row's id is the shop name plus its position, for example 六号茶馆1.
            row.put("id", name + i);
            row.put("url", UPLOAD + "p" + i + ".jpg");
            row.put("msg", "特色" + i);
            rows.add(row);
        }
        images.put("productImg", rows);
        m.put("merchantImages", images);
        return server.add("merchant", m);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> section(Map<String, Object> merchant, String key) {
        // A value that is not a map throws ClassCastException here; its key and value types are
        // not checked.
        return (Map<String, Object>) merchant.get(key);
    }

    @SuppressWarnings("unchecked")
    private static List<String> strings(Object list) {
        // A non-list throws here, but elements are not checked, so a non-String element fails only
        // where it is read as a String.
        return (List<String>) list;
    }

    /** Selects a tab of the shops home and returns the page it shows. */
    private static <T extends Fragment> T page(MainHomeActivity home, int tab, Class<T> cls) {
        // Keeps the last ShoppingFragment found; the tab bar is inside it and the pages are its
        // child fragments.
        ShoppingFragment shopping = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShoppingFragment) {
                shopping = (ShoppingFragment) f;
            }
        }
        assertNotNull(shopping);
        ((TabLayout) shopping.getView().findViewById(R.id.tab_shop_status)).getTabAt(tab).select();
        // Idling runs the tab change so the selected page is attached before the child fragments
        // are searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : shopping.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no page " + cls.getSimpleName());
    }

    /** A small picture (or video) file, its content being its name. */
    private static File picture(String name) {
        File file = new File(context().getFilesDir(), name);
        // The file content is its name in UTF-8, so assertUploads can compare uploaded bytes to
        // the name; picking the same name twice overwrites the file.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /** Taps the add tile at position of a picture grid and answers the gallery with the files. */
    private static void addPictures(Activity activity, int gridId, int position, File... files) {
        // position must be where the grid's add tile (fiv) sits, which is after any pictures
        // already in the grid.
        row(activity.findViewById(gridId), position).findViewById(R.id.fiv).performClick();
        answerPicker(activity, files);
    }

    private static void answerPicker(Activity activity, File... files) {
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no gallery opened", request);
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        Intent data = new Intent();
        // One file is returned as the data URI and several as ClipData, the first item built by
        // newRawUri with an empty label. files must not be empty, or files[0] throws.
        if (files.length == 1) {
            data.setData(Uri.fromFile(files[0]));
        } else {
            ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
            for (int i = 1; i < files.length; i++) {
                clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
            }
            data.setClipData(clip);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
        // Idling lets the activity process the result before the caller reads its views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each stored URL holds the bytes of the file at the same place. */
    private static void assertUploads(File[] files, List<String> urls) {
        // The lists must match in length and order: head.gif, for example, must map to a URL under
        // UPLOAD whose stored bytes equal the bytes of "head.gif".
        assertEquals(files.length, urls.size());
        for (int i = 0; i < files.length; i++) {
            assertTrue(urls.get(i), urls.get(i).startsWith(UPLOAD));
            assertArrayEquals(urls.get(i), files[i].getName().getBytes(StandardCharsets.UTF_8), server.upload(urls.get(i)));
        }
    }

    private static void pickTime(Activity activity, int id, int hour, int minute) {
        click(activity, id);
        TimePickerDialog picker = null;
        // Takes the last picker still showing, so a picker opened by an earlier pickTime call is
        // not used again.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof TimePickerDialog && d.isShowing()) {
                picker = (TimePickerDialog) d;
            }
        }
        assertNotNull("no time picker", picker);
        picker.updateTime(hour, minute);
        // The positive button applies the time, and idling lets the screen write it into its
        // field.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A view of the latest showing dialog that has it. */
    private static View dialogView(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches newest first and skips dialogs no longer showing, so a view of an older, closed
        // dialog is never returned.
        for (int i = shown.size() - 1; i >= 0; i--) {
            View view = shown.get(i).isShowing() ? shown.get(i).findViewById(id) : null;
            if (view != null) {
                return view;
            }
        }
        throw new AssertionError("no dialog shows " + context().getResources().getResourceEntryName(id));
    }

    /** Waits for the network answer that makes the screen start the next one, and starts it. */
    private static <T extends Activity> T awaitStarted(Activity from, Class<T> cls) {
        // Peeks so the intent stays in the queue for follow to take.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from, cls);
    }

    /** Opens the place search from the map screen, types the keyword and taps 搜索. */
    private static PoiSearchActivity search(MapActivity map, String keyword) {
        click(map, R.id.tv_map_search);
        PoiSearchActivity search = follow(map, PoiSearchActivity.class);
        type(search, R.id.et_poi_text, keyword);
        click(search, R.id.tv_poi_search);
        return search;
    }

    /** Searches and taps the first hint, which shows its distance; the map screen gets the pick. */
    private static void pickPlace(MapActivity map, String keyword) {
        PoiSearchActivity search = search(map, keyword);
        View hint = row(search.findViewById(R.id.rec_poi), 0);
        // The distance must be digits, a dot, one digit and "km", for example "2.4km".
        assertTrue(shown(hint), ((TextView) hint.findViewById(R.id.tv_item_poi_distance)).getText().toString().matches("\\d+\\.\\dkm"));
        hint.performClick();
        answer(map, search);
    }

    /** Tapping the button only toasts the message: nothing is started or answered. */
    private static void assertStops(Activity activity, int buttonId, String message) {
        click(activity, buttonId);
        assertEquals(message, latestToast());
        // Peeking leaves the queue as it is; any started activity fails the check.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // A showing dialog with dialog_delete is the confirm dialog that a passing step opens.
            if (d.isShowing() && d.findViewById(R.id.dialog_delete) != null) {
                fail("confirm dialog opened");
            }
        }
    }
}
