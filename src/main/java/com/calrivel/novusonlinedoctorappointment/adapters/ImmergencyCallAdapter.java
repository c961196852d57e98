/*
 * Shows emergency contacts in a RecyclerView, with a call icon and a delete icon on each row.
 * Tapping call goes through dialCall, which places the call when phone permission is held and
 * otherwise picks the rationale, first-request or settings path using PermissionUtil and the
 * "call" preference. Tapping delete asks for confirmation in showAlertDialog, deletes the contact
 * by id through the Room database opened in the constructor, and then calls showContact() on the
 * EmergencyCallCallBack.
 */
package com.calrivel.novusonlinedoctorappointment.adapters;

import android.Manifest;
import android.app.Activity;
import android.arch.persistence.room.Room;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.comman.PermissionUtil;
import com.calrivel.novusonlinedoctorappointment.database.emergency_contact.Contacts;
import com.calrivel.novusonlinedoctorappointment.database.emergency_contact.MyAppDatabase;
import com.calrivel.novusonlinedoctorappointment.interfaces.EmergencyCallCallBack;

import java.util.List;

public class ImmergencyCallAdapter extends RecyclerView.Adapter<ImmergencyCallAdapter.ViewHolder> {
    private Context mContext;
    private List<Contacts> contactList;
    private PermissionUtil permissionUtil;
    private Activity mActivity;
    /**
     * Receives showContact() after a delete; this adapter never changes contactList itself, so any
     * refresh of the rows is left to this callback.
     */
    private EmergencyCallCallBack fragment;
    private MyAppDatabase myAppDatabase;

    public ImmergencyCallAdapter(Context mContext, List<Contacts> contactList, Activity activity, EmergencyCallCallBack fragment) {
        this.mContext = mContext;
        this.contactList = contactList;
        this.permissionUtil = new PermissionUtil(mContext);
        this.mActivity = activity;
        this.fragment = fragment;
        // Opens the "userDb" Room database; allowMainThreadQueries lets the confirm-dialog handler
        // run its delete on the UI thread without Room rejecting it.
        myAppDatabase = Room.databaseBuilder(mActivity, MyAppDatabase.class, "userDb").allowMainThreadQueries().build();

    }

    @Override
    public ImmergencyCallAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.emergency_call_list_item, parent, false);
        return new ImmergencyCallAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImmergencyCallAdapter.ViewHolder holder, final int position) {
        holder.tvContactName.setText(contactList.get(position).getName());
        holder.tvContactNumber.setText(contactList.get(position).getPhone());

        // Listeners are set on every bind so a recycled holder acts on the row it now shows, using
        // the position passed to this bind.
        holder.imgCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialCall(contactList.get(position).getPhone());
            }
        });
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlertDialog(contactList.get(position).getId());
            }
        });
    }


    /**
     * Only Yes touches the database; No just dismisses the dialog.
     */
    void showAlertDialog(final int id) {
        new AlertDialog.Builder(mContext)
                .setTitle("Alert")
                .setMessage("Are you sure. You want to delete contact.")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Deletes by the contact's stored id rather than by list position, and
                        // only then calls showContact().
                        myAppDatabase.myDao().deleteContact(id);
                        fragment.showContact();

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public int getItemCount() {
        return contactList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvContactName, tvContactNumber;
        ImageView imgCall, imgDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tvContactName = itemView.findViewById(R.id.tv_contact_name);
            this.tvContactNumber = itemView.findViewById(R.id.tv_contact_number);
            this.imgCall = itemView.findViewById(R.id.img_contact_emergency_call);
            this.imgDelete = itemView.findViewById(R.id.img_delete_emergency_contact);
        }
    }


    /**
     * The same permission code 5 is passed to checkPermission, showPermissionExplanation and
     * requestPermission.
     */
    public void dialCall(String phoneNumber) {
        if (permissionUtil.checkPermission(5) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            mContext.startActivity(intent);
        } else {
            // shouldShowRequestPermissionRationale is true after an earlier plain denial, so an
            // explanation is shown before asking again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.CALL_PHONE)) {
                permissionUtil.showPermissionExplanation(5, mActivity);
            } else {
                // The rationale is false both before the first request and after the user chose
                // not to be asked again; the "call" preference tells these apart. Unset means no
                // request has been made yet, so the system prompt is shown and the preference is
                // recorded.
                if (!permissionUtil.checkPermissionPreference("call")) {
                    permissionUtil.requestPermission(5, mActivity);
                    permissionUtil.updatePermissionPreference("call");
                } else {
                    // A set preference with no rationale means the system prompt will not appear
                    // again, so the user is sent to the app's details page in Settings to grant
                    // the permission there.
                    Toast.makeText(mContext, "Please allow call permission in your app settings", Toast.LENGTH_LONG).show();
                    //used to open setting screen
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // A package: URI carrying this app's package name makes the settings screen
                    // open on this app.
                    Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                    intent.setData(uri);
                    mContext.startActivity(intent);
                }
            }
        }
    }
}
