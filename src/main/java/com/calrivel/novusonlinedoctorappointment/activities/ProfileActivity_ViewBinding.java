/*
 * Binds each view field of a ProfileActivity to the widget with the matching id in a view tree,
 * and clears those fields again on unbind. The one-argument constructor takes the activity
 * window's decor view as the tree and hands off to the two-argument one. That constructor looks up
 * each id with Utils.findRequiredViewAsType and stores the cast widget straight into the
 * activity's package-visible fields. The binding holds the activity in target until unbind, which
 * clears target first and then every field it set, so a second unbind throws.
 */
package com.calrivel.novusonlinedoctorappointment.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrivel.novusonlinedoctorappointment.R;

public class ProfileActivity_ViewBinding implements Unbinder {

  /**
   * The activity whose fields are set. It is non-null from construction until unbind, and its null
   * value is how unbind detects a repeated call.
   */
  private ProfileActivity target;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // The decor view is the root of the whole window, so any id inflated by the activity's
    // setContentView can be found; the content view must therefore already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
    this.target = target;

    // Each lookup requires the id to exist in the tree with the given widget class, and throws
    // otherwise with the quoted field description in the message. Construction then stops at the
    // first bad id, and the fields after it stay unset.
    target.imgBackProfile = Utils.findRequiredViewAsType(source, R.id.img_back_profil, "field 'imgBackProfile'", ImageView.class);
    target.imgUserPhoto = Utils.findRequiredViewAsType(source, R.id.img_user_photo_profile, "field 'imgUserPhoto'", ImageView.class);
    target.imgEditPhoto = Utils.findRequiredViewAsType(source, R.id.img_edit_user_photo, "field 'imgEditPhoto'", ImageView.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_user_name_profile, "field 'edtName'", EditText.class);
    target.edtDOB = Utils.findRequiredViewAsType(source, R.id.edt_date_of_birth_profile, "field 'edtDOB'", EditText.class);
    target.spBloodGroup = Utils.findRequiredViewAsType(source, R.id.sp_blood_group_profile, "field 'spBloodGroup'", Spinner.class);
    target.edtWeight = Utils.findRequiredViewAsType(source, R.id.edt_weight_profile, "field 'edtWeight'", EditText.class);
    target.edtHight = Utils.findRequiredViewAsType(source, R.id.edt_hight_profile, "field 'edtHight'", EditText.class);
    target.edtBloodPressure = Utils.findRequiredViewAsType(source, R.id.edt_blood_pressure_profile, "field 'edtBloodPressure'", EditText.class);
    target.edtSugar = Utils.findRequiredViewAsType(source, R.id.edt_suger_profile, "field 'edtSugar'", EditText.class);
    target.spGender = Utils.findRequiredViewAsType(source, R.id.sp_gender_profile, "field 'spGender'", Spinner.class);
    target.spMaritalStatus = Utils.findRequiredViewAsType(source, R.id.sp_marital_status_prifile, "field 'spMaritalStatus'", Spinner.class);
    target.spCity = Utils.findRequiredViewAsType(source, R.id.sp_city_profile, "field 'spCity'", Spinner.class);
    target.spState = Utils.findRequiredViewAsType(source, R.id.sp_state_profile, "field 'spState'", Spinner.class);
    target.spCountry = Utils.findRequiredViewAsType(source, R.id.sp_country_profile, "field 'spCountry'", Spinner.class);
    target.edtAddress = Utils.findRequiredViewAsType(source, R.id.edt_address_profile, "field 'edtAddress'", EditText.class);
    target.edtContactNumber = Utils.findRequiredViewAsType(source, R.id.edt_contact_numbe_profile, "field 'edtContactNumber'", EditText.class);
    target.edtEmailId = Utils.findRequiredViewAsType(source, R.id.edt_email_id_profile, "field 'edtEmailId'", EditText.class);
    target.edtAlergi = Utils.findRequiredViewAsType(source, R.id.edt_alergi_profile, "field 'edtAlergi'", EditText.class);
    target.edtPincode = Utils.findRequiredViewAsType(source, R.id.edt_pincode_profile, "field 'edtPincode'", EditText.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save_profile, "field 'btnSave'", Button.class);
    target.ll_profile = Utils.findRequiredViewAsType(source, R.id.ll_profile, "field 'll_profile'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and clearing the field before the resets makes a repeated unbind
    // fail with IllegalStateException instead of running again.
    ProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to its views. The list matches the
    // fields set in the constructor one for one, so a field added there must also be cleared here.
    target.imgBackProfile = null;
    target.imgUserPhoto = null;
    target.imgEditPhoto = null;
    target.edtName = null;
    target.edtDOB = null;
    target.spBloodGroup = null;
    target.edtWeight = null;
    target.edtHight = null;
    target.edtBloodPressure = null;
    target.edtSugar = null;
    target.spGender = null;
    target.spMaritalStatus = null;
    target.spCity = null;
    target.spState = null;
    target.spCountry = null;
    target.edtAddress = null;
    target.edtContactNumber = null;
    target.edtEmailId = null;
    target.edtAlergi = null;
    target.edtPincode = null;
    target.btnSave = null;
    target.ll_profile = null;
  }
}
