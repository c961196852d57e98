/*
 * Binds the five login screen views onto LoginActivity fields by id and clears them on unbind; the
 * phone field is bound as an AutoCompleteTextView to match the field's declared type.
 */
package com.calrivel.novusonlinedoctorappointment.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrivel.novusonlinedoctorappointment.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Defaults the lookup root to the window decor view, which requires the content view to be
        // set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
        target.tvCreateNewAccount = Utils.findRequiredViewAsType(source, R.id.tv_create_new_account, "field 'tvCreateNewAccount'", TextView.class);
        // The class argument must match the view in the layout, or the required lookup fails with
        // the quoted field name.
        target.edtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edt_phone_number_login, "field 'edtPhoneNumber'", AutoCompleteTextView.class);
        target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password_login, "field 'edtPassword'", EditText.class);
        target.tvForgotPassword = Utils.findRequiredViewAsType(source, R.id.tv_forgot_password, "field 'tvForgotPassword'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // Unbinding twice fails here because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind the activity's view fields are all null, so they must not be touched again.
        target.btnLogin = null;
        target.tvCreateNewAccount = null;
        target.edtPhoneNumber = null;
        target.edtPassword = null;
        target.tvForgotPassword = null;
    }
}
