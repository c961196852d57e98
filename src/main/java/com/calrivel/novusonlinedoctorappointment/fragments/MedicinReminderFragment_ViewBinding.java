/*
 * Butter Knife binding that fills the fragment's four annotated view fields from the inflated
 * layout and nulls them again on unbind.
 */
package com.calrivel.novusonlinedoctorappointment.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrivel.novusonlinedoctorappointment.R;

public class MedicinReminderFragment_ViewBinding implements Unbinder {
  private MedicinReminderFragment target;

  @UiThread
  public MedicinReminderFragment_ViewBinding(MedicinReminderFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name is used in that error message.
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.floatingActionButton = Utils.findRequiredViewAsType(source, R.id.fbtn_add_medicine, "field 'floatingActionButton'", FloatingActionButton.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_medicine_reminder, "field 'recyclerView'", RecyclerView.class);
    target.llEmptyState = Utils.findRequiredViewAsType(source, R.id.ll_emty_state_add_medicine, "field 'llEmptyState'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedicinReminderFragment target = this.target;
    // Unbind works once; target is cleared next, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDay = null;
    target.floatingActionButton = null;
    target.recyclerView = null;
    target.llEmptyState = null;
  }
}
