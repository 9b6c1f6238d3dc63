/*
 * Robolectric tests for a member's parameter and spec templates: adding and editing them from the
 * templates page, having them offered while publishing a product, refusing empty or repeated rows,
 * and deleting them. openModules stores the member id, seeds an approved online shop and opens its
 * templates page. The parameter and spec tests then go through add, list, edit and
 * product-selection screens, following each started intent. Saved templates are fetched once with
 * only(), and that same map is asserted again after edits, so the tests expect the server to
 * update its record in place. Row entry goes through typeRow, which writes into each row's
 * et_editext.
 */
package com.selroria.xiaoqigui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.selroria.xiaoqigui.ui.AddParameterModuleActivity;
import com.selroria.xiaoqigui.ui.AddSizeModuleActivity;
import com.selroria.xiaoqigui.ui.FirmShopActivity;
import com.selroria.xiaoqigui.ui.ModuleActivity;
import com.selroria.xiaoqigui.ui.New2Activity;
import com.selroria.xiaoqigui.ui.NewActivity;
import com.selroria.xiaoqigui.ui.ParameterChangeActivity;
import com.selroria.xiaoqigui.ui.SelectParameterActivity;
import com.selroria.xiaoqigui.ui.SelectSizeActivity;
import com.selroria.xiaoqigui.ui.SizeChangeActivity;
import com.selroria.xiaoqigui.ui.tab.ParameterFragment;
import com.selroria.xiaoqigui.ui.tab.SizeFragment;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 10: a member keeps parameter and spec templates and picks them while publishing a product. */
public class TemplateTest extends AppTest {

    @Test
    public void parameterTemplateIsAddedEditedAndOfferedWhenPublishing() {
        String memberId = member("13900090001");
        ActivityController<ModuleActivity> module = openModules(memberId);
        View page = page(module.get(), ParameterFragment.class);
        page.findViewById(R.id.btn_add_module).performClick();
        AddParameterModuleActivity add = follow(module.get(), AddParameterModuleActivity.class);
        RecyclerView rows = add.findViewById(R.id.recycler_addview);
        type(add, R.id.et_name, "服装参数");
        // Row 0 exists when the page opens; linear_add adds the row that is typed into next.
        typeRow(rows, 0, "材质");
        click(add, R.id.linear_add);
        typeRow(rows, 1, "产地");
        click(add, R.id.btn_save);
        await(add::isFinishing);
        assertEquals("添加成功", latestToast());
        // only also asserts that exactly one template of this kind belongs to the member.
        Map<String, Object> t = only("productParam", memberId);
        assertEquals("服装参数", t.get("name"));
        // The rows are stored as a JSON array string of name objects, in row order.
        assertEquals("[{\"name\":\"材质\"},{\"name\":\"产地\"}]", t.get("paramData"));

        // Resuming makes the templates page fetch its list again.
        module.pause().resume();
        RecyclerView list = page.findViewById(R.id.recycler_module);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("服装参数\n", shown(row(list, 0)));
        row(list, 0).performClick();
        ParameterChangeActivity edit = follow(module.get(), ParameterChangeActivity.class);
        assertEquals("服装参数", text(edit, R.id.et_name));
        RecyclerView editRows = edit.findViewById(R.id.recycler_addview);
        // The editor opens with the template's rows filled in, in their saved order.
        assertEquals("产地", rowText(editRows, 1));
        type(edit, R.id.et_name, "女装参数");
        typeRow(editRows, 1, "产区");
        click(edit, R.id.linear_add);
        typeRow(editRows, 2, "季节");
        click(edit, R.id.btn_save);
        await(edit::isFinishing);
        assertEquals("修改成功", latestToast());
        // The same map fetched before the edit now shows the new name, so the edit changed the
        // existing record.
        assertEquals("女装参数", t.get("name"));
        assertEquals("[{\"name\":\"材质\"},{\"name\":\"产区\"},{\"name\":\"季节\"}]", t.get("paramData"));

        // The product publishing page lists the member's parameter templates for selection.
        NewActivity product = start(NewActivity.class);
        click(product, R.id.tv_module);
        SelectParameterActivity select = follow(product, SelectParameterActivity.class);
        RecyclerView offered = select.findViewById(R.id.recycler_select_module);
        await(() -> offered.getAdapter().getItemCount() == 1);
        assertEquals("女装参数\n", shown(row(offered, 0)));
        row(offered, 0).performClick();
        answer(product, select);
        String form = rows(product.findViewById(R.id.recycler_module));
        // The chosen template's row names appear in the product's module list.
        assertTrue(form, form.contains("材质") && form.contains("产区") && form.contains("季节"));
    }

