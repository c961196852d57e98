/*
 * Loads three things for the appointment screen from the API: a doctor's clinic details, the
 * consulting time slots for a doctor, clinic and day, and the doctor's services. Each method
 * checks connectivity, shows a newly built loading dialog held in the shared field, enqueues its
 * Retrofit call and dismisses the dialog in either callback before reporting. Each reports to its
 * own pair of success and failure view callbacks. All three report internetConnectError when
 * offline, and in that case no dialog is shown and no request is made.
 */
package com.calrivel.novusonlinedoctorappointment.contracts;

import android.app.Dialog;
import android.content.Context;

import com.calrivel.novusonlinedoctorappointment.comman.CommanUtils;
import com.calrivel.novusonlinedoctorappointment.network.APIClient;
import com.calrivel.novusonlinedoctorappointment.network.APIInterface;
import com.calrivel.novusonlinedoctorappointment.pojo.ClinicDetailResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.ClinicServicesResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.ConsultingTimeSlotResponse;
import com.calrivel.novusonlinedoctorappointment.presenters.AppointmentActivityPresenter;
import com.calrivel.novusonlinedoctorappointment.services.ConnectivityReceiver;
import com.calrivel.novusonlinedoctorappointment.views.AppointmentActivityView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppointmentActivityContract implements AppointmentActivityPresenter {

    private Context mContext;
    /**
     * Replaced by a fresh dialog at the start of each request. The callbacks dismiss whatever
     * dialog this field holds when they run.
     */
    private Dialog loadingDialog;
    private AppointmentActivityView activityView;

    /**
     * Constructor to get context and dialog instance
     */
    public AppointmentActivityContract(AppointmentActivityView activityView, Context mContext) {
        this.activityView = activityView;
        this.mContext = mContext;
        loadingDialog = CommanUtils.loadingDialog(mContext);
    }

    @Override
    public void getClinicDetail(String doctorId) {
        if (ConnectivityReceiver.isConnected()) {
            // A new dialog per call; the one built in the constructor is not the one shown here.
            loadingDialog = CommanUtils.loadingDialog(mContext);
            loadingDialog.show();
            APIClient.getAPiClient().create(APIInterface.class).getClinicDetail(doctorId).enqueue(new Callback<ClinicDetailResponse>() {
                @Override
                public void onResponse(Call<ClinicDetailResponse> call, Response<ClinicDetailResponse> response) {
                    loadingDialog.dismiss();
                    // Success needs a 2xx response whose body status is true. A false status, a
                    // non-2xx response or a network failure goes to getClinicDetailsFailure.
                    if (response.isSuccessful()) {
                        if (response.body().getStatus()) {
                            activityView.getClinicDetailsSuccess(response.body());
                        } else {
                            activityView.getClinicDetailsFailure();
                        }
                    } else {
                        activityView.getClinicDetailsFailure();
                    }
                }

                @Override
                public void onFailure(Call<ClinicDetailResponse> call, Throwable t) {
                    // A network or conversion failure closes the dialog and reports
                    // getClinicDetailsFailure, the same callback used for a false status.
                    loadingDialog.dismiss();
                    call.cancel();
                    activityView.getClinicDetailsFailure();
                }
            });
        } else {
            activityView.internetConnectError();
        }
    }

    @Override
    public void getConsultingTimeSlot(int doctorId, int clinicId, String day) {
        // doctorId, clinicId and day go to the endpoint unchanged; no date checking happens here.
        if (ConnectivityReceiver.isConnected()) {
            loadingDialog = CommanUtils.loadingDialog(mContext);
            loadingDialog.show();
            // The three values are passed in the order doctorId, clinicId, day to the API's
            // getConsultingTimeSlot endpoint.
            APIClient.getAPiClient().create(APIInterface.class).getConsultingTimeSlot(doctorId, clinicId, day).enqueue(new Callback<ConsultingTimeSlotResponse>() {
                @Override
                public void onResponse(Call<ConsultingTimeSlotResponse> call, Response<ConsultingTimeSlotResponse> response) {
                    loadingDialog.dismiss();
                    // A 2xx response with status true goes to getConsultingtTimeSlotSuccess. A
                    // false status, a non-2xx response or the network failure below goes to
                    // getConsultingtTimeSlotFailure.
                    if (response.isSuccessful()) {
                        if (response.body().getStatus()) {
                            activityView.getConsultingtTimeSlotSuccess(response.body());
                        } else {
                            activityView.getConsultingtTimeSlotFailure();
                        }
                    } else {
                        activityView.getConsultingtTimeSlotFailure();
                    }
                }

                @Override
                public void onFailure(Call<ConsultingTimeSlotResponse> call, Throwable t) {
                    // The dialog is closed before the failure is reported, matching the other two
                    // methods.
                    loadingDialog.dismiss();
                    call.cancel();
                    activityView.getConsultingtTimeSlotFailure();
                }
            });
        } else {
            activityView.internetConnectError();
        }
    }

    @Override
    public void getServices(String doctorId) {
        // Same pattern as getClinicDetail: a fresh dialog, dismissed on response or failure. A
        // false status, a non-2xx response or a network error reports getServicesFailure.
        if (ConnectivityReceiver.isConnected()) {
            loadingDialog = CommanUtils.loadingDialog(mContext);
            loadingDialog.show();
            // The endpoint called is getClinicServices, while the view callbacks are named
            // getServicesSuccess and getServicesFailure.
            APIClient.getAPiClient().create(APIInterface.class).getClinicServices(doctorId).enqueue(new Callback<ClinicServicesResponse>() {
                @Override
                public void onResponse(Call<ClinicServicesResponse> call, Response<ClinicServicesResponse> response) {
                    loadingDialog.dismiss();
                    if (response.isSuccessful()) {
                        if (response.body().getStatus()) {
                            activityView.getServicesSuccess(response.body());
                        } else {
                            activityView.getServicesFailure();
                        }
                    } else {
                        activityView.getServicesFailure();
                    }
                }

                @Override
                public void onFailure(Call<ClinicServicesResponse> call, Throwable t) {
                    // A network or conversion failure closes the dialog and reports
                    // getServicesFailure.
                    loadingDialog.dismiss();
                    call.cancel();
                    activityView.getServicesFailure();
                }
            });
        } else {
            activityView.internetConnectError();
        }
    }
}
