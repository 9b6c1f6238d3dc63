/*
 * Binds AddAddressActivity's views to its fields and sends taps on back, region, delete and
 * confirm to onViewClicked. The constructor looks up each id under the given root view, casts it
 * to the field's type and, where the activity handles clicks, installs a debouncing click
 * listener. It keeps its own reference to each clickable view so that unbind can remove the
 * listener later. unbind clears every bound field and listener and may run only once per binding.
 */
package com.selroria.xiaoqigui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selroria.xiaoqigui.R;

public class AddAddressActivity_ViewBinding implements Unbinder {
  private AddAddressActivity target;
  
  private View toolbarBackView;
  private View tvChoiceAddressView;
  private View btnDelView;
  private View btnOkView;
  
  @UiThread
  public AddAddressActivity_ViewBinding(AddAddressActivity target) {
    // Uses the window's decor view as the root, so each id is searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }
  
  @UiThread
  public AddAddressActivity_ViewBinding(final AddAddressActivity target, View source) {
    this.target = target;
    
    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", TextView.class);
    toolbarBackView = view;
    // DebouncingOnClickListener filters rapid repeated taps before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views that need no click handling are looked up and cast in one step and need no stored
    // reference.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.edNameAddress = Utils.findRequiredViewAsType(source, R.id.ed_name_address, "field 'edNameAddress'", EditText.class);
    target.edPhoneAddress = Utils.findRequiredViewAsType(source, R.id.ed_phone_address, "field 'edPhoneAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_choice_address, "field 'tvChoiceAddress' and method 'onViewClicked'");
    target.tvChoiceAddress = Utils.castView(view, R.id.tv_choice_address, "field 'tvChoiceAddress'", TextView.class);
    tvChoiceAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.edAddressAddress = Utils.findRequiredViewAsType(source, R.id.ed_address_address, "field 'edAddressAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_del, "field 'btnDel' and method 'onViewClicked'");
    target.btnDel = Utils.castView(view, R.id.btn_del, "field 'btnDel'", Button.class);
    btnDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // btn_ok has no field in the activity, so only its listener is installed, and the view is kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onViewClicked'");
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }
  
  @Override
  @CallSuper
  public void unbind() {
    AddAddressActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.edNameAddress = null;
    target.edPhoneAddress = null;
    target.tvChoiceAddress = null;
    target.edAddressAddress = null;
    target.btnDel = null;
    
    // The listeners are removed from the stored views because each anonymous listener still holds
    // the target activity after its fields are nulled.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    tvChoiceAddressView.setOnClickListener(null);
    tvChoiceAddressView = null;
    btnDelView.setOnClickListener(null);
    btnDelView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