    @Test
    public void specTemplateIsAddedEditedAndOfferedWhenPublishing() {
        String memberId = member("13900090002");
        ActivityController<ModuleActivity> module = openModules(memberId);
        ((TabLayout) module.get().findViewById(R.id.tab_module)).getTabAt(1).select();
        View page = page(module.get(), SizeFragment.class);
        page.findViewById(R.id.btn_add_module).performClick();
        AddSizeModuleActivity add = follow(module.get(), AddSizeModuleActivity.class);
        RecyclerView rows = add.findViewById(R.id.recycler_addview);
        type(add, R.id.et_name, "颜色尺码");
        typeRow(rows, 0, "颜色");
        click(add, R.id.linear_add);
        typeRow(rows, 1, "尺码");
        click(add, R.id.btn_save);
        await(add::isFinishing);
        assertEquals("添加成功", latestToast());
        Map<String, Object> t = only("productClass", memberId);
        assertEquals("颜色尺码", t.get("name"));
        // Spec rows are stored under classData in the same JSON form that parameter rows use.
        assertEquals("[{\"name\":\"颜色\"},{\"name\":\"尺码\"}]", t.get("classData"));

        module.pause().resume();
        RecyclerView list = page.findViewById(R.id.recycler_module);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("颜色尺码\n", shown(row(list, 0)));
        row(list, 0).performClick();
        SizeChangeActivity edit = follow(module.get(), SizeChangeActivity.class);
        assertEquals("颜色尺码", text(edit, R.id.et_name));
        RecyclerView editRows = edit.findViewById(R.id.recycler_addview);
        assertEquals("尺码", rowText(editRows, 1));
        type(edit, R.id.et_name, "童装规格");
        // Only the first row is renamed, so the second keeps 尺码 in the saved data.
        typeRow(editRows, 0, "颜色分类");
        click(edit, R.id.btn_save);
        await(edit::isFinishing);
        assertEquals("修改成功", latestToast());
        assertEquals("童装规格", t.get("name"));
        assertEquals("[{\"name\":\"颜色分类\"},{\"name\":\"尺码\"}]", t.get("classData"));

        Intent intent = new Intent(context(), New2Activity.class).putExtra("productId", "P-template");
        New2Activity product = start(New2Activity.class, intent);
        click(product, R.id.tv_module);
        SelectSizeActivity select = follow(product, SelectSizeActivity.class);
        RecyclerView offered = select.findViewById(R.id.recycler_select_module);
        await(() -> offered.getAdapter().getItemCount() == 1);
        assertEquals("童装规格\n", shown(row(offered, 0)));
        row(offered, 0).performClick();
        answer(product, select);
        // The first row's tv_dialog opens a sheet that lists the chosen template's spec names.
        row(product.findViewById(R.id.recycler_new2), 0).findViewById(R.id.tv_dialog).performClick();
        Dialog specs = ShadowDialog.getLatestDialog();
        String sheet = rows(specs.findViewById(R.id.recycler_dialog));
        assertTrue(sheet, sheet.contains("颜色分类") && sheet.contains("尺码"));
    }

