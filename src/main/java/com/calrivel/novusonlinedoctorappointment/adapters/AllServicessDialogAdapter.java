/*
 * Shows clinic services in a dialog list, each row with name, fee and a checkbox, and records each
 * checkbox change as that service's status. Rows hold no state of their own; every change lands in
 * the ClinicService list passed to the constructor.
 */
package com.calrivel.novusonlinedoctorappointment.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.pojo.ClinicService;

import java.util.List;

public class AllServicessDialogAdapter extends RecyclerView.Adapter<AllServicessDialogAdapter.ViewHolder> {

    private Context mContext;
    private List<ClinicService> servicesArrayList;
    boolean flag = true;
    public AllServicessDialogAdapter(Context mContext, List<ClinicService> servicesArrayList) {
        this.mContext = mContext;
        this.servicesArrayList = servicesArrayList;
    }

    @Override
    public AllServicessDialogAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.services_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AllServicessDialogAdapter.ViewHolder holder, final int position) {
        holder.tvServiceName.setText(servicesArrayList.get(position).getServiceName());
        // Concatenating with an empty string hands setText a String, so the fee's value itself is
        // shown.
        holder.tvServiceFee.setText("" + servicesArrayList.get(position).getServiceFee());
        // The listener writes into the shared ClinicService list, so the chosen services are read
        // back from the items' status, not from the checkboxes; the box then shows this row's status.
        holder.cbService.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonview, boolean isChecked) {
                if(isChecked){
                    servicesArrayList.get(position).setStatus(true);
                } else {
                    servicesArrayList.get(position).setStatus(false);
                }
            }
        });
        // Setting the new listener first matters: setChecked fires whichever listener is attached,
        // and on a recycled holder the old one would write this row's status into the item it was
        // last bound to. Here it writes the same status back, which changes nothing.
        holder.cbService.setChecked(servicesArrayList.get(position).getStatus());
    }

    @Override
    public int getItemCount() {
        return servicesArrayList.size();
    }

    /**
     * Fields are found once when the holder is created and reused on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        CheckBox cbService;
        TextView tvServiceFee;
        TextView tvServiceName;
        Button btnDone;
        public ViewHolder(View view) {
            super(view);
            cbService = view.findViewById(R.id.cb_sevice);
            tvServiceFee = view.findViewById(R.id.tv_service_fee_dialog);
            tvServiceName = view.findViewById(R.id.tv_service_name_dialog);
       }
    }
}
