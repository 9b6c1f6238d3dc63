/*
 * Lists the member's saved parameter templates and returns the chosen template's parameter text to
 * the caller. The memberId from the "config" preferences is sent to selectByMemberId, whose reply
 * refills list for selectModuleAdapter and toggles the empty-state layout. Tapping a row passes
 * back only that row's paramData string, under "paramData" with result code 2, and finishes. The
 * add text opens AddParameterModuleActivity, and onResume reloads so a template added there is
 * listed on return.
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
import com.selroria.xiaoqigui.adapter.SelectModuleAdapter;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.entity.ParameterEntity;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择参数板块
 */
public class SelectParameterActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private LinearLayout linearLayout;
    private TextView tvAdd;

    private SelectModuleAdapter selectModuleAdapter;
    /**
     * Shared with selectModuleAdapter and read by the click handler. It is refilled in place so
     * positions from the adapter index this list.
     */
    private List<ParameterEntity> list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initData builds the adapter, and the adapter must exist
        // before initEvent registers the row click.
        setContentView(R.layout.activity_select_parameter);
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
        selectModuleAdapter = new SelectModuleAdapter(SelectParameterActivity.this, list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(SelectParameterActivity.this);
        recyclerView.addItemDecoration(new DividerItemDecoration(SelectParameterActivity.this, LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(selectModuleAdapter);
        //查询参数模块信息
        String memberId = SharedPreferencesUtil.getStringValue(SelectParameterActivity.this, "config", "memberId", "");
        // If no memberId is stored, the empty fallback "" is still sent.
        selectByMemberId(memberId);
    }

    /**
     * 查询会员模块
     */
    private void selectByMemberId(String memberId) {
        SubscriberOnNextListener<BaseBean<List<ParameterEntity>>> submitOnNext = new SubscriberOnNextListener<BaseBean<List<ParameterEntity>>>() {
            @Override
            public void onNext(BaseBean<List<ParameterEntity>> baseEntity) {
                // Only status 1001 changes anything. Any other status leaves the list and the
                // empty-state layout untouched, and no message is shown here.
                if (baseEntity.getStatus() == 1001) {
                    list.clear();
                    list.addAll(baseEntity.getData());
                    selectModuleAdapter.notifyDataSetChanged();
                    // The empty-state layout is shown only when zero templates came back, and
                    // hidden as soon as there is at least one.
                    if (list.size() == 0) {
                        linearLayout.setVisibility(View.VISIBLE);
                    } else {
                        linearLayout.setVisibility(View.GONE);
                    }
                }
            }
        };
        HttpMethods.getHttpMethods().selectByMemberId(new ProgressSubscriber(submitOnNext, SelectParameterActivity.this), memberId);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        selectModuleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent = new Intent();
                // Only the paramData string is returned, not the whole ParameterEntity. The same
                // value is also written to the log at error level.
                intent.putExtra("paramData", list.get(position).getParamData());
                Log.e("======paramData", list.get(position).getParamData());
                setResult(2, intent);
                finish();
            }
        });
        tvAdd.setOnClickListener(new View.OnClickListener() {
            // 添加参数模板
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectParameterActivity.this, AddParameterModuleActivity.class);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        String memberId = SharedPreferencesUtil.getStringValue(SelectParameterActivity.this, "config", "memberId", "");
        // Runs after onCreate and on each return from another screen, so templates added meanwhile
        // are picked up. Each reply fully replaces the list.
        selectByMemberId(memberId);
    }

    /**
     * toolBar
     */
    private void initToolBar() {
        TextView title = findTitleTextView();
        TextView back = findBackTextView();
        Toolbar toolbar = findToolbar();
        back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        title.setText("选择参数模板");
        setSupportActionBar(toolbar);
    }
}