    @Test
    public void emptyOrRepeatedRowsAreRefused() {
        String memberId = member("13900090003");
        // No shop page is opened here, so the member id is stored directly.
        SharedPreferencesUtil.putStringValue(context(), "config", "memberId", memberId);

        AddParameterModuleActivity addParam = start(AddParameterModuleActivity.class);
        type(addParam, R.id.et_name, "空参数");
        click(addParam, R.id.btn_save);
        // A name with only an empty row is refused.
        assertEquals("请填完值", latestToast());
        typeRow(addParam.findViewById(R.id.recycler_addview), 0, "材质");
        click(addParam, R.id.linear_add);
        // A filled first row followed by an empty added row is refused too.
        click(addParam, R.id.btn_save);
        assertEquals("请填完值", latestToast());

        AddSizeModuleActivity addSize = start(AddSizeModuleActivity.class);
        RecyclerView sizeRows = addSize.findViewById(R.id.recycler_addview);
        type(addSize, R.id.et_name, "空规格");
        click(addSize, R.id.btn_save);
        // The spec page checks for empty rows as well, with its own message.
        assertEquals("请填完参数", latestToast());
        typeRow(sizeRows, 0, "颜色");
        click(addSize, R.id.linear_add);
        typeRow(sizeRows, 1, "颜色");
        click(addSize, R.id.btn_save);
        // Two rows with the same name are refused.
        assertEquals("参数不能重复", latestToast());
        // None of the refused saves created a template.
        assertTrue(server.list("productParam").stream().noneMatch(x -> memberId.equals(x.get("memberId"))));
        assertTrue(server.list("productClass").stream().noneMatch(x -> memberId.equals(x.get("memberId"))));

        Map<String, Object> param = server.add("productParam", Map.of("memberId", memberId, "name", "鞋参数",
                "paramData", "[{\"name\":\"鞋码\"}]"));
        // The parameter edit page takes its record id under the key itenCatId.
        ParameterChangeActivity editParam = start(ParameterChangeActivity.class, changeIntent(ParameterChangeActivity.class,
                param, "itenCatId", "paramData"));
        click(editParam, R.id.linear_add);
        click(editParam, R.id.btn_save);
        assertEquals("请填完值", latestToast());

        Map<String, Object> spec = server.add("productClass", Map.of("memberId", memberId, "name", "鞋规格",
                "classData", "[{\"name\":\"颜色\"}]"));
        SizeChangeActivity editSpec = start(SizeChangeActivity.class, changeIntent(SizeChangeActivity.class,
                spec, "classId", "classData"));
        RecyclerView specRows = editSpec.findViewById(R.id.recycler_addview);
        click(editSpec, R.id.linear_add);
        click(editSpec, R.id.btn_save);
        assertEquals("请填完参数", latestToast());
        typeRow(specRows, 1, "颜色");
        click(editSpec, R.id.btn_save);
        // The duplicate check also covers rows that were loaded with the template, not just newly
        // typed ones.
        assertEquals("参数不能重复", latestToast());

        // Every refused page stays open.
        assertTrue(!editParam.isFinishing() && !editSpec.isFinishing() && !addParam.isFinishing() && !addSize.isFinishing());
        // The stored data of the seeded templates is unchanged.
        assertEquals("[{\"name\":\"鞋码\"}]", param.get("paramData"));
        assertEquals("[{\"name\":\"颜色\"}]", spec.get("classData"));
    }

    @Test
    public void templatesAreDeleted() {
        String memberId = member("13900090004");
        // The templates are seeded before the page opens, so each list starts with one row.
        Map<String, Object> param = server.add("productParam", Map.of("memberId", memberId, "name", "旧参数",
                "paramData", "[{\"name\":\"材质\"}]"));
        Map<String, Object> spec = server.add("productClass", Map.of("memberId", memberId, "name", "旧规格",
                "classData", "[{\"name\":\"颜色\"}]"));
        ActivityController<ModuleActivity> module = openModules(memberId);
        RecyclerView params = page(module.get(), ParameterFragment.class).findViewById(R.id.recycler_module);
        RecyclerView specs = page(module.get(), SizeFragment.class).findViewById(R.id.recycler_module);
        // Both tab pages are in the fragment manager at once, so both lists can be polled
        // together.
        await(() -> params.getAdapter().getItemCount() == 1 && specs.getAdapter().getItemCount() == 1);

        row(params, 0).performClick();
        ParameterChangeActivity editParam = follow(module.get(), ParameterChangeActivity.class);
        click(editParam, R.id.btn_delete);
        await(editParam::isFinishing);
        assertEquals("删除成功", latestToast());
        // After deletion the server has no record under the template's id.
        assertNull(server.record("productParam", (String) param.get("itenCatId")));

        ((TabLayout) module.get().findViewById(R.id.tab_module)).getTabAt(1).select();
        row(specs, 0).performClick();
        SizeChangeActivity editSpec = follow(module.get(), SizeChangeActivity.class);
        click(editSpec, R.id.btn_delete);
        await(editSpec::isFinishing);
        assertEquals("删除成功", latestToast());
        assertNull(server.record("productClass", (String) spec.get("classId")));

        module.pause().resume();
        // After a resume, both lists load again and are empty.
        await(() -> params.getAdapter().getItemCount() == 0 && specs.getAdapter().getItemCount() == 0);
    }

