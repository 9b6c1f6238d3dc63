/*
 * Edits one parameter template: the name, a JSON array of parameter rows, a category id and a
 * member id arrive as intent extras. initData wraps and parses the array with Gson into the data
 * list, which the RecyclerView adapter displays; the add row appends blank entries to that same
 * list. Save checks that every row has a name, turns the names into a new JSON array and sends it
 * with the edited template name; delete sends the category and member ids. Either request closes
 * the screen when the server answers with status 1001.
 */
package com.selroria.xiaoqigui.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.ChangeParanererViewAdapter;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.MainApplication;
import com.selroria.xiaoqigui.entity.NameBean;
import com.selroria.xiaoqigui.entity.ParameterchangeEntity;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;

import java.util.ArrayList;
import java.util.List;

public class ParameterChangeActivity extends BaseActivity {
    private Button mBtnPreView, mBtnSave, mBtnDelete;
    private EditText mEtName;
    private ChangeParanererViewAdapter addViewAdapter;
    /**
     * Raw extras kept for the save and delete requests; paramData has to hold a JSON array for the
     * parse in initData to work.
     */
    String paramData, itenCatId, memberId;
    private LinearLayout linearAddView;
    private RecyclerView recyclerViewAddView;
    /**
     * Row list shared with the adapter; adding and saving both work on it directly, so save reads
     * each name from these beans, not from the row views.
     */
    private List<ParameterchangeEntity.DataBean> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parameter_change);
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
        mBtnPreView = (Button) findViewById(R.id.btn_preview);
        mBtnSave = (Button) findViewById(R.id.btn_save);
        mEtName = (EditText) findViewById(R.id.et_name);
        mBtnDelete = (Button) findViewById(R.id.btn_delete);
    }

    @Override
    public void initData() {
        super.initData();
        mEtName.setText(getIntent().getStringExtra("name"));
        paramData = getIntent().getStringExtra("paramData");
        itenCatId = getIntent().getStringExtra("itenCatId");
        memberId = getIntent().getStringExtra("memberId");
        // wrap the parameter array so it parses as ParameterchangeEntity
        String paramJson = "{\"data\":" + paramData + "}";
        Log.e("==========", paramJson);
        Gson gson = new Gson();
        // For example a paramData of [...] becomes {"data":[...]}, whose data field Gson fills as
        // the list of DataBean rows.
        ParameterchangeEntity parameterchangeEntity = gson.fromJson(paramJson, ParameterchangeEntity.class);
        data.addAll(parameterchangeEntity.getData());
        addViewAdapter = new ChangeParanererViewAdapter(data, this);
        LinearLayoutManager manager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewAddView.setLayoutManager(manager1);
        recyclerViewAddView.setHasFixedSize(true);
        recyclerViewAddView.setAdapter(addViewAdapter);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects one placeholder per row with a non-empty name, so its size is the
                // number of filled rows.
                List<String> list = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    if (!data.get(i).getName().isEmpty()) {
                        list.add("");
                    }
                }
                // For example three rows with one blank name give 2 < 3, so only the toast is
                // shown and nothing is sent; with no rows 0 < 0 fails and an empty array is saved.
                if (list.size() < data.size()) {
                    MainApplication.getInstance().showToast(ParameterChangeActivity.this, "请填完值", Toast.LENGTH_SHORT);
                } else {
                    List<NameBean> nameBeans = new ArrayList<>();
                    // Each row becomes a NameBean carrying only its name, kept in row order, and
                    // Gson turns the list into the JSON array sent as paramJson.
                    for (int i = 0; i < data.size(); i++) {
                        NameBean nameBean = new NameBean();
                        nameBean.setName(data.get(i).getName());
                        nameBeans.add(nameBean);
                    }
                    Gson gson = new Gson();
                    String paramJson = gson.toJson(nameBeans);
                    // The template name is read from the edit field at this moment, so a renamed
                    // template is saved under its new name.
                    updateProductParam(itenCatId, mEtName.getText().toString(), paramJson, memberId);
                }

            }
        });
        linearAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ParameterchangeEntity.DataBean dataBean = new ParameterchangeEntity.DataBean();
                dataBean.setName("");
                // A new row starts with an empty name, so save stays blocked until it is filled
                // in.
                data.add(dataBean);
                addViewAdapter.notifyDataSetChanged();
            }
        });
        mBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request uses only the category and member ids from the intent, not
                // the rows or the name field.
                deleteByItenCatId(itenCatId, memberId);
            }
        });
    }

    //删除数据
    private void deleteByItenCatId(String itemCatId, String memberId) {
        // Status 1001 counts as success: the server message is shown and the screen finishes; any
        // other status shows the message and leaves the screen open for another try.
        SubscriberOnNextListener<BaseBean> next = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean resultBean) {
                if (resultBean.getStatus() == 1001) {
                    MainApplication.getInstance().showToast(ParameterChangeActivity.this, resultBean.getMsg(), Toast.LENGTH_SHORT);
                    finish();
                } else {
                    MainApplication.getInstance().showToast(ParameterChangeActivity.this, resultBean.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };
        HttpMethods.getHttpMethods().deleteByItenCatId(new ProgressSubscriber<BaseBean>(next, this), itemCatId, memberId);
    }

    //修改参数
    private void updateProductParam(String itemCatId, String name, String paramJson, String memberId) {
        // Same result handling as the delete request: 1001 shows the message and finishes, other
        // statuses only show the message.
        SubscriberOnNextListener<BaseBean> next = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean resultBean) {
                if (resultBean.getStatus() == 1001) {
                    MainApplication.getInstance().showToast(ParameterChangeActivity.this, resultBean.getMsg(), Toast.LENGTH_SHORT);
                    finish();
                } else {
                    MainApplication.getInstance().showToast(ParameterChangeActivity.this, resultBean.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };
        HttpMethods.getHttpMethods().updateProductParam(new ProgressSubscriber<BaseBean>(next, this), itemCatId, name, paramJson, memberId);
    }

    private void initToolBar() {
        TextView TitleTv = findTitleTextView();
        TextView backTv = findBackTextView();
        Toolbar toolbar = findToolbar();
        backTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        // Sets the back icon and the template-edit title on the toolbar views from BaseActivity,
        // then installs the toolbar as the action bar.
        TitleTv.setText("参数模板编辑");
        setSupportActionBar(toolbar);
    }
}
