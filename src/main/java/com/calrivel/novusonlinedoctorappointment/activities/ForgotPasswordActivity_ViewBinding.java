/*
 * Binds the verify button, phone field and status text of the forgot-password screen onto
 * ForgotPasswordActivity fields and clears them in unbind, which may run once only.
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

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
    private ForgotPasswordActivity target;

    @UiThread
    public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
        // Searches from the window decor view, so the layout must already be set as the content
        // view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target, View source) {
        this.target = target;

        // Each id must exist in that layout with the given type, or findRequiredViewAsType throws
        // with the quoted field name.
        target.btnUserVerify = Utils.findRequiredViewAsType(source, R.id.btn_verify_user_submit, "field 'btnUserVerify'", Button.class);
        target.edtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edt_phone_number_validation, "field 'edtPhoneNumber'", EditText.class);
        target.tvUserStatus = Utils.findRequiredViewAsType(source, R.id.tv_user_verification_status, "field 'tvUserStatus'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ForgotPasswordActivity target = this.target;
        // Target is nulled on the first unbind, so a repeated call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnUserVerify = null;
        target.edtPhoneNumber = null;
        target.tvUserStatus = null;
    }
}
