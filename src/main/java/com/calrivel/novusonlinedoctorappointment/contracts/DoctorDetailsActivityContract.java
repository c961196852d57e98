/*
 * Presenter for the doctor detail screen. It loads a doctor's details and video time slots, checks
 * whether a doctor is already linked to a user, and adds or removes that link. Each of its five
 * requests first checks ConnectivityReceiver and reports internetConnectError to the view when
 * offline. Otherwise it shows a loading dialog and enqueues a Retrofit call built from APIClient's
 * client. Retrofit delivers the callback later on the main thread, and every callback dismisses
 * the dialog before it notifies the view.
 */
package com.calrivel.novusonlinedoctorappointment.contracts;

import android.app.Dialog;
import android.content.Context;

import com.calrivel.novusonlinedoctorappointment.comman.CommanUtils;
import com.calrivel.novusonlinedoctorappointment.network.APIClient;
import com.calrivel.novusonlinedoctorappointment.network.APIInterface;
import com.calrivel.novusonlinedoctorappointment.pojo.ConsultingTimeSlotResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.DoctorDetailResponce;
import com.calrivel.novusonlinedoctorappointment.pojo.DoctorExistResponce;
import com.calrivel.novusonlinedoctorappointment.pojo.MyDoctorParam;
import com.calrivel.novusonlinedoctorappointment.pojo.PostResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.RemoveMyDoctorParam;
import com.calrivel.novusonlinedoctorappointment.presenters.DoctorDetailsActivityPresenter;
import com.calrivel.novusonlinedoctorappointment.services.ConnectivityReceiver;
import com.calrivel.novusonlinedoctorappointment.views.DoctorDetailsActivityView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DoctorDetailsActivityContract implements DoctorDetailsActivityPresenter {
    /**
     * Receives every success, failure and connectivity result produced by this presenter.
     */
    private DoctorDetailsActivityView activityView;
    private Context mContext;
    /**
     * Holds the dialog of the request started most recently. Callbacks read this field when they
     * dismiss, so they close whatever dialog it holds at that moment.
     */
    private Dialog loadingDialog;
    public DoctorDetailsActivityContract(DoctorDetailsActivityView activityView, Context context) {
        this.activityView = activityView;
        this.mContext = context;
        // Builds a dialog up front so the field is non-null before any request runs. Each request
        // method then replaces it with a fresh one.
        loadingDialog = CommanUtils.loadingDialog(mContext);
    }

    @Override
    public void getDoctorDetail(int doctorId) {
        if (ConnectivityReceiver.isConnected()){
            // Replaces the stored dialog with a new one before showing it. The same pattern
            // repeats in each request method below.
            loadingDialog = CommanUtils.loadingDialog(mContext);
            loadingDialog.show();
            APIInterface apiInterface = APIClient.getAPiClient().create(APIInterface.class);
            // The endpoint takes the id as text, so concatenating with an empty string turns, for
            // example, 42 into "42".
            Call<DoctorDetailResponce> call = apiInterface.getDoctorDetail(""+doctorId);
            call.enqueue(new Callback<DoctorDetailResponce>() {
                @Override
                public void onResponse(Call<DoctorDetailResponce> call, Response<DoctorDetailResponce> response) {
                    // Dismissing first takes the dialog off the screen whichever branch follows.
                    loadingDialog.dismiss();
                    // isSuccessful is true only for HTTP 2xx codes. Any other code, such as 404 or
                    // 500, goes to the view's failure method.
                    if (response.isSuccessful()){
                        if (response.body().getStatus()){
                            activityView.getDoctorDetailSuccess(response.body());
                        }
                    }else {
                        activityView.getDoctorDetailFailure();
                    }
                }

                @Override
                public void onFailure(Call<DoctorDetailResponce> call, Throwable t) {
                    loadingDialog.dismiss();
                    // onFailure covers transport errors, such as a timeout or a lost connection,
                    // and errors converting the body. cancel marks the call as cancelled before
                    // the view is told.
                    call.cancel();
                    activityView.getDoctorDetailFailure();
                }
            });
        }else {
            // When offline, no dialog is shown and no call is made.
            activityView.internetConnectError();
        }
    }

    @Override
    public void addToMyDoctor(MyDoctorParam myDoctorParam) {
        if (ConnectivityReceiver.isConnected()){
            loadingDialog = CommanUtils.loadingDialog(mContext);
            loadingDialog.show();
            APIInterface apiInterface = APIClient.getAPiClient().create(APIInterface.class);
            // The parameter object is passed to the API unchanged, and no field of it is checked
            // here.
            Call<PostResponse> call = apiInterface.addToMyDoctor(myDoctorParam);
            call.enqueue(new Callback<PostResponse>() {
                @Override
                public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                    loadingDialog.dismiss();
                    if (response.isSuccessful()){
                        if (response.body().getStatus()){
                            activityView.addToMyDoctorSuccess();
                        }
                    }else {
                        activityView.addToMyDoctorFailure();
                    }
                }

                @Override
                public void onFailure(Call<PostResponse> call, Throwable t) {
                    loadingDialog.dismiss();
                    call.cancel();
                    activityView.addToMyDoctorFailure();
                }
            });
        }else {
            activityView.internetConnectError();
        }
    }

    @Override
    public void getVideoAppointmentTimeSlot(int doctorId, int clinicId, String day) {
        if (ConnectivityReceiver.isConnected()){
            loadingDialog = CommanUtils.loadingDialog(mContext);
            loadingDialog.show();
            APIInterface apiInterface = APIClient.getAPiClient().create(APIInterface.class);
            // The two ids and the day string are passed as given, with no check on the day here.
            Call<ConsultingTimeSlotResponse> call = apiInterface.getVideoAppintmentTimeSlot(doctorId,clinicId,day);
            call.enqueue(new Callback<ConsultingTimeSlotResponse>() {
                @Override
                public void onResponse(Call<ConsultingTimeSlotResponse> call, Response<ConsultingTimeSlotResponse> response) {
                    loadingDialog.dismiss();
                    if (response.isSuccessful()){
                        if (response.body().getStatus()){
                            activityView.getVideoAppointmentTimeSlotSuccess(response.body());
                        }
                    }else {
                        activityView.getVideoAppointmentTimeSlotFailure();
                    }
                }

                @Override
                public void onFailure(Call<ConsultingTimeSlotResponse> call, Throwable t) {
                    loadingDialog.dismiss();
                    call.cancel();
                    activityView.getVideoAppointmentTimeSlotFailure();
                }
            });
        }else {
            activityView.internetConnectError();
        }

    }

    @Override
    public void checkDoctorIsExist(long doctorId, long userId) {
        if (ConnectivityReceiver.isConnected()){
            loadingDialog = CommanUtils.loadingDialog(mContext);
            loadingDialog.show();
            APIInterface apiInterface = APIClient.getAPiClient().create(APIInterface.class);
            // Sends both ids to the existence check endpoint. Unlike getDoctorDetail, the ids are
            // passed as numbers, not as text.
            Call<DoctorExistResponce> call = apiInterface.checkDoctorExist(doctorId, userId);
            call.enqueue(new Callback<DoctorExistResponce>() {
                @Override
                public void onResponse(Call<DoctorExistResponce> call, Response<DoctorExistResponce> response) {
                    loadingDialog.dismiss();
                    if (response.isSuccessful()){
                        if (response.body().getStatus()){
                            // The server answers with a number. 0 maps to false and any positive
                            // value maps to true, so a reply of 3 gives
                            // checkDoctorExistSuccess(true).
                            if (response.body().getData().getDoctorExist()==0){
                                activityView.checkDoctorExistSuccess(false);
                            }
                            if (response.body().getData().getDoctorExist()>0){
                                activityView.checkDoctorExistSuccess(true);
                            }
                        }
                    }else {
                        activityView.checkDoctorExistFailure();
                    }
                }

                @Override
                public void onFailure(Call<DoctorExistResponce> call, Throwable t) {
                    loadingDialog.dismiss();
                    call.cancel();
                    activityView.checkDoctorExistFailure();
                }
            });
        }else {
            activityView.internetConnectError();
        }
    }

    @Override
    public void removeMyDoctor(RemoveMyDoctorParam removeMyDoctorParam) {
        if (ConnectivityReceiver.isConnected()){
            loadingDialog = CommanUtils.loadingDialog(mContext);
            loadingDialog.show();
            APIInterface apiInterface = APIClient.getAPiClient().create(APIInterface.class);
            // Follows the same path as addToMyDoctor, with the RemoveMyDoctorParam passed through
            // unchanged.
            Call<PostResponse> call = apiInterface.removeMyDoctor(removeMyDoctorParam);
            call.enqueue(new Callback<PostResponse>() {
                @Override
                public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                    loadingDialog.dismiss();
                    if (response.isSuccessful()){
                        if (response.body().getStatus()){
                            activityView.removeMyDoctorSuccess();
                        }
                    }else {
                        activityView.removeMyDoctorFailure();
                    }
                }

                @Override
                public void onFailure(Call<PostResponse> call, Throwable t) {
                    loadingDialog.dismiss();
                    call.cancel();
                    activityView.removeMyDoctorFailure();
                }
            });
        }else {
            activityView.internetConnectError();
        }
    }
}
