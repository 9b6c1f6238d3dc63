/*
 * Robolectric tests for answering shop comments. Each test creates a member and an online shop by
 * posting to the insertMerchant endpoint over HttpURLConnection. It then opens the comment screens
 * from the shop page, from FirmEvaluateActivity directly with shopId stored under "config", or
 * from a finished order. The tests check that an answer moves a comment to the answered tab, that
 * an empty answer is stopped before any request, that a finished order's star opens the comments,
 * and that a failed page loads again on the next try.
 */
package com.selroria.xiaoqigui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selroria.xiaoqigui.config.MainConfig;
import com.selroria.xiaoqigui.ui.FirmEvaluateActivity;
import com.selroria.xiaoqigui.ui.FirmShopActivity;
import com.selroria.xiaoqigui.ui.NoRepliedFragment;
import com.selroria.xiaoqigui.ui.OrderCenterActivity;
import com.selroria.xiaoqigui.ui.RepliedFragment;
import com.selroria.xiaoqigui.ui.ReplyActivity;
import com.selroria.xiaoqigui.ui.tab.SuccessFragment;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Job 13: an online shop answers its buyers' comments (the seed's comments, copied to every new shop). */
public class CommentTest extends AppTest {

    @Test
    public void answeredCommentMovesToRepliedTab() throws Exception {
        String shopId = shop("13900110001", "山茶小铺");
        FirmShopActivity shop = start(FirmShopActivity.class,
                new Intent(context(), FirmShopActivity.class).putExtra("shopId", shopId));
        // Waits for the shop details to arrive; the expected name is the one this test just
        // created.
        await(() -> text(shop, R.id.tv_name).equals("山茶小铺"));
        click(shop, R.id.tv_firm_evaluate);
        FirmEvaluateActivity comments = follow(shop, FirmEvaluateActivity.class);

        RecyclerView open = list(comments, NoRepliedFragment.class);
        // A new shop starts with two unanswered comments, which fixes the count of 2 here and 1
        // after answering.
        await(() -> open.getAdapter().getItemCount() == 2);
        View first = row(open, 0);
        assertTrue(shown(first).contains("质量很好，物流也快"));
        first.findViewById(R.id.tv_evaluate_reply).performClick();
        ReplyActivity reply = follow(comments, ReplyActivity.class);
        assertEquals("张三", text(reply, R.id.tvNickname));

        type(reply, R.id.et_content, "感谢惠顾，欢迎再来");
        click(reply, R.id.btn_reply);
        // The toast is read only after ReplyActivity finishes, so it is the reply's result message
        // and not an earlier one.
        await(reply::isFinishing);
        assertEquals("回复成功", latestToast());

        // back on the comments screen: the person opens 已回复 and pulls it down to reload
        click(comments, R.id.tv_online_firm);
        assertEquals(1, ((ViewPager) comments.findViewById(R.id.vp_online2)).getCurrentItem());
        RecyclerView replied = list(comments, RepliedFragment.class);
        pull(replied);
        // Two answered rows are expected, with the comment just answered first, showing both the
        // buyer's text and the new reply.
        await(() -> replied.getAdapter().getItemCount() == 2);
        String answered = shown(row(replied, 0));
        assertTrue(answered, answered.contains("质量很好，物流也快") && answered.contains("感谢惠顾，欢迎再来"));

        click(comments, R.id.tv_online_person);
        // The unanswered list also needs a pull before it drops from two rows to one, leaving only
        // the other comment.
        pull(open);
        await(() -> open.getAdapter().getItemCount() == 1);
        assertTrue(shown(row(open, 0)).contains("苹果有点小"));
    }

    @Test
    public void emptyAnswerIsRefused() throws Exception {
        String shopId = shop("13900110002", "竹林茶社");
        SharedPreferencesUtil.putStringValue(context(), "config", "shopId", shopId);
        FirmEvaluateActivity comments = start(FirmEvaluateActivity.class);
        RecyclerView open = list(comments, NoRepliedFragment.class);
        await(() -> open.getAdapter().getItemCount() == 2);
        row(open, 1).findViewById(R.id.tv_evaluate_reply).performClick();
        ReplyActivity reply = follow(comments, ReplyActivity.class);

        click(reply, R.id.btn_reply);
        // read at once: the screen's own check answers before any request could come back
        assertEquals("请输入回复内容", latestToast());
        assertFalse(reply.isFinishing());
        // Also checks the server side: that comment's reply list must still be empty.
        for (Map<String, Object> c : server.list("comment")) {
            if (shopId.equals(c.get("shopId")) && "李四".equals(c.get("nickname"))) {
                assertTrue(((List<?>) c.get("reply")).isEmpty());
            }
        }
    }

