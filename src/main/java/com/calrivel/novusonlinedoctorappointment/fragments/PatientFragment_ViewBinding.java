/*
 * Connects a PatientFragment's view fields to views in its inflated layout and later clears them.
 * The constructor looks up each of the seven ids in the source view, checks its type and stores it
 * in the matching field. unbind drops the target and then sets all seven fields to null, so the
 * pair is used in order: bind once, then unbind once.
 */
package com.calrivel.novusonlinedoctorappointment.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrivel.novusonlinedoctorappointment.R;

public class PatientFragment_ViewBinding implements Unbinder {
  private PatientFragment target;

  @UiThread
  public PatientFragment_ViewBinding(PatientFragment target, View source) {
    // Kept so that unbind can reach the same fragment later.
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view has another type, rather than leaving the field null.
    target.tvdoctorName = Utils.findRequiredViewAsType(source, R.id.tv_doctor_name_patient_fragment, "field 'tvdoctorName'", TextView.class);
    target.edtPatientName = Utils.findRequiredViewAsType(source, R.id.edt_patient_name_patient_fragment, "field 'edtPatientName'", EditText.class);
    target.edtPatientContactNumber = Utils.findRequiredViewAsType(source, R.id.edt_patient_contact_number_patient_fragment, "field 'edtPatientContactNumber'", EditText.class);
    target.edtPatientAge = Utils.findRequiredViewAsType(source, R.id.edt_patient_age_patient_fragment, "field 'edtPatientAge'", EditText.class);
    target.spGender = Utils.findRequiredViewAsType(source, R.id.sp_patient_gender_patient_fragment, "field 'spGender'", Spinner.class);
    target.tvTotalAmmount = Utils.findRequiredViewAsType(source, R.id.tv_total_ammount, "field 'tvTotalAmmount'", TextView.class);
    target.tvAppointmentDate = Utils.findRequiredViewAsType(source, R.id.tv_appintment_date_patient_fragment, "field 'tvAppointmentDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PatientFragment target = this.target;
    // A second unbind call lands here, because the first one already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvdoctorName = null;
    target.edtPatientName = null;
    target.edtPatientContactNumber = null;
    target.edtPatientAge = null;
    target.spGender = null;
    target.tvTotalAmmount = null;
    target.tvAppointmentDate = null;
  }
}
