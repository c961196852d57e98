/*
 * Binds the eleven views of the doctor details screen onto fields of a DoctorDetailsActivity and
 * later clears them. The constructor looks each view up by id under a source view, by default the
 * activity window's decor view, and stores it in the matching field. unbind then drops the target
 * and nulls those same fields. A binding can be unbound once only, and the activity's view fields
 * hold views only between construction and unbind.
 */
package com.calrivel.novusonlinedoctorappointment.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrivel.novusonlinedoctorappointment.R;

public class DoctorDetailsActivity_ViewBinding implements Unbinder {
    private DoctorDetailsActivity target;

    @UiThread
    public DoctorDetailsActivity_ViewBinding(DoctorDetailsActivity target) {
        // Uses the whole window decor view as the search root, so the activity's content view must
        // already be set when this runs or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DoctorDetailsActivity_ViewBinding(DoctorDetailsActivity target, View source) {
        this.target = target;

        // Each lookup requires a view with that id and that type; the quoted field text names the
        // field in the exception ButterKnife raises when the view is absent or of another type.
        target.btnBookAppointment = Utils.findRequiredViewAsType(source, R.id.btn_book_appointment, "field 'btnBookAppointment'", Button.class);
        target.imgDoctorPhoto = Utils.findRequiredViewAsType(source, R.id.img_doctor_photo, "field 'imgDoctorPhoto'", ImageView.class);
        target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_doctor_name, "field 'tvDoctorName'", TextView.class);
        target.tvQualification = Utils.findRequiredViewAsType(source, R.id.tv_doctor_qualification, "field 'tvQualification'", TextView.class);
        target.tvClinicName = Utils.findRequiredViewAsType(source, R.id.tv_clinic_name, "field 'tvClinicName'", TextView.class);
        target.tvExperience = Utils.findRequiredViewAsType(source, R.id.tv_doctor_experience, "field 'tvExperience'", TextView.class);
        target.tvAboutDoctor = Utils.findRequiredViewAsType(source, R.id.tv_doctor_about, "field 'tvAboutDoctor'", TextView.class);
        target.tvWOrkingHistory = Utils.findRequiredViewAsType(source, R.id.tv_doctor_working_history, "field 'tvWOrkingHistory'", TextView.class);
        target.tvConsultingFee = Utils.findRequiredViewAsType(source, R.id.tv_doctor_consulting_fee, "field 'tvConsultingFee'", TextView.class);
        target.tvClinicAddress = Utils.findRequiredViewAsType(source, R.id.tv_doctor_clinic_address, "field 'tvClinicAddress'", TextView.class);
        target.clDoctorDetail = Utils.findRequiredViewAsType(source, R.id.cl_doctor_details, "field 'clDoctorDetail'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DoctorDetailsActivity target = this.target;
        // A second unbind call hits this check, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field means the activity keeps no references to the views once
        // unbound.
        target.btnBookAppointment = null;
        target.imgDoctorPhoto = null;
        target.tvDoctorName = null;
        target.tvQualification = null;
        target.tvClinicName = null;
        target.tvExperience = null;
        target.tvAboutDoctor = null;
        target.tvWOrkingHistory = null;
        target.tvConsultingFee = null;
        target.tvClinicAddress = null;
        target.clDoctorDetail = null;
    }
}
