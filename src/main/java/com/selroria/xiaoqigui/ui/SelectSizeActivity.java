/*
 * Lists the logged-in member's size templates fetched from the server, lets the user pick one to
 * hand back to the activity that started this one, and opens a screen for adding a new template.
 * The member id comes from the "config" preferences, and the same fetch runs from initData and
 * from onResume, each time refilling the list field and toggling an empty-state panel. initView
 * must run before initData, and initData before initEvent, because each later step uses the views
 * or the adapter an earlier one creates.
 */
package com.selroria.xiaoqigui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.OnItemClickListener;
import com.selroria.xiaoqigui.adapter.SelectModuleShuAdapter;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.entity.SizeEntity;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectSizeActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private List<SizeEntity> list = new ArrayList<>();
    private SelectModuleShuAdapter selectModuleAdapter;
    private LinearLayout linearLayout;
    private TextView tvAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_size);
        initToolBar();
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_select_module);
        linearLayout = (LinearLayout) findViewById(R.id.linear_isshow);
        tvAdd = (TextView) findViewById(R.id.tv_add);
    }

    @Override
    public void initData() {
        super.initData();

        selectModuleAdapter = new SelectModuleShuAdapter(this, list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(selectModuleAdapter);

        // A member with no stored id is sent as the empty-string default; the request is still
        // made.
        String memberId = SharedPreferencesUtil.getStringValue(this, "config", "memberId", "");
        selectByMemberIdModule(memberId);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refetches each time the activity returns to the foreground, so a template saved on the
        // add screen opened from tvAdd shows up on return.
        String memberId = SharedPreferencesUtil.getStringValue(this, "config", "memberId", "");
        selectByMemberIdModule(memberId);
    }

    private void selectByMemberIdModule(String memberId) {
        SubscriberOnNextListener onNextListener = new SubscriberOnNextListener<BaseBean<List<SizeEntity>>>() {
            @Override
            public void onNext(BaseBean<List<SizeEntity>> listBaseBean) {
                // Only status 1001 changes anything; with any other status the rows and the
                // empty-state panel keep their current state.
                if (listBaseBean.getStatus() == 1001) {
                    // Clearing first means repeated fetches from initData and onResume replace the
                    // rows rather than append to them.
                    list.clear();
                    list.addAll(listBaseBean.getData());
                    selectModuleAdapter.notifyDataSetChanged();
                    // The linear_isshow panel is shown only when the fetched list is empty, and
                    // hidden as soon as any row arrives.
                    if (list.size() == 0) {
                        linearLayout.setVisibility(View.VISIBLE);
                    } else {
                        linearLayout.setVisibility(View.GONE);
                    }
                }
            }
        };
        HttpMethods.getHttpMethods().selectByMemberIdModule(new ProgressSubscriber<>(onNextListener, this), memberId);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        selectModuleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {

                Intent intent = new Intent();
                // position indexes the same list that each fetch refills, and the clicked
                // template's classData goes back as the "paramData" extra.
                intent.putExtra("paramData",list.get(position).getClassData());
                Log.e("======paramData",list.get(position).getClassData());
                // Result code 2 is what the starting activity receives in its onActivityResult
                // along with the intent.
                setResult(2,intent);
                finish();
            }
        });

        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SelectSizeActivity.this, AddSizeModuleActivity.class);
                // Started without requesting a result; a new template reaches this list only
                // through the onResume refetch.
                startActivity(intent);
            }
        });
    }

    /**
     * toolbar初始化
     */
    private void initToolBar() {
        TextView toolbar_title = findTitleTextView();
        TextView toolbar_back = findBackTextView();
        Toolbar toolbar = findToolbar();
        toolbar_back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        toolbar_title.setText("选择规格模板");
        setSupportActionBar(toolbar);
    }
}
