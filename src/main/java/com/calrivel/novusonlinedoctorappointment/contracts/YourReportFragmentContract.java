/*
 * Sends one asynchronous request per getOrderReport call and reports the result to
 * YourReportFragmentView. The loading dialog built in the constructor is shown before the request
 * and dismissed at the start of both callbacks. When offline, the request is skipped and
 * internetConnectionError is called without a message.
 */
package com.calrivel.novusonlinedoctorappointment.contracts;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.calrivel.novusonlinedoctorappointment.comman.CommanUtils;
import com.calrivel.novusonlinedoctorappointment.network.APIClient;
import com.calrivel.novusonlinedoctorappointment.network.APIInterface;
import com.calrivel.novusonlinedoctorappointment.pojo.pathlab_report.OrderReportResponse;
import com.calrivel.novusonlinedoctorappointment.presenters.YourReportFragmentPresenter;
import com.calrivel.novusonlinedoctorappointment.services.ConnectivityReceiver;
import com.calrivel.novusonlinedoctorappointment.views.YourReportFragmentView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Presenter for the reports fragment. It fetches a user's lab order reports.
 */
public class YourReportFragmentContract implements YourReportFragmentPresenter {
    YourReportFragmentView fragmentView;
    Context mcontext;
    /**
     * Final and reused across calls, so repeated or overlapping getOrderReport calls share this
     * one dialog.
     */
    private final Dialog progressDialog;

    public YourReportFragmentContract(YourReportFragmentView fragmentView, Context mcontext) {
        this.fragmentView = fragmentView;
        this.mcontext = mcontext;
        progressDialog = CommanUtils.loadingDialog(mcontext);
    }

    /**
     * patientType is sent to the server as a string, unchanged.
     * Success passes the whole response to getOrderReportsSuccess. A false
     * status passes the server's message, and an HTTP error or a transport failure passes
     * "Request Fail".
     */
    @Override
    public void getOrderReport(long userId, String patientType) {
        // Connectivity is checked before the dialog is shown, so the offline path leaves it
        // untouched.
        if (ConnectivityReceiver.isConnected()) {
            progressDialog.show();
            Retrofit retrofit = APIClient.getAPiClient();
            APIInterface apiInterface = retrofit.create(APIInterface.class);
            apiInterface.getPathlabOrderReport(userId, patientType).enqueue(new Callback<OrderReportResponse>() {
                @Override
                public void onResponse(@NonNull Call<OrderReportResponse> call, @NonNull Response<OrderReportResponse> response) {
                    // Dismissed before any branch, so the dialog closes for success, a false
                    // status and an HTTP error alike.
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        if (response.body().getStatus()) {
                            fragmentView.getOrderReportsSuccess(response.body());
                        } else {
                            fragmentView.getOrderReportsFail(response.body().getMessage());
                        }
                    } else {
                        fragmentView.getOrderReportsFail("Request Fail");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<OrderReportResponse> call, @NonNull Throwable t) {
                    progressDialog.dismiss();
                    call.cancel();
                    // A transport failure uses the same "Request Fail" text as a non-2xx reply, so
                    // the view cannot tell the two apart.
                    fragmentView.getOrderReportsFail("Request Fail");
                }
            });
        } else {
            // Unlike SearchForDoctorActivityContract, this view's connection error takes no
            // message text.
            fragmentView.internetConnectionError();
        }
    }
}
