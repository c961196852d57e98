/*
 * Shows consulting time slots in a RecyclerView, one row per slot, with its start time, end time
 * and a checkbox. The row's checked state is read from each slot's isChecked flag, so the list is
 * the source of truth. A click on a checkbox rewrites those flags so only that slot is checked,
 * then rebinds every row. When a user action turns a checkbox on, the change listener writes that
 * slot's time range and slot number into the shared AppointmentParam singleton for the booking
 * step.
 */
package com.calrivel.novusonlinedoctorappointment.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.pojo.ConsultingTimeSlot;
import com.calrivel.novusonlinedoctorappointment.single_tone.AppointmentParam;

import java.util.List;

public class ConsultingTimeSlotAdapter extends RecyclerView.Adapter<ConsultingTimeSlotAdapter.ViewHolder> {
    private Context mContext;
    private List<ConsultingTimeSlot> timeSlotList;

    private LayoutInflater mInflater = null;

    private int selectedPosition = 0;

    /**
     * Keeps the caller's list by reference, so the click handler's setChecked calls change the
     * caller's slot objects too.
     */
    public ConsultingTimeSlotAdapter(Context context, List<ConsultingTimeSlot> timeSlotArrayList) {
        this.mContext = context;
        this.timeSlotList = timeSlotArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the row the parent's layout
        // params; RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.appointment_time_slot_list_item, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Both states are set explicitly because a recycled holder still shows the checkbox state
        // of the row it last displayed; the old row's listener is dropped first, so that does not
        // record the old row's slot.
        holder.cbSelectTimeSlot.setOnCheckedChangeListener(null);
        if (timeSlotList.get(position).isChecked()) {
            holder.cbSelectTimeSlot.setChecked(true);
        } else {
            holder.cbSelectTimeSlot.setChecked(false);
        }

        holder.tvStartTime.setText(timeSlotList.get(position).getStartTime());
        holder.tvEndtime.setText(timeSlotList.get(position).getEndTime());

        // The position is captured when the row is bound, so the click handler uses the slot this
        // row showed at that bind.
        holder.cbSelectTimeSlot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves exactly one slot checked. For example, with three slots and a click on
                // row 1, the flags become false, true, false.
                for (int i = 0; i < timeSlotList.size(); i++) {
                    if (i == position) {
                        timeSlotList.get(i).setChecked(true);
                    } else {
                        timeSlotList.get(i).setChecked(false);
                    }

                }
                // A full rebind is needed because every other visible row may still show its box
                // as checked.
                notifyDataSetChanged();
            }
        });

        // Attached only after the checked state is restored, so rebinding never reaches
        // rememberSlot. Only a change made while this row is shown can store a slot.
        holder.cbSelectTimeSlot.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rememberSlot(timeSlotList.get(position));
                }
            }
        });
    }

    /** The checked slot is kept for the booking; the video list keeps it in its own singleton. */
    protected void rememberSlot(ConsultingTimeSlot slot) {
        AppointmentParam appointmentParam = AppointmentParam.getInstance();
        // With a start of "10:00" and an end of "10:30", the stored time is "10:00 To 10:30".
        String time = slot.getStartTime() + " To " + slot.getEndTime();
        appointmentParam.setAppointmentTime(time);
        appointmentParam.setAppointmentSlotNo(slot.getSlotNo());
    }

    @Override
    public int getItemCount() {
        return timeSlotList.size();
    }


    /**
     * Looks up the three views once per inflated row, so binding does no further searches.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvStartTime, tvEndtime;
        public CheckBox cbSelectTimeSlot;

        public ViewHolder(View itemView) {
            super(itemView);

            tvStartTime = itemView.findViewById(R.id.tv_start_Time);
            tvEndtime = itemView.findViewById(R.id.tv_end_Time);
            cbSelectTimeSlot = itemView.findViewById(R.id.cb_select_time_slot);

        }
    }

}
