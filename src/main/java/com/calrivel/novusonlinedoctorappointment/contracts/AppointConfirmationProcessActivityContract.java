/*
 * Books appointments that skip payment. One method posts an in-person appointment and the other
 * books a video appointment, and both follow the same order. Each checks connectivity, builds and
 * shows a fresh loading dialog, then enqueues the Retrofit call. Whichever callback runs dismisses
 * the dialog and reports success with the response body, or failure, to the view. When offline,
 * both go straight to internetConnectionError without touching the network or the dialog.
 */
package com.calrivel.novusonlinedoctorappointment.contracts;

import android.app.Dialog;
import android.content.Context;

import com.calrivel.novusonlinedoctorappointment.comman.CommanUtils;
import com.calrivel.novusonlinedoctorappointment.network.APIClient;
import com.calrivel.novusonlinedoctorappointment.network.APIInterface;
import com.calrivel.novusonlinedoctorappointment.pojo.bookappointment.BookAppointmentResponse;
import com.calrivel.novusonlinedoctorappointment.presenters.AppointConfirmationProcessActivityPresenter;
import com.calrivel.novusonlinedoctorappointment.services.ConnectivityReceiver;
import com.calrivel.novusonlinedoctorappointment.single_tone.AppointmentParam;
import com.calrivel.novusonlinedoctorappointment.single_tone.VideoAppointmentParam;
import com.calrivel.novusonlinedoctorappointment.views.AppointConfirmationProcessActivityView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppointConfirmationProcessActivityContract implements AppointConfirmationProcessActivityPresenter {

    private Context mContext;
    /**
     * Each request replaces this with a newly built dialog, and the callbacks dismiss whatever
     * this field holds when they run.
     */
    private Dialog loadingDialog;
    private AppointConfirmationProcessActivityView activityView;

    /**
     * Constructor to get context and dialog instance
     */
    public AppointConfirmationProcessActivityContract(AppointConfirmationProcessActivityView activityView, Context mContext) {
        this.activityView = activityView;
        this.mContext = mContext;
        loadingDialog = CommanUtils.loadingDialog(mContext);
    }

    @Override
    public void withoutPaymentProcess(AppointmentParam appointmentParam) {
        if (ConnectivityReceiver.isConnected()) {
            // Builds a new dialog per call instead of showing the one made in the constructor.
            loadingDialog = CommanUtils.loadingDialog(mContext);
            loadingDialog.show();
            APIClient.getAPiClient().create(APIInterface.class).postAppointment(appointmentParam).enqueue(new Callback<BookAppointmentResponse>() {
                @Override
                public void onResponse(Call<BookAppointmentResponse> call, Response<BookAppointmentResponse> response) {
                    loadingDialog.dismiss();
                    // Only a 2xx response with status true reaches the success callback. A false
                    // status, a non-2xx response or a network failure reports failure.
                    if (response.isSuccessful()) {
                        if (response.body().getStatus()) {
                            activityView.withoutPaymentSuccess(response.body());
                        } else {
                            activityView.withoutPaymentFailure();
                        }
                    } else {
                        activityView.withoutPaymentFailure();
                    }
                }

                @Override
                public void onFailure(Call<BookAppointmentResponse> call, Throwable t) {
                    // A network or conversion failure closes the dialog and reports the same
                    // withoutPaymentFailure used for a false status or a non-2xx response.
                    loadingDialog.dismiss();
                    call.cancel();
                    activityView.withoutPaymentFailure();
                }
            });
        } else {
            activityView.internetConnectionError();
        }
    }

    @Override
    public void withoutPaymentVideoAppointmentProcess(VideoAppointmentParam appointmentParam) {
        if (ConnectivityReceiver.isConnected()) {
            loadingDialog = CommanUtils.loadingDialog(mContext);
            loadingDialog.show();
            APIClient.getAPiClient().create(APIInterface.class).bookVideoAppointment(appointmentParam).enqueue(new Callback<BookAppointmentResponse>() {
                @Override
                public void onResponse(Call<BookAppointmentResponse> call, Response<BookAppointmentResponse> response) {
                    loadingDialog.dismiss();
                    // A 2xx response with status true goes to
                    // withoutPaymentVideoAppointmentSuccess. A false status, a non-2xx response or
                    // a network failure goes to withoutPaymentVideoAppointmentFailure.
                    if (response.isSuccessful()) {
                        if (response.body().getStatus()) {
                            activityView.withoutPaymentVideoAppointmentSuccess(response.body());
                        } else {
                            activityView.withoutPaymentVideoAppointmentFailure();
                        }
                    } else {
                        activityView.withoutPaymentVideoAppointmentFailure();
                    }
                }

                @Override
                public void onFailure(Call<BookAppointmentResponse> call, Throwable t) {
                    // Closes the dialog before reporting, so the user is not left behind a spinner
                    // after a network or conversion failure.
                    loadingDialog.dismiss();
                    call.cancel();
                    activityView.withoutPaymentVideoAppointmentFailure();
                }
            });
        } else {
            activityView.internetConnectionError();
        }
    }
}
