/*
 * Shows the tests inside a pathlab package, one row per PathlabPackageDetailData with the test's
 * name and description; it has no click handling or shared state.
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
import com.calrivel.novusonlinedoctorappointment.pojo.pathlab_services_and_packages.PathlabPackageDetailData;

import java.util.List;

public class PackageDetailsAdapter extends RecyclerView.Adapter<PackageDetailsAdapter.PackageDetailsViewHolder> {

    private Context context;
    List<PathlabPackageDetailData> pathlabPackageDetailDataList;

    public PackageDetailsAdapter(Context context, List<PathlabPackageDetailData> pathlabPackageDetailDataList) {
        this.context = context;
        this.pathlabPackageDetailDataList = pathlabPackageDetailDataList;
    }

    @NonNull
    @Override
    public PackageDetailsAdapter.PackageDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's, and with attachToRoot
        // false so that RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.package_detail_list_item, parent, false);
        return new PackageDetailsAdapter.PackageDetailsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PackageDetailsAdapter.PackageDetailsViewHolder holder, int position) {
        holder.tvTestName.setText(pathlabPackageDetailDataList.get(position).getTestName());
        holder.tvTestDescription.setText(pathlabPackageDetailDataList.get(position).getTestDescription());
    }

    @Override
    public int getItemCount() {
        return pathlabPackageDetailDataList.size();
    }

    class PackageDetailsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_test_name)
        TextView tvTestName;

        @BindView(R.id.tv_test_discription)
        TextView tvTestDescription;

        public PackageDetailsViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
