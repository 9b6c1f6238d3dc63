/*
 * Lets the user edit a spec template: its name, its ordered list of parameter names, and its
 * deletion. The intent supplies the name, the parameters as a JSON array, and the class and member
 * ids. initData parses that array into `data`, and the add row appends blank entries to the same
 * list. Save checks that every name is filled and that no two repeat, then sends the names as a
 * JSON array with the update request. Both the update and the delete request close the screen on
 * status 1001; any other status only shows the server's message.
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
import com.selroria.xiaoqigui.adapter.ChangeSizeViewAdapter;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.MainApplication;
import com.selroria.xiaoqigui.entity.NameBean;
import com.selroria.xiaoqigui.entity.SizeChangeEntity;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 描述：编辑规格模板页面
 **/
public class SizeChangeActivity extends BaseActivity {
    /**
     * The adapter is built over this same list object, so entries appended here appear after
     * notifyDataSetChanged, and save reads whatever names the entries hold at click time.
     */
    private List<SizeChangeEntity.DataBean> data = new ArrayList<>();
    private LinearLayout linearAddView;
    private RecyclerView recyclerViewAddView;
    private ChangeSizeViewAdapter addViewAdapter;
    private Button mBtnSave;
    private EditText mEtName;
    private Button mBtnDelete;
    /**
     * Rebuilt on each save attempt from the current names; only its size is compared, to detect
     * repeated names.
     */
    HashSet<String> hashSet;
    /**
     * classId and memberId come from the intent and are passed unchanged to both the update and
     * the delete request.
     */
    String classId;
    String memberId;
    String paramData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_size_change);
        initToolBar();
        // initView must run before initData, which writes into mEtName and recyclerViewAddView,
        // and initData before initEvent, whose listeners use addViewAdapter.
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
        mBtnDelete = (Button) findViewById(R.id.btn_delete);
    }

    @Override
    public void initData() {
        super.initData();
        String name = getIntent().getStringExtra("name");
        mEtName.setText(name);
        // Expected to be a JSON array of objects that carry a name field; it is kept as the raw
        // string.
        paramData = getIntent().getStringExtra("classData");
        classId = getIntent().getStringExtra("classId");
        memberId = getIntent().getStringExtra("memberId");
        //是List集合形式的Json格式
        String json = "{\"data\":" + paramData + "}";
        Log.e("==========",json);
        //将Json解析为实体
        SizeChangeEntity sizeChangeEntity = new Gson().fromJson(json, SizeChangeEntity.class);
        // addAll fills the existing field list instead of replacing it, so the adapter created
        // next and the click handlers share one list.
        data.addAll(sizeChangeEntity.getData());
        addViewAdapter = new ChangeSizeViewAdapter(data,this);
        recyclerViewAddView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerViewAddView.setHasFixedSize(true);
        recyclerViewAddView.setAdapter(addViewAdapter);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the size of filledName matters; each placeholder stands for one entry with
                // a non-empty name, e.g. three entries with one blank give size 2.
                List<String> filledName = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    if (!data.get(i).getName().isEmpty()) {
                        filledName.add("");
                    }
                }
                // A size below data.size() means at least one name is empty, so a toast is shown
                // and no request is made.
                if (filledName.size() < data.size()) {
                    MainApplication.getInstance().showToast(SizeChangeActivity.this, "请填完参数", Toast.LENGTH_SHORT);
                    return;
                } else {
                    List<String> newList = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        newList.add(data.get(i).getName());
                    }
                    // The set drops equal strings, so a smaller set means a repeat; names S, M, S
                    // give a list of 3 and a set of 2. The match is exact String equality, so case
                    // and spaces count.
                    hashSet = new HashSet<>(newList);
                    if (newList.size() != hashSet.size()) {
                        MainApplication.getInstance().showToast(SizeChangeActivity.this, "参数不能重复", Toast.LENGTH_SHORT);
                        return;
                    } else {
                        // Each name is copied into a NameBean in list order and serialized as
                        // classData; with no entries at all, both checks pass and "[]" is sent.
                        List<NameBean> nameBeans = new ArrayList<>();
                        for (int i = 0; i < data.size(); i++) {
                            NameBean nameBean = new NameBean();
                            nameBean.setName(data.get(i).getName());
                            nameBeans.add(nameBean);
                        }
                        String classData = new Gson().toJson(nameBeans);
                        //修改分类的相关内容。
                        updateProductClass(classId, mEtName.getText().toString(), classData,memberId);
                    }
                }
            }
        });

        linearAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new entry starts with an empty name, so save is refused until that row is
                // filled in.
                SizeChangeEntity.DataBean dataBean = new SizeChangeEntity.DataBean();
                dataBean.setName("");
                data.add(dataBean);
                addViewAdapter.notifyDataSetChanged();
            }
        });

        mBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete request is sent directly, with the ids taken from the intent.
                deleteByClassId(classId,memberId);
            }
        });
    }

    /**
     * 删除分类
     * @param id
     */
    private void deleteByClassId(String id,String memberId) {
        // Status 1001 counts as success: the server message is shown and the screen closes. Any
        // other status shows the message and keeps the screen open.
        SubscriberOnNextListener subscriberOnNextListener = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean.getStatus() == 1001) {
                    MainApplication.getInstance().showToast(SizeChangeActivity.this,baseBean.getMsg(),Toast.LENGTH_SHORT);
                    finish();
                } else {
                    MainApplication.getInstance().showToast(SizeChangeActivity.this,baseBean.getMsg(),Toast.LENGTH_SHORT);
                }
            }
        };
        ProgressSubscriber progressSubscriber = new ProgressSubscriber(subscriberOnNextListener,SizeChangeActivity.this);
        HttpMethods.getHttpMethods().deleteByClassId(progressSubscriber,id,memberId);
    }

    /**
     * 修改分类
     * @param classId
     * @param className
     * @param classData
     */
    private void updateProductClass(String classId, String className, String classData,String memberId) {
        // Same handling as the delete result: 1001 closes the screen after showing the message,
        // and anything else only shows it.
        SubscriberOnNextListener subscriberOnNextListener = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean.getStatus() == 1001) {
                    MainApplication.getInstance().showToast(SizeChangeActivity.this,baseBean.getMsg(),Toast.LENGTH_SHORT);
                    finish();
                } else {
                    MainApplication.getInstance().showToast(SizeChangeActivity.this,baseBean.getMsg(),Toast.LENGTH_SHORT);
                }
            }
        };
        ProgressSubscriber progressSubscriber = new ProgressSubscriber(subscriberOnNextListener,SizeChangeActivity.this);
        HttpMethods.getHttpMethods().updateProductClass(progressSubscriber,classId,className,classData,memberId);
    }

    /**
     * Uses the toolbar views found by the base class helpers, puts the back icon on the left of
     * the back text, sets the title, and installs the toolbar as the action bar.
     */
    private void initToolBar() {
        TextView mToolbarTitle = findTitleTextView();
        TextView mToolbarBack = findBackTextView();
        Toolbar mToolbar = findToolbar();
        mToolbarBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back,0,0,0);
        mToolbarTitle.setText("规格模板编辑");
        setSupportActionBar(mToolbar);
    }
}
