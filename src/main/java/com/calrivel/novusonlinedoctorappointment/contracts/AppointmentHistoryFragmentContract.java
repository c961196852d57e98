/*
 * Fetches a user's appointment-history list through Retrofit and hands the parsed response, or a
 * message, to the fragment's view. A single loading dialog is built in the constructor and shown
 * for every request, then dismissed in both callbacks. The connectivity check comes first, so an
 * offline call sends nothing and reports noInternetConnection instead.
 */
package com.calrivel.novusonlinedoctorappointment.contracts;

import android.app.Dialog;
import android.content.Context;

import com.calrivel.novusonlinedoctorappointment.comman.CommanUtils;
import com.calrivel.novusonlinedoctorappointment.network.APIClient;
import com.calrivel.novusonlinedoctorappointment.network.APIInterface;
import com.calrivel.novusonlinedoctorappointment.pojo.AppointmentHistoryResponse;
import com.calrivel.novusonlinedoctorappointment.presenters.AppointmentHistoryFragmentPresenter;
import com.calrivel.novusonlinedoctorappointment.services.ConnectivityReceiver;
import com.calrivel.novusonlinedoctorappointment.views.AppointmentHistoryFragmentView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter for the history list fragment; it keeps no list state, only forwarding results to the
 * view.
 */
public class AppointmentHistoryFragmentContract implements AppointmentHistoryFragmentPresenter {
    private AppointmentHistoryFragmentView fragmentView;
    private Context context;
    /**
     * Shared by every call to getAppointmentHistory, so repeated requests show and dismiss the
     * same dialog.
     */
    private Dialog loadingDialog;

    public AppointmentHistoryFragmentContract(AppointmentHistoryFragmentView fragmentView,Context contect){
        this.fragmentView=fragmentView;
        this.context=contect;
        loadingDialog= CommanUtils.loadingDialog(context);
    }

    @Override
    public void getAppointmentHistory(long userId) {
        if (ConnectivityReceiver.isConnected()) {
            loadingDialog.show();
          // The list is requested by user id only; paging or filtering are not passed.
          Call<AppointmentHistoryResponse> call= APIClient.getAPiClient().create(APIInterface.class).getAppointmentHistoryList(userId);
          call.enqueue(new Callback<AppointmentHistoryResponse>() {
              @Override
              public void onResponse(Call<AppointmentHistoryResponse> call, Response<AppointmentHistoryResponse> response) {
                  // Closed first so the dialog never stays up, whatever the reply.
                  loadingDialog.dismiss();
                  if (response.isSuccessful())
                  {
                      // A 2xx reply with a false status flag and a non-2xx reply both get the "no
                      // appointment available" message.
                      if (response.body().getStatus())
                      {
                          // The whole response body is passed on, not only its list, so the view
                          // reads the data itself.
                          fragmentView.getAppointmentHistorySuccess(response.body());
                      }
                      else {
                          fragmentView.getAppointmentHistoryFailure("no appointment available");
                      }
                  }
                  else {
                      fragmentView.getAppointmentHistoryFailure("no appointment available");
                  }
              }

              @Override
              public void onFailure(Call<AppointmentHistoryResponse> call, Throwable t) {
                 loadingDialog.dismiss();
                 call.cancel();
                 // "Request Fail" distinguishes a transport failure from the "no appointment
                 // available" replies.
                 fragmentView.getAppointmentHistoryFailure("Request Fail");
              }
          });
        }
        else {
            fragmentView.noInternetConnection();
        }
    }
}
