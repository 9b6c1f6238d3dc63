/*
 * Shows product categories in a grid and returns the one the user taps to the calling activity.
 * initData binds an adapter to the list field and fetches categories through
 * HttpMethods.getMerchantType. A status of 1001 replaces the list's contents in place. Tapping an
 * item sets result code 2 with that category's code and name, then finishes.
 */
package com.selroria.xiaoqigui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.ClassifyAdapter;
import com.selroria.xiaoqigui.adapter.OnItemClickListener;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.entity.ClassifyEntity;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.utils.FullyGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ClassifyActivity extends BaseActivity {

    private RecyclerView recyclerView;

    private ClassifyAdapter classifyAdapter;

    /**
     * The adapter keeps this same list, so it has to be changed in place rather than reassigned,
     * or the grid would keep showing the old object.
     */
    private List<ClassifyEntity> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify);
        initToolBar();
        // initEvent uses classifyAdapter, which initData creates, so swapping these two calls
        // would fail on a null adapter.
        initView();
        initData();
        initEvent();
    }

    public void initView() {
        super.initView();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
    }

    @Override
    public void initData() {
        super.initData();
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(this, 4, 1, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        classifyAdapter = new ClassifyAdapter(ClassifyActivity.this, list);
        recyclerView.setAdapter(classifyAdapter);
        getMerchantType();
    }

    private void getMerchantType() {
        SubscriberOnNextListener<BaseBean<List<ClassifyEntity>>> subscriberOnNextListener = new SubscriberOnNextListener<BaseBean<List<ClassifyEntity>>>() {

            @Override
            public void onNext(BaseBean<List<ClassifyEntity>> baseBean) {
                // Any other status leaves the list as it was, which is empty on first load, and no
                // message is shown.
                if (baseBean.getStatus() == 1001) {
                    list.clear();
                    list.addAll(baseBean.getData());
                    classifyAdapter.notifyDataSetChanged();
                }
            }
        };
        HttpMethods.getHttpMethods().getMerchantType(new ProgressSubscriber<BaseBean<List<ClassifyEntity>>>(subscriberOnNextListener, ClassifyActivity.this));
    }

    public void initEvent() {
        super.initEvent();
        classifyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View item, int position) {
                Intent intent = new Intent();
                // The "position" extra carries the category code, not the tapped index. For
                // example, tapping index 2 sends list.get(2).getClassCode().
                intent.putExtra("position", list.get(position).getClassCode());
                intent.putExtra("text", list.get(position).getClassName());
                // The caller receives result code 2 in onActivityResult along with these two
                // extras.
                setResult(2,intent);
                finish();
            }
        });
    }

    private void initToolBar() {
        TextView titleText = findTitleTextView();
        TextView backText = findBackTextView();
        Toolbar toolbar = findToolbar();
        backText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        titleText.setText("品类选择");
        setSupportActionBar(toolbar);
    }
}
