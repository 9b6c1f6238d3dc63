/*
 * Shows a fixed list of 15 courier companies, each a display name with a short code, and returns
 * the one the user taps to the screen that started this one. initData builds the list and the
 * adapter, so it must run before initEvent, which registers the click listener on that adapter. A
 * tap puts the chosen name and code into a result Intent with result code 2 and closes the screen.
 */
package com.selroria.xiaoqigui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.LogisticsAdapter;
import com.selroria.xiaoqigui.adapter.OnItemClickListener;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.entity.LogisticsEntity;

import java.util.ArrayList;
import java.util.List;

public class LogisticsActivity extends BaseActivity {

    private RecyclerView recyclerView;

    /**
     * Backing list for the adapter; the click handler reads the tapped entry from it by position,
     * so list order and adapter order are the same.
     */
    List<LogisticsEntity> list;
    private LogisticsAdapter logisticsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);
        initToolBar();
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
    }

    @Override
    public void initData() {
        super.initData();
        // Entries are added in display order; the first item, position 0, is the one with code
        // "SF".
        list = new ArrayList<>();
        list.add(new LogisticsEntity("顺丰快递", "SF"));
        list.add(new LogisticsEntity("百世快递", "HTKY"));
        list.add(new LogisticsEntity("中通快递", "ZTO"));
        list.add(new LogisticsEntity("申通快递", "STO"));
        list.add(new LogisticsEntity("圆通快递", "YTO"));
        list.add(new LogisticsEntity("韵达快递", "YD"));
        list.add(new LogisticsEntity("邮政快递包裹", "YZPY"));
        list.add(new LogisticsEntity("EMS", "EMS"));
        list.add(new LogisticsEntity("天天快递", "HHTT"));
        list.add(new LogisticsEntity("京东快递", "JD"));
        list.add(new LogisticsEntity("优速快递", "UC"));
        list.add(new LogisticsEntity("德邦快递", "DBL"));
        list.add(new LogisticsEntity("宅急送", "ZJS"));
        list.add(new LogisticsEntity("TNT快递", "TNT"));
        list.add(new LogisticsEntity("安能快运", "ANEKY"));
        logisticsAdapter = new LogisticsAdapter(list, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(logisticsAdapter);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        logisticsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View v, int position) {
                Intent intent = new Intent();
                intent.putExtra("name", list.get(position).getName());
                intent.putExtra("postcode", list.get(position).getPostcode());
                // The caller receives result code 2 with the extras "name" and "postcode"; for a
                // tap on position 1 these are "百世快递" and "HTKY".
                setResult(2, intent);
                finish();

            }
        });
    }

    /**
     * 初始化ToolBar
     */
    private void initToolBar() {
        TextView title = findTitleTextView();
        TextView back = findBackTextView();
        Toolbar toolbar = findToolbar();
        // Puts the back icon on the left of the back text; the other three sides get no drawable.
        back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        title.setText("选择物流公司");
        setSupportActionBar(toolbar);
    }
}
