/*
 * Connects the activity's @BindView fields to views in a layout and later clears them. The
 * one-argument constructor uses the window's decor view as the root, so the lookups cover the
 * whole content set by setContentView, which must already have run. Each field is resolved with
 * ButterKnife's required lookups, which throw if a view id is absent or, for the typed ones, of
 * another type. After unbind the fields are null and a second unbind throws.
 */
package com.calrivel.novusonlinedoctorappointment.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrivel.novusonlinedoctorappointment.R;

public class AppointConfirmationProcessActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the fields; null means the bindings were already cleared.
   */
  private AppointConfirmationProcessActivity target;

  @UiThread
  public AppointConfirmationProcessActivity_ViewBinding(
      AppointConfirmationProcessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppointConfirmationProcessActivity_ViewBinding(AppointConfirmationProcessActivity target,
      View source) {
    this.target = target;

    target.btnNextAppointmentConfirmation = Utils.findRequiredViewAsType(source, R.id.btn_next_appointment_confirmation, "field 'btnNextAppointmentConfirmation'", Button.class);
    target.flcontent = Utils.findRequiredViewAsType(source, R.id.fag_content_appointment_confirmation, "field 'flcontent'", FrameLayout.class);
    target.LLPaymentMethodImage = Utils.findRequiredViewAsType(source, R.id.ll_payment_method, "field 'LLPaymentMethodImage'", LinearLayout.class);
    // The three connector lines are plain View fields, so they need no cast and use the untyped
    // lookup.
    target.viewLeftPayment = Utils.findRequiredView(source, R.id.view_left_of_payment, "field 'viewLeftPayment'");
    target.viewRightPayment = Utils.findRequiredView(source, R.id.view_right_of_payment, "field 'viewRightPayment'");
    target.viewLeftConfirm = Utils.findRequiredView(source, R.id.view_left_of_confirm, "field 'viewLeftConfirm'");
    target.imgPayment = Utils.findRequiredViewAsType(source, R.id.img_payment, "field 'imgPayment'", ImageView.class);
    target.imgConfirm = Utils.findRequiredViewAsType(source, R.id.img_confirm, "field 'imgConfirm'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppointConfirmationProcessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail fast instead of nulling the fields again.
    this.target = null;

    target.btnNextAppointmentConfirmation = null;
    target.flcontent = null;
    target.LLPaymentMethodImage = null;
    target.viewLeftPayment = null;
    target.viewRightPayment = null;
    target.viewLeftConfirm = null;
    target.imgPayment = null;
    target.imgConfirm = null;
  }
}
