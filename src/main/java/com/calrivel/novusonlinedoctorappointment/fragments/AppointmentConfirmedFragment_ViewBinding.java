/*
 * Fills the nine summary labels of the confirmation fragment by looking up each id in the given
 * view and casting it to TextView, and clears them again on unbind. The constructor writes
 * straight into the fragment's package-visible fields. It must run after the layout is inflated
 * and before the fragment sets any text. Unbind then returns those fields to null, so the fragment
 * stops holding the views.
 */
package com.calrivel.novusonlinedoctorappointment.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrivel.novusonlinedoctorappointment.R;

public class AppointmentConfirmedFragment_ViewBinding implements Unbinder {
  private AppointmentConfirmedFragment target;

  @UiThread
  public AppointmentConfirmedFragment_ViewBinding(AppointmentConfirmedFragment target,
      View source) {
    this.target = target;

    // Each call throws with the quoted field description if the id is missing or is not a
    // TextView, so a renamed id fails here instead of later as a null reference.
    target.tvPatientName = Utils.findRequiredViewAsType(source, R.id.tv_patient_name_appointment_sent, "field 'tvPatientName'", TextView.class);
    target.tvPatientAge = Utils.findRequiredViewAsType(source, R.id.tv_patient_age__appointment_sent, "field 'tvPatientAge'", TextView.class);
    target.tvPatientContactNumber = Utils.findRequiredViewAsType(source, R.id.tv_patient_contact_number_appointment_sent, "field 'tvPatientContactNumber'", TextView.class);
    target.tvPatientGender = Utils.findRequiredViewAsType(source, R.id.tv_patient_gender_appointment_sent, "field 'tvPatientGender'", TextView.class);
    target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_doctor_name_appointment_sent, "field 'tvDoctorName'", TextView.class);
    target.tvAppointmentDate = Utils.findRequiredViewAsType(source, R.id.tv_appointment_date_appointment_sent, "field 'tvAppointmentDate'", TextView.class);
    target.tvAppointmentTimeSlot = Utils.findRequiredViewAsType(source, R.id.tv_appointment_time_slot_appointment_sent, "field 'tvAppointmentTimeSlot'", TextView.class);
    target.tvTotalAmmount = Utils.findRequiredViewAsType(source, R.id.tv_total_paid_ammount_appointment_sent, "field 'tvTotalAmmount'", TextView.class);
    target.tvTokenNumber = Utils.findRequiredViewAsType(source, R.id.tv_token_number_appointment_sent, "field 'tvTokenNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppointmentConfirmedFragment target = this.target;
    // A second unbind throws, because the first one set target to null before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPatientName = null;
    target.tvPatientAge = null;
    target.tvPatientContactNumber = null;
    target.tvPatientGender = null;
    target.tvDoctorName = null;
    target.tvAppointmentDate = null;
    target.tvAppointmentTimeSlot = null;
    target.tvTotalAmmount = null;
    target.tvTokenNumber = null;
  }
}
