/*
 * Butter Knife binding that assigns MyDoctorsFragment's list and empty-state views and clears them
 * on unbind.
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

public class MyDoctorsFragment_ViewBinding implements Unbinder {
  private MyDoctorsFragment target;

  @UiThread
  public MyDoctorsFragment_ViewBinding(MyDoctorsFragment target, View source) {
    this.target = target;

    // Throws if either id is missing or has another view type, naming the field in the error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_mydoctor, "field 'recyclerView'", RecyclerView.class);
    target.llEmptyState = Utils.findRequiredViewAsType(source, R.id.ll_emty_state_my_doctor, "field 'llEmptyState'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDoctorsFragment target = this.target;
    // Unbind is single-use; clearing target makes a repeat call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.llEmptyState = null;
  }
}
