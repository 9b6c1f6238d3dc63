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
import com.selroria.xiaoqigui.adapter.AddParanererViewAdapter;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.MainApplication;
import com.selroria.xiaoqigui.entity.NameBean;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：新建参数模板（名称 + 参数名若干行）
 */
public class AddParameterModuleActivity extends BaseActivity {
    private Button mBtnSave;
    private EditText mEtName;
    private LinearLayout linearAddView;
    private RecyclerView recyclerViewAddView;
    private AddParanererViewAdapter addViewAdapter;
    private List<String> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_parameter_module);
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
        // 默认一行空参数
        data.add("");
        addViewAdapter = new AddParanererViewAdapter(data, this);
        recyclerViewAddView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerViewAddView.setAdapter(addViewAdapter);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list = addViewAdapter.getResultList();
                List<String> filled = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    if (!list.get(i).isEmpty()) {
                        filled.add("");
                    }
                }
                if (filled.size() < list.size()) {
                    MainApplication.getInstance().showToast(AddParameterModuleActivity.this, "请填完值", Toast.LENGTH_SHORT);
                } else {
                    // 与参数模板编辑相同的格式：[{"name":..}]
                    List<NameBean> nameBeans = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        NameBean nameBean = new NameBean();
                        nameBean.setName(list.get(i));
                        nameBeans.add(nameBean);
                    }
                    String paramJson = new Gson().toJson(nameBeans);
                    String memberId = SharedPreferencesUtil.getStringValue(AddParameterModuleActivity.this, "config", "memberId", "");
                    insertProductParam(memberId, mEtName.getText().toString(), paramJson);
                }
            }
        });
        linearAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.add("");
                addViewAdapter.notifyDataSetChanged();
            }
        });
    }

    //新增参数模板
    private void insertProductParam(String memberId, String name, String paramJson) {
        SubscriberOnNextListener<BaseBean> next = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean resultBean) {
                MainApplication.getInstance().showToast(AddParameterModuleActivity.this, resultBean.getMsg(), Toast.LENGTH_SHORT);
                if (resultBean.getStatus() == 1001) {
                    finish();
                }
            }
        };
        HttpMethods.getHttpMethods().insertProductParam(new ProgressSubscriber<BaseBean>(next, this), memberId, name, paramJson);
    }

    private void initToolBar() {
        TextView titleTv = findTitleTextView();
        TextView backTv = findBackTextView();
        Toolbar toolbar = findToolbar();
        backTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        titleTv.setText("新建参数模板");
        setSupportActionBar(toolbar);
    }
}
