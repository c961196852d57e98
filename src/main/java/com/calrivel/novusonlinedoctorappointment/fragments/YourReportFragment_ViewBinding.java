/*
 * Connects YourReportFragment's list and empty-state fields to views in its layout and clears both
 * on unbind. Each lookup throws an exception if the id is missing or the view has the wrong type.
 * A second unbind also throws, because the first one nulls the target.
 */
package com.calrivel.novusonlinedoctorappointment.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrivel.novusonlinedoctorappointment.R;

public class YourReportFragment_ViewBinding implements Unbinder {
  private YourReportFragment target;

  @UiThread
  public YourReportFragment_ViewBinding(YourReportFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_pathlab_report, "field 'recyclerView'", RecyclerView.class);
    target.llEmptyState = Utils.findRequiredViewAsType(source, R.id.ll_emty_state_patlabs_order, "field 'llEmptyState'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YourReportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.llEmptyState = null;
  }
}
