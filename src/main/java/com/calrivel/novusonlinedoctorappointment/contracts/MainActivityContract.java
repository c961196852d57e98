/*
 * Fetches one user's profile from the app API on a background Retrofit call and passes the parsed
 * body to the activity's view. A single loading dialog is built once in the constructor from the
 * given context. It is shown before the request is enqueued and dismissed first in both callbacks.
 */
package com.calrivel.novusonlinedoctorappointment.contracts;

import android.app.Dialog;
import android.content.Context;

import com.calrivel.novusonlinedoctorappointment.comman.CommanUtils;
import com.calrivel.novusonlinedoctorappointment.network.APIClient;
import com.calrivel.novusonlinedoctorappointment.network.APIInterface;
import com.calrivel.novusonlinedoctorappointment.pojo.UserProfileInfoResponse;
import com.calrivel.novusonlinedoctorappointment.presenters.MainActivityPresenter;
import com.calrivel.novusonlinedoctorappointment.views.MainActivityView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivityContract implements MainActivityPresenter {
    private Context mContext;
    private Dialog loadingDialog;
    MainActivityView activityView;
    public MainActivityContract(MainActivityView activityView, Context mContext){
        this.activityView = activityView;
        this.mContext = mContext;
        // The dialog is created once per presenter, so every request shows and dismisses the same
        // instance. The context must be able to host a dialog, such as an activity.
        loadingDialog = CommanUtils.loadingDialog(mContext);
    }

    @Override
    public void getUserProfile(int userId) {
        // Showing the dialog before enqueue keeps it visible for the whole round trip, until
        // onResponse or onFailure dismisses it.
        loadingDialog.show();
        APIInterface apiInterface = APIClient.getAPiClient().create(APIInterface.class);
        Call<UserProfileInfoResponse> profileResponseCall = apiInterface.getUserProfile(userId);
        profileResponseCall.enqueue(new Callback<UserProfileInfoResponse>() {
            @Override
            public void onResponse(Call<UserProfileInfoResponse> call, Response<UserProfileInfoResponse> response) {
                loadingDialog.dismiss();
                if(response.isSuccessful() && response!=null){
                    // Only a 2xx reply reaches the view. An error status or a transport failure
                    // ends with the dialog dismissed and no view callback.
                    activityView.getUserProfileRequestSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<UserProfileInfoResponse> call, Throwable t) {
                loadingDialog.dismiss();
                call.cancel();
            }
        });
    }
}
