/*
 * Attaches OTPVerifyActivity's verify button, resend text, status text and code input to views
 * under a root, and releases them in unbind. Lookups throw on a missing id or a wrong type, and a
 * second unbind throws because the target reference is already cleared.
 */
package com.calrivel.novusonlinedoctorappointment.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrivel.novusonlinedoctorappointment.R;

public class OTPVerifyActivity_ViewBinding implements Unbinder {
  private OTPVerifyActivity target;

  @UiThread
  public OTPVerifyActivity_ViewBinding(OTPVerifyActivity target) {
    // Uses the decor view, so the lookups search the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OTPVerifyActivity_ViewBinding(OTPVerifyActivity target, View source) {
    this.target = target;

    // The quoted field name in each lookup only labels the error thrown when that view cannot be
    // found.
    target.btnVerifyOTP = Utils.findRequiredViewAsType(source, R.id.btn_verify_OTP, "field 'btnVerifyOTP'", Button.class);
    target.tvResendOTP = Utils.findRequiredViewAsType(source, R.id.tv_otp_resend, "field 'tvResendOTP'", TextView.class);
    target.tvOTPStatus = Utils.findRequiredViewAsType(source, R.id.tv_otp_status, "field 'tvOTPStatus'", TextView.class);
    target.edtOTPNumber = Utils.findRequiredViewAsType(source, R.id.edt_otp, "field 'edtOTPNumber'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OTPVerifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnVerifyOTP = null;
    target.tvResendOTP = null;
    target.tvOTPStatus = null;
    target.edtOTPNumber = null;
  }
}
