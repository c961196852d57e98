/*
 * Binds each lab order to a row showing its order number, date, lab name, amount and status, and
 * turns a tap on a row into a start of the report detail screen for that order. The adapter reads
 * the list it was given by position, and getItemCount reports that same list's size. The host
 * Activity is kept because it is what starts the detail screen.
 */
package com.calrivel.novusonlinedoctorappointment.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.activities.ReportDetailActivity;
import com.calrivel.novusonlinedoctorappointment.pojo.pathlab_report.OrderReportData;

import java.util.List;

/**
 * The user's lab orders; a row opens that order's report.
 */
public class YourReportAdapter extends RecyclerView.Adapter<YourReportAdapter.ViewHolder> {
    private Activity mActivity;
    private List<OrderReportData> reportList;

    public YourReportAdapter(Activity activity, List<OrderReportData> reportList) {
        this.mActivity = activity;
        this.reportList = reportList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.your_report_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener below can capture it; each bind sets a new listener, so a
        // recycled row opens the order it now shows.
        final OrderReportData data = reportList.get(position);
        holder.tvOrderNo.setText("Order No. " + data.getOrderNo());
        holder.tvOrderDate.setText(data.getOrderDate());
        holder.tvPathlabName.setText(data.getPathlabName());
        // The amount follows "Rs. " as the order gives it, e.g. 250 shows "Rs. 250".
        holder.tvAmount.setText("Rs. " + data.getAmount());
        holder.tvOrderStatus.setText(data.getOrderStatus());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ReportDetailActivity.class);
                // read back with getLongExtra, so the order number must travel as a long
                intent.putExtra("reportNumber", data.getOrderNo());
                // The patient type goes along with the order number, so the detail screen receives
                // both values from the tapped row.
                intent.putExtra("patientType", data.getPatientType());
                mActivity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return reportList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder in the constructor, so binding a row does no view lookups.
         */
        TextView tvOrderNo, tvOrderDate, tvPathlabName, tvAmount, tvOrderStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            tvOrderNo = itemView.findViewById(R.id.tv_order_no_report);
            tvOrderDate = itemView.findViewById(R.id.tv_order_date_report);
            tvPathlabName = itemView.findViewById(R.id.tv_pathlab_name_report);
            tvAmount = itemView.findViewById(R.id.tv_amount_report);
            tvOrderStatus = itemView.findViewById(R.id.tv_order_status_report);
        }
    }
}
