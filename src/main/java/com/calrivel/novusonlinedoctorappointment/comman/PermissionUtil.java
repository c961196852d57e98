/*
 * Tracks and requests five Android runtime permissions: camera, write storage, read storage,
 * contacts and phone calls. Two separate keys are in use. The preference methods take string flags
 * such as "camera" and keep one boolean per permission in a single SharedPreferences file.
 * checkPermission, requestPermission and showPermissionExplanation take integer codes instead: 1
 * camera, 2 write storage, 3 contacts, 4 read storage, 5 call. The explanation dialog's Allow
 * button passes its own code straight to requestPermission, so one code drives both the message
 * and the system prompt.
 */
package com.calrivel.novusonlinedoctorappointment.comman;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.calrivel.novusonlinedoctorappointment.R;

public class PermissionUtil {
    /**
     * Used for string resources, the preference file, the self-permission checks and the dialog
     * builder.
     */
    private Context context;
    private SharedPreferences sharedPreferences;
    /**
     * Created once in the constructor and shared by every update call. Each write is committed
     * before the method returns.
     */
    private SharedPreferences.Editor editor;
    /**
     * Permission Utils constructor to get context  and inline SharedPreference
     */
    public PermissionUtil(Context context) {
        this.context = context;
        // The file name comes from a string resource, and MODE_PRIVATE keeps the file to this app.
        // Every instance built from the same resources opens the same file, so a flag written
        // through one instance is read by another.
        sharedPreferences = context.getSharedPreferences(context.getString(R.string.permission_preference), context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * Update SharedPreference
     */
    public void updatePermissionPreference(String flag) {

        // Flags are first mapped to internal indices 0–4. An unknown flag leaves type at -1, so no
        // case below matches and nothing is written. A null flag throws NullPointerException from
        // the string switch.
        int type = -1;
        switch (flag) {
            case "camera":
                type = 0;
                break;
            case "storage":
                type = 1;
                break;
            case "read_storage":
                type = 2;
                break;
            case "contacts":
                type = 3;
                break;
            case "call":
                type = 4;
                break;

        }
        switch (type) {
            case 0:
                // Only true is ever stored, and no method here sets a flag back to false. commit
                // writes synchronously, and its boolean result is ignored.
                editor.putBoolean(context.getString(R.string.permission_camera),true);
                editor.commit();
                break;
            case 1:
                editor.putBoolean(context.getString(R.string.permission_write_storage),true);
                editor.commit();
                break;
            case 2:
                editor.putBoolean(context.getString(R.string.permission_read_storage),true);
                editor.commit();
                break;
            case 3:
                editor.putBoolean(context.getString(R.string.permission_contacts),true);
                editor.commit();
                break;
            case 4:
                editor.putBoolean(context.getString(R.string.permission_call),true);
                editor.commit();
                break;
        }
    }
    /**
     * Check SharedPreference
     */
    public boolean checkPermissionPreference(String flag) {

        int type = -1;
        // A flag that was never updated and an unknown flag both give false. For example, "camera"
        // returns false before updatePermissionPreference("camera") and true after it.
        boolean status = false;
        switch (flag) {
            case "camera":
                type = 0;
                break;
            case "storage":
                type = 1;
                break;
            case "read_storage":
                type = 2;
                break;
            case "contacts":
                type = 3;
                break;
            case "call":
                type = 4;
                break;
        }
        switch (type) {
            case 0:
                status = sharedPreferences.getBoolean(context.getString(R.string.permission_camera),false);
                break;
            case 1:
                status = sharedPreferences.getBoolean(context.getString(R.string.permission_write_storage),false);
                break;
            case 2:
                status = sharedPreferences.getBoolean(context.getString(R.string.permission_read_storage),false);
                break;
            case 3:
                status = sharedPreferences.getBoolean(context.getString(R.string.permission_contacts),false);
                break;
            case 4:
                status = sharedPreferences.getBoolean(context.getString(R.string.permission_call),false);
                break;
        }
        return status;
    }

    /**
     * Check Permission
     */
    public int checkPermission(int type) {

        // Returns ContextCompat's PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1). A code outside
        // 1–5 also returns -1, which reads the same as a denial.
        int selfPermissionStatus = -1;

        // In this scheme 3 is contacts and 4 is read storage, which is the reverse of the
        // string-flag order, where read_storage comes before contacts.
        switch (type) {
            case 1:
                selfPermissionStatus = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
                break;

            case 2:
                selfPermissionStatus = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;

            case 4:
                selfPermissionStatus = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
                break;
            case 3:
                selfPermissionStatus = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS);
                break;
            case 5:
                selfPermissionStatus = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
                break;
        }
        return selfPermissionStatus;
    }
    /**
     * Request Permission
     */

    public void requestPermission(int permissionType, Activity activity) {

        // Each request code is the permission code followed by 25; for example, code 4 sends 425.
        // The activity's onRequestPermissionsResult receives these values. Codes outside 1–5
        // request nothing.
        switch (permissionType) {

            case 1:
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                        125);
                break;
            case 2:
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        225);
                break;
            case 4:
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        425);
                break;
            case 3:
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS},
                        325);
                break;
            case 5:
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE},
                        525);
                break;
        }

    }
    public void showPermissionExplanation(final int permission, final Activity activity){

        // The builder uses the stored context, not the activity argument. The activity is used
        // only when Allow triggers requestPermission.
        AlertDialog.Builder alertDialog  = new AlertDialog.Builder(context);

        // For a code outside 1–5, no title or message is set and Allow does nothing, but the
        // dialog is still shown with both buttons.
        if(permission == 1){

            alertDialog.setMessage("This app need to access your device Camera..Please allow");
            alertDialog.setTitle("Camera Permission Needed..");

        }
        else if (permission == 2){
            alertDialog.setMessage("This app need to write to your device storage..Please allow");
            alertDialog.setTitle("Storage Permission Needed..");

        }
        else if (permission == 4){
            alertDialog.setMessage("This app need to read your device storage..Please allow");
            alertDialog.setTitle("Storage Permission Needed..");
        }
        else if (permission == 3){
            alertDialog.setMessage("This app need to access your Contacts..Please allow");
            alertDialog.setTitle("Contacts Permission Needed..");
        }
        else if (permission == 5){
            alertDialog.setMessage("This app need to dial call.Please allow");
            alertDialog.setTitle("Call Permission Needed..");
        }

        alertDialog.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Forwards the same code that chose the message, so the system prompt matches the
                // explanation the user just read.
                if(permission == 1){

                    requestPermission(1,activity);
                }
                else if (permission == 2){

                    requestPermission(2,activity);
                }
                else if (permission == 4){

                    requestPermission(4,activity);
                }
                else if (permission == 5){

                    requestPermission(5,activity);
                }
                else if (permission == 3){

                    requestPermission(3,activity);
                }

            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes the dialog without requesting anything and without touching the
                // preference flags.
                dialog.dismiss();
            }
        });
        alertDialog.create().show();

    }
}
