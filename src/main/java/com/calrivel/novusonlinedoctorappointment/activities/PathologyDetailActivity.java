/*
 * Shows one pathology lab's details and lets the logged-in patient order either some of its
 * services or one of its packages, with an optional prescription photo. onCreate asks the
 * presenter for the lab detail and the package list, and the presenter answers through the view
 * callbacks, which fill the fields and recyclers here. Services are picked in a dialog and merged
 * into selectedServicelist, and getTotalAmount prices either those services or the flagged
 * packages. The send button checks the selection, opens a patient dialog, builds a SendOrderParam,
 * turns it into JSON with Gson and passes it to the presenter. Dialog views are kept in fields
 * (rvServiceList, rvPackageDetailsList, imgPriscriptionImage) so later callbacks and activity
 * results can fill them, and each is assigned before its matching request is made.
 */
package com.calrivel.novusonlinedoctorappointment.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.adapters.PackageAdapter;
import com.calrivel.novusonlinedoctorappointment.adapters.PackageDetailsAdapter;
import com.calrivel.novusonlinedoctorappointment.adapters.PathlabServiceAdapter;
import com.calrivel.novusonlinedoctorappointment.adapters.PathlabServiceDialogAdapter;
import com.calrivel.novusonlinedoctorappointment.comman.CommanUtils;
import com.calrivel.novusonlinedoctorappointment.comman.Constants;
import com.calrivel.novusonlinedoctorappointment.comman.PermissionUtil;
import com.calrivel.novusonlinedoctorappointment.contracts.PathologyDetailActivityContract;
import com.calrivel.novusonlinedoctorappointment.interfaces.PackageDetailsCallBack;
import com.calrivel.novusonlinedoctorappointment.pojo.pathlab_detail.PathologyDetailResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.pathlab_detail.PathologyService;
import com.calrivel.novusonlinedoctorappointment.pojo.pathlab_detail.SendOrderParam;
import com.calrivel.novusonlinedoctorappointment.pojo.pathlab_services_and_packages.PathlabPackageData;
import com.calrivel.novusonlinedoctorappointment.pojo.pathlab_services_and_packages.PathlabPackageDetailData;
import com.calrivel.novusonlinedoctorappointment.pojo.pathlab_services_and_packages.PathlabService;
import com.calrivel.novusonlinedoctorappointment.pojo.pathlab_services_and_packages.PathlabServiceData;
import com.calrivel.novusonlinedoctorappointment.presenters.PathologyDetailActivityPresenter;
import com.calrivel.novusonlinedoctorappointment.views.PathologyDetailActivityView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is both the presenter's view and the PackageDetailsCallBack passed to
 * PackageAdapter, so package rows reach back into showPackageDetails and refreshTotalCost here.
 */
public class PathologyDetailActivity extends AppCompatActivity implements PathologyDetailActivityView, PackageDetailsCallBack {

    @BindView(R.id.tv_pathology_name_detail)
    TextView tvPathlabName;
    @BindView(R.id.tv_pathology_phone_detail)
    TextView tvPhone;
    @BindView(R.id.tv_pathology_address_detail)
    TextView tvAddress;
    @BindView(R.id.tv_pathology_about_detail)
    TextView tvAbout;
    @BindView(R.id.rv_pathology_services)
    RecyclerView rvServices;
    @BindView(R.id.rv_package)
    RecyclerView rvPackage;
    @BindView(R.id.tv_service_list)
    TextView tvServiceList;
    @BindView(R.id.tv_total_service_cost)
    TextView tvTotalServiceCost;
    @BindView(R.id.btn_send_request_to_pathlab)
    Button btnSendRequest;
    @BindView(R.id.ll_pathlab_detail)
    LinearLayout llview;

