/*
 * Shows pathlab services in a RecyclerView, each row with its name, payable fee and a delete icon.
 * The adapter reads straight from the list the caller passes in and does not copy it. A delete
 * therefore shortens the caller's own list, redraws every row and then asks the
 * PackageDetailsCallBack to refresh the total cost, which can read that same shortened list.
 */
package com.calrivel.novusonlinedoctorappointment.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.interfaces.PackageDetailsCallBack;
import com.calrivel.novusonlinedoctorappointment.pojo.pathlab_services_and_packages.PathlabServiceData;

import java.util.List;

public class PathlabServiceAdapter extends RecyclerView.Adapter<PathlabServiceAdapter.PathologyServiceViewHolder> {
    /**
     * Told after each removal, so its owner can recompute the package total from the list.
     */
    PackageDetailsCallBack packageDetailsCallBack;
    /**
     * Backing list for the rows and shared with the caller, so a removal made here is seen by
     * anything else that holds the same list.
     */
    List<PathlabServiceData> pathologyServiceList;
    List<PathlabServiceData> serviceList;
    private Context context;

    public PathlabServiceAdapter(Context context,List<PathlabServiceData> pathologyServiceList,PackageDetailsCallBack packageDetailsCallBack) {
        this.context=context;
        this.pathologyServiceList=pathologyServiceList;
        this.packageDetailsCallBack=packageDetailsCallBack;
    }

    @Override
    public int getItemCount() {
        return pathologyServiceList.size();
    }

    @NonNull
    @Override
    public PathologyServiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pathlab_service_list_item, parent, false);
        return new PathologyServiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PathologyServiceViewHolder holder, final int position) {
        holder.tvServiceName.setText(pathologyServiceList.get(position).getServiceName());
        // Shows the new (payable) fee after "Rs." with no space; a fee of 450 reads "Rs.450".
        holder.tvServiceFee.setText("Rs."+pathologyServiceList.get(position).getNewServiceFee());
        holder.ivDeleteService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pathologyServiceList.remove(position);
                // A full refresh rebinds every row, so each remaining row's delete listener
                // captures its position in the shortened list.
                notifyDataSetChanged();
                // Runs after the removal, so the recomputed total no longer counts the deleted
                // service.
                packageDetailsCallBack.refreshTotalCost();
            }
        });

    }

    public class PathologyServiceViewHolder extends RecyclerView.ViewHolder {
        TextView tvServiceName;
        TextView tvServiceFee;
        ImageView ivDeleteService;
        public PathologyServiceViewHolder(View view) {
            super(view);
            tvServiceName = view.findViewById(R.id.tv_service_name);
            tvServiceFee = view.findViewById(R.id.tv_service_cost);
            ivDeleteService=view.findViewById(R.id.iv_delete_service);
        }
    }
}
