/*
 * Backs the dialog list where the user picks pathlab services. Each row shows the service name,
 * the old fee struck through, the payable fee and a checkbox. The checkbox state is written back
 * into the PathlabServiceData item, so selection lives on the shared data objects and survives
 * filtering. getFilter narrows the rows by a case-insensitive substring of the service name:
 * serviceList keeps the full list, while pathlabServiceDataList holds what is on screen.
 */
package com.calrivel.novusonlinedoctorappointment.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.activities.PathologyDetailActivity;
import com.calrivel.novusonlinedoctorappointment.pojo.pathlab_services_and_packages.PathlabServiceData;

import java.util.ArrayList;
import java.util.List;

public class PathlabServiceDialogAdapter extends RecyclerView.Adapter<PathlabServiceDialogAdapter.ServiceViewHolder> {
    PathologyDetailActivity pathologyDetailActivity;
    /**
     * Rows currently on screen; it starts as the same list object as serviceList and is replaced
     * each time publishResults runs.
     */
    List<PathlabServiceData> pathlabServiceDataList;
    /**
     * Unfiltered source that every query searches; no code here reassigns it after construction.
     */
    List<PathlabServiceData> serviceList;
    private Context context;

    public PathlabServiceDialogAdapter(PathologyDetailActivity pathologyDetailActivity,List<PathlabServiceData> pathlabServiceDataList, Context context) {
        this.pathologyDetailActivity=pathologyDetailActivity;
        this.pathlabServiceDataList = pathlabServiceDataList;
        this.serviceList = pathlabServiceDataList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return pathlabServiceDataList.size();
    }

    @NonNull
    @Override
    public ServiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.service_list_item, parent, false);
        return new ServiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceViewHolder holder, final int position) {
        holder.tvServiceName.setText(pathlabServiceDataList.get(position).getServiceName());
        holder.tvServiceTotalCost.setText("Rs. "+ pathlabServiceDataList.get(position).getServiceFee());
        // OR-ing in STRIKE_THRU_TEXT_FLAG keeps the view's other paint flags, so only a line
        // through the old fee is added.
        holder.tvServiceTotalCost.setPaintFlags(holder.tvServiceTotalCost.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tvServicePayableCost.setText("Rs. "+pathlabServiceDataList.get(position).getNewServiceFee());
       // The listener is replaced before setChecked below. A recycled checkbox therefore fires
       // this row's listener rather than the previous row's, and cannot write this item's state
       // into the item the view was last bound to.
       holder.cbSelectService.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
           @Override
           public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               // Uses the position in the shown list at bind time; while a filter is active this
               // still reaches the same object held in serviceList.
               pathlabServiceDataList.get(position).setSelected(isChecked);
           }
       });
        // Restores the tick stored on the item, so a reused row never shows the tick of the item
        // it held before.
        holder.cbSelectService.setChecked(pathlabServiceDataList.get(position).isSelected());
    }

    /**
     * The caller runs filter(query). With services "Blood Sugar" and "Lipid Profile", the query
     * "SUG" keeps only "Blood Sugar", and an empty query hands back serviceList itself.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Runs on the filter's worker thread, so the shown list is only replaced in
                // publishResults. An empty query shows the full list again.
                List<PathlabServiceData> shownList;
                if (charString.isEmpty()) {
                    shownList = serviceList;
                } else {
                    List<PathlabServiceData> filteredList = new ArrayList<>();
                    for (PathlabServiceData row : serviceList) {

                        // case-insensitive match on the service name
                        if (row.getServiceName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    shownList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = shownList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // From here on, rows and checkbox listeners use positions in the new list, and
                // notifyDataSetChanged rebinds every visible row against it.
                pathlabServiceDataList = (List<PathlabServiceData>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * The four fields are filled by ButterKnife.bind through the matching ViewBinding class, so
     * they exist only after the constructor has run.
     */
    class ServiceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_service_name)
        TextView tvServiceName;
        @BindView(R.id.tv_service_total_cost)
        TextView tvServiceTotalCost;
        @BindView(R.id.tv_service_payable_cost)
        TextView tvServicePayableCost;
        @BindView(R.id.cb_select_service)
        CheckBox cbSelectService;
        public ServiceViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
