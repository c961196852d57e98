/*
 * Lists the user's doctors with name, type, clinic, contact number, a one-line address and a photo
 * loaded by Glide. Tapping a row stores that doctor's id and name in the AppointmentParam instance
 * and then opens DoctorDetailsActivity. The chosen doctor travels through that object; the Intent
 * carries no extras.
 */
package com.calrivel.novusonlinedoctorappointment.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.activities.DoctorDetailsActivity;
import com.calrivel.novusonlinedoctorappointment.pojo.MyDoctorsData;
import com.calrivel.novusonlinedoctorappointment.single_tone.AppointmentParam;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MyDoctorsAdapter extends RecyclerView.Adapter<MyDoctorsAdapter.ViewHolder> {
    private Context mContext;
    private List<MyDoctorsData> doctorArrayList;
    /**
     * Obtained once from AppointmentParam.getInstance(); the row click writes the selected
     * doctor's id and name into it.
     */
    private AppointmentParam appointmentParam;

    public MyDoctorsAdapter(Context mContext, List<MyDoctorsData> doctorArrayList) {
        this.mContext = mContext;
        this.doctorArrayList = doctorArrayList;
        appointmentParam = AppointmentParam.getInstance();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.doctors_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvDoctorName.setText(doctorArrayList.get(position).getDoctorName());
        // The qualification field is filled from getDoctorType().
        holder.tvQualification.setText(doctorArrayList.get(position).getDoctorType());

        // Joins five parts with ", ". For example, address "12 Main Rd", city "Pune", state "MH",
        // country "India" and pincode "411001" give "12 Main Rd, Pune, MH, India, 411001".
        holder.tvAddress.setText(doctorArrayList.get(position).getAddress() + ", " + doctorArrayList.get(position).getCity() + ", " + doctorArrayList.get(position).getState() + ", "
                + doctorArrayList.get(position).getCountry() + ", " + doctorArrayList.get(position).getPincode());
        holder.tvContactNumber.setText(doctorArrayList.get(position).getContactNo());
        holder.tvClinicName.setText(doctorArrayList.get(position).getClinicName());
        // Id and name are set before startActivity, so they are already in AppointmentParam when
        // DoctorDetailsActivity is launched; the click uses the position passed to this bind.
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appointmentParam.setDoctorId(doctorArrayList.get(position).getDoctorId());
                appointmentParam.setDoctorName(doctorArrayList.get(position).getDoctorName());
                Intent intent = new Intent(mContext, DoctorDetailsActivity.class);
                mContext.startActivity(intent);
            }
        });

        String photoUrl = doctorArrayList.get(position).getDoctorImage();
        // Glide loads only a non-empty URL; otherwise a pending load is cleared and the placeholder
        // shown, so a recycled row does not keep another doctor's photo. The placeholder also
        // shows while the photo loads.
        if (!TextUtils.isEmpty(photoUrl)) {
            Glide.with(mContext)
                    .load(photoUrl)
                    .apply(new RequestOptions().placeholder(R.drawable.doctor_avatar))
                    .into(holder.imgDoctorPhoto);
        } else {
            Glide.with(mContext).clear(holder.imgDoctorPhoto);
            holder.imgDoctorPhoto.setImageResource(R.drawable.doctor_avatar);
        }
    }

    @Override
    public int getItemCount() {
        return doctorArrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDoctorName, tvQualification, tvAddress, tvContactNumber, tvClinicName;
        public LinearLayout llItem;
        /**
         * A CircleImageView, which Glide loads into and clears like any ImageView.
         */
        private CircleImageView imgDoctorPhoto;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tvDoctorName = itemView.findViewById(R.id.tv_doctor_name_list_item);
            this.tvQualification = itemView.findViewById(R.id.tv_doctor_qualification_list_item);
            this.tvAddress = itemView.findViewById(R.id.tv_doctor_address_list_item);
            this.tvContactNumber = itemView.findViewById(R.id.tv_doctor_contact_number_list_item);
            // The whole row layout is the click target, not a single view inside it.
            this.llItem = itemView.findViewById(R.id.ll_my_doctor_list_item);
            this.imgDoctorPhoto = itemView.findViewById(R.id.img_doctor_photo_list_item);
            this.tvClinicName=itemView.findViewById(R.id.tv_clinic_name_list_item);

        }
    }
}
