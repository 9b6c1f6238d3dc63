/*
 * Shows a product's parameters as name and value rows and saves them to the server. The intent
 * supplies status (view-only when "0"), paramData as JSON text, productId and statuss. The rows
 * are parsed into a list that the adapter displays and the save handler reads back. Save refuses
 * any empty value, sends the rows as a JSON array of name and value in a multipart body, and
 * closes the screen on a 1001 reply.
 */
package com.selroria.xiaoqigui.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.ChangeParameterAdapter;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.MainApplication;
import com.selroria.xiaoqigui.entity.ChangeParameterEntity;
import com.selroria.xiaoqigui.entity.NewEntity;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.utils.RetrofitTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

/**
 * 修改商品参数（不是参数模板编辑 ParameterChangeActivity）
 */
public class ChangeParameterActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private Button btnSave;
    private ChangeParameterAdapter changeParameterAdapter;
    /**
     * Shared with the adapter; the save handler reads names and values from these same objects.
     */
    private List<ChangeParameterEntity.DataBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_parameter);
        initToolBar();
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_parameter);
        btnSave = (Button) findViewById(R.id.btn_save);
    }

    @Override
    public void initData() {
        super.initData();
        String status = getIntent().getStringExtra("status");
        //status 为 0 时只能查看
        if (status.equals("0")) {
            btnSave.setVisibility(View.GONE);
        }
        // 商品未加载完时 RedactShopActivity 传来的是 ""
        String paramData = getIntent().getStringExtra("paramData");
        if (paramData != null && !paramData.isEmpty()) {
            // paramData holds the array alone, so it is wrapped into an object to match
            // ChangeParameterEntity. For example, [{"name":"Color","value":"Red"}] becomes
            // {"data":[{"name":"Color","value":"Red"}]}.
            ChangeParameterEntity entity = new Gson().fromJson("{\"data\":" + paramData + "}", ChangeParameterEntity.class);
            list.addAll(entity.getData());
        }
        // The adapter also gets status, the same value that hides the save button.
        changeParameterAdapter = new ChangeParameterAdapter(this, list, status);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(changeParameterAdapter);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < list.size(); i++) {
                    // One null or empty value stops the save with a toast. An empty list passes
                    // this check and sends an empty array.
                    if (list.get(i).getValue() == null || list.get(i).getValue().isEmpty()) {
                        MainApplication.getInstance().showToast(ChangeParameterActivity.this, "请填写完整", Toast.LENGTH_SHORT);
                        return;
                    }
                }
                List<NewEntity> list1 = new ArrayList<>();
                // Only name and value are copied into each NewEntity, keeping the row order.
                for (int i = 0; i < list.size(); i++) {
                    NewEntity entity = new NewEntity();
                    entity.setName(list.get(i).getName());
                    entity.setValue(list.get(i).getValue());
                    list1.add(entity);
                }
                Map<String, String> map = new HashMap<>();
                map.put("productId", getIntent().getStringExtra("productId"));
                // paramData travels as one JSON string field, not as one part per row.
                map.put("paramData", new Gson().toJson(list1));
                // 改过参数且不是草稿时，商品重新提交审核
                if (changeParameterAdapter.getStringList().size() != 0 && !getIntent().getStringExtra("statuss").equals("0")) {
                    // The status key is added only in this case; otherwise the request leaves the
                    // product's status out.
                    map.put("status", "1");
                }
                // builder2 builds the multipart body from the map alone.
                updateOnlineProductInfo(RetrofitTools.builder2(map).build());
            }
        });
    }

    /**
     * 修改商品信息
     */
    private void updateOnlineProductInfo(MultipartBody body) {
        SubscriberOnNextListener<BaseBean> subscriberOnNextListener = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean.getStatus() == 1001) {
                    MainApplication.getInstance().showToast(ChangeParameterActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
                    finish();
                } else {
                    // On failure the screen stays open with the rows as edited, so the user can
                    // save again.
                    MainApplication.getInstance().showToast(ChangeParameterActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };
        HttpMethods.getHttpMethods().updateOnlineProductInfo(new ProgressSubscriber<BaseBean>(subscriberOnNextListener, this, ""), body);
    }

    private void initToolBar() {
        TextView tv = findTitleTextView();
        TextView tvBack = findBackTextView();
        Toolbar toolbar = findToolbar();
        tvBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        tv.setText("商品参数");
        setSupportActionBar(toolbar);
    }
}
