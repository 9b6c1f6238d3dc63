/*
 * Entry screen for publishing a product, with one button for a new listing and one for the drafts
 * list. Both forward the "shopId" extra this activity was started with, unchanged, so the next
 * screen works on the same shop.
 */
package com.selroria.xiaoqigui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.base.BaseActivity;

public class SendActivity extends BaseActivity {

    private TextView mTvNew;
    private TextView mTvDraft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send);
        initToolBar();
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        mTvNew = (TextView) findViewById(R.id.tv_new);
        mTvDraft = (TextView) findViewById(R.id.tv_draft);
    }

    @Override
    public void initData() {
        super.initData();
        // The click listeners are set here in initData, and initEvent stays empty.
        mTvNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SendActivity.this, NewActivity.class);
                // If the starting intent carries no "shopId", null is forwarded.
                intent.putExtra("shopId", getIntent().getStringExtra("shopId"));
                startActivity(intent);
            }
        });
        mTvDraft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SendActivity.this, DraftActivity.class);
                intent.putExtra("shopId", getIntent().getStringExtra("shopId"));
                // Only the drafts screen also gets "statuss", set to the string "0".
                intent.putExtra("statuss", "0");
                startActivity(intent);
            }
        });
    }

    @Override
    public void initEvent() {
        super.initEvent();
    }

    /**
     * toolbar初始化
     */
    private void initToolBar() {
        TextView toolbar_title = findTitleTextView();
        TextView toolbar_back = findBackTextView();
        Toolbar toolbar = findToolbar();
        toolbar_back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        toolbar_title.setText("发布商品");
        setSupportActionBar(toolbar);
    }
}
