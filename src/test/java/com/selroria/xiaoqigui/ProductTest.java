/*
 * Exercises the merchant app's product screens end to end. Each test seeds members, shops,
 * templates and products through `server`, starts a screen, taps views by id, and then reads the
 * server's stored product record to see what the screens sent. Screens are followed by taking the
 * intent the previous screen started. Pickers opened for a result are started by hand, and their
 * answer is fed back through `answer` or `pick`, each of which idles the main looper so the
 * callbacks run. Server answers arrive asynchronously, so lists and records are read only after
 * `await`, `awaitToast` or `awaitServerQuiet`. `shopWithTemplates` stores the member id that the
 * screens read, so every test calls it before opening any screen.
 */
package com.selroria.xiaoqigui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.selroria.xiaoqigui.adapter.TabLayoutViewPagerAdapter;
import com.selroria.xiaoqigui.ui.ChangeParameterActivity;
import com.selroria.xiaoqigui.ui.ChangePhotosActivity;
import com.selroria.xiaoqigui.ui.ChangeSizeActivity;
import com.selroria.xiaoqigui.ui.ClassifyMoreActivity;
import com.selroria.xiaoqigui.ui.DraftActivity;
import com.selroria.xiaoqigui.ui.FirmShopActivity;
import com.selroria.xiaoqigui.ui.New2Activity;
import com.selroria.xiaoqigui.ui.New33Activity;
import com.selroria.xiaoqigui.ui.New3Activity;
import com.selroria.xiaoqigui.ui.NewActivity;
import com.selroria.xiaoqigui.ui.RedactShopActivity;
import com.selroria.xiaoqigui.ui.SelectParameterActivity;
import com.selroria.xiaoqigui.ui.SelectSizeActivity;
import com.selroria.xiaoqigui.ui.SendActivity;
import com.selroria.xiaoqigui.ui.ShopManageActivity;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Products of an online shop: publishing in three steps or from a draft, managing them by status, editing them. */
public class ProductTest extends AppTest {

    /**
     * Walks the whole publish flow from the shop page: step one creates the record, step two adds
     * two stock rows with their own spec values, and step three adds details and freight. The
     * record must end in status 1 and appear in tab 0 of the manager.
     */
    @Test
    public void productPublishedInThreeStepsIsUnderReview() {
        String shopId = shopWithTemplates("13800080001");
        FirmShopActivity shop = openShop(shopId);
        click(shop, R.id.tv_firm_send);
        SendActivity send = follow(shop, SendActivity.class);
        click(send, R.id.tv_new);
        NewActivity step1 = follow(send, NewActivity.class);
        New2Activity step2 = fillFirstStep(step1, "纯棉T恤");
        // The product id comes from the intent that step one sent to step two, so the record
        // already exists once step one is done.
        String productId = step2.getIntent().getStringExtra("productId");

        click(step2, R.id.tv_module);
        // Asserts that the started picker is the spec template picker and feeds back the member's
        // single template, which has one field.
        chooseTemplate(step2, SelectSizeActivity.class);
        View line = row(step2.findViewById(R.id.recycler_new2), 0);
        line.findViewById(R.id.iv_new2_img_item).performClick();
        pick(step2, picture("stock-red.jpg"));
        line.findViewById(R.id.tv_dialog).performClick();
        // Confirming the spec dialog with its field empty only toasts and leaves the dialog open,
        // so the next `specDialog` can still fill it.
        latestDialog().findViewById(R.id.btn_next).performClick();
        assertEquals("请填写完值", latestToast());
        // Confirms "绿" first, then reopens the dialog and confirms "红". The final classInfo lists
        // only 红 and 蓝, so reopening replaces the row's earlier value rather than adding another.
        specDialog("绿");
        line.findViewById(R.id.tv_dialog).performClick();
        specDialog("红");
        ((EditText) line.findViewById(R.id.moduleEt)).setText("20");
        ((EditText) line.findViewById(R.id.moduleEt2)).setText("39.9");
        // Adds a second stock row, which becomes row 1 of the list.
        click(step2, R.id.linear_add);
        View line2 = row(step2.findViewById(R.id.recycler_new2), 1);
        line2.findViewById(R.id.iv_new2_img_item).performClick();
        pick(step2, picture("stock-blue.jpg"));
        line2.findViewById(R.id.tv_dialog).performClick();
        specDialog("蓝");
        ((EditText) line2.findViewById(R.id.moduleEt)).setText("10");
        ((EditText) line2.findViewById(R.id.moduleEt2)).setText("49.9");
        click(step2, R.id.btn_next);
        // Moving on to step three waits for a server answer, so the test polls until an activity
        // has been started before following it.
        await(() -> shadowOf(step2).peekNextStartedActivity() != null);
        New3Activity step3 = follow(step2, New3Activity.class);

        addPictures(step3, R.id.recycler, picture("detail-1.jpg"));
        type(step3, R.id.et_price, "8");
        click(step3, R.id.btn_next);
        await(() -> shadowOf(step3).peekNextStartedActivity() != null);
        FirmShopActivity back = follow(step3, FirmShopActivity.class);

        Map<String, Object> product = server.record("product", productId);
        assertEquals("1", product.get("status"));
        // classInfo collects the values of the one spec field across rows in row order: 红 from row
        // 0, then 蓝 from row 1.
        assertEquals("[{\"name\":\"颜色\",\"value\":[\"红\",\"蓝\"]}]", product.get("classInfo"));
        assertEquals("8", product.get("express"));
        List<?> stocks = (List<?>) product.get("stockList");
        assertEquals(2, stocks.size());
        // Each stock keeps its own attribute JSON and the price exactly as typed, so "39.9" stays
        // "39.9".
        assertEquals("{\"颜色\":\"红\"} 39.9", ((Map<?, ?>) stocks.get(0)).get("attribute") + " " + ((Map<?, ?>) stocks.get(0)).get("price"));
        assertEquals("{\"颜色\":\"蓝\"} 49.9", ((Map<?, ?>) stocks.get(1)).get("attribute") + " " + ((Map<?, ?>) stocks.get(1)).get("price"));
        // The stock image must name a file that the server received as an upload.
        assertNotNull(server.upload((String) ((Map<?, ?>) stocks.get(0)).get("img")));
        assertEquals(1, ((List<?>) product.get("detailImgs")).size());

        ShopManageActivity manage = openManage(back);
        RecyclerView checking = tab(manage, 0);
        await(() -> checking.getAdapter().getItemCount() == 1);
        String rowText = shown(row(checking, 0));
        // The row shows row 0's price of 39.9 formatted with two decimals, as "￥39.90".
        assertTrue(rowText, rowText.contains("纯棉T恤") && rowText.contains("￥39.90"));
    }

