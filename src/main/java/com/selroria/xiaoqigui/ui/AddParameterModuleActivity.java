/*
 * Shows a name field and a list of rows. The list starts with one empty row and grows by one each
 * time linear_add is tapped. Save reads the row texts from the adapter and runs check. If that
 * passes, it wraps each text in a NameBean, turns the list into JSON and sends it with the name
 * and the stored memberId. The protected hooks layoutId, title, newAdapter, resultList, check and
 * insert are what a subclass replaces to reuse this page. The page closes only when the answer's
 * status is 1001.
 */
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
 * 描述：新建参数模板（名称 + 参数名若干行）。
 * 新建规格模板 AddSizeModuleActivity 是同一个页面，只换下面几处（布局、标题、行的 adapter、检查、接口）。
 */
public class AddParameterModuleActivity extends BaseActivity {
    private Button mBtnSave;
    private EditText mEtName;
    private LinearLayout linearAddView;
    private RecyclerView recyclerViewAddView;
    private AddParanererViewAdapter paramAdapter;
    /**
     * Backing list handed to the adapter. Rows are appended here and the adapter is then told to
     * refresh, so this must stay the same list object passed to newAdapter.
     */
    private List<String> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layoutId() is applied before initView, so any layout returned must still contain
        // linear_add, recycler_addview, btn_save and et_name.
        setContentView(layoutId());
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
        // 默认一行空行
        data.add("");
        recyclerViewAddView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // newAdapter runs once here and sets paramAdapter, which resultList reads. A subclass
        // overriding one of the two must override the other.
        recyclerViewAddView.setAdapter(newAdapter(data));
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values come from the adapter's result list, not from data, so only what the
                // adapter reports is saved.
                List<String> list = resultList();
                String problem = check(list);
                if (problem != null) {
                    MainApplication.getInstance().showToast(AddParameterModuleActivity.this, problem, Toast.LENGTH_SHORT);
                } else {
                    // 与模板编辑相同的格式：[{"name":..}]
                    List<NameBean> nameBeans = new ArrayList<>();
                    // Example: rows "颜色" and "尺码" become [{"name":"颜色"},{"name":"尺码"}].
                    for (int i = 0; i < list.size(); i++) {
                        NameBean nameBean = new NameBean();
                        nameBean.setName(list.get(i));
                        nameBeans.add(nameBean);
                    }
                    String json = new Gson().toJson(nameBeans);
                    // memberId falls back to empty text when the "config" preferences lack it, and
                    // the request is still sent.
                    String memberId = SharedPreferencesUtil.getStringValue(AddParameterModuleActivity.this, "config", "memberId", "");
                    // The template name is not part of check(), so an empty name is sent as is.
                    save(memberId, mEtName.getText().toString(), json);
                }
            }
        });
        linearAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.add("");
                // Redraws the whole list to show the one appended row.
                recyclerViewAddView.getAdapter().notifyDataSetChanged();
            }
        });
    }

    //新增模板
    private void save(String memberId, String name, String json) {
        SubscriberOnNextListener<BaseBean> next = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean resultBean) {
                MainApplication.getInstance().showToast(AddParameterModuleActivity.this, resultBean.getMsg(), Toast.LENGTH_SHORT);
                // Any status other than 1001 shows the message but leaves the page open for
                // another try.
                if (resultBean.getStatus() == 1001) {
                    finish();
                }
            }
        };
        // ProgressSubscriber wraps the listener with this activity; insert chooses the endpoint.
        insert(new ProgressSubscriber<BaseBean>(next, this), memberId, name, json);
    }

    protected int layoutId() {
        return R.layout.activity_add_parameter_module;
    }

    protected String title() {
        return "新建参数模板";
    }

    protected RecyclerView.Adapter<?> newAdapter(List<String> data) {
        paramAdapter = new AddParanererViewAdapter(data, this);
        return paramAdapter;
    }

    protected List<String> resultList() {
        return paramAdapter.getResultList();
    }

    /**
     * 保存前的检查：能保存返回 null，否则返回要提示的话
     */
    protected String check(List<String> list) {
        // An empty list passes, because no element fails the loop. Only empty strings fail; a row
        // of spaces passes.
        if (!allFilled(list)) {
            return "请填完值";
        }
        return null;
    }

    /**
     * A null element would throw from isEmpty, so the result list must hold no nulls.
     */
    protected static boolean allFilled(List<String> list) {
        for (String s : list) {
            if (s.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * By default the JSON goes to the parameter-template insert. Overriding this sends the same
     * name and JSON elsewhere.
     */
    protected void insert(ProgressSubscriber<BaseBean> subscriber, String memberId, String name, String paramJson) {
        HttpMethods.getHttpMethods().insertProductParam(subscriber, memberId, name, paramJson);
    }

    private void initToolBar() {
        TextView titleTv = findTitleTextView();
        TextView backTv = findBackTextView();
        Toolbar toolbar = findToolbar();
        backTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        // title() supplies the heading, so subclasses change the text without touching the toolbar
        // setup.
        titleTv.setText(title());
        setSupportActionBar(toolbar);
    }
}