    /**
     * Read from the "pathlabId" extra and 0 when that extra is missing; the package request in
     * onCreate still uses it even when it is 0.
     */
    private long pathlabid;
    PathologyDetailActivityPresenter presenter;
    /**
     * Stays null until pathlabDeatilSuccess stores it, and sendOrderSuccess reads the lab's device
     * token from it.
     */
    PathologyDetailResponse response;
    List<PathologyService> serviceList = new ArrayList<>();
    RecyclerView rvServiceList;
    List<PathlabServiceData> serviceDataList = new ArrayList<>();
    List<PathlabPackageData> pathlabPackageDataList = new ArrayList<>();
    List<PathlabPackageDetailData> pathlabPackageDetailDataList = new ArrayList<>();
    PathlabServiceAdapter serviceAdapter;
    PathlabServiceDialogAdapter serviceDialogAdapter;
    /**
     * Null until loadPathlabServiceSuccess builds it, which is why the search listeners check it
     * before filtering.
     */
    PathlabServiceDialogAdapter pathlabServiceAdapter = null;
    /**
     * Collects services across every service dialog opened, keyed by getPathlabServiceId, and
     * stays non-empty once anything is added, which makes isServiceSelected true from then on.
     */
    List<PathlabServiceData> selectedServicelist = new ArrayList<>();
    /**
     * Replaced by the server list in loadPathlabServiceSuccess; the OK listener reads this field
     * when it is clicked, so it passes whatever list was loaded last.
     */
    List<PathlabServiceData> pathlabServiceList = new ArrayList<>();
    PackageDetailsAdapter packageDetailsAdapter;
    PackageAdapter packageAdapter;
    // Uploading Image
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    /**
     * Records which picker option was last chosen; nothing else in this class reads it.
     */
    private String userChoosenTask;
    private PermissionUtil permissionUtil;
    /**
     * Belongs to the patient dialog; the camera and gallery results draw into it, and the send
     * listener later reads its drawable as the prescription.
     */
    ImageView imgPriscriptionImage;
    /**
     * Assigned by showPackageDetails before it asks for package details, so
     * loadPathlabPackageDetailsSuccess has a recycler to fill.
     */
    RecyclerView rvPackageDetailsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pathology_detail);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Kept invisible until pathlabDeatilSuccess shows it, so a lab whose detail fails to load
        // never shows empty fields.
        llview.setVisibility(View.INVISIBLE);

        //Initialize permissionutilclass
        permissionUtil = new PermissionUtil(this);

        // Getting pathology id
        pathlabid = getIntent().getLongExtra("pathlabId", 0);
        // The contract object acts as the presenter, and this activity, passed in as the view,
        // gets every result callback below.
        presenter = new PathologyDetailActivityContract(this, this);
        // With no id given the detail is not requested and the layout stays invisible; only the
        // package request below still goes out.
        if (pathlabid > 0) {
            // req for getting pathlab details
            presenter.requestForPathlabDetail(pathlabid);
        } else {
            Log.d("Pathology id ", "pathology id is empty");
        }

        // Fetch pathlab packages data
        presenter.getPathlabPackageList(pathlabid);

        // A service selection and a package selection rule each other out, and at most one package
        // may be flagged; only when both hold does the patient dialog open.
        btnSendRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isServiceSelected only asks whether selectedServicelist is non-empty, so a
                // service picked once still counts here even if it has since been unflagged.
                if (isServiceSelected() && isPackageSelected()) {
                    // User have selected service and card both
                    // So its invalid selection
                    Toast.makeText(PathologyDetailActivity.this,
                            "Please select only service or package", Toast.LENGTH_LONG).show();
                } else {
                    //Now getting selected card from selected packages
                    int count = 0;
                    // Counts flagged packages; for example two flagged rows give count 2 and the
                    // "only one package" toast.
                    for (PathlabPackageData data : pathlabPackageDataList) {
                        if (data.isSelected()) {
                            count++;
                        }
                    }
                    if (count > 1) {
                        Toast.makeText(PathologyDetailActivity.this, "Please select only one package",
                                Toast.LENGTH_LONG).show();
                    } else {
                        // Stays 0 when no package is flagged, meaning a services-only or
                        // prescription-only order; with one flagged package it holds that
                        // package's id.
                        long packageId = 0;
                        for (PathlabPackageData data : pathlabPackageDataList) {
                            if (data.isSelected()) {
                                packageId = data.getPackageId();
                            }
                        }
                        // packageId is captured as final in the dialog and written into the order
                        // only when Send passes validation.
                        addPatientInfoDialog(packageId);
                    }
                }
            }
        });

        //open dialog on service textview click
        tvServiceList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openServiceDialog();
            }
        });
    }

    /**
     * Opens the service picker and asks the presenter for the lab's services at once; the list
     * appears in the dialog only when loadPathlabServiceSuccess fills rvServiceList.
     */
    private void openServiceDialog() {
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.service_popup_dialog, null);
        ad.setView(view);

        final AlertDialog alertDialog = ad.create();

        Button btnOk = view.findViewById(R.id.btn_ok);
        Button btnCancel = view.findViewById(R.id.btn_cancel);

        // Must be assigned before getPathlabServiceList is called, because the success callback
        // sets its adapter on this field.
        rvServiceList = view.findViewById(R.id.rv_service_list);
        PathlabServiceDialogAdapter serviceDialogAdapter = new PathlabServiceDialogAdapter(PathologyDetailActivity.this,
                serviceDataList, PathologyDetailActivity.this);
        //Fetch service data from server for selected pathlab
        presenter.getPathlabServiceList(pathlabid);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Close the dialog
                alertDialog.cancel();

            }
        });

        // Copies the flagged rows of the loaded service list into the chosen set, then closes the
        // dialog; cancelling keeps the previous selection and total.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //code for showing selected service items
                showSelectedService(pathlabServiceList);
                alertDialog.dismiss();
            }
        });

        //Service search view
        SearchView search = view.findViewById(R.id.sv_search_service);
        search.setQueryHint("Search");
        search.setIconified(false);
        // Both submit and each text change send the query to the adapter's filter, so the list
        // narrows as the user types.
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Before the service list has arrived there is no adapter, and the query is
                // dropped.
                if (pathlabServiceAdapter != null) {
                    pathlabServiceAdapter.getFilter().filter(query);
                }
                // Returning false leaves the SearchView's own default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (pathlabServiceAdapter != null) {
                    pathlabServiceAdapter.getFilter().filter(newText);
                }
                return false;
            }
        });

        alertDialog.show();
    }

    /**
     * Merges the flagged services into selectedServicelist, rebuilds the on-screen list from it
     * and refreshes the total label.
     */
    private void showSelectedService(List<PathlabServiceData> pathlabServiceList) {
        // Loop for service list and search for service marked as selected
        for (PathlabServiceData data : pathlabServiceList) {
            // Entries are appended to selectedServicelist, so everything selected in earlier
            // dialogs stays in the list; a service chosen again replaces its earlier entry.
            if (data.isSelected()) {
                for (int i = selectedServicelist.size() - 1; i >= 0; i--) {
                    if (selectedServicelist.get(i).getPathlabServiceId().equals(data.getPathlabServiceId())) {
                        selectedServicelist.remove(i);
                    }
                }
                // this service is selected so add it to list
                selectedServicelist.add(data);
            }
        }
        // A new adapter over the whole merged list is built on every OK, so rows kept from earlier
        // dialogs show along with new ones.
        serviceAdapter = new PathlabServiceAdapter(PathologyDetailActivity.this,
                selectedServicelist, PathologyDetailActivity.this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(PathologyDetailActivity.this);
        rvServices.setLayoutManager(layoutManager);
        rvServices.setItemAnimator(new DefaultItemAnimator());
        rvServices.setAdapter(serviceAdapter);

        tvTotalServiceCost.setText("Rs." + getTotalAmount());

    }

    // Method for checking user select service or not
    private boolean isServiceSelected() {
        boolean isServiceAvilable = false;

        // Only the list's size is tested, not each entry's isSelected flag.
        if (selectedServicelist.isEmpty()) {
            isServiceAvilable = false;
        } else {
            isServiceAvilable = true;
        }
        return isServiceAvilable;
    }

    // Method for checking user select package or not
    private boolean isPackageSelected() {
        boolean isPackageAvilable = false;
        // True as soon as any loaded package is flagged; an empty or unloaded package list gives
        // false.
        for (PathlabPackageData data : pathlabPackageDataList) {
            if (data.isSelected()) {
                isPackageAvilable = true;
            }
        }
        return isPackageAvilable;
    }

    // Method to open dialog for adding patient info
    private void addPatientInfoDialog(final long packageId) {
        // Builds the patient dialog, prefilled from the saved login details; Send validates it and
        // turns it into an order request.
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.patient_info_for_pathlab_dialog, null);
        ad.setView(view);

        final AlertDialog alertDialog = ad.create();

        final EditText edtPatientName = view.findViewById(R.id.tv_patient_Name_pathlab_dialog);
        final EditText edtPatientPhone = view.findViewById(R.id.tv_patient_phone_pathlab_dilog);
        final EditText edtPatientAddress = view.findViewById(R.id.tv_patient_address_pathlab_dialog);

        final EditText edtDescription = view.findViewById(R.id.tv_discription_pathlab_dialog);
        ImageView imgPresctiptionPhoto = view.findViewById(R.id.img_prescription_photo_pathlab_dialog);
        // Stored in the field rather than a local, because onCaptureImageResult and
        // onSelectFromGalleryResult draw into it after the picker returns.
        imgPriscriptionImage = view.findViewById(R.id.img_prescription_photo_view_pathlab_dialog);
        Button btnCancel = view.findViewById(R.id.btn_cancel_pathlab_dialog);
        Button btnSend = view.findViewById(R.id.btn_send_pathlab_dialog);

        // Get patien detail from shared prefrence
        SharedPreferences sharedPreferences = getSharedPreferences(Constants.PREFRENCES_NAME, MODE_PRIVATE);
        // A missing preference gives null, and the EditText then starts empty for the patient to
        // type in.
        final String username = sharedPreferences.getString(Constants.KEY_USER_NAME, null);
        String userNumber = sharedPreferences.getString(Constants.KEY_USER_PHONE, null);
        String userAddress = sharedPreferences.getString(Constants.KEY_USER_COMPLETE_ADDRESS, null);

        edtPatientName.setText(username);
        edtPatientPhone.setText(userNumber);
        edtPatientAddress.setText(userAddress);

        // Tapping the photo icon starts the camera or gallery choice; the result comes back
        // through onActivityResult.
        imgPresctiptionPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Open galary and camera
                selectImage();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On cancel close dialog
                alertDialog.dismiss();
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String patientName = edtPatientName.getText().toString().trim();
                String patientPhone = edtPatientPhone.getText().toString().trim();
                String patientAddress = edtPatientAddress.getText().toString().trim();
                String description = edtDescription.getText().toString().trim();

                // Now i make model of order
                SendOrderParam orderParam = SendOrderParam.getInstance();
                // Date, time, patient id, lab id and prescription are set on the order object
                // before validation, so they are written even when a field check then fails and
                // nothing is sent.
                orderParam.setOrderDate(CommanUtils.getCurrentDate());
                orderParam.setTime(CommanUtils.getCurrentTime());
                orderParam.setPatientId(getCurrentUserID());
                orderParam.setPathlabId(pathlabid);

                // Now is prescription photo selected or not
                BitmapDrawable drawable = (BitmapDrawable) imgPriscriptionImage.getDrawable();

                // A null drawable means no photo was picked; otherwise the bitmap is resized and
                // Base64-encoded, and an empty string stands for no prescription.
                if (drawable != null) {
                    // Prescription drawable is not null
                    // set encoded photo string in order param
                    Bitmap bitmap = drawable.getBitmap();
                    orderParam.setPrescription(getBase64ImageString(bitmap));
                } else {
                    // User not attached prescription photo
                    orderParam.setPrescription("");
                }

                // Checks run in a fixed order, name then phone then address, and only the first
                // empty field gets an error; after these, at least one of service, package or
                // prescription must be present.
                if (TextUtils.isEmpty(patientName)) {

                    edtPatientName.setError("Enter patient name");
                    edtPatientName.setFocusable(true);

                } else if (TextUtils.isEmpty(patientPhone)) {
                    edtPatientPhone.setError("Enter phone number");
                    edtPatientPhone.setFocusable(true);

                } else if (TextUtils.isEmpty(patientAddress)) {
                    edtPatientAddress.setError("Enter address");
                    edtPatientAddress.setFocusable(true);

                } else if (!isServiceSelected() && !isPackageSelected() && TextUtils.isEmpty(orderParam.getPrescription())) {
                    //Check whether service and package selected or not
                    Toast.makeText(PathologyDetailActivity.this,
                            "Select prescription or service or package.", Toast.LENGTH_LONG)
                            .show();

                } else {
                    // Ok every check is clear now you can send order
                    // first of all set patient detail in order;

                    orderParam.setName(patientName);
                    orderParam.setMobileNo(patientPhone);
                    orderParam.setAddress(patientAddress);
                    orderParam.setDescription(description);
                    // The amount comes from getTotalAmount, so the order carries either the sum of
                    // flagged services or the flagged package's price, never both.
                    orderParam.setOrderStatus(Constants.STATUS_PENDING);
                    orderParam.setAmount(getTotalAmount());
                    orderParam.setPatientType("Normal");

                    // Now we add selected services in our list
                    List<PathlabService> orderServiceList = new ArrayList<>();

                    for (PathlabServiceData data : selectedServicelist) {
                        // Only entries still flagged as selected are ordered, as getTotalAmount
                        // counts only their fees.
                        if (!data.isSelected()) {
                            continue;
                        }
                        String serviceName = data.getServiceName();
                        double servicecost = data.getNewServiceFee();

                        // Now make a model using this information
                        PathlabService service = new PathlabService(serviceName, servicecost);
                        orderServiceList.add(service);
                    }

                    orderParam.setServiceList(orderServiceList);
                    // 0 here means no package was chosen when the send button was pressed.
                    orderParam.setPackageId(packageId);

                    //Finaly model of order is ready now i send request to server by order param model object

                    Gson gson = new Gson();
                    // The whole order, with the Base64 prescription and the service list, goes to
                    // the presenter as one JSON string.
                    String orderParamJson = gson.toJson(orderParam);

                    // The pathlab is notified from sendOrderSuccess, once the server has taken the order.
                    presenter.sendOrderRequest(orderParamJson);
                }
            }
        });

        alertDialog.show();

    }

    /**
     * Supplies the name in the notification text; it is null when no name was saved.
     */
    private String getUserName() {
        SharedPreferences preferences = getSharedPreferences(Constants.PREFRENCES_NAME, MODE_PRIVATE);
        return preferences.getString(Constants.KEY_USER_NAME, null);
    }


    /**
     * Services come first: the package branch runs only when selectedServicelist is empty, even if
     * every entry in it has been unflagged.
     */
    private double getTotalAmount() {
        double amount = 0;
        // For example flagged services priced 150.0 and 250.0 give 400.0, and a package flagged at
        // the same time is left out of the sum.
        if (isServiceSelected()) {
            // Get amount of service
            for (PathlabServiceData data : selectedServicelist) {
                if (data.isSelected()) {
                    amount = amount + data.getNewServiceFee();
                }
            }
        } else if (isPackageSelected()) {
            // Get amount of package
            for (PathlabPackageData data : pathlabPackageDataList) {
                if (data.isSelected()) {
                    amount = amount + data.getPackageAmount();
                }
            }
        }
        return amount;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow turned on in onCreate just closes this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void pathlabDeatilSuccess(PathologyDetailResponse response) {
        // Kept for sendOrderSuccess, which needs the lab's device token after an order goes
        // through.
        this.response = response;
        // If pathlab detail success then and only then display UI
        llview.setVisibility(View.VISIBLE);

        tvPathlabName.setText(response.getData().getDetails().getPathlabName());
        tvPhone.setText(response.getData().getDetails().getMobileNo());
        tvAddress.setText(response.getData().getDetails().getAddress());
        tvAbout.setText(response.getData().getDetails().getAboutPathlab());
    }

    @Override
    public void pathlabDetailFail(String message) {
        Toast.makeText(PathologyDetailActivity.this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void sendOrderSuccess() {
        // Reads from the detail response stored in pathlabDeatilSuccess.
        String deviceTocken = response.getData().getDetails().getDeviceId();

        // Check for tocken blanck or not
        if (TextUtils.isEmpty(deviceTocken)) {
            Log.d("Firebase tocken is", String.valueOf(deviceTocken));
        } else {
            // An empty token only logs; otherwise the lab gets a push with the saved user name in
            // its text.
            String title = "New Request";
            String body = "You have new request from " + getUserName();
            //Here we send notification to pathlab
            CommanUtils.sendNotification(deviceTocken, title, body);
        }
        // The success dialog is shown whether or not a notification was sent, and its OK closes
        // the activity.
        showSuccessAlertDialog();
    }

    @Override
    public void sendOrderFail(String message) {
        Toast.makeText(PathologyDetailActivity.this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void internetConnectionError() {
        Toast.makeText(PathologyDetailActivity.this, "No internet connection!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void loadPathlabServiceSuccess(List<PathlabServiceData> dataList) {
        //Now we set these data in adapter set it in recyclerview
        pathlabServiceList = dataList;
        // The search listeners and the OK button in openServiceDialog work on this adapter and on
        // pathlabServiceList, both set here.
        pathlabServiceAdapter = new PathlabServiceDialogAdapter(PathologyDetailActivity.this,
                pathlabServiceList, PathologyDetailActivity.this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PathologyDetailActivity.this);
        rvServiceList.setLayoutManager(linearLayoutManager);
        rvServiceList.setItemAnimator(new DefaultItemAnimator());
        rvServiceList.setAdapter(pathlabServiceAdapter);

    }

    @Override
    public void loadPathlabServiceFailure(String message) {
        Toast.makeText(PathologyDetailActivity.this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void loadPathlabPackageSuccess(List<PathlabPackageData> data) {
        //Now set package data in recyclerview using adapter
        pathlabPackageDataList = data;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PathologyDetailActivity.this);
        rvPackage.setLayoutManager(linearLayoutManager);
        // Selection flags that isPackageSelected, getTotalAmount and the send button read live on
        // these same package objects, and the adapter gets this activity as its callback.
        packageAdapter = new PackageAdapter(PathologyDetailActivity.this, pathlabPackageDataList,
                this);
        rvPackage.setAdapter(packageAdapter);

    }

    @Override
    public void loadPathlabPackageFailure(String message) {
        Toast.makeText(PathologyDetailActivity.this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void loadPathlabPackageDetailsSuccess(List<PathlabPackageDetailData> dataList) {
        // A fresh adapter over the server list replaces the empty one showPackageDetails put in
        // the field.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PathologyDetailActivity.this);
        rvPackageDetailsList.setLayoutManager(linearLayoutManager);
        packageDetailsAdapter = new PackageDetailsAdapter(PathologyDetailActivity.this,
                dataList);
        rvPackageDetailsList.setAdapter(packageDetailsAdapter);

    }

    @Override
    public void loadPathlabPackageDetailsFailure(String message) {

    }

    void showSuccessAlertDialog() {

        // Not cancelable by its buttons other than OK, and OK finishes the activity, leaving the
        // lab screen.
        new AlertDialog.Builder(this)
                .setTitle("Alert")
                .setMessage("Request Sent Successfully.")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    // Get current user ID of logged in user

    private int getCurrentUserID() {
        SharedPreferences preferences = getSharedPreferences(Constants.PREFRENCES_NAME, MODE_PRIVATE);
        // Gives 0 when no user id was saved, and that 0 is sent as the patient id.
        return preferences.getInt(Constants.KEY_USER_ID_NAME, 0);
    }


    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(PathologyDetailActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Options are matched by their label text, so changing a label in items means
                // changing the matching string here too.
                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    // From Android 6.0 on, permissions are granted at runtime, so the camera path
                    // goes through the permission check first.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // USER IS USING MARSHMALLOW OR ABOVE VERSION
                        openCamera();
                    } else {
                        // USER IS USING LOWER VERSION OF MARSHMELLOW
                        cameraIntent();
                    }


                } else if (items[item].equals("Choose from Library")) {
                    userChoosenTask = "Choose from Library";
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // USER IS USING MARSHMALLOW OR HIGHER VERSION
                        openGallary();
                    } else {
                        // USER IS USING LOWER VERSION OF MARSHMALLOW
                        galleryIntent();
                    }


                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Four outcomes: permission granted opens the camera; when Android says to explain, an
     * explanation is shown; on the first ask it requests and records that it asked; after that it
     * sends the user to app settings.
     */
    public void openCamera() {
        // Permission checking block
        if (permissionUtil.checkPermission(1) == PackageManager.PERMISSION_GRANTED) {
            cameraIntent();
        } else {
            // The rationale flag is false both before the first request and after "don't ask
            // again", so the saved "camera" preference tells these two apart.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                permissionUtil.showPermissionExplanation(1, PathologyDetailActivity.this);
            } else if (!permissionUtil.checkPermissionPreference("camera")) {
                permissionUtil.requestPermission(1, PathologyDetailActivity.this);
                permissionUtil.updatePermissionPreference("camera");
            } else {
                // Reached when a request was already made and Android shows no rationale, so the
                // app details settings page is opened for a manual grant.
                Toast.makeText(this, "Please allow camera permission in your app settings", Toast.LENGTH_LONG).show();
                // Open up setting page
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri url = Uri.fromParts("package", getPackageName(), null);
                intent.setData(url);
                startActivity(intent);
            }
        }
    }

    public void openGallary() {

        // Same four-way flow as openCamera, using the storage read permission and the
        // "read_storage" preference.
        if (permissionUtil.checkPermission(4) == PackageManager.PERMISSION_GRANTED) {
            galleryIntent();
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                permissionUtil.showPermissionExplanation(4, PathologyDetailActivity.this);
            } else if (!permissionUtil.checkPermissionPreference("read_storage")) {
                permissionUtil.requestPermission(4, PathologyDetailActivity.this);
                permissionUtil.updatePermissionPreference("read_storage");
            } else {
                Toast.makeText(this, "Please allow read storage permission in your app settings", Toast.LENGTH_LONG).show();
                // Open up setting page
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri url = Uri.fromParts("package", getPackageName(), null);
                intent.setData(url);
                startActivity(intent);
            }
        }
    }


    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    private void cameraIntent() {
        // No output Uri is given, so the camera app returns only a small bitmap in the "data"
        // extra, read by onCaptureImageResult.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The else belongs to the inner if: with RESULT_OK, SELECT_FILE goes to the gallery
        // handler and REQUEST_CAMERA to the camera handler, and a cancelled pick does nothing.
        if (resultCode == RESULT_OK) if (requestCode == SELECT_FILE) onSelectFromGalleryResult(data);
        else if (requestCode == REQUEST_CAMERA) onCaptureImageResult(data);
    }

    private void onCaptureImageResult(Intent data) {
        // The bitmap comes straight from the "data" extra of the capture result.
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        // Saves a JPEG copy named by the current time in milliseconds at the external storage
        // root; nothing else in this class reads the file.
        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");

        FileOutputStream fo;
        // A failed write only prints the stack trace, and the thumbnail is still shown and used
        // below.
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The ImageView shows the thumbnail, not the saved file, and its drawable is what the send
        // listener later encodes.
        imgPriscriptionImage.setVisibility(View.VISIBLE);
        imgPriscriptionImage.setImageBitmap(thumbnail);
    }

    private void onSelectFromGalleryResult(Intent data) {

        // Stays null when the result has no data or reading it throws; getBase64ImageString turns
        // a null bitmap into an empty string.
        Bitmap bm = null;
        if (data != null) {
            try {
                bm = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        imgPriscriptionImage.setVisibility(View.VISIBLE);
        imgPriscriptionImage.setImageBitmap(bm);
    }

    /**
     * Gives an empty string for a null bitmap, which the send validation reads as no prescription.
     */
    public String getBase64ImageString(Bitmap bitmap) {
        String image = "";

        if (bitmap != null) {
            Bitmap pictureBitmap = resizeImage(bitmap);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 50 has no effect on the output.
            pictureBitmap.compress(Bitmap.CompressFormat.PNG, 50, stream);
            byte[] byteArray = stream.toByteArray();
            // NO_WRAP keeps the encoded text on one line, with no line breaks inside the JSON
            // value.
            image = Base64.encodeToString(byteArray, Base64.NO_WRAP);
        }
        return image;
    }

    /**
     * Scales to exactly 400 pixels wide with the height in proportion, using integer math; 800x600
     * gives 400x300, and a narrower 200x100 is scaled up to 400x200.
     */
    private Bitmap resizeImage(Bitmap bitmap) {
        if (bitmap != null) {
            int maxWidth = 400;

            bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth,
                    bitmap.getHeight() * maxWidth / bitmap.getWidth(), true);
        }
        return bitmap;
    }

    /***
     * interface
     ***/
    @Override
    public void showPackageDetails(PathlabPackageData data) {

        // Shows one package's name, price and description, then asks the presenter for its items,
        // which loadPathlabPackageDetailsSuccess puts in this dialog's recycler.
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.package_detail_dialog, null);
        ad.setView(view);

        final AlertDialog alertDialog = ad.create();
        TextView tvPackageTitle = view.findViewById(R.id.tv_package_name);
        TextView tvPackageCost = view.findViewById(R.id.tv_package_detail_cost);
        TextView tvDescription = view.findViewById(R.id.tv_package_description);

        tvPackageTitle.setText(data.getPackageName());
        tvPackageCost.setText("Rs." + data.getPackageAmount());
        tvDescription.setText(data.getDescription());

        // Kept in a field so the detail callback can reach the recycler in this dialog; opening
        // another package dialog points it at the new one.
        rvPackageDetailsList = view.findViewById(R.id.rv_package_details_list);
        Button btnOk = view.findViewById(R.id.btn_ok);

        // Built over the shared detail list but not attached to the recycler; the success callback
        // replaces it with an adapter over the loaded items.
        packageDetailsAdapter = new PackageDetailsAdapter(PathologyDetailActivity.this,
                pathlabPackageDetailDataList);

        // fetch data from server
        presenter.getPathlabPackageDetail(data.getPackageId());

        // OK only closes the dialog; it changes no package selection.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
            }
        });
        alertDialog.show();
    }

    @Override
    public void refreshTotalCost() {

        // Recomputes from the flags on the shared service and package objects, so the label
        // follows any selection change made through the adapters.
        tvTotalServiceCost.setText("Rs." + getTotalAmount());
    }
}
