package com.calrivel.novusonlinedoctorappointment.adapters;

import android.content.Context;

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
    protected void rememberSlot(ConsultingTimeSlot slot) {
        VideoAppointmentParam appointmentParam = VideoAppointmentParam.getInstance();
        appointmentParam.setAppointmentTime(slot.getStartTime() + " To " + slot.getEndTime());
        appointmentParam.setAppointmentSlotNo(slot.getSlotNo());
    }
}