    /**
     * Step one alone leaves a draft. Submitting it from the draft list is refused until stock and
     * then details are given, and each refusal toasts the part that is missing.
     */
    @Test
    public void draftIsCompletedAndSubmitted() {
        String shopId = shopWithTemplates("13800080002");
        FirmShopActivity shop = openShop(shopId);
        click(shop, R.id.tv_firm_send);
        SendActivity send = follow(shop, SendActivity.class);
        click(send, R.id.tv_new);
        String productId = fillFirstStep(follow(send, NewActivity.class), "草稿外套")
                .getIntent().getStringExtra("productId");
        // Status 0 is what puts the product in the draft list.
        assertEquals("0", server.record("product", productId).get("status"));

        click(send, R.id.tv_draft);
        DraftActivity drafts = follow(send, DraftActivity.class);
        RecyclerView list = drafts.findViewById(R.id.recycler_draft);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(shown(row(list, 0)).contains("草稿外套"));
        // The draft row's submit button refuses while the product has no stock rows.
        row(list, 0).findViewById(R.id.tv_save).performClick();
        awaitToast("请在编辑页面,为商品添加规格信息");

        // This button on the draft row opens the edit screen for that product.
        row(list, 0).findViewById(R.id.tv_draft).performClick();
        RedactShopActivity edit = follow(drafts, RedactShopActivity.class);
        await(() -> text(edit, R.id.tv_shop_name).equals("草稿外套"));
        click(edit, R.id.tv_shop_size);
        ChangeSizeActivity sizes = follow(edit, ChangeSizeActivity.class);
        RecyclerView stockRows = sizes.findViewById(R.id.recycler_size);
        // Lets the size screen's startup requests finish before rows are added and read.
        awaitServerQuiet();
        click(sizes, R.id.linear_add);
        View line = row(stockRows, 0);
        line.findViewById(R.id.tv_dialog).performClick();
        // The spec dialog cannot open before a template is chosen; the tap only toasts.
        assertEquals("请选择模板", latestToast());
        click(sizes, R.id.tv_module);
        chooseTemplate(sizes, SelectSizeActivity.class);
        row(stockRows, 0).findViewById(R.id.iv_new2_img_item).performClick();
        pick(sizes, picture("draft-stock.jpg"));
        row(stockRows, 0).findViewById(R.id.tv_dialog).performClick();
        specDialog("黑");
        line = row(stockRows, 0);
        ((EditText) line.findViewById(R.id.moduleEt)).setText("5");
        ((EditText) line.findViewById(R.id.moduleEt2)).setText("199");
        click(sizes, R.id.btn_save);
        await(sizes::isFinishing);
        // Saving stock does not change the status; only submitting from the list does.
        assertEquals("0", server.record("product", productId).get("status"));

        row(list, 0).findViewById(R.id.tv_save).performClick();
        awaitToast("请在编辑页面,为商品添加商品详情/物流信息");

        click(edit, R.id.tv_wuliu);
        New33Activity details = follow(edit, New33Activity.class);
        // Adds two pictures and deletes the second by its icon, so exactly one detail image
        // reaches the record.
        addPictures(details, R.id.recycler, picture("draft-detail.jpg"), picture("draft-wrong.jpg"));
        row(details.findViewById(R.id.recycler), 1).findViewById(R.id.iv_del).performClick();
        // Checking this box ends with isFree "1" on the record, and no freight is typed on this
        // screen.
        click(details, R.id.cb_ischeck);
        click(details, R.id.btn_next);
        await(details::isFinishing);

        row(list, 0).findViewById(R.id.tv_save).performClick();
        // The third submit passes: the status becomes 1 and the draft list loses its only row.
        awaitToast("提交成功");
        Map<String, Object> product = server.record("product", productId);
        assertEquals("1", product.get("status"));
        assertEquals("1", product.get("isFree"));
        assertEquals("[{\"name\":\"颜色\",\"value\":[\"黑\"]}]", product.get("classInfo"));
        assertEquals(1, ((List<?>) product.get("detailImgs")).size());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /**
     * Traces the status steps. On sale (3, tab 3) is taken off to 4 (tab 2). Relisting from tab 2
     * goes back to review (1). A back-office move to 2 shows the product in tab 1, and listing it
     * from there gives 3.
     */
    @Test
    public void productOnSaleIsTakenOffAndListedAgain() {
        String shopId = shopWithTemplates("13800080003");
        String productId = product(shopId, "山地自行车", "3");
        FirmShopActivity shop = openShop(shopId);

        // The product was seeded with status 3, so it is the only row in tab 3.
        RecyclerView onSale = tab(openManage(shop), 3);
        await(() -> onSale.getAdapter().getItemCount() == 1);
        row(onSale, 0).findViewById(R.id.tv_soldout).performClick();
        confirm();
        awaitToast("下架成功");
        assertEquals("4", server.record("product", productId).get("status"));

        RecyclerView takenOff = tab(openManage(shop), 2);
        await(() -> takenOff.getAdapter().getItemCount() == 1);
        row(takenOff, 0).findViewById(R.id.tv_putaway).performClick();
        confirm();
        awaitToast("提交成功");
        assertEquals("1", server.record("product", productId).get("status"));

        // Sets the status straight on the server, standing in for the back office; status 2 puts
        // the product in tab 1.
        server.setStatus("product", productId, "2", null);
        // The manager is reopened for each step so the chosen tab loads its list again.
        RecyclerView toList = tab(openManage(shop), 1);
        await(() -> toList.getAdapter().getItemCount() == 1);
        row(toList, 0).findViewById(R.id.tv_putaway).performClick();
        confirm();
        awaitToast("上架成功");
        assertEquals("3", server.record("product", productId).get("status"));

        RecyclerView again = tab(openManage(shop), 3);
        await(() -> again.getAdapter().getItemCount() == 1);
        assertTrue(shown(row(again, 0)).contains("山地自行车"));
    }

    /**
     * Eleven products are one more than the first page of ten. A failed next-page request must be
     * asked again by the next load-more, and two deletes tapped in quick succession must each
     * remove their own row.
     */
    @Test
    public void failedPageLoadsAgainAndQuickDeletesRemoveTheirOwnRows() throws InterruptedException {
        String shopId = shopWithTemplates("13800080006");
        String first = product(shopId, "待上架1", "2");
        for (int i = 2; i <= 11; i++) {
            product(shopId, "待上架" + i, "2");
        }
        RecyclerView toList = tab(openManage(openShop(shopId)), 1);
        await(() -> toList.getAdapter().getItemCount() == 10);
        // Requests must settle first so that `failNext` hits the load-more request and not a
        // first-page load.
        awaitServerQuiet();
        server.failNext("OnlineProduct/selectByShopAndStatus");
        loadMore(toList);
        awaitServerQuiet();
        // The second load-more must ask for the same page again. If the failed try had moved the
        // page on, the list would stay at 10 rows and row 10 would not be 待上架11.
        loadMore(toList);
        await(() -> toList.getAdapter().getItemCount() == 11);
        assertTrue(shown(row(toList, 10)).contains("待上架11"));

        // Counts server answers so the loop below can tell when the first delete has been
        // answered.
        int answered = server.answered();
        row(toList, 0).findViewById(R.id.tv_delete).performClick();
        latestDialog().findViewById(R.id.dialog_delete).performClick();
        while (server.answered() == answered) {
            Thread.sleep(10); // the first answer is on its way when the second row is deleted
        }
        // Row 0 has not been removed yet, so row 1 is still 待上架2. Afterwards 9 rows remain with
        // 待上架3 at the top, which shows each answer removed its own product and not a shifted
        // position.
        row(toList, 1).findViewById(R.id.tv_delete).performClick();
        confirm();
        await(() -> toList.getAdapter().getItemCount() == 9);
        // A deleted product stays on the server with status -1.
        assertEquals("-1", server.record("product", first).get("status"));
        assertTrue(shown(row(toList, 0)).contains("待上架3"));
    }

    /**
     * Edits a taken-off product (status 4, tab 2) piece by piece. Each save goes to the server,
     * and committing sends the product back to review.
     */
    @Test
    public void productNamePhotosParametersAndStockAreEdited() {
        String shopId = shopWithTemplates("13800080004");
        String productId = product(shopId, "旧名字", "4");
        // The map is read once and checked after each save without being read again, so these
        // checks rely on it reflecting later saves.
        Map<String, Object> product = server.record("product", productId);
        FirmShopActivity shop = openShop(shopId);
        ShopManageActivity manage = openManage(shop);
        RecyclerView takenOff = tab(manage, 2);
        await(() -> takenOff.getAdapter().getItemCount() == 1);
        row(takenOff, 0).findViewById(R.id.tv_redact).performClick();
        RedactShopActivity edit = follow(manage, RedactShopActivity.class);
        // "2张" counts the two seeded banners; waiting for it means the product's data has loaded.
        await(() -> text(edit, R.id.tv_shop_photos).equals("2张"));

        click(edit, R.id.tv_shop_name);
        View nameDialog = latestDialog();
        ((EditText) nameDialog.findViewById(R.id.et_name)).setText("新名字");
        nameDialog.findViewById(R.id.tv_change).performClick();
        await(() -> text(edit, R.id.tv_shop_name).equals("新名字"));
        // The name is saved straight from the dialog, before the edit is committed.
        assertEquals("新名字", product.get("productName"));

        click(edit, R.id.tv_shop_photos);
        ChangePhotosActivity photos = follow(edit, ChangePhotosActivity.class);
        RecyclerView grid = photos.findViewById(R.id.recycler);
        // Deletes the first banner and adds a new one, so BANNER_2 moves to index 0 and the upload
        // comes second.
        row(grid, 0).findViewById(R.id.iv_del).performClick();
        addPictures(photos, R.id.recycler, picture("banner-new.jpg"));
        click(photos, R.id.btn_save);
        await(photos::isFinishing);
        List<?> banners = (List<?>) product.get("bannerImgs");
        assertEquals(2, banners.size());
        assertEquals(BANNER_2, banners.get(0));
        assertNotNull(server.upload((String) banners.get(1)));

        click(edit, R.id.tv_shop_parameter);
        ChangeParameterActivity params = follow(edit, ChangeParameterActivity.class);
        ((EditText) row(params.findViewById(R.id.recycler_parameter), 1).findViewById(R.id.et_editext)).setText("越南");
        click(params, R.id.btn_save);
        await(params::isFinishing);
        assertEquals("[{\"name\":\"材质\",\"value\":\"铝合金\"},{\"name\":\"产地\",\"value\":\"越南\"}]", product.get("paramData"));

        click(edit, R.id.tv_shop_size);
        ChangeSizeActivity sizes = follow(edit, ChangeSizeActivity.class);
        RecyclerView stockRows = sizes.findViewById(R.id.recycler_size);
        // The seeded product has exactly one stock row.
        await(() -> stockRows.getAdapter().getItemCount() == 1);
        ((EditText) row(stockRows, 0).findViewById(R.id.moduleEt2)).setText("888");
        click(sizes, R.id.linear_add);
        row(stockRows, 1).findViewById(R.id.iv_new2_img_item).performClick();
        pick(sizes, picture("stock-blue.jpg"));
        row(stockRows, 1).findViewById(R.id.tv_dialog).performClick();
        specDialog("蓝");
        View line = row(stockRows, 1);
        ((EditText) line.findViewById(R.id.moduleEt)).setText("3");
        ((EditText) line.findViewById(R.id.moduleEt2)).setText("999");
        click(sizes, R.id.btn_save);
        await(sizes::isFinishing);
        List<?> stocks = (List<?>) product.get("stockList");
        assertEquals(2, stocks.size());
        Map<?, ?> kept = (Map<?, ?>) stocks.get(0);
        Map<?, ?> added = (Map<?, ?>) stocks.get(1);
        // Only the price of the kept row changed; its stock code and image stay as seeded.
        assertEquals(Arrays.asList("SK-OLD", STOCK_IMG, "888"), Arrays.asList(kept.get("stockCode"), kept.get("img"), kept.get("price")));
        assertEquals("{\"颜色\":\"蓝\"}", added.get("attribute"));
        assertNotNull(server.upload((String) added.get("img")));
        // The old value 红 and the new 蓝 are merged into the one spec field.
        assertEquals("[{\"name\":\"颜色\",\"value\":[\"红\",\"蓝\"]}]", product.get("classInfo"));

        click(edit, R.id.btn_commit);
        await(edit::isFinishing);
        // Committing moves the status from 4 to 1.
        assertEquals("1", product.get("status"));
    }

    /**
     * Each step's next button refuses, in a fixed order, with a toast naming the first missing
     * field, and no further screen starts. Step one never creates a record while any field is
     * missing.
     */
    @Test
    public void eachStepStopsOnMissingFields() {
        String shopId = shopWithTemplates("13800080005");
        NewActivity step1 = start(NewActivity.class, new Intent(context(), NewActivity.class).putExtra("shopId", shopId));
        // The product count taken here shows at the end that none of the refused attempts added a
        // record.
        int products = server.list("product").size();
        stopsWith(step1, "请输入商品标题");
        type(step1, R.id.et_name, "缺东西的商品");
        stopsWith(step1, "请选择类目");
        chooseCategory(step1);
        stopsWith(step1, "请描述一下您的商品");
        type(step1, R.id.et_abstractInfo, "描述");
        stopsWith(step1, "请选择商品图片");
        addPictures(step1, R.id.recycler, picture("check-banner.jpg"));
        stopsWith(step1, "请选择模板");
        click(step1, R.id.tv_module);
        chooseTemplate(step1, SelectParameterActivity.class);
        // A chosen template with empty values still stops the step.
        stopsWith(step1, "请填写完整");
        ((EditText) row(step1.findViewById(R.id.recycler_module), 0).findViewById(R.id.et_editext)).setText("棉");
        click(step1, R.id.tv_module);
        chooseTemplate(step1, SelectParameterActivity.class);
        // Choosing the template again clears the value typed before.
        assertEquals("", ((EditText) row(step1.findViewById(R.id.recycler_module), 0).findViewById(R.id.et_editext)).getText().toString());
        assertEquals(products, server.list("product").size());

        New2Activity step2 = start(New2Activity.class, new Intent(context(), New2Activity.class)
                .putExtra("productId", "P-none").putExtra("shopId", shopId));
        RecyclerView lines = step2.findViewById(R.id.recycler_new2);
        stopsWith(step2, "请选择图片");
        row(lines, 0).findViewById(R.id.iv_new2_img_item).performClick();
        pick(step2, picture("check-stock.jpg"));
        stopsWith(step2, "请添加规格");
        row(lines, 0).findViewById(R.id.tv_dialog).performClick();
        assertEquals("请选择模板", latestToast());
        click(step2, R.id.tv_module);
        chooseTemplate(step2, SelectSizeActivity.class);
        row(lines, 0).findViewById(R.id.tv_dialog).performClick();
        latestDialog().findViewById(R.id.btn_next).performClick();
        assertEquals("请填写完值", latestToast());
        specDialog("白");
        stopsWith(step2, "请输入库存");
        ((EditText) row(lines, 0).findViewById(R.id.moduleEt)).setText("10");
        ((EditText) row(lines, 0).findViewById(R.id.moduleEt2)).setText("0");
        // A price of 0 is refused like a missing price.
        stopsWith(step2, "请输入价格");
        ((EditText) row(lines, 0).findViewById(R.id.moduleEt2)).setText("5");
        click(step2, R.id.linear_add);
        row(lines, 1).findViewById(R.id.iv_new2_img_item).performClick();
        pick(step2, picture("check-stock2.jpg"));
        row(lines, 1).findViewById(R.id.tv_dialog).performClick();
        specDialog("白");
        ((EditText) row(lines, 1).findViewById(R.id.moduleEt)).setText("10");
        ((EditText) row(lines, 1).findViewById(R.id.moduleEt2)).setText("5");
        // A second row with the same spec value 白 is refused as a duplicate.
        stopsWith(step2, "规格不能重复");

        New3Activity step3 = start(New3Activity.class, new Intent(context(), New3Activity.class)
                .putExtra("productId", "P-none").putExtra("shopId", shopId));
        stopsWith(step3, "请选择图片");
        addPictures(step3, R.id.recycler, picture("check-detail.jpg"));
        stopsWith(step3, "请输入运费");
        type(step3, R.id.et_price, ".");
        // "." cannot be read as a number, so it gets its own toast; "0" is then refused as well.
        stopsWith(step3, "请输入正确的运费");
        type(step3, R.id.et_price, "0");
        stopsWith(step3, "运费不能小于0");
    }

    /**
     * A gif banner, a gif detail picture and a video each reach the server.
     */
    @Test
    public void gifPicturesAndVideoAreAllUploaded() {
        String shopId = shopWithTemplates("13800080006");
        NewActivity step1 = start(NewActivity.class, new Intent(context(), NewActivity.class).putExtra("shopId", shopId));
        // The gif is added before `fillFirstStep` adds its own picture, which is why two banners
        // are expected.
        addPictures(step1, R.id.recycler, picture("moving.gif"));
        String productId = fillFirstStep(step1, "动图商品").getIntent().getStringExtra("productId");
        Map<String, Object> product = server.record("product", productId);
        assertEquals(2, ((List<?>) product.get("bannerImgs")).size());

        New33Activity details = start(New33Activity.class, new Intent(context(), New33Activity.class)
                .putExtra("productId", productId).putExtra("status", "1").putExtra("statuss", "1").putExtra("isFree", "0"));
        addPictures(details, R.id.recycler, picture("detail.gif"));
        // The video has its own grid, and its upload is stored under productVideo.
        addPictures(details, R.id.recycler_video_one, picture("clip.mp4"));
        type(details, R.id.et_price, ".");
        stopsWith(details, "请输入正确的运费");
        type(details, R.id.et_price, "6");
        click(details, R.id.btn_next);
        await(details::isFinishing);
        assertEquals(1, ((List<?>) product.get("detailImgs")).size());
        assertNotNull(server.upload((String) product.get("productVideo")));
    }

    // ---- helpers ----

    private static final String BANNER_1 = "http://test2.shop.example/upload/banner-old-1.jpg";
    /**
     * The second seeded banner, expected to survive deleting the first.
     */
    private static final String BANNER_2 = "http://test2.shop.example/upload/banner-old-2.jpg";
    /**
     * The seeded stock image, expected to be unchanged on the kept stock row.
     */
    private static final String STOCK_IMG = "http://test2.shop.example/upload/stock-old.jpg";

    /** A member logged in with an approved online shop, a parameter template and a spec template. */
    private static String shopWithTemplates(String phone) {
        // `server.add` returns the stored record, including the id it generated.
        String memberId = (String) server.add("member", map("phone", phone, "nickName", "商家" + phone)).get("memberId");
        // Screens read the member id from this preference, so it must be set before any screen
        // starts.
        SharedPreferencesUtil.putStringValue(context(), "config", "memberId", memberId);
        Map<String, Object> shop = server.add("shop", map("memberId", memberId, "shopName", "店" + phone, "status", "3",
                "onlinemerchantImgs", map("status", "0"), "onlinemerchantAuditInfo", map("status", "1")));
        // Two parameter fields, so step one and the parameter editor each show rows 0 and 1.
        server.add("productParam", map("memberId", memberId, "name", "车辆参数",
                "paramData", "[{\"name\":\"材质\"},{\"name\":\"产地\"}]"));
        // One spec field, so the spec dialog has only row 0 to fill.
        server.add("productClass", map("memberId", memberId, "name", "颜色规格", "classData", "[{\"name\":\"颜色\"}]"));
        return (String) shop.get("shopId");
    }

    /** A product the back office has moved to the status, with two photos, parameters and one stock row. */
    private static String product(String shopId, String name, String status) {
        // The attribute 红 matches the seeded classInfo.
        Map<String, Object> stock = map("stockCode", "SK-OLD", "attribute", "{\"颜色\":\"红\"}", "stockNumber", "5",
                "price", "500", "img", STOCK_IMG);
        // `Arrays.asList` alone gives fixed-size lists; copying them into ArrayList lets the lists
        // be resized.
        return (String) server.add("product", map("shopId", shopId, "productName", name, "abstractInfo", "好车",
                "category", "101", "status", status, "paramData", "[{\"name\":\"材质\",\"value\":\"铝合金\"},{\"name\":\"产地\",\"value\":\"中国\"}]",
                "classInfo", "[{\"name\":\"颜色\",\"value\":[\"红\"]}]", "isFree", "1",
                "bannerImgs", new java.util.ArrayList<>(Arrays.asList(BANNER_1, BANNER_2)),
                "detailImgs", new java.util.ArrayList<String>(),
                "stockList", new java.util.ArrayList<>(Arrays.asList(stock)))).get("productId");
    }

    /**
     * Reads alternating key and value arguments. An odd count throws
     * ArrayIndexOutOfBoundsException, a non-String key throws ClassCastException, and a repeated
     * key keeps the later value.
     */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static FirmShopActivity openShop(String shopId) {
        FirmShopActivity shop = start(FirmShopActivity.class,
                new Intent(context(), FirmShopActivity.class).putExtra("shopId", shopId));
        // A shown shop name means the shop's data has loaded.
        await(() -> text(shop, R.id.tv_name).length() > 0);
        return shop;
    }

    private static ShopManageActivity openManage(FirmShopActivity shop) {
        click(shop, R.id.tv_firm_manage);
        return follow(shop, ShopManageActivity.class);
    }

    /** Selects a tab of the product manager and returns its list. */
    private static RecyclerView tab(ShopManageActivity manage, int index) {
        TabLayout tabs = manage.findViewById(R.id.tab_shop_status);
        // Selects the tab and idles the looper so the pager switches and the page builds its view.
        // The assert fails if the fragment from the adapter has no view. Tabs 0 to 3 hold statuses
        // 1, 2, 4 and 3 in these tests.
        tabs.getTabAt(index).select();
        ViewPager pager = manage.findViewById(R.id.vp_shop_main);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment page = ((TabLayoutViewPagerAdapter) pager.getAdapter()).getItem(index);
        assertNotNull("page " + index + " not shown", page.getView());
        return page.getView().findViewById(R.id.recycler_sell);
    }

    /** Step 1 filled as a person would: name, category, description, a photo, a parameter template with values. */
    private static New2Activity fillFirstStep(NewActivity step1, String name) {
        type(step1, R.id.et_name, name);
        type(step1, R.id.et_abstractInfo, "舒适透气");
        chooseCategory(step1);
        // The file name comes from the product name's hash, so different names write different
        // files.
        addPictures(step1, R.id.recycler, picture(name.hashCode() + "-banner.jpg"));
        click(step1, R.id.tv_module);
        chooseTemplate(step1, SelectParameterActivity.class);
        RecyclerView values = step1.findViewById(R.id.recycler_module);
        ((EditText) row(values, 0).findViewById(R.id.et_editext)).setText("棉");
        ((EditText) row(values, 1).findViewById(R.id.et_editext)).setText("中国");
        click(step1, R.id.btn_next);
        // Step one saves to the server before starting step two, so the test waits for the start.
        await(() -> shadowOf(step1).peekNextStartedActivity() != null);
        return follow(step1, New2Activity.class);
    }

    /** Opens the category picker, taps the first leaf (连衣裙) and hands its answer back. */
    private static void chooseCategory(NewActivity step1) {
        click(step1, R.id.tv_classify);
        // Taking the request removes it, so later checks see only newer starts.
        ShadowActivity.IntentForResult request = shadowOf(step1).getNextStartedActivityForResult();
        assertNotNull(request);
        ClassifyMoreActivity picker = start(ClassifyMoreActivity.class, request.intent);
        RecyclerView groups = picker.findViewById(R.id.rvClassifyGoods);
        await(() -> groups.getAdapter().getItemCount() > 0);
        // Each group row holds its own list of leaves; the first leaf of the first group is
        // tapped.
        RecyclerView leaves = row(groups, 0).findViewById(R.id.recycler_classify);
        row(leaves, 0).performClick();
        answer(step1, request, picker);
        assertEquals("连衣裙", text(step1, R.id.tv_classify));
    }

    /** Opens the template picker the screen just started, taps the member's only template and hands it back. */
    private static void chooseTemplate(Activity screen, Class<? extends Activity> pickerClass) {
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull(request);
        // Checks which kind of picker the screen opened, parameter or spec.
        assertEquals(pickerClass.getName(), request.intent.getComponent().getClassName());
        Activity picker = start(pickerClass, request.intent);
        RecyclerView templates = picker.findViewById(R.id.recycler_select_module);
        // Each member is seeded with exactly one template of each kind.
        await(() -> templates.getAdapter().getItemCount() == 1);
        row(templates, 0).performClick();
        answer(screen, request, picker);
    }

    private static void answer(Activity screen, ShadowActivity.IntentForResult request, Activity picker) {
        // The picker must have finished itself after the tap, or it has no result to hand back.
        assertTrue("picker still open", picker.isFinishing());
        // Delivers the picker's own result code and intent to the waiting screen, as a real return
        // would.
        shadowOf(screen).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Fills the open spec dialog's only field and confirms it. */
    private static void specDialog(String value) {
        View dialog = latestDialog();
        RecyclerView fields = dialog.findViewById(R.id.recycler_dialog);
        ((EditText) row(fields, 0).findViewById(R.id.et_editext)).setText(value);
        dialog.findViewById(R.id.btn_next).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static View latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        assertTrue("dialog not showing", dialog.isShowing());
        // The decor view lets ids from the dialog's layout be found.
        return dialog.getWindow().getDecorView();
    }

    /** Confirms the open confirmation dialog. */
    private static void confirm() {
        // Delete, take-off and list dialogs all confirm through this same button.
        latestDialog().findViewById(R.id.dialog_delete).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps the add cell (the last one) of a picture grid and answers the gallery with the files. */
    private static void addPictures(Activity screen, int gridId, File... files) {
        RecyclerView grid = screen.findViewById(gridId);
        // The add cell is always last; with no pictures yet, it is index 0.
        int last = grid.getAdapter().getItemCount() - 1;
        row(grid, last).findViewById(R.id.fiv).performClick();
        pick(screen, files);
    }

    /** Answers the gallery request the screen just made with files the test wrote. */
    private static void pick(Activity screen, File... files) {
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("no gallery opened", request);
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        Intent data = new Intent();
        // One file goes as the data URI. Several go as ClipData, the first in `newRawUri` and the
        // rest as added items, so two files give a clip of two items and no data URI.
        if (files.length == 1) {
            data.setData(Uri.fromFile(files[0]));
        } else {
            ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
            for (int i = 1; i < files.length; i++) {
                clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
            }
            data.setClipData(clip);
        }
        // Always answers RESULT_OK, as if the user chose the files.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, data);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static File picture(String name) {
        // Files go to the cache directory, and a repeated name overwrites the earlier file.
        File file = new File(context().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Every file gets the same ten bytes, whatever its extension.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9});
        } catch (IOException e) {
            // A write failure fails the test instead of handing a screen a missing file.
            throw new AssertionError(e);
        }
        return file;
    }

    /** Taps the screen's next/save button and checks that the toast tells what is missing and nothing goes on. */
    private static void stopsWith(Activity screen, String toast) {
        // Empties the started-activity queue, so the check below sees only what this click starts.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // the pickers opened so far
        }
        click(screen, R.id.btn_next);
        assertEquals(toast, latestToast());
        // Nothing was started, so the screen did not move on.
        assertNull("went on", shadowOf(screen).peekNextStartedActivity());
    }
}
