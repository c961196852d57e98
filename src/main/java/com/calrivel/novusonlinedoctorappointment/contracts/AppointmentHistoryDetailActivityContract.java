/*
 * Loads one appointment's history detail, its video-appointment detail and its current in-clinic
 * or video status, and cancels it, all through Retrofit calls that report to the view held from
 * construction. The detail, video-detail and cancel requests check ConnectivityReceiver first,
 * show a loading dialog and dismiss it in both callbacks. The two status requests skip the
 * connectivity check and show no dialog. Every call is enqueued, so each method returns at once
 * and its result arrives later through a success or failure method on the view.
 */
package com.calrivel.novusonlinedoctorappointment.contracts;

import android.app.Dialog;
import android.content.Context;

import com.calrivel.novusonlinedoctorappointment.comman.CommanUtils;
import com.calrivel.novusonlinedoctorappointment.network.APIClient;
import com.calrivel.novusonlinedoctorappointment.network.APIInterface;
import com.calrivel.novusonlinedoctorappointment.pojo.ApointmentHistoryDetailResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.CancelAppoinrmentParam;
import com.calrivel.novusonlinedoctorappointment.pojo.PostResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.appointmentStatus.CurrentAppointmentStatusResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.video_apointment_detail.VideoAppointmentDetailResponce;
import com.calrivel.novusonlinedoctorappointment.presenters.AppointmentHistoryDetailActivityPresenter;
import com.calrivel.novusonlinedoctorappointment.services.ConnectivityReceiver;
import com.calrivel.novusonlinedoctorappointment.views.AppointmentHistoryDeatilsActivityView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter behind the appointment detail screen; it holds no result state of its own, only the
 * view, the context and one shared dialog.
 */
public class AppointmentHistoryDetailActivityContract implements AppointmentHistoryDetailActivityPresenter {
    /**
     * Receives every outcome; each request method has its own success and failure pair here, plus
     * internetConnectionerror for the offline case.
     */
    private AppointmentHistoryDeatilsActivityView activityView;
    private Context mContext;
    /**
     * Only the failure callbacks of the two status requests touch this shared dialog; the other
     * requests use a local one.
     */
    private Dialog loadingDialog;
    public AppointmentHistoryDetailActivityContract(AppointmentHistoryDeatilsActivityView activityView,Context context){
        this.activityView=activityView;
        mContext=context;
    // This dialog is built once here; each request method below shows a fresh one of its own.
    loadingDialog= CommanUtils.loadingDialog(mContext);
    }

    @Override
    public void getApointmentHistoryDetail(long appointmentId) {
        // When offline, nothing is sent and no dialog appears; the view only gets
        // internetConnectionerror.
        if (ConnectivityReceiver.isConnected()) {
            // Each request keeps its own dialog, so the callbacks dismiss the one shown here even
            // when requests overlap.
            final Dialog loadingDialog= CommanUtils.loadingDialog(mContext);
            loadingDialog.show();
            // A service instance is created from the shared client on every call, and the id is
            // passed through unchanged.
            Call<ApointmentHistoryDetailResponse> call = APIClient.getAPiClient().create(APIInterface.class).getAppointmentHistoryDetail(appointmentId);
            // enqueue returns immediately, so the caller must not expect the detail to be
            // available when this method returns.
            call.enqueue(new Callback<ApointmentHistoryDetailResponse>() {
                @Override
                public void onResponse(Call<ApointmentHistoryDetailResponse> call, Response<ApointmentHistoryDetailResponse> response) {
                    // Dismissing before any branch closes the dialog on every response outcome,
                    // whichever callback the view then gets.
                    loadingDialog.dismiss();
                    if (response.isSuccessful())
                    {
                        // A 2xx reply whose status flag is false reaches the failure callback, as
                        // non-2xx replies do.
                        if (response.body().getStatus())
                        {
                            activityView.getAppointmentHistoryDetailSuccess(response.body());
                        }
                        else {
                            activityView.getAppointmentHistoryDetailFailure("no data found");
                        }
                    }
                    else {
                        activityView.getAppointmentHistoryDetailFailure("no data found");
                    }

                }

                @Override
                public void onFailure(Call<ApointmentHistoryDetailResponse> call, Throwable t) {
                    // A transport failure (no reply at all) lands here, distinct from the non-2xx
                    // replies handled in onResponse.
                    loadingDialog.dismiss();
                    call.cancel();
                    // "Request fail" marks a transport failure, while "no data found" covers a
                    // reply that came back without usable data, so the view can tell the two
                    // apart.
                    activityView.getAppointmentHistoryDetailFailure("Request fail");
                }
            });
        }
        else {
            activityView.internetConnectionerror();
        }
    }

