/*
 * Lets a member pick one of their saved Alipay entries and hand it back to the screen that opened
 * it. The member id is read from the "config" preferences and sent with type "1" to the shared
 * member-and-type query. The reply replaces the contents of list, which the adapter draws, and
 * switches the empty-state panel on or off. Tapping a row returns that entity with result code 2
 * and closes the screen. The add button opens AddAlipayActivity, and onResume runs the query again
 * so entries saved there show up on return.
 */
package com.selroria.xiaoqigui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.AlipayAdapter;
import com.selroria.xiaoqigui.adapter.OnItemClickListener;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.MainApplication;
import com.selroria.xiaoqigui.entity.MemberAndTypeEntity;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付宝选择
 */
public class SelectAlipayActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private LinearLayout linearisAdd;
    private Button btnAdd;
    private AlipayAdapter alipayAdapter;
    /**
     * Backing data shared with alipayAdapter. It is cleared and refilled in place, never replaced,
     * so the adapter keeps reading the same list object.
     */
    private List<MemberAndTypeEntity> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initToolBar and initView look up views. initData
        // then needs recyclerView from initView, and initEvent needs the adapter created in
        // initData.
        setContentView(R.layout.activity_select_alipay);
        initToolBar();
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        linearisAdd = (LinearLayout) findViewById(R.id.linear_isadd);
        btnAdd = (Button) findViewById(R.id.btn_add);
    }

    @Override
    public void initData() {
        super.initData();
        alipayAdapter = new AlipayAdapter(SelectAlipayActivity.this, list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(SelectAlipayActivity.this);
        recyclerView.addItemDecoration(new DividerItemDecoration(SelectAlipayActivity.this, LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(alipayAdapter);

        // An empty string is the fallback when no memberId is stored, and that value is still sent
        // with the query.
        String memberId = SharedPreferencesUtil.getStringValue(SelectAlipayActivity.this, "config", "memberId", "");
        selectByMemberAndType(memberId,"1");//查询会员支付宝信息
    }

    /**
     * 查询会员支付宝or银行卡
     * @param memberId
     * @param type
     */
    private void selectByMemberAndType(String memberId, String type) {
        /*记住加载框第三个参数是提示语*/
        SubscriberOnNextListener<BaseBean<List<MemberAndTypeEntity>>> submitOnNext = new SubscriberOnNextListener<BaseBean<List<MemberAndTypeEntity>>>() {
            @Override
            public void onNext(BaseBean<List<MemberAndTypeEntity>> baseEntity) {
                // Only status 1001 updates the list. Any other status shows the server message as
                // a toast and leaves the current rows and panel visibility as they were.
                if (baseEntity.getStatus()==1001){
                    list.clear();
                    list.addAll(baseEntity.getData());
                    alipayAdapter.notifyDataSetChanged();
                    // The add panel shows only when the server returned zero entries. For example,
                    // an empty data list makes it VISIBLE, while a single entry hides it.
                    if (list.size()==0){
                        linearisAdd.setVisibility(View.VISIBLE);
                    }else {
                        linearisAdd.setVisibility(View.GONE);
                    }
                }else {
                    MainApplication.getInstance().showToast(SelectAlipayActivity.this, baseEntity.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };
        HttpMethods.getHttpMethods().selectByMemberAndType(new ProgressSubscriber(submitOnNext, SelectAlipayActivity.this,""), memberId, type);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        alipayAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent = new Intent();
                // The position indexes the same list the adapter draws, so it matches the tapped
                // row. The entity goes into the intent under "memberAndTypeEntity", and the caller
                // must check for result code 2 to read it.
                intent.putExtra("memberAndTypeEntity",list.get(position));
                setResult(2,intent);
                finish();
            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectAlipayActivity.this, AddAlipayActivity.class);
                startActivity(intent);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first display sends the query twice.
        // Each response replaces the whole list, so the rows end up the same either way.
        String memberId = SharedPreferencesUtil.getStringValue(SelectAlipayActivity.this, "config", "memberId", "");
        selectByMemberAndType(memberId,"1");//查询会员支付宝信息
    }

    /**
     * toolBar
     */
    private void initToolBar() {
        TextView title = findTitleTextView();
        TextView back = findBackTextView();
        Toolbar toolbar = findToolbar();
        back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        title.setText("支付宝信息选择");
        setSupportActionBar(toolbar);
    }
}
