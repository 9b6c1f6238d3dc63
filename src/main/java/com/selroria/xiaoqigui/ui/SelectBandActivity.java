/*
 * Lets a member choose one of their saved bank cards and return it to the calling screen. The
 * stored memberId and type "2" go to the same member-and-type query used for Alipay entries. A
 * successful reply refills list, which bankCardAdapter shows, and decides whether the add panel is
 * visible. Picking a row sends that entity back with result code 2 and closes the screen. The add
 * button opens AddBandCardActivity, and onResume reloads the list so a newly added card appears
 * when the user comes back.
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
import com.selroria.xiaoqigui.adapter.BankCardAdapter;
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
 * 银行卡选择
 */
public class SelectBandActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private LinearLayout linearisAdd;
    private Button btnAdd;
    private BankCardAdapter bankCardAdapter;
    /**
     * Single list instance handed to bankCardAdapter. Responses clear and refill it in place so
     * the adapter and the click handler always index the same rows.
     */
    private List<MemberAndTypeEntity> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist before the toolbar and view lookups. The adapter made in initData
        // must exist before initEvent attaches its listener.
        setContentView(R.layout.activity_select_band);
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
        bankCardAdapter = new BankCardAdapter(SelectBandActivity.this, list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(SelectBandActivity.this);
        recyclerView.addItemDecoration(new DividerItemDecoration(SelectBandActivity.this, LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(bankCardAdapter);

        // Falls back to "" when no memberId was saved, and the query is sent with that empty id.
        String memberId = SharedPreferencesUtil.getStringValue(SelectBandActivity.this, "config", "memberId", "");
        selectByMemberAndType(memberId,"2");//查询会员银行卡信息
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
                // Status 1001 is the only case that touches the list. Otherwise the server's msg
                // is toasted and the previous rows stay on screen.
                if (baseEntity.getStatus()==1001){
                    list.clear();
                    list.addAll(baseEntity.getData());
                    bankCardAdapter.notifyDataSetChanged();
                    // With zero cards returned the add panel becomes VISIBLE; with one or more it
                    // is GONE.
                    if (list.size()==0){
                        linearisAdd.setVisibility(View.VISIBLE);
                    }else {
                        linearisAdd.setVisibility(View.GONE);
                    }
                }else {
                    MainApplication.getInstance().showToast(SelectBandActivity.this, baseEntity.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };
        HttpMethods.getHttpMethods().selectByMemberAndType(new ProgressSubscriber(submitOnNext, SelectBandActivity.this,""), memberId, type);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        bankCardAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent = new Intent();
                // Returns the whole tapped entity under "memberAndTypeEntity" with result code 2.
                // A caller checking a different code will not read it.
                intent.putExtra("memberAndTypeEntity",list.get(position));
                setResult(2,intent);
                finish();
            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent =new Intent(SelectBandActivity.this, AddBandCardActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate as well as on every return, so the list reflects cards added in
        // AddBandCardActivity. On first open this repeats the query from initData, and the later
        // reply simply replaces the list again.
        String memberId = SharedPreferencesUtil.getStringValue(SelectBandActivity.this, "config", "memberId", "");
        selectByMemberAndType(memberId,"2");//查询会员银行卡信息
    }

    /**
     * toolBar
     */
    private void initToolBar() {
        TextView title = findTitleTextView();
        TextView back = findBackTextView();
        Toolbar toolbar = findToolbar();
        back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        title.setText("银行卡信息选择");
        setSupportActionBar(toolbar);
    }
}