    @Test
    public void finishedOrderStarOpensComments() throws Exception {
        String shopId = shop("13900110003", "松风果园");
        SharedPreferencesUtil.putStringValue(context(), "config", "shopId", shopId);
        OrderCenterActivity orders = start(OrderCenterActivity.class);
        ((ViewPager) orders.findViewById(R.id.vp_shop_main)).setCurrentItem(4);
        RecyclerView done = list(orders, SuccessFragment.class);
        await(() -> done.getAdapter().getItemCount() == 1);
        row(done, 0).findViewById(R.id.tv_star).performClick();

        FirmEvaluateActivity comments = follow(orders, FirmEvaluateActivity.class);
        // Opening the comments from the star also finishes the order screen.
        assertTrue(orders.isFinishing());
        RecyclerView open = list(comments, NoRepliedFragment.class);
        await(() -> open.getAdapter().getItemCount() == 2);
    }

    @Test
    public void failedPageOfCommentsLoadsAgain() throws Exception {
        String shopId = shop("13900110004", "松风小馆");
        // Nine added comments plus the shop's two starting ones make 11; the first load shows 10,
        // so the 11th can only come from page two.
        for (int i = 0; i < 9; i++) {
            server.add("comment", Map.of("shopId", shopId, "nickname", "买家" + i, "content", "好评" + i, "commentary", 5));
        }
        SharedPreferencesUtil.putStringValue(context(), "config", "shopId", shopId);
        FirmEvaluateActivity comments = start(FirmEvaluateActivity.class);
        RecyclerView open = list(comments, NoRepliedFragment.class);
        await(() -> open.getAdapter().getItemCount() == 10);
        awaitServerQuiet();
        // The failure is armed for the comment-list path only after the first page is in and the
        // server is quiet. The first load-more hits it, and the second must fetch page two again,
        // taking the count from 10 to 11.
        server.failNext("OnlineMerchantInfo/selectCommentByShopAudStatus");
        loadMore(open);
        awaitServerQuiet();
        loadMore(open);
        await(() -> open.getAdapter().getItemCount() == 11);
    }

    // ---- helpers ----

    /** A member and an online shop made through the shop endpoint (which hands it the seed's comments and orders). */
    private static String shop(String phone, String name) throws Exception {
        // substring(7) keeps the last four digits of the 11-digit number, so "13900110001" gives
        // "0001" and each owner's nickname differs.
        String memberId = (String) server.add("member", Map.of("phone", phone, "nickName", "店主" + phone.substring(7))).get("memberId");
        HttpURLConnection c = (HttpURLConnection) new URL(MainConfig.BASE_URL + "OnlineMerchantInfo/insertMerchant").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            // The Chinese shop name is percent-encoded as UTF-8 so it survives the
            // x-www-form-urlencoded body.
            out.write(("memberId=" + memberId + "&shopName=" + URLEncoder.encode(name, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        Map<?, ?> reply = new Gson().fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), Map.class);
        // The new memberId is stored as the logged-in member, which the screens opened afterwards
        // read.
        SharedPreferencesUtil.putStringValue(context(), "config", "memberId", memberId);
        // The new shopId is read from the reply's data object; a reply without data throws here
        // and fails the test.
        return (String) ((Map<?, ?>) reply.get("data")).get("shopId");
    }

    /** The list (first RecyclerView) of the page of this class in the activity. */
    private static RecyclerView list(android.support.v4.app.FragmentActivity activity, Class<? extends Fragment> page) {
        RecyclerView[] found = new RecyclerView[1];
        // Polls until the fragment exists and has a view, because pager pages are built after the
        // activity starts; the one-slot array lets the lambda pass its result out.
        await(() -> (found[0] = list(activity.getSupportFragmentManager(), page)) != null);
        return found[0];
    }

    private static RecyclerView list(FragmentManager manager, Class<? extends Fragment> page) {
        for (Fragment f : manager.getFragments()) {
            // Fragments that have no view yet are skipped, so only a page that has been laid out
            // is searched.
            if (page.isInstance(f) && f.getView() != null) {
                return first(f.getView());
            }
        }
        return null;
    }

    /**
     * Depth-first search in child order that returns the first RecyclerView found, including the
     * view itself.
     */
    private static RecyclerView first(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView r = first(group.getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** Pulls the list's refresh layout down, as a person reloads it. */
    private static void pull(RecyclerView list) {
        View v = list;
        // The list must sit inside a SmartRefreshLayout somewhere above it; the walk stops at the
        // nearest one.
        while (!(v instanceof SmartRefreshLayout)) {
            v = (View) v.getParent();
        }
        SmartRefreshLayout refresh = (SmartRefreshLayout) v;
        // Waits for any running refresh to end, so the new pull starts only after the previous
        // load is done.
        await(() -> !refresh.isRefreshing());
        refresh.autoRefresh();
    }
}
