/*
 * Robolectric tests that walk from the "我的" page of MainHomeActivity into the after-sales and
 * shop-assignment screens. Each test first adds a member on the test server and stores its
 * memberId under "config", so the screens read it as the logged-in user. It then clicks through
 * and checks titles and list sizes. The after-sales test visits both PowerActivity tabs and opens
 * the detail screen from the third card on each. The shop test checks that both lists on the
 * shop-choice screen start empty.
 */
package com.selroria.xiaoqigui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selroria.xiaoqigui.ui.ChangeBusinessActivity;
import com.selroria.xiaoqigui.ui.MainHomeActivity;
import com.selroria.xiaoqigui.ui.PowerActivity;
import com.selroria.xiaoqigui.ui.PowerDetailActivity;
import com.selroria.xiaoqigui.ui.RefundActivity;
import com.selroria.xiaoqigui.ui.SelectShop2Activity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** Issue 13: the after-sales pages and the salesperson's shops open from "我的" and show what they are given (placeholders: no endpoint exists for them). */
public class AfterSalesTest extends AppTest {

    @Test
    public void afterSalesTabsShowTheirCardsAndOpenTheDetailScreens() {
        MainHomeActivity main = mine("13900130001");
        click(main, R.id.tv_mine_power);
        PowerActivity power = follow(main, PowerActivity.class);
        String screen = shown(power.getWindow().getDecorView());
        assertTrue(screen, screen.contains("维权管理") && screen.contains("待处理") && screen.contains("已处理"));
        ViewPager pager = power.findViewById(R.id.vp_online2);
        // The pager starts on tab 0; in the loop, the first click must keep it there and the
        // second must move it to 1.
        assertEquals(0, pager.getCurrentItem());

        // tab, the detail screen its cards open
        Object[][] tabs = {{R.id.tv_online_person, PowerDetailActivity.class, R.id.recycler_powerdetail},
                {R.id.tv_online_firm, RefundActivity.class, R.id.recycler_refund}};
        for (int tab = 0; tab < 2; tab++) {
            click(power, (Integer) tabs[tab][0]);
            assertEquals(tab, pager.getCurrentItem());
            View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
            RecyclerView cards = page.findViewById(R.id.recycler_pending);
            assertEquals(3, cards.getAdapter().getItemCount());
            // Each tab shows three cards; the third (index 2) must list two goods, and its detail
            // button is the one clicked.
            View card = row(cards, 2);
            assertEquals(2, ((RecyclerView) card.findViewById(R.id.recycler_good)).getAdapter().getItemCount());
            card.findViewById(R.id.tv_detail).performClick();
            @SuppressWarnings("unchecked")
            Activity detail = follow(power, (Class<Activity>) tabs[tab][1]);
            assertEquals("维权管理详情", text(detail, R.id.toolbar_title));
            assertEquals(2, ((RecyclerView) detail.findViewById((Integer) tabs[tab][2])).getAdapter().getItemCount());
            // Only the refund screen is checked for the "position" extra, which must be 2, the
            // index of the clicked card.
            if (tab == 1) {
                assertEquals(2, detail.getIntent().getIntExtra("position", -1));
            }
        }
    }

    @Test
    public void salespersonsShopsOpenTheShopChoice() {
        MainHomeActivity main = mine("13900130002");
        click(main, R.id.tv_mine_business);
        ChangeBusinessActivity business = follow(main, ChangeBusinessActivity.class);
        assertEquals("业务员分配店铺修改", text(business, R.id.toolbar_title));
        click(business, R.id.tv_select_shop);
        SelectShop2Activity select = follow(business, SelectShop2Activity.class);
        assertEquals("添加分配店铺", text(select, R.id.toolbar_title));
        assertEquals(0, ((RecyclerView) select.findViewById(R.id.recyclerview_manage)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) select.findViewById(R.id.recyclerview_manage2)).getAdapter().getItemCount());
    }

    /** The main screen of a logged-in member, on its "我的" page. */
    private static MainHomeActivity mine(String phone) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("phone", phone);
        fields.put("nickName", "用户" + phone);
        // The memberId comes from the record the test server returns for the new member.
        String memberId = (String) server.add("member", fields).get("memberId");
        // commit() writes synchronously, so the memberId is stored before the activity starts and
        // reads it.
        context().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("memberId", memberId).commit();
        MainHomeActivity main = start(MainHomeActivity.class);
        click(main, R.id.tv_main_mine);
        return main;
    }
}
