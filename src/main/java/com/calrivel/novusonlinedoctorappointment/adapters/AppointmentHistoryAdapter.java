/*
 * Lists past appointments with doctor, date, time, status, total fee, type and doctor photo, and
 * opens the appointment details screen on a tap. Each holder finds its views once. Each bind fills
 * them from the list item at that position, loads the photo through Glide or shows the avatar, and
 * sets a card listener that passes the appointment's id, room name and type as extras.
 */
package com.calrivel.novusonlinedoctorappointment.adapters;

import android.content.Context;
import android.content.Intent;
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
import com.calrivel.novusonlinedoctorappointment.activities.AppointmentHistoryDeatilsActivity;
import com.calrivel.novusonlinedoctorappointment.pojo.AppointmentHistoryData;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AppointmentHistoryAdapter extends RecyclerView.Adapter<AppointmentHistoryAdapter.ViewHolder> {

    private Context mContext;
    private List<AppointmentHistoryData> appointmentHistorytList;

    /**
     * The list is kept by reference, so changes the caller makes show on the next bind.
     */
    public AppointmentHistoryAdapter(Context mContext, List<AppointmentHistoryData> appointmentHistorytList) {
        this.mContext = mContext;
        this.appointmentHistorytList = appointmentHistorytList;
    }

    @Override
    public AppointmentHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Rows use the payment_list_item layout, which must contain every id the holder looks up.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.payment_list_item, parent, false);
        // Without extras; the card is the row's root view, so the card's listener set on bind
        // below replaces this one and every tap carries the extras.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AppointmentHistoryDeatilsActivity.class);
                mContext.startActivity(intent);
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppointmentHistoryAdapter.ViewHolder holder, final int position) {
        // Every bind reads the item again by position, so the list must not change size without
        // notifying the adapter.
        holder.tvDoctorName.setText(appointmentHistorytList.get(position).getDoctorName());
        holder.tvAppointmentDate.setText(appointmentHistorytList.get(position).getAppointmentDate());
        holder.tvAppointmenttimeSlot.setText(appointmentHistorytList.get(position).getAppointmentTime());
        holder.tvAppointmentSatus.setText(appointmentHistorytList.get(position).getAppointmentStatus());
        // Concatenating with an empty string gives setText a String, so the fee value is shown as
        // text.
        holder.tvTotalAmount.setText("" + appointmentHistorytList.get(position).getTotalFees());
        holder.tvAppointmentType.setText(appointmentHistorytList.get(position).getAppointmentType());
        String doctor_image = appointmentHistorytList.get(position).getDoctorImage();
        // With a null or empty URL no load starts; a pending load is cleared and the placeholder
        // shown, so a recycled holder does not keep the image it showed last.
        if (!TextUtils.isEmpty(doctor_image)) {
            // The placeholder shows while the image loads; loading into the holder's view lets
            // Glide cancel the previous request when the view is rebound.
            Glide.with(mContext).load(doctor_image)
                    .apply(new RequestOptions().placeholder(R.drawable.doctor_avatar))
                    .into(holder.imgDoctorImage);
        } else {
            Glide.with(mContext).clear(holder.imgDoctorImage);
            holder.imgDoctorImage.setImageResource(R.drawable.doctor_avatar);
        }

        // The listener is replaced on each bind and reads the list at tap time with this bind's
        // position.
        holder.cvView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AppointmentHistoryDeatilsActivity.class);
                // Extras go under the keys "id", "room_name" and "type"; a reader using any other
                // name finds no value.
                intent.putExtra("id", appointmentHistorytList.get(position).getAppointmentId());
                intent.putExtra("room_name", appointmentHistorytList.get(position).getRomName());
                intent.putExtra("type", appointmentHistorytList.get(position).getAppointmentType());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return appointmentHistorytList.size();
    }

    /**
     * Holds each row's views so bind does not search the tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvDoctorName;
        private TextView tvAppointmentDate;
        private TextView tvAppointmenttimeSlot;
        private TextView tvAppointmentSatus;
        private TextView tvTotalAmount;
        private TextView tvAppointmentType;

        private CircleImageView imgDoctorImage;

        private CardView cvView;

        public ViewHolder(View view) {
            super(view);
            tvDoctorName = view.findViewById(R.id.tv_doctor_name_apointment_history_list_item);
            tvAppointmentType = view.findViewById(R.id.tv_appointment_type);
            tvAppointmentDate = view.findViewById(R.id.tv_appointment_date_apointment_history_list_item);
            tvAppointmenttimeSlot = view.findViewById(R.id.tv_time_slot_apointment_history_list_item);
            tvAppointmentSatus = view.findViewById(R.id.tv_appointment_status_appointment_history_list_item);
            tvTotalAmount = view.findViewById(R.id.tv_total_amount_apointment_history_list_item);
            imgDoctorImage = view.findViewById(R.id.img_doctor_image_apointment_history_list_item);
            // A missing card id leaves cvView null, and the listener set on every bind then
            // throws.
            cvView = view.findViewById(R.id.cv_appointment_history_list);

        }
    }
}
