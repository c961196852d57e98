/*
 * Shows medicine reminders in a RecyclerView, one row per Medicine with its time, name and note.
 * Each row also has a status icon chosen by matching the reminder's status string. The adapter
 * only displays the rows and sets no click handling.
 */
package com.calrivel.novusonlinedoctorappointment.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.medicine_reminder.databse.Medicine;

import java.util.List;

public class MedicinReminderAdapter extends RecyclerView.Adapter<MedicinReminderAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Read by position on each bind; its size is the item count.
     */
    private List<Medicine> medicineList;


    public MedicinReminderAdapter(Context mContext, List<Medicine> medicineList) {
        this.mContext = mContext;
        this.medicineList = medicineList;
    }

    @Override
    public MedicinReminderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.medicine_reminder_list_item, parent, false);
        return new MedicinReminderAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MedicinReminderAdapter.ViewHolder holder, int position) {
        // The item is fetched once and reused for every field of the row.
        Medicine data = medicineList.get(position);
        holder.tvTime.setText(data.getTime());
        holder.tvMedicineName.setText(data.getName());
        holder.tvMedicineNote.setText(data.getNote());
        // Status is matched exactly and case-sensitively against "skip", "take" and "pending",
        // each with its own drawable; any other value leaves the icon as the holder last had it.
        if (data.getStatus().equals("skip")) {
            holder.imgMedicineStatus.setImageResource(R.drawable.img_miss_medicin);
        }
        if (data.getStatus().equals("take")) {
            holder.imgMedicineStatus.setImageResource(R.drawable.img_accept_medicin);
        }
        if (data.getStatus().equals("pending")) {
            holder.imgMedicineStatus.setImageResource(R.drawable.img_process_medicin);
        }

    }

    @Override
    public int getItemCount() {
        return medicineList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder in the constructor, so each bind only sets the text and the
         * image.
         */
        private TextView tvTime, tvMedicineName, tvMedicineNote;
        private ImageView imgMedicineStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tvTime = itemView.findViewById(R.id.tv_medicine_time_list_item);
            this.tvMedicineName = itemView.findViewById(R.id.tv_medicine_name);
            this.tvMedicineNote = itemView.findViewById(R.id.tv_medicine_note);

            this.imgMedicineStatus = itemView.findViewById(R.id.img_status_medicine);
        }
    }
}
