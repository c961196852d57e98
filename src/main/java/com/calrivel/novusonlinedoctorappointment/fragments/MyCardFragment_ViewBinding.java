/*
 * Butter Knife binding that fills MyCardFragment's six annotated view fields from the inflated
 * layout and nulls them on unbind.
 */
package com.calrivel.novusonlinedoctorappointment.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrivel.novusonlinedoctorappointment.R;

public class MyCardFragment_ViewBinding implements Unbinder {
  private MyCardFragment target;

  @UiThread
  public MyCardFragment_ViewBinding(MyCardFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the error.
    target.tvActivateMyCard = Utils.findRequiredViewAsType(source, R.id.tv_card_activate, "field 'tvActivateMyCard'", TextView.class);
    target.tvCardStatus = Utils.findRequiredViewAsType(source, R.id.tv_card_status, "field 'tvCardStatus'", TextView.class);
    target.tvCardValidity = Utils.findRequiredViewAsType(source, R.id.tv_card_validity, "field 'tvCardValidity'", TextView.class);
    target.tvCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_card_number, "field 'tvCardNumber'", TextView.class);
    target.llRootView = Utils.findRequiredViewAsType(source, R.id.ll_card_root_view, "field 'llRootView'", LinearLayout.class);
    target.tvHolderName = Utils.findRequiredViewAsType(source, R.id.tv_holder_name, "field 'tvHolderName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCardFragment target = this.target;
    // Works only once: target is cleared next, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the fragment from keeping the destroyed views alive.
    target.tvActivateMyCard = null;
    target.tvCardStatus = null;
    target.tvCardValidity = null;
    target.tvCardNumber = null;
    target.llRootView = null;
    target.tvHolderName = null;
  }
}
