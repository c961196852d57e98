/*
 * Presenter for the forgot password screen. verifyUser checks connectivity, hides the status on
 * the view, shows the dialog built in the constructor and looks up the phone number through
 * Retrofit. A 2xx reply with a true status passes the user id from the body to the view. Every
 * other outcome reports a failure with a fixed text.
 */
package com.calrivel.novusonlinedoctorappointment.contracts;

import android.app.Dialog;
import android.content.Context;

import com.calrivel.novusonlinedoctorappointment.comman.CommanUtils;
import com.calrivel.novusonlinedoctorappointment.network.APIClient;
import com.calrivel.novusonlinedoctorappointment.network.APIInterface;
import com.calrivel.novusonlinedoctorappointment.pojo.PhoneNumberCheckResponse;
import com.calrivel.novusonlinedoctorappointment.presenters.ForgotPasswordActivityPresenter;
import com.calrivel.novusonlinedoctorappointment.services.ConnectivityReceiver;
import com.calrivel.novusonlinedoctorappointment.views.ForgotPasswordActivityView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivityContract implements ForgotPasswordActivityPresenter {

    private ForgotPasswordActivityView activityView;
    private Context mContext;
    private Dialog loadingDialog;

    public ForgotPasswordActivityContract(ForgotPasswordActivityView activityView, Context context) {
        this.activityView = activityView;
        this.mContext = context;
        // Built once and reused by every verifyUser call.
        loadingDialog = CommanUtils.loadingDialog(mContext);
    }

    @Override
    public void verifyUser(String phoneNumber) {
        if (ConnectivityReceiver.isConnected()){
            // statusHide runs only when online and always before the dialog shows. When offline,
            // the view's status stays as it was.
            activityView.statusHide();
            loadingDialog.show();
            APIInterface apiInterface = APIClient.getAPiClient().create(APIInterface.class);
            // The number is sent exactly as entered. It is not checked here for being empty or for
            // its format.
            Call<PhoneNumberCheckResponse> call = apiInterface.getCheckUserPhoneNumber(phoneNumber);
            call.enqueue(new Callback<PhoneNumberCheckResponse>() {
                @Override
                public void onResponse(Call<PhoneNumberCheckResponse> call, Response<PhoneNumberCheckResponse> response) {
                    loadingDialog.dismiss();
                    if (response.isSuccessful()){
                        if (response.body().getStatus()){
                            // Only the user id is taken from the reply data and passed on.
                            activityView.phoneNumberVerificationSuccess(response.body().getData().getUserId());
                        }else {
                            // A false status and a non-2xx reply give the same text, so the view
                            // cannot tell them apart. Only onFailure gives "Invalid user.".
                            activityView.phoneNumberVerificationFailure("User not found.");
                        }
                    }else {
                        activityView.phoneNumberVerificationFailure("User not found.");
                    }
                }

                @Override
                public void onFailure(Call<PhoneNumberCheckResponse> call, Throwable t) {
                    loadingDialog.dismiss();
                    call.cancel();
                    activityView.phoneNumberVerificationFailure("Invalid user.");
                }
            });
        }else {
            activityView.internetConnectionError();
        }
    }
}
