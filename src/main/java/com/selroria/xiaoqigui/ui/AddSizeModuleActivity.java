package com.selroria.xiaoqigui.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.AddSizeViewAdapter;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.MainApplication;
import com.selroria.xiaoqigui.entity.NameBean;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 描述：新建规格模板（名称 + 规格名若干行）
 **/
public class AddSizeModuleActivity extends BaseActivity {
    private Button mBtnSave;
    private EditText mEtName;
    private LinearLayout linearAddView;
    private RecyclerView recyclerViewAddView;
    private AddSizeViewAdapter addViewAdapter;
    private List<String> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_size_module);
        initToolBar();
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        linearAddView = (LinearLayout) findViewById(R.id.linear_add);
        recyclerViewAddView = (RecyclerView) findViewById(R.id.recycler_addview);
        mBtnSave = (Button) findViewById(R.id.btn_save);
        mEtName = (EditText) findViewById(R.id.et_name);
    }

    @Override
    public void initData() {
        super.initData();
        // 默认一行空规格
        data.add("");
        addViewAdapter = new AddSizeViewAdapter(data, this);
        recyclerViewAddView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerViewAddView.setAdapter(addViewAdapter);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> list = addViewAdapter.getResultList();
                List<String> filledName = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    if (!list.get(i).isEmpty()) {
                        filledName.add("");
                    }
                }
                if (filledName.size() < list.size()) {
                    MainApplication.getInstance().showToast(AddSizeModuleActivity.this, "请填完参数", Toast.LENGTH_SHORT);
                } else if (new HashSet<>(list).size() != list.size()) {
                    MainApplication.getInstance().showToast(AddSizeModuleActivity.this, "参数不能重复", Toast.LENGTH_SHORT);
                } else {
                    // 与规格模板编辑相同的格式：[{"name":..}]
                    List<NameBean> nameBeans = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        NameBean nameBean = new NameBean();
                        nameBean.setName(list.get(i));
                        nameBeans.add(nameBean);
                    }
                    String classData = new Gson().toJson(nameBeans);
                    String memberId = SharedPreferencesUtil.getStringValue(AddSizeModuleActivity.this, "config", "memberId", "");
                    insertProductClass(memberId, mEtName.getText().toString(), classData);
                }
            }
        });
        linearAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                data.add("");
                addViewAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 新增分类
     */
    private void insertProductClass(String memberId, String name, String classData) {
        SubscriberOnNextListener<BaseBean> subscriberOnNextListener = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                MainApplication.getInstance().showToast(AddSizeModuleActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
                if (baseBean.getStatus() == 1001) {
                    finish();
                }
            }
        };
        HttpMethods.getHttpMethods().insertProductClass(new ProgressSubscriber<BaseBean>(subscriberOnNextListener, this), memberId, name, classData);
    }

    private void initToolBar() {
        TextView mToolbarTitle = findTitleTextView();
        TextView mToolbarBack = findBackTextView();
        Toolbar mToolbar = findToolbar();
        mToolbarBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        mToolbarTitle.setText("新建规格模板");
        setSupportActionBar(mToolbar);
    }
}
