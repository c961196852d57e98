/*
 * Binds the eight registration-form fields of a RegistrationActivity to their widgets and clears
 * them on unbind. The one-argument constructor searches the window's decor view. The two-argument
 * constructor fills the activity fields by id and type, and unbind may run only once.
 */
package com.calrivel.novusonlinedoctorappointment.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrivel.novusonlinedoctorappointment.R;

public class RegistrationActivity_ViewBinding implements Unbinder {

  private RegistrationActivity target;

  @UiThread
  public RegistrationActivity_ViewBinding(RegistrationActivity target) {
    // Needs the activity's content view already set, so the ids can be found under the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistrationActivity_ViewBinding(RegistrationActivity target, View source) {
    this.target = target;

    // A missing id or wrong widget class throws, with the quoted field name in the message.
    target.edtFirstName = Utils.findRequiredViewAsType(source, R.id.edt_first_name, "field 'edtFirstName'", EditText.class);
    target.edtLastName = Utils.findRequiredViewAsType(source, R.id.edt_last_name, "field 'edtLastName'", EditText.class);
    target.edtEmailId = Utils.findRequiredViewAsType(source, R.id.edt_email_id, "field 'edtEmailId'", EditText.class);
    target.edtContactNumber = Utils.findRequiredViewAsType(source, R.id.edt_contact_number, "field 'edtContactNumber'", EditText.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password_registration, "field 'edtPassword'", EditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit_registration, "field 'btnSubmit'", Button.class);
    target.cbIAgree = Utils.findRequiredViewAsType(source, R.id.cb_i_agree, "field 'cbIAgree'", CheckBox.class);
    target.tvTermsAndCondition = Utils.findRequiredViewAsType(source, R.id.tv_terms_conditions, "field 'tvTermsAndCondition'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind throw IllegalStateException.
    RegistrationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtFirstName = null;
    target.edtLastName = null;
    target.edtEmailId = null;
    target.edtContactNumber = null;
    target.edtPassword = null;
    target.btnSubmit = null;
    target.cbIAgree = null;
    target.tvTermsAndCondition = null;
  }
}
