/*
 * Sends a new password for a user to the server and tells the activity whether it was accepted.
 * When online, it wraps the password and user id in a ChangePasswordParam, shows the shared loader
 * dialog and enqueues the post. Every outcome except a 2xx reply with a true status becomes a
 * single passwordChangedFailure callback. When offline, internetConnectionError is reported
 * without any request.
 */
package com.calrivel.novusonlinedoctorappointment.contracts;

import android.app.Dialog;
import android.content.Context;

import com.calrivel.novusonlinedoctorappointment.comman.CommanUtils;
import com.calrivel.novusonlinedoctorappointment.network.APIClient;
import com.calrivel.novusonlinedoctorappointment.network.APIInterface;
import com.calrivel.novusonlinedoctorappointment.pojo.ChangePasswordParam;
import com.calrivel.novusonlinedoctorappointment.pojo.PostResponse;
import com.calrivel.novusonlinedoctorappointment.presenters.NewPasswordActivityPresenter;
import com.calrivel.novusonlinedoctorappointment.services.ConnectivityReceiver;
import com.calrivel.novusonlinedoctorappointment.views.NewPasswordActivityView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewPasswordActivityCopntract implements NewPasswordActivityPresenter {
    private Context mContext;
    private Dialog loaderDialog;
    private NewPasswordActivityView activityView;
    public NewPasswordActivityCopntract(NewPasswordActivityView activityView, Context mContext){
        this.activityView = activityView;
        this.mContext = mContext;
        loaderDialog = CommanUtils.loadingDialog(mContext);
    }
    @Override
    public void changePasswordOpration(String password,int userId) {
        if(ConnectivityReceiver.isConnected()) {
            // The param object is built only after the connectivity check, so nothing is prepared
            // when offline. This method hands the password and id to its setters without changing
            // them.
            ChangePasswordParam changePasswordParam = new ChangePasswordParam();
            changePasswordParam.setGetPassword(password);
            changePasswordParam.setGetUserId(userId);
            // The loader is shown after the param is built and just before the call is enqueued.
            // It stays visible for the whole round trip and is dismissed first in both callbacks.
            loaderDialog.show();
            APIInterface apiInterface = APIClient.getAPiClient().create(APIInterface.class);
            Call<PostResponse> changePassword = apiInterface.postNewPassword(changePasswordParam);
            changePassword.enqueue(new Callback<PostResponse>() {
                @Override
                public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                    loaderDialog.dismiss();
                    if (response.isSuccessful()){
                        // A 2xx reply must also carry status true to count as changed. Status
                        // false, an error code and a transport failure all lead to the same
                        // failure callback, which carries no reason text.
                        if(response.body().getStatus()){
                            activityView.passwordChangedSuccess();
                        }else {
                            activityView.passwordChangedFailure();
                        }
                    }else {
                        activityView.passwordChangedFailure();
                    }
                }

                @Override
                public void onFailure(Call<PostResponse> call, Throwable t) {
                    loaderDialog.dismiss();
                    call.cancel();
                    activityView.passwordChangedFailure();
                }
            });
        }else {
            activityView.internetConnectionError();
        }
    }
}
