/*
 * Connects MedicineReminderActivity's annotated fields to the views of its layout and clears them
 * again. The one-argument constructor searches the window's decor view, the two-argument one
 * assigns each field from the given root, and unbind nulls them all and may run only once.
 */
package com.calrivel.novusonlinedoctorappointment.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrivel.novusonlinedoctorappointment.R;

public class MedicineReminderActivity_ViewBinding implements Unbinder {
  private MedicineReminderActivity target;

  /**
   * The decor view is the search root, so the content view must already be set, as it is when
   * onCreate binds after setContentView.
   */
  @UiThread
  public MedicineReminderActivity_ViewBinding(MedicineReminderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MedicineReminderActivity_ViewBinding(MedicineReminderActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the requested type; the quoted
    // field name goes into that error message.
    target.btnTake = Utils.findRequiredViewAsType(source, R.id.btn_take_medicine_alarm, "field 'btnTake'", Button.class);
    target.btnReject = Utils.findRequiredViewAsType(source, R.id.btn_reject_medicine_alarm, "field 'btnReject'", Button.class);
    target.tvMedicineTime = Utils.findRequiredViewAsType(source, R.id.tv_medicin_time_alarm, "field 'tvMedicineTime'", TextView.class);
    target.tvMedicineName = Utils.findRequiredViewAsType(source, R.id.tv_medicine_name_alarm, "field 'tvMedicineName'", TextView.class);
    target.tvCurrentDay = Utils.findRequiredViewAsType(source, R.id.tv_current_day_alarm, "field 'tvCurrentDay'", TextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tv_note_alarm, "field 'tvNote'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedicineReminderActivity target = this.target;
    // A second unbind fails here because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnTake = null;
    target.btnReject = null;
    target.tvMedicineTime = null;
    target.tvMedicineName = null;
    target.tvCurrentDay = null;
    target.tvNote = null;
  }
}
