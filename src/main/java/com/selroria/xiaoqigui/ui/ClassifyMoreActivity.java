/*
 * Presents a two-level category picker. The left list holds top categories from
 * HttpMethods.getProClass, and the right list shows the children of the selected category,
 * starting with the first. Both adapters are bound once to list fields that are afterwards only
 * changed in place. The screen registers with the default EventBus on create and unregisters on
 * destroy. A MessageEvent delivered in between sets result code 3 with the event's name and code
 * and closes the screen.
 */
package com.selroria.xiaoqigui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.ClassifyGoodsRecyclerViewAdapter;
import com.selroria.xiaoqigui.adapter.ClassifyMoreRecyclerViewAdapter;
import com.selroria.xiaoqigui.adapter.OnItemClickListener;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.entity.ProByParentEntity;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassifyMoreActivity extends BaseActivity {
    private RecyclerView rvClassify, rvClassifyGoods;

    private List<ProByParentEntity> mClassifyMoreList = new ArrayList<>();

    ClassifyGoodsRecyclerViewAdapter classifyGoodsAdapter;
    ClassifyMoreRecyclerViewAdapter classifyMoreAdapter;
    private List<ProByParentEntity.ListBeanX> listBeanXES = new ArrayList<>();
    private List<ProByParentEntity.ListBeanX.ListBean> listBeans=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify_more);
        // This registration is balanced by the unregister in onDestroy. Without it, the bus would
        // keep a reference to the destroyed activity and keep delivering events to it.
        EventBus.getDefault().register(this);
        initToolBar();
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        rvClassify = (RecyclerView) findViewById(R.id.rvClassify);
        rvClassifyGoods = (RecyclerView) findViewById(R.id.rvClassifyGoods);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        LinearLayoutManager goodsManager=new LinearLayoutManager(this);
        rvClassify.setLayoutManager(manager);
        rvClassifyGoods.setLayoutManager(goodsManager);
        // Each adapter holds its list by reference, which is why later updates clear and refill
        // these lists instead of replacing them.
        classifyMoreAdapter = new ClassifyMoreRecyclerViewAdapter(this, mClassifyMoreList);
        classifyGoodsAdapter=new ClassifyGoodsRecyclerViewAdapter(this,listBeanXES);
        rvClassify.setAdapter(classifyMoreAdapter);
        rvClassifyGoods.setAdapter(classifyGoodsAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        getProClass();
    }

    private void getProClass() {
        SubscriberOnNextListener<BaseBean<List<ProByParentEntity>>> subscriberOnNextListener
                = new SubscriberOnNextListener<BaseBean<List<ProByParentEntity>>>() {

            @Override
            public void onNext(BaseBean<List<ProByParentEntity>> baseBean) {
                if (baseBean.getStatus() == 1001) {
                    // The new categories are appended to whatever the list holds. getProClass runs
                    // only from initData, so on first load that list is empty.
                    mClassifyMoreList.addAll(baseBean.getData());
                    classifyMoreAdapter.notifyDataSetChanged();
                    listBeanXES.clear();
                    listBeans.clear();
                    // The guard covers an empty reply. The right list then stays empty instead of
                    // get(0) throwing.
                    if (!mClassifyMoreList.isEmpty()) {
                        listBeanXES.addAll(mClassifyMoreList.get(0).getList());
                    }
                    classifyGoodsAdapter.notifyDataSetChanged();
                }
            }
        };
        HttpMethods.getHttpMethods().getProClass(
                new ProgressSubscriber<BaseBean<List<ProByParentEntity>>>(
                        subscriberOnNextListener, ClassifyMoreActivity.this));
    }


    @Override
    public void initEvent() {
        super.initEvent();
        classifyMoreAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View item, int position) {
                // The tapped index goes to the adapter's refreshSelection. The right list is then
                // swapped for that category's children, so clicking index 1 shows
                // mClassifyMoreList.get(1).getList().
                classifyMoreAdapter.refreshSelection(position);
                listBeanXES.clear();
                listBeans.clear();
                listBeanXES.addAll(mClassifyMoreList.get(position).getList());
                classifyGoodsAdapter.notifyDataSetChanged();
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event){
        Intent intent = new Intent();
        intent.putExtra("name",event.getMessage().getName());
        intent.putExtra("code",event.getMessage().getCode());
        // Result code 3 differs from the 2 that ClassifyActivity sets, so a caller can tell the
        // two pickers' replies apart.
        setResult(3,intent);
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
