/*
 * Loads the bundled agreement text into memory once while the screen is created, then hands the
 * whole string to the WebView in a single call. The toolbar only gets a title and a back icon.
 */
package com.selroria.xiaoqigui.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.TextView;

import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.base.BaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The merchant agreement page. The text ships with the app in assets/agreement.html and is shown
 * in a WebView; nothing is fetched.
 */
public class HTML5Activity extends BaseActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html5);
        initToolBar();
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        mWebView = (WebView) findViewById(R.id.wv_html5);
    }

    @Override
    public void initData() {
        super.initData();
        StringBuilder html = new StringBuilder();
        try {
            // Decodes as UTF-8 explicitly rather than with the platform default, matching the
            // charset passed to the WebView below.
            BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("agreement.html"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line endings, so one newline is put back after each line to keep
                // the text's line breaks.
                html.append(line).append('\n');
            }
            reader.close();
        } catch (IOException e) {
            // A read error is only logged; whatever was read before it, possibly nothing, is still
            // shown.
            e.printStackTrace();
        }
        // Using the asset folder as the base URL lets relative links in the HTML resolve to other
        // assets.
        mWebView.loadDataWithBaseURL("file:///android_asset/", html.toString(), "text/html", "utf-8", null);
    }

    private void initToolBar() {
        TextView tvTitle = findTitleTextView();
        TextView tvBack = findBackTextView();
        Toolbar toolbar = findToolbar();
        tvBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        tvTitle.setText("商户协议");
        setSupportActionBar(toolbar);
    }
}
