/*
 * Presenter for the login screen. loginProcess validates the phone number and the password, then
 * authenticates through Retrofit and passes the profile response to the view.
 * updateFirebaseTokenToServer posts a device id update. Both methods share the progress dialog
 * built in the constructor. The login checks run in this order: empty phone, empty password, phone
 * format, then connectivity. The first check that fails is reported, and nothing after it runs.
 */
package com.calrivel.novusonlinedoctorappointment.contracts;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.calrivel.novusonlinedoctorappointment.comman.CommanUtils;
import com.calrivel.novusonlinedoctorappointment.comman.ValidationUtils;
import com.calrivel.novusonlinedoctorappointment.network.APIClient;
import com.calrivel.novusonlinedoctorappointment.network.APIInterface;
import com.calrivel.novusonlinedoctorappointment.pojo.PostResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.UpdateDeviceIdParam;
import com.calrivel.novusonlinedoctorappointment.pojo.UserProfileInfoResponse;
import com.calrivel.novusonlinedoctorappointment.presenters.LoginActivityPresenter;
import com.calrivel.novusonlinedoctorappointment.services.ConnectivityReceiver;
import com.calrivel.novusonlinedoctorappointment.views.LoginActivityView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivityContract implements LoginActivityPresenter {
    LoginActivityView loginActivityView;
    Context mcontext;
    ProgressDialog progressDialog;
    public LoginActivityContract(LoginActivityView loginActivityView, Context mcontext) {
        this.loginActivityView = loginActivityView;
        this.mcontext = mcontext;
        // One dialog serves this presenter for its whole life, and the callbacks of both methods
        // dismiss it.
        progressDialog = CommanUtils.biuldProgressDialog(mcontext);
    }

    @Override
    public void loginProcess(String phonenumber, String password) {
        if (!TextUtils.isEmpty(phonenumber)){
            if (!TextUtils.isEmpty(password)){
                // The format is checked only after both fields are non-empty, so an empty phone
                // reports phoneNumberEmtyError rather than a format error.
                if (ValidationUtils.isValidMobile(phonenumber)){
                    // Connectivity is checked last, so invalid input is reported even when
                    // offline.
                    if (ConnectivityReceiver.isConnected()){
                        progressDialog.show();
                        APIInterface apiInterface = APIClient.getAPiClient().create(APIInterface.class);
                        // The phone number and the password go to the API as entered.
                        Call<UserProfileInfoResponse> call = apiInterface.getAuthenticat(phonenumber, password);
                        call.enqueue(new Callback<UserProfileInfoResponse>() {
                            @Override
                            public void onResponse(Call<UserProfileInfoResponse> call, Response<UserProfileInfoResponse> response) {
                                progressDialog.dismiss();
                                // A null body covers non-2xx replies and empty bodies. Both of
                                // these, like a false status, lead to loginError.
                                UserProfileInfoResponse userProfileInfoResponse = response.body();
                                if (userProfileInfoResponse!=null){
                                   if (userProfileInfoResponse.getStatus()){
                                       // The whole response object, not only its data, goes to the
                                       // view.
                                       loginActivityView.loginSuccess(response.body());
                                   }else loginActivityView.loginError();
                                }else {
                                    loginActivityView.loginError();
                                }
                            }

                            @Override
                            public void onFailure(Call<UserProfileInfoResponse> call, Throwable t) {
                                progressDialog.dismiss();
                                call.cancel();
                                // Transport and conversion failures give the same loginError as
                                // wrong credentials.
                                loginActivityView.loginError();
                            }
                        });
                    }else {
                        loginActivityView.internetConnectionError();
                    }
                }else {
                    loginActivityView.phoneNumberValidationError();
                }
            }else {
                loginActivityView.passwordEmtyError();
            }
        }else {
            loginActivityView.phoneNumberEmtyError();
        }
    }

    /**
     * No connectivity check runs here. When offline, the request ends in onFailure and reports
     * updateFirebaseTokenToServerFailure.
     */
    @Override
    public void updateFirebaseTokenToServer(UpdateDeviceIdParam updateDeviceIdParam) {
        APIInterface apiInterface = APIClient.getAPiClient().create(APIInterface.class);
        // The parameter object is passed to the API unchanged.
        Call<PostResponse> call = apiInterface.updateDeviceId(updateDeviceIdParam);
        call.enqueue(new Callback<PostResponse>() {
            @Override
            public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()){
                    if (response.body().getStatus()){
                        // Success requires both a 2xx reply and a true status in the body.
                        loginActivityView.updateFirebaseTokenToServerSuccess();
                    }else {
                        loginActivityView.updateFirebaseTokenToServerFailure();
                    }
                }
            }

            @Override
            public void onFailure(Call<PostResponse> call, Throwable t) {
                progressDialog.dismiss();
                call.cancel();
                loginActivityView.updateFirebaseTokenToServerFailure();
            }
        });
    }
}
