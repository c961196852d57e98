/*
 * A read-only RecyclerView list of the services in a test report, each row showing the service
 * name and its fee after "Rs.". The holder's views are filled by ButterKnife when the holder is
 * created. Rows have no click handling, so the adapter only mirrors the list it is given.
 */
package com.calrivel.novusonlinedoctorappointment.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.pojo.pathlab_test_report_detail.Services;
import com.calrivel.novusonlinedoctorappointment.views.ReportDetailActivityView;

import java.util.ArrayList;
import java.util.List;

public class ServiceDetailsAdapter extends RecyclerView.Adapter<ServiceDetailsAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The constructor replaces this empty default with the caller's list, which is used directly
     * and not copied.
     */
    private List<Services> serviceDetailsList = new ArrayList<>();
    private ReportDetailActivityView activityView;


    public ServiceDetailsAdapter(Context context, List<Services> serviceDetailsList, ReportDetailActivityView activityView) {
        this.mContext = context;
        this.serviceDetailsList = serviceDetailsList;
        this.activityView = activityView;
    }

    @NonNull
    @Override
    public ServiceDetailsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_detail_list_item, parent, false);
        return new ServiceDetailsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceDetailsAdapter.ViewHolder holder, final int position) {
        holder.tvServiceName.setText(serviceDetailsList.get(position).getServiceName());
        // Shows getServiceFee, the report's own fee figure; a fee of 300 reads "Rs.300".
        holder.tvServiceCost.setText("Rs." + serviceDetailsList.get(position).getServiceFee());

    }

    @Override
    public int getItemCount() {
        return serviceDetailsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_service_name)
        TextView tvServiceName;
        @BindView(R.id.tv_service_cost)
        TextView tvServiceCost;

        public ViewHolder(View view) {
            super(view);

            // Runs the matching ViewBinding, so both TextViews are set before onBindViewHolder
            // uses them.
            ButterKnife.bind(this, view);
        }
    }
}
