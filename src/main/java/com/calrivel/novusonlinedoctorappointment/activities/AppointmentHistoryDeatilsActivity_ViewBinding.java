/*
 * Wires each @BindView field of AppointmentHistoryDeatilsActivity to its view and later clears
 * those references. The constructor looks up every id in a source view and checks its type. unbind
 * sets every bound field back to null and drops the target, so each binding instance can be
 * cleared once.
 */
package com.calrivel.novusonlinedoctorappointment.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrivel.novusonlinedoctorappointment.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AppointmentHistoryDeatilsActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, and used by unbind to tell whether clearing already happened.
   */
  private AppointmentHistoryDeatilsActivity target;

  @UiThread
  public AppointmentHistoryDeatilsActivity_ViewBinding(
      AppointmentHistoryDeatilsActivity target) {
    // Without an explicit source, lookups search the whole window from its decor view, so this
    // needs setContentView to have run already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppointmentHistoryDeatilsActivity_ViewBinding(
      AppointmentHistoryDeatilsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The field
    // description is used in that message to name the binding that failed.
    target.imgDoctorPhoto = Utils.findRequiredViewAsType(source, R.id.img_doctor_image_appointment_detail, "field 'imgDoctorPhoto'", CircleImageView.class);
    target.tvAppointmentDate = Utils.findRequiredViewAsType(source, R.id.tv_appointment_date_appointment_detail, "field 'tvAppointmentDate'", TextView.class);
    target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_doctor_name_appointment_detail, "field 'tvDoctorName'", TextView.class);
    target.tvQualification = Utils.findRequiredViewAsType(source, R.id.tv_doctor_qualification_appointment_detail, "field 'tvQualification'", TextView.class);
    target.tvTimeSlot = Utils.findRequiredViewAsType(source, R.id.tv_time_slot_appointment_detail, "field 'tvTimeSlot'", TextView.class);
    target.tvPaymentMode = Utils.findRequiredViewAsType(source, R.id.tv_payment_mode_appointment_detail, "field 'tvPaymentMode'", TextView.class);
    target.tvTotalAmmount = Utils.findRequiredViewAsType(source, R.id.tv_total_ammount_appointment_detail, "field 'tvTotalAmmount'", TextView.class);
    target.tvAppointmentStatus = Utils.findRequiredViewAsType(source, R.id.tv_appointment_status_appointment_detail, "field 'tvAppointmentStatus'", TextView.class);
    target.tvClinicAddress = Utils.findRequiredViewAsType(source, R.id.tv_clinic_address_appointment_detail, "field 'tvClinicAddress'", TextView.class);
    target.llView = Utils.findRequiredViewAsType(source, R.id.ll_appointment_history_details, "field 'llView'", LinearLayout.class);
    target.btnCancelAppointment = Utils.findRequiredViewAsType(source, R.id.btn_cancel_appointment, "field 'btnCancelAppointment'", Button.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    // The field names must match the activity's declarations exactly, odd spellings such as
    // tvApoointmentType included.
    target.tvApoointmentType = Utils.findRequiredViewAsType(source, R.id.tv_appointment_type_appointment_detail, "field 'tvApoointmentType'", TextView.class);
    target.llClinicAddress = Utils.findRequiredViewAsType(source, R.id.ll_clinic_address, "field 'llClinicAddress'", LinearLayout.class);
    target.tvCurrentTokenNumber = Utils.findRequiredViewAsType(source, R.id.tv_current_token_number, "field 'tvCurrentTokenNumber'", TextView.class);
    target.tvTokenNumber = Utils.findRequiredViewAsType(source, R.id.tv_token_number, "field 'tvTokenNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppointmentHistoryDeatilsActivity target = this.target;
    // A second unbind call hits this check because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's hold on these views; any later use of them
    // through the activity would throw a NullPointerException.
    target.imgDoctorPhoto = null;
    target.tvAppointmentDate = null;
    target.tvDoctorName = null;
    target.tvQualification = null;
    target.tvTimeSlot = null;
    target.tvPaymentMode = null;
    target.tvTotalAmmount = null;
    target.tvAppointmentStatus = null;
    target.tvClinicAddress = null;
    target.llView = null;
    target.btnCancelAppointment = null;
    target.tvStatus = null;
    target.tvApoointmentType = null;
    target.llClinicAddress = null;
    target.tvCurrentTokenNumber = null;
    target.tvTokenNumber = null;
  }
}
