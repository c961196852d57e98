/*
 * Loads the doctors linked to a user and maps the outcome onto distinct view callbacks: data
 * received, no data, request error and no connection. The connectivity check runs first. Only when
 * online is the shared loading dialog shown and a Retrofit call enqueued. Both callbacks dismiss
 * that dialog before notifying the view.
 */
package com.calrivel.novusonlinedoctorappointment.contracts;

import android.app.Dialog;
import android.content.Context;

import com.calrivel.novusonlinedoctorappointment.comman.CommanUtils;
import com.calrivel.novusonlinedoctorappointment.network.APIClient;
import com.calrivel.novusonlinedoctorappointment.network.APIInterface;
import com.calrivel.novusonlinedoctorappointment.pojo.MyDoctorsResponse;
import com.calrivel.novusonlinedoctorappointment.presenters.MyDoctorsFragmentPressenter;
import com.calrivel.novusonlinedoctorappointment.services.ConnectivityReceiver;
import com.calrivel.novusonlinedoctorappointment.views.MyDoctorsFragmentView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyDoctorsFragmentContract implements MyDoctorsFragmentPressenter {
    private MyDoctorsFragmentView myDoctorsFragmentView;
    private Context mContext;
    private Dialog loadingDialog;
    public MyDoctorsFragmentContract(MyDoctorsFragmentView myDoctorsFragmentView, Context mContext){
        this.myDoctorsFragmentView = myDoctorsFragmentView;
        this.mContext = mContext;
        // The dialog is built once here and reused by every call to getMyDoctors.
        loadingDialog = CommanUtils.loadingDialog(mContext);
    }

    @Override
    public void getMyDoctors(int userId) {
        if(ConnectivityReceiver.isConnected()) {
            loadingDialog.show();
            APIInterface apiInterface = APIClient.getAPiClient().create(APIInterface.class);
            Call<MyDoctorsResponse> responseCall = apiInterface.getMyDoctor(userId);
            responseCall.enqueue(new Callback<MyDoctorsResponse>() {
                @Override
                public void onResponse(Call<MyDoctorsResponse> call, Response<MyDoctorsResponse> response) {
                    loadingDialog.dismiss();
                    // isSuccessful is not checked here; the body alone decides. Retrofit leaves
                    // body() null for non-2xx replies, so an HTTP error status reaches
                    // dataNotFound rather than requestError.
                    MyDoctorsResponse myDoctorsResponse = response.body();
                    if (myDoctorsResponse != null) {
                        // A body with status false produces no view callback. Status true with
                        // null data is treated as not found, the same as a missing body.
                        if (myDoctorsResponse.getStatus()) {
                            if (myDoctorsResponse.getData() != null) {
                                myDoctorsFragmentView.requestSuccess(myDoctorsResponse.getData());
                            } else {
                                myDoctorsFragmentView.dataNotFound();
                            }
                        }
                    } else {
                        myDoctorsFragmentView.dataNotFound();
                    }
                }

                @Override
                public void onFailure(Call<MyDoctorsResponse> call, Throwable t) {
                    loadingDialog.dismiss();
                    call.cancel();
                    // Only a transport-level failure, such as an unreachable server or a body that
                    // cannot be converted, reaches requestError.
                    myDoctorsFragmentView.requestError();
                }
            });
        }else {
            // When offline, no dialog is shown and no call is made.
            myDoctorsFragmentView.internetConnectionError();
        }
    }
}