    // ---- helpers ----

    private static String member(String phone) {
        // The nickname ends with the phone's last four digits.
        return (String) server.add("member", Map.of("phone", phone, "nickName", "店主" + phone.substring(7))).get("memberId");
    }

    /** The member (id stored as at log-in) opens their online shop and taps its templates tile. */
    private static ActivityController<ModuleActivity> openModules(String memberId) {
        SharedPreferencesUtil.putStringValue(context(), "config", "memberId", memberId);
        // The shop and its picture entry both have status "3", and the test expects this approved
        // shop to show the templates tile.
        Map<String, Object> shop = server.add("shop", Map.of("memberId", memberId, "shopName", "模板小店" + memberId,
                "status", "3", "headImg", "", "onlinemerchantImgs", Map.of("status", "3")));
        Intent intent = new Intent(context(), FirmShopActivity.class).putExtra("shopId", (String) shop.get("shopId"));
        FirmShopActivity firm = start(FirmShopActivity.class, intent);
        // Waits until the shop has loaded before tapping the tile.
        await(() -> text(firm, R.id.tv_name).equals("模板小店" + memberId));
        click(firm, R.id.tv_firm_module);
        Intent next = shadowOf(firm).getNextStartedActivity();
        assertEquals(ModuleActivity.class.getName(), next.getComponent().getClassName());
        // setup runs create, start and resume, so both tab pages exist before page() looks for
        // them.
        ActivityController<ModuleActivity> module = Robolectric.buildActivity(ModuleActivity.class, next).setup();
        String tabs = shown(module.get().findViewById(R.id.tab_module));
        // Both template tabs must be shown.
        assertTrue(tabs, tabs.contains("参数模板") && tabs.contains("规格模板"));
        return module;
    }

    private static View page(Activity activity, Class<? extends Fragment> cls) {
        // Only top-level fragments are searched; a missing page fails the test instead of
        // returning null.
        for (Fragment f : ((ModuleActivity) activity).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + cls.getSimpleName());
    }

    private static Map<String, Object> only(String kind, String memberId) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> x : server.list(kind)) {
            if (memberId.equals(x.get("memberId"))) {
                mine.add(x);
            }
        }
        // Fails when the member has no template of this kind, or more than one.
        assertEquals(1, mine.size());
        return mine.get(0);
    }

    /** The extras the templates pages put on a tapped row. */
    private static Intent changeIntent(Class<?> cls, Map<String, Object> t, String idKey, String dataKey) {
        // The record's id, name, data and member id are copied into the intent so the edit page
        // can be started without tapping a list row.
        return new Intent(context(), cls).putExtra(dataKey, (String) t.get(dataKey)).putExtra("name", (String) t.get("name"))
                .putExtra(idKey, (String) t.get(idKey)).putExtra("memberId", (String) t.get("memberId"));
    }

    /** What the rows of a list show, one after another. */
    private static String rows(RecyclerView list) {
        // The list must be on screen; its rows' texts are then joined with no separator.
        assertTrue(list.isShown());
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.append(shown(row(list, i)));
        }
        return out.toString();
    }

    private static void typeRow(RecyclerView list, int position, String value) {
        ((EditText) row(list, position).findViewById(R.id.et_editext)).setText(value);
    }

    private static String rowText(RecyclerView list, int position) {
        return ((EditText) row(list, position).findViewById(R.id.et_editext)).getText().toString();
    }
}
