/*
 * Supplies the size-template form on top of AddParameterModuleActivity: its layout, title and row
 * adapter, the rows read back from that adapter, a check that rejects rows failing allFilled or
 * repeating a name, and the request that saves the template.
 */
package com.selroria.xiaoqigui.ui;

import android.support.v7.widget.RecyclerView;

import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.AddSizeViewAdapter;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;

import java.util.HashSet;
import java.util.List;

/**
 * 描述：新建规格模板（名称 + 规格名若干行），规格名不能重复
 **/
public class AddSizeModuleActivity extends AddParameterModuleActivity {
    private AddSizeViewAdapter sizeAdapter;

    @Override
    protected int layoutId() {
        return R.layout.activity_add_size_module;
    }

    @Override
    protected String title() {
        return "新建规格模板";
    }

    @Override
    protected RecyclerView.Adapter<?> newAdapter(List<String> data) {
        // The adapter is kept so resultList reads rows from this same instance, which means
        // resultList works only after newAdapter has run.
        sizeAdapter = new AddSizeViewAdapter(data, this);
        return sizeAdapter;
    }

    @Override
    protected List<String> resultList() {
        return sizeAdapter.getResultList();
    }

    @Override
    protected String check(List<String> list) {
        // Returns null when both tests pass, otherwise the message to show. allFilled is tested
        // first, so its message wins when both fail. For duplicates, a set drops repeats, so rows
        // [S, M, S] give a set of size 2 against a list of 3 and the repeat message.
        if (!allFilled(list)) {
            return "请填完参数";
        } else if (new HashSet<>(list).size() != list.size()) {
            return "参数不能重复";
        }
        return null;
    }

    /**
     * 新增分类
     */
    @Override
    protected void insert(ProgressSubscriber<BaseBean> subscriber, String memberId, String name, String classData) {
        HttpMethods.getHttpMethods().insertProductClass(subscriber, memberId, name, classData);
    }
}
