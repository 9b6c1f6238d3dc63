/*
 * Gives fragment subclasses three empty hooks to override for view, data and listener setup.
 */
package com.selroria.xiaoqigui.base;

import android.support.v4.app.Fragment;

/**
 * 描述：Fragment 基类。子类在 onCreateView 里自己调用 initView/initData/initEvent，基类不调用它们。
 */
public class BaseFragment extends Fragment {

    public void initView() {
    }

    public void initData() {
    }

    public void initEvent() {
    }
}
