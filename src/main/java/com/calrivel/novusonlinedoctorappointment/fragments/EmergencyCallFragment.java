/*
 * Reads the list straight from Room on the UI thread, since the database is built with main-thread
 * queries allowed. showContact redraws either the list or the empty state from that read. Adding a
 * contact passes through the permission chain in pickContact, then the system picker;
 * onActivityResult reads the picked row, inserts it and redraws. The fragment hands itself to the
 * adapter as the EmergencyCallCallBack, whose method is showContact.
 */
package com.calrivel.novusonlinedoctorappointment.fragments;

import android.Manifest;
import android.app.Activity;
import android.arch.persistence.room.Room;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.adapters.ImmergencyCallAdapter;
import com.calrivel.novusonlinedoctorappointment.comman.PermissionUtil;
import com.calrivel.novusonlinedoctorappointment.database.emergency_contact.Contacts;
import com.calrivel.novusonlinedoctorappointment.database.emergency_contact.MyAppDatabase;
import com.calrivel.novusonlinedoctorappointment.interfaces.EmergencyCallCallBack;

import java.util.List;

/**
 * Emergency contacts kept in the local "userDb" database. Adding picks a number from the phone's
 * contacts; each row can be called or deleted.
 */
public class EmergencyCallFragment extends Fragment implements EmergencyCallCallBack {
    /**
     * Request code that identifies the picker's result in onActivityResult.
     */
    private static final int PICK_CONTACT = 325;
    RecyclerView recyclerView;
    LinearLayout llEmptyState;
    MyAppDatabase myAppDatabase;
    PermissionUtil permissionUtil;

    public EmergencyCallFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emergency_call, container, false);
        recyclerView = view.findViewById(R.id.rv_emergency_call);
        llEmptyState = view.findViewById(R.id.ll_emty_state_emergency_call);
        Button btnAdd = view.findViewById(R.id.btn_add_emergency_contact);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        permissionUtil = new PermissionUtil(getActivity());
        // Built again on each onCreateView against the same "userDb" file; allowMainThreadQueries
        // is what lets the DAO calls here run on the UI thread without Room throwing.
        myAppDatabase = Room.databaseBuilder(getActivity(), MyAppDatabase.class, "userDb").allowMainThreadQueries().build();
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickContact();
            }
        });
        // Drawn at once, so the stored contacts or the empty state show before any pick.
        showContact();
        return view;
    }

    @Override
    public void showContact() {
        // Read fresh on every call, so a contact just inserted appears in the redraw.
        List<Contacts> contacts = myAppDatabase.myDao().getContacts();
        // With no rows the list is hidden and the empty-state layout is shown; otherwise a new
        // adapter over the full list is set each time.
        if (contacts.isEmpty()) {
            llEmptyState.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            llEmptyState.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Passing this as the callback gives the adapter a way to call showContact.
            recyclerView.setAdapter(new ImmergencyCallAdapter(getActivity(), contacts, getActivity(), this));
        }
    }

    /**
     * Opens the phone's contact picker once the contacts permission is held, with the same
     * explanation, request and settings steps as the other permission checks.
     */
    private void pickContact() {
        // The same index 3 goes to the check, explanation and request calls, and the rationale
        // check below names READ_CONTACTS.
        if (permissionUtil.checkPermission(3) == PackageManager.PERMISSION_GRANTED) {
            // Picking from the phone data URI returns one phone entry, so the result carries a
            // single number rather than a whole contact.
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), PICK_CONTACT);
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_CONTACTS)) {
            permissionUtil.showPermissionExplanation(3, getActivity());
        } else if (!permissionUtil.checkPermissionPreference("contacts")) {
            permissionUtil.requestPermission(3, getActivity());
            // Recorded right after the first request, so the next pass without a rationale goes to
            // settings.
            permissionUtil.updatePermissionPreference("contacts");
        } else {
            Toast.makeText(getActivity(), "Please allow contacts permission in your app settings", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package URI opens this app's own details page in the system settings.
            intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a result other than RESULT_OK and changes nothing.
        if (requestCode == PICK_CONTACT && resultCode == Activity.RESULT_OK && data != null) {
            Cursor cursor = getActivity().getContentResolver().query(data.getData(), new String[]{
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                Contacts contact = new Contacts();
                // Columns 0 and 1 follow the projection order above: display name first, then
                // number.
                contact.setName(cursor.getString(0));
                contact.setPhone(cursor.getString(1));
                // The id is left at 0 so Room generates it.
                myAppDatabase.myDao().addContact(contact);
                showContact();
            }
            // Closed whether or not a row was found; a null cursor is skipped.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
