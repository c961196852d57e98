/*
 * Assigns the fragment's RecyclerView and empty-state LinearLayout from the given view by id.
 * Unbind nulls both fields and its own target reference.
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

public class AmbulanceFragment_ViewBinding implements Unbinder {
  private AmbulanceFragment target;

  @UiThread
  public AmbulanceFragment_ViewBinding(AmbulanceFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or has the wrong view type, rather than leaving the
    // field null.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_ambulance, "field 'recyclerView'", RecyclerView.class);
    target.llEmptyState = Utils.findRequiredViewAsType(source, R.id.ll_emty_state_ambulance, "field 'llEmptyState'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AmbulanceFragment target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.llEmptyState = null;
  }
}
