/*
 * Binds AppointmentActivity's annotated view fields for ButterKnife. The one-argument constructor
 * uses the window's decor view as the search root; the two-argument one looks up each id and
 * assigns the view into the matching activity field. findRequiredViewAsType throws when a view is
 * missing or of the wrong type, naming the field in its message. unbind clears the saved target,
 * then nulls every field it set.
 */
package com.calrivel.novusonlinedoctorappointment.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrivel.novusonlinedoctorappointment.R;

public class AppointmentActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the fields; nulled on unbind to mark the binding as cleared.
   */
  private AppointmentActivity target;

  @UiThread
  public AppointmentActivity_ViewBinding(AppointmentActivity target) {
    // Binding against the decor view means the layout must already be set, as onCreate does before
    // ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppointmentActivity_ViewBinding(AppointmentActivity target, View source) {
    this.target = target;

    target.rvTimeSlot = Utils.findRequiredViewAsType(source, R.id.rv_Consulting_time_slot, "field 'rvTimeSlot'", RecyclerView.class);
    target.rvAllSelectedSrvices = Utils.findRequiredViewAsType(source, R.id.rv_all_setected_services, "field 'rvAllSelectedSrvices'", RecyclerView.class);
    target.rlSelectServices = Utils.findRequiredViewAsType(source, R.id.rl_select_services, "field 'rlSelectServices'", RelativeLayout.class);
    target.btnProccessAppointment = Utils.findRequiredViewAsType(source, R.id.btn_process_appointment, "field 'btnProccessAppointment'", Button.class);
    target.imgClinic = Utils.findRequiredViewAsType(source, R.id.img_clinic_image_pointment, "field 'imgClinic'", ImageView.class);
    target.tvClinicName = Utils.findRequiredViewAsType(source, R.id.tv_clinic_name_appointment, "field 'tvClinicName'", TextView.class);
    target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_doctor_name_appointment, "field 'tvDoctorName'", TextView.class);
    target.tvDateForAppointment = Utils.findRequiredViewAsType(source, R.id.tv_date_for_appointment, "field 'tvDateForAppointment'", TextView.class);
    target.imgSelectDate = Utils.findRequiredViewAsType(source, R.id.img_select_date_for_appointment, "field 'imgSelectDate'", ImageView.class);
    target.tvConsultingDay = Utils.findRequiredViewAsType(source, R.id.tv_consulting_day, "field 'tvConsultingDay'", TextView.class);
    target.tvConsultingFee = Utils.findRequiredViewAsType(source, R.id.tv_consulting_fee_appointment, "field 'tvConsultingFee'", TextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_tatal_ammount, "field 'tvTotalAmount'", TextView.class);
    target.llAppointActivity = Utils.findRequiredViewAsType(source, R.id.ll_appointment_activity, "field 'llAppointActivity'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppointmentActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTimeSlot = null;
    target.rvAllSelectedSrvices = null;
    target.rlSelectServices = null;
    target.btnProccessAppointment = null;
    target.imgClinic = null;
    target.tvClinicName = null;
    target.tvDoctorName = null;
    target.tvDateForAppointment = null;
    target.imgSelectDate = null;
    target.tvConsultingDay = null;
    target.tvConsultingFee = null;
    target.tvTotalAmount = null;
    target.llAppointActivity = null;
  }
}
