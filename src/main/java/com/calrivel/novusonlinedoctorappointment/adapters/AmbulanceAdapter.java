/*
 * Lists ambulance services with name and contact number, and places a phone call when a row's call
 * icon is tapped. Each bind looks up the row's views into adapter-level fields and sets a click
 * listener that passes that row's number to dialCall. dialCall starts the call directly when
 * PermissionUtil reports the call permission granted. Otherwise it explains, requests once, or
 * opens the app's settings, tracking the one-time request through a stored "call" preference.
 */
package com.calrivel.novusonlinedoctorappointment.adapters;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.comman.PermissionUtil;
import com.calrivel.novusonlinedoctorappointment.pojo.AmbulanceData;

import java.util.List;

public class AmbulanceAdapter extends RecyclerView.Adapter<AmbulanceAdapter.ViewHolder> {

    private Context mContext;
    private Activity mActivity;
    private List<AmbulanceData> ambulanceList;
    private PermissionUtil permissionUtil;
    /**
     * These three fields are shared by the whole adapter and point at whichever row was last
     * created or bound; they are valid only inside the bind that set them.
     */
    TextView tvAmbulanceServiceName;
    TextView tvServiceContactNumber;
    ImageView imgCall;

    public AmbulanceAdapter(Context mContext, List<AmbulanceData> ambulanceList, Activity mActivity) {
        this.mContext = mContext;
        this.ambulanceList = ambulanceList;
        this.mActivity = mActivity;
        permissionUtil = new PermissionUtil(mContext);
    }

    @Override
    public AmbulanceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ambulance_list_item, parent, false);
        tvAmbulanceServiceName = view.findViewById(R.id.tv_ambulance_service_name);
        tvServiceContactNumber = view.findViewById(R.id.tv_service_contact_number);
        // Lookups here are overwritten by the next bind, which repeats them for the holder
        // actually being bound.
        imgCall = view.findViewById(R.id.img_anbulanc_service_call);
        return new AmbulanceAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AmbulanceAdapter.ViewHolder holder, final int position) {
        // recycled holders must bind their own views, not the last created ones
        tvAmbulanceServiceName = holder.itemView.findViewById(R.id.tv_ambulance_service_name);
        tvServiceContactNumber = holder.itemView.findViewById(R.id.tv_service_contact_number);
        imgCall = holder.itemView.findViewById(R.id.img_anbulanc_service_call);
        tvAmbulanceServiceName.setText(ambulanceList.get(position).getAmbulanceServiceName());
        tvServiceContactNumber.setText(ambulanceList.get(position).getContactNo());
        imgCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is read from the list at tap time using the bound position.
                dialCall(ambulanceList.get(position).getContactNo().toString());
            }
        });

    }

    @Override
    public int getItemCount() {
        return ambulanceList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);
        }
    }
    /**
     * phoneNumber is put after "tel:" unchanged. Nothing is dialed until the permission is
     * granted, and a request does not retry the call afterwards.
     */
    public void dialCall(String phoneNumber) {
        // Three paths when not granted: show the rationale if the platform asks for it; otherwise
        // request once if the "call" preference is unset; otherwise send the user to this app's
        // settings screen.
        if (permissionUtil.checkPermission(5) != PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.CALL_PHONE)) {
                permissionUtil.showPermissionExplanation(5, mActivity);
            } else if (!permissionUtil.checkPermissionPreference("call")) {
                permissionUtil.requestPermission(5, mActivity);
                // Recording the request makes the next denied attempt skip this branch and go to
                // the settings path, unless the rationale check matches first.
                permissionUtil.updatePermissionPreference("call");
            } else {
                Toast.makeText(mContext, "Please allow call permission in your app settings", Toast.LENGTH_LONG).show();
                //allow the user to manually goto app settings and assign permission
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A "package" URI with this app's package name opens this app's details page in
                // system settings.
                Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                intent.setData(uri);
                mContext.startActivity(intent);
            }
        } else {
            // With the permission granted, ACTION_CALL starts the call at once rather than opening
            // the dialer.
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:"+phoneNumber));
            mContext.startActivity(intent);
        }
    }
}
