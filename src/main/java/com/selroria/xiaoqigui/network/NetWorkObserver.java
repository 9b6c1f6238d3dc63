/*
 * Base RxJava 2 Observer whose callbacks do nothing except onError, which shows a short failure
 * toast. Subclasses override onNext; overriding onError drops the toast unless super is called.
 */
package com.selroria.xiaoqigui.network;

import android.widget.Toast;

import com.selroria.xiaoqigui.base.MainApplication;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 描述：NetWorkManager(RxJava2) 请求的回调基类，子类重写 onNext 处理结果；请求失败时提示
 */
public class NetWorkObserver<T> implements Observer<T> {

    /**
     * The Disposable is not kept, so this observer cannot cancel its request.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        MainApplication.getInstance().showToast(MainApplication.getInstance(), "网络请求失败", Toast.LENGTH_SHORT);
    }

    @Override
    public void onComplete() {
    }
}
