/*
 * Shows a screen with the toolbar title "业务员分配店铺修改", whose one action opens SelectShop2Activity;
 * nothing is loaded and no result is returned.
 */
package com.selroria.xiaoqigui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.base.BaseActivity;

public class ChangeBusinessActivity extends BaseActivity {

    private TextView tvSelectShop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_business);
        initToolBar();
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();

        tvSelectShop = (TextView) findViewById(R.id.tv_select_shop);
    }

    @Override
    public void initData() {
        // No data is loaded here; the screen only forwards the user to the shop selection screen.
        super.initData();
    }

    @Override
    public void initEvent() {
        super.initEvent();

        // The intent carries no extras, so SelectShop2Activity starts without any context from
        // this screen.
        tvSelectShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChangeBusinessActivity.this, SelectShop2Activity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化ToolBar相关
     */
    private void initToolBar() {
        // Sets the back icon and the fixed title, then installs the toolbar as the action bar,
        // following the same setup as the other screens.
        TextView title = findTitleTextView();
        TextView back = findBackTextView();
        Toolbar toolbar = findToolbar();
        back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        title.setText("业务员分配店铺修改");
        setSupportActionBar(toolbar);

    }
}
