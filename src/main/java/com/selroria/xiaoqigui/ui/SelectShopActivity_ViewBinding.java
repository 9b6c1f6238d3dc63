/*
 * Binds SelectShopActivity's annotated fields to views and wires its back button. The constructor
 * looks up three required views in the given root, casts them, stores them on the target, and
 * attaches a debounced click listener that calls onViewClicked. unbind nulls those fields and
 * removes the listener, and it may run only once.
 */
package com.selroria.xiaoqigui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selroria.xiaoqigui.R;

public class SelectShopActivity_ViewBinding implements Unbinder {
  private SelectShopActivity target;

  private View toolbarBackView;

  @UiThread
  public SelectShopActivity_ViewBinding(SelectShopActivity target) {
    // Uses the activity's window decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectShopActivity_ViewBinding(final SelectShopActivity target, View source) {
    this.target = target;

    View view;
    // Throws with this description if the id is missing from the root. The text names both the
    // field and the click method that depend on it.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", TextView.class);
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.recyclerSelect = Utils.findRequiredViewAsType(source, R.id.recycler_select, "field 'recyclerSelect'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectShopActivity target = this.target;
    // target is nulled after the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.recyclerSelect = null;

    // The view is kept in toolbarBackView so its click listener can be detached here.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
