/*
 * Lists pathlab packages with name, cost, description, a selection checkbox and a view-details
 * link. Selection is kept on each PathlabPackageData through setSelected. After any change the
 * PackageDetailsCallBack is told to refresh the total cost, and the details link passes the row's
 * package to the same callback.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.interfaces.PackageDetailsCallBack;
import com.calrivel.novusonlinedoctorappointment.pojo.pathlab_services_and_packages.PathlabPackageData;

import java.util.List;

public class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.PackageViewHolder> {

    private Context context;
    List<PathlabPackageData> pathlabPackageDataList;
    /**
     * Receives showPackageDetails for a tapped row and refreshTotalCost after each selection
     * change.
     */
    PackageDetailsCallBack detailsCallBack;

    public PackageAdapter(Context context, List<PathlabPackageData> pathlabPackageDataList
            , PackageDetailsCallBack detailsCallBack) {
        this.context = context;
        this.pathlabPackageDataList = pathlabPackageDataList;
        this.detailsCallBack = detailsCallBack;
    }

    @NonNull
    @Override
    public PackageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.package_list_item, parent, false);
        return new PackageAdapter.PackageViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull final PackageViewHolder viewHolder, final int position) {
        viewHolder.tvPackageName.setText(pathlabPackageDataList.get(position).getPackageName());
        // Prefixes the amount with "Rs.", so an amount of 500 shows as "Rs.500".
        viewHolder.tvPackageCost.setText("Rs." + pathlabPackageDataList.get(position).getPackageAmount());
        viewHolder.tvPackageDescription.setText(pathlabPackageDataList.get(position).getDescription());
        viewHolder.tvViewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailsCallBack.showPackageDetails(pathlabPackageDataList.get(position));
            }
        });

        // This listener is attached before the setChecked below. When a recycled holder is set to
        // this row's state, the listener that fires writes to this row's item, not to the row the
        // holder showed before.
        viewHolder.cbSelectPackage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Copies the checkbox state into the model, so the selection survives recycling
                // and is restored by setChecked on the next bind.
                if (viewHolder.cbSelectPackage.isChecked())
                    pathlabPackageDataList.get(position).setSelected(true);
                else
                    pathlabPackageDataList.get(position).setSelected(false);
                detailsCallBack.refreshTotalCost();
            }
        });
        // setChecked calls the listener only when the state actually changes, so a bind can itself
        // trigger refreshTotalCost.
        viewHolder.cbSelectPackage.setChecked(pathlabPackageDataList.get(position).isSelected());
    }

    @Override
    public int getItemCount() {
        return pathlabPackageDataList.size();
    }

    class PackageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_package_name)
        TextView tvPackageName;
        @BindView(R.id.tv_package_cost)
        TextView tvPackageCost;
        @BindView(R.id.tv_package_description)
        TextView tvPackageDescription;
        @BindView(R.id.tv_view_package_details)
        TextView tvViewDetails;
        @BindView(R.id.cb_select_package)
        CheckBox cbSelectPackage;

        public PackageViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
