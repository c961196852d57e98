package com.calrivel.novusonlinedoctorappointment.adapters;

import android.content.Context;
import android.support.annotation.NonNull;

import com.calrivel.novusonlinedoctorappointment.pojo.ConsultingTimeSlot;
import com.calrivel.novusonlinedoctorappointment.single_tone.VideoAppointmentParam;

import java.util.List;

/**
 * Shows video consulting time slots as the same single-choice list as the clinic's, with the
 * chosen slot stored in the VideoAppointmentParam singleton.
 */
public class VideoConsultingTimeSlotAdapter extends ConsultingTimeSlotAdapter {

    public VideoConsultingTimeSlotAdapter(Context context, List<ConsultingTimeSlot> timeSlotArrayList) {
        super(context, timeSlotArrayList);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The old row's listener is dropped first, so rebinding a recycled holder does not record
        // that row's slot.
        holder.cbSelectTimeSlot.setOnCheckedChangeListener(null);
        super.onBindViewHolder(holder, position);
    }

    @Override
    protected void rememberSlot(ConsultingTimeSlot slot) {
        VideoAppointmentParam appointmentParam = VideoAppointmentParam.getInstance();
        appointmentParam.setAppointmentTime(slot.getStartTime() + " To " + slot.getEndTime());
        appointmentParam.setAppointmentSlotNo(slot.getSlotNo());
    }
}
