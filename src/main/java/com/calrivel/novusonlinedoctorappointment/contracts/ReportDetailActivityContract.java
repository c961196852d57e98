/*
 * Fetches the detail of one lab test report and hands it to ReportDetailActivityView.
 * getTestReportDetail checks connectivity, shows the dialog built in the constructor, and sends
 * orderId, userId and patientType together in one request. The callbacks dismiss the dialog first,
 * then pass the full response on a true status or a message string on any failure.
 */
package com.calrivel.novusonlinedoctorappointment.contracts;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.calrivel.novusonlinedoctorappointment.comman.CommanUtils;
import com.calrivel.novusonlinedoctorappointment.network.APIClient;
import com.calrivel.novusonlinedoctorappointment.network.APIInterface;
import com.calrivel.novusonlinedoctorappointment.pojo.pathlab_test_report_detail.TestReportDetailResponce;
import com.calrivel.novusonlinedoctorappointment.presenters.ReportDetailActivityPresenter;
import com.calrivel.novusonlinedoctorappointment.services.ConnectivityReceiver;
import com.calrivel.novusonlinedoctorappointment.views.ReportDetailActivityView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ReportDetailActivityContract implements ReportDetailActivityPresenter {

    ReportDetailActivityView activityView;
    Context mContext;
    /**
     * Final and built once, so every request shows and dismisses this same dialog.
     */
    private final Dialog progressDialog;

    public ReportDetailActivityContract(ReportDetailActivityView reportDetailActivityView, Context mContext) {
        this.activityView = reportDetailActivityView;
        this.mContext = mContext;
        progressDialog = CommanUtils.loadingDialog(mContext);
    }

    @Override
    public void getTestReportDetail(long orderId, long userId, String patientType) {
        if (ConnectivityReceiver.isConnected()) {
            progressDialog.show();
            Retrofit retrofit = APIClient.getAPiClient();
            APIInterface apiInterface = retrofit.create(APIInterface.class);
            apiInterface.getTestReportDetail(orderId, userId, patientType).enqueue(new Callback<TestReportDetailResponce>() {
                @Override
                public void onResponse(@NonNull Call<TestReportDetailResponce> call, @NonNull Response<TestReportDetailResponce> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        // Three different texts can reach getTestRportDetailFail: the server's
                        // message for a false status, "Bad Request" for any non-2xx code, and
                        // "Request Fail" for a transport failure. The view can tell the cases
                        // apart by the text.
                        if (response.body().getStatus()) {
                            activityView.getTestRportDetailSuccess(response.body());
                        } else {
                            activityView.getTestRportDetailFail(response.body().getMessage());
                        }
                    } else {
                        activityView.getTestRportDetailFail("Bad Request");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<TestReportDetailResponce> call, @NonNull Throwable t) {
                    progressDialog.dismiss();
                    call.cancel();
                    activityView.getTestRportDetailFail("Request Fail");
                }
            });
        } else {
            // No dialog is shown on this path, so nothing needs dismissing.
            activityView.internetConnectionError();
        }
    }
}
