/*
 * Gives activities empty setup hooks plus helpers for a shared toolbar layout. It offers lookups
 * for the toolbar, its title text and its back text. Its setSupportActionBar hides the default
 * title, so only the layout's title view shows.
 */
package com.selroria.xiaoqigui.base;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.selroria.xiaoqigui.R;

/**
 * 描述：Activity 基类。子类在 onCreate 里自己 setContentView 后依次调用 initView/initData/initEvent，
 * 基类不调用它们。标题栏：布局里的 Toolbar(@id/toolbar) 含返回 TextView(@id/toolbar_back) 和标题 TextView(@id/toolbar_title)。
 */
public class BaseActivity extends AppCompatActivity {

    public void initView() {
    }

    public void initData() {
    }

    public void initEvent() {
    }

    /**
     * 标题由布局里的 toolbar_title 显示，不再显示应用名
     */
    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        // Skipped when toolbar is null, since then no action bar is set to configure.
        if (toolbar != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    public Toolbar findToolbar() {
        return (Toolbar) findViewById(R.id.toolbar);
    }

    public TextView findTitleTextView() {
        return (TextView) findViewById(R.id.toolbar_title);
    }

    /**
     * 返回键：点击关闭当前界面
     */
    public TextView findBackTextView() {
        // The layout must contain toolbar_back. Each call sets the listener again, replacing the
        // previous one, and a tap finishes this activity.
        TextView back = (TextView) findViewById(R.id.toolbar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return back;
    }
}