    /**
     * Sends the cancel parameters as given; the result is only a status flag, with no appointment
     * data returned.
     */
    @Override
    public void appointmentCancel(CancelAppoinrmentParam appoinrmentParam) {
        if (ConnectivityReceiver.isConnected()) {
            final Dialog loadingDialog= CommanUtils.loadingDialog(mContext);
            loadingDialog.show();
          Call<PostResponse> call= APIClient.getAPiClient().create(APIInterface.class).cancelAppointment(appoinrmentParam);
          call.enqueue(new Callback<PostResponse>() {
              @Override
              public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                  loadingDialog.dismiss();
                  if (response.isSuccessful())
                  {
                      if (response.body().getStatus())
                      {
                          // The success callback takes no arguments, so the view must already know
                          // which appointment was cancelled.
                          activityView.appointmentCancelSuccess();
                      }
                      else {
                          activityView.appointmentCancelFailure("Request fail.Try again");
                      }
                  }
                  else {
                      // A refused or non-2xx reply to a cancel is reported as a cancel failure,
                      // as transport failures are.
                      activityView.appointmentCancelFailure("Request fail.Try again");
                  }
              }

              @Override
              public void onFailure(Call<PostResponse> call, Throwable t) {
                  // Closes the local dialog for this cancel request before the failure is
                  // reported.
                  loadingDialog.dismiss();
                  call.cancel();
                  // The message text here differs in spacing and case from the one used for a
                  // failed reply above.
                  activityView.appointmentCancelFailure("Request fail. try again");
              }
          });
        }
        else {
            activityView.internetConnectionerror();
        }
    }

    /**
     * Same flow as getApointmentHistoryDetail, but against the video-appointment endpoint and with
     * its own response type and view callbacks.
     */
    @Override
    public void getVideoApointmentDetail(long appointmentId) {
        if (ConnectivityReceiver.isConnected()) {
            final Dialog loadingDialog= CommanUtils.loadingDialog(mContext);
            loadingDialog.show();
            // The video detail comes from a separate endpoint with its own response type, keyed by
            // the same appointment id.
            Call<VideoAppointmentDetailResponce> call = APIClient.getAPiClient().create(APIInterface.class).getVideoAppointmentDetail(appointmentId);
            call.enqueue(new Callback<VideoAppointmentDetailResponce>() {
                @Override
                public void onResponse(Call<VideoAppointmentDetailResponce> call, Response<VideoAppointmentDetailResponce> response) {
                    loadingDialog.dismiss();
                    if (response.isSuccessful())
                    {
                        // As with the detail request, a 2xx reply with a false status flag reaches
                        // the failure callback.
                        if (response.body().getStatus())
                        {
                            activityView.getVideoAppointmentDetailSuccess(response.body());
                        }
                        else {
                            activityView.getVideoAppointmentDetailFailure("no data found");
                        }
                    }
                    else {
                        // Non-2xx replies give the same "no data found" message as a false status
                        // flag.
                        activityView.getVideoAppointmentDetailFailure("no data found");
                    }

                }

                @Override
                public void onFailure(Call<VideoAppointmentDetailResponce> call, Throwable t) {
                    loadingDialog.dismiss();
                    call.cancel();
                    activityView.getVideoAppointmentDetailFailure("Request fail");
                }
            });
        }
        else {
            activityView.internetConnectionerror();
        }
    }

    /**
     * Status is keyed by date, slot, doctor, clinic and user rather than by appointment id. No
     * connectivity check or dialog precedes the call.
     */
    @Override
    public void getCurrentAppointmentStatus(String appointmentDate, int slotNo, long doctorId, long clinicId, long userId) {
        Call<CurrentAppointmentStatusResponse> call=APIClient.getAPiClient().create(APIInterface.class).getCurrentAppointmentStatus(appointmentDate,slotNo,doctorId,clinicId,userId);
    call.enqueue(new Callback<CurrentAppointmentStatusResponse>() {
        @Override
        public void onResponse(Call<CurrentAppointmentStatusResponse> call, Response<CurrentAppointmentStatusResponse> response) {
            if (response.isSuccessful())
            {
                // When a 2xx reply has a false status flag, neither the success nor the failure
                // callback is called.
                if (response.body().getStatus())
                {
                    activityView.getCurrentAppointmentStatusSuccess(response.body());
                }
            }
            else {
                // Only a non-2xx reply reaches the failure callback from onResponse.
                activityView.getCurrentAppointmentStatusFailure("Request Fail");
            }
        }

        @Override
        public void onFailure(Call<CurrentAppointmentStatusResponse> call, Throwable t) {
            // Dismisses the dialog built in the constructor, since this request created none of
            // its own.
            loadingDialog.dismiss();
        call.cancel();
        activityView.getCurrentAppointmentStatusFailure("Request Fail");
        }
    });
    }

    /**
     * Video variant of getCurrentAppointmentStatus: it takes no clinic id and reuses the same
     * response type, but reports through the video-status callbacks.
     */
    @Override
    public void getCurrentVideoAppointmentStatus(String appointmentDate, int slotNo, long doctorId, long userId) {
        Call<CurrentAppointmentStatusResponse> call=APIClient.getAPiClient().create(APIInterface.class).getCurrentVideoAppointmentStatus(appointmentDate,slotNo,doctorId,userId);
        call.enqueue(new Callback<CurrentAppointmentStatusResponse>() {
            @Override
            public void onResponse(Call<CurrentAppointmentStatusResponse> call, Response<CurrentAppointmentStatusResponse> response) {
                if (response.isSuccessful())
                {
                    // As in the in-clinic status request, a false flag in a 2xx reply produces no
                    // callback.
                    if (response.body().getStatus())
                    {
                        activityView.getCurrentVideoAppointmentStatusSuccess(response.body());
                    }
                }
                else {
                    activityView.getCurrentVideoAppointmentStatusFailure("Request Fail");
                }
            }

            @Override
            public void onFailure(Call<CurrentAppointmentStatusResponse> call, Throwable t) {
                loadingDialog.dismiss();
                call.cancel();
                activityView.getCurrentVideoAppointmentStatusFailure("Request Fail");
            }
        });
    }
}
