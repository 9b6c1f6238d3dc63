/*
 * Sets up subclasses in a fixed order: it inflates the layout from getLayoutId, binds views with
 * ButterKnife, then runs initView, and it unbinds in onDestroy.
 */
package com.selroria.xiaoqigui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 描述：布局 id + ButterKnife 的 Activity 基类，配合 NetWorkManager(RxJava2) 使用
 */
public abstract class BaseWjActivity extends AppCompatActivity {

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding must follow setContentView because it looks up views in the inflated layout;
        // initView comes after it so the bound fields are ready.
        unbinder = ButterKnife.bind(this);
        initView();
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    /**
     * 网络请求：io 线程请求，主线程回调
     */
    protected <T> Observable<T> conversionNet(Observable<T> observable) {
        // Work runs on the io scheduler and results arrive on the main thread, so subscribers may
        // update views.
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void redirectActivityForResult(Class<?> cls, int requestCode) {
        Intent intent = new Intent(this, cls);
        // The result comes back through onActivityResult with this requestCode.
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
