/*
 * Lists doctors with their name, degree and type, clinic, phone and address, and loads each photo
 * with Glide. Tapping a card stores the doctor's id and name in the AppointmentParam singleton and
 * then opens DoctorDetailsActivity; the intent carries no extras, so that screen depends on the
 * singleton being set first. filter narrows the displayed list by doctor name, rebuilding it from
 * a copy taken at construction.
 */
package com.calrivel.novusonlinedoctorappointment.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.activities.DoctorDetailsActivity;
import com.calrivel.novusonlinedoctorappointment.pojo.SearchDoctorData;
import com.calrivel.novusonlinedoctorappointment.single_tone.AppointmentParam;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DoctorListAdaptor extends RecyclerView.Adapter<DoctorListAdaptor.ViewHolder> {
    private Context mContext;
    private List<SearchDoctorData> doctorArrayList;
    private List<SearchDoctorData> newdoctorArrayList;
    private AppointmentParam appointmentParam;

    public DoctorListAdaptor(Context context, List<SearchDoctorData> doctorArrayList) {
        this.mContext = context;
        // The displayed list is the caller's list, which filter clears and refills in place.
        this.doctorArrayList = doctorArrayList;
        appointmentParam = AppointmentParam.getInstance();
        newdoctorArrayList = doctorArrayList;
        // The snapshot must be a separate list; if it were the same object, clearing the displayed
        // list in filter would empty it too.
        this.newdoctorArrayList=new ArrayList<>();
        newdoctorArrayList.addAll(doctorArrayList);
    }

    @NonNull
    @Override
    public DoctorListAdaptor.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.doctors_list_item, parent, false);
        return new DoctorListAdaptor.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DoctorListAdaptor.ViewHolder holder, final int position) {
        holder.tvDoctorName.setText(doctorArrayList.get(position).getDoctorName());
        // With a degree of "MBBS" and a type of "Cardiologist", this shows "MBBS (Cardiologist)".
        holder.tvQualification.setText(doctorArrayList.get(position).getDegreeName() + " (" + doctorArrayList.get(position).getDoctorType() + ")");
        holder.tvClinicName.setText(doctorArrayList.get(position).getClinicName());
        holder.tvPhoneNumber.setText(doctorArrayList.get(position).getClinicContactNo());
        // The clinic address and city are joined with a single space.
        holder.tvAddress.setText(doctorArrayList.get(position).getClinicAddress() + " " + doctorArrayList.get(position).getCity());

        String doctorImage = doctorArrayList.get(position).getDoctorImage();
        // An empty or null URL skips Glide entirely, so no request or placeholder is set for that
        // row.
        if (!TextUtils.isEmpty(doctorImage)) {
            Glide.with(mContext).load(doctorImage)
                    .apply(new RequestOptions().placeholder(R.drawable.doctor_avatar))
                    .into(holder.imgDoctorPhoto);
        }

        holder.cvListItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These values must be set before the activity starts, because it receives nothing
                // through the intent.
                appointmentParam.setDoctorId(doctorArrayList.get(position).getDoctorId());
                appointmentParam.setDoctorName(doctorArrayList.get(position).getDoctorName());
                Intent intent = new Intent(mContext, DoctorDetailsActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return doctorArrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDoctorName, tvQualification, tvClinicName, tvPhoneNumber, tvAddress;
        public CircleImageView imgDoctorPhoto;
        public CardView cvListItem;

        public ViewHolder(View itemView) {
            super(itemView);

            tvDoctorName = itemView.findViewById(R.id.tv_doctor_name_list_item);
            tvQualification = itemView.findViewById(R.id.tv_doctor_qualification_list_item);
            tvClinicName = itemView.findViewById(R.id.tv_clinic_name_list_item);
            tvPhoneNumber = itemView.findViewById(R.id.tv_doctor_contact_number_list_item);
            tvAddress = itemView.findViewById(R.id.tv_doctor_address_list_item);
            imgDoctorPhoto = itemView.findViewById(R.id.img_doctor_photo_list_item);
            cvListItem = itemView.findViewById(R.id.cv_doctor_list_item);

        }
    }

    /**
     * Case-insensitive substring match on the doctor name, in the default locale. For example,
     * "sha" keeps a doctor named "Dr. Sharma". An empty text restores every doctor. A null text,
     * or a doctor with a null name, throws.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        doctorArrayList.clear();
        if (charText.length() == 0) {
            doctorArrayList.addAll(newdoctorArrayList);
        } else {
            for (SearchDoctorData doctor : newdoctorArrayList) {
                String doctorName = doctor.getDoctorName();
                if (doctorName.toLowerCase(Locale.getDefault()).contains(charText)) {
                    doctorArrayList.add(doctor);
                }
            }
        }
        notifyDataSetChanged();
    }
}
