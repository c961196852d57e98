/*
 * Validates the registration form fields in a fixed order and posts them to the server only when
 * every check passes and the agreement box is ticked. The checks stop at the first problem and
 * call the matching error method on RegistrationActivityView, so the view sees one error per
 * attempt. A single ProgressDialog, built in the constructor, covers the request. The reply's
 * status and message then decide between registrationSuccess and registrationErrorMsg.
 */
package com.calrivel.novusonlinedoctorappointment.contracts;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.calrivel.novusonlinedoctorappointment.comman.CommanUtils;
import com.calrivel.novusonlinedoctorappointment.comman.ValidationUtils;
import com.calrivel.novusonlinedoctorappointment.network.APIClient;
import com.calrivel.novusonlinedoctorappointment.network.APIInterface;
import com.calrivel.novusonlinedoctorappointment.pojo.PostResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.RegistrationBodyParameter;
import com.calrivel.novusonlinedoctorappointment.presenters.RegistrationActivityPresenter;
import com.calrivel.novusonlinedoctorappointment.services.ConnectivityReceiver;
import com.calrivel.novusonlinedoctorappointment.views.RegistrationActivityView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class RegistrationActivityContract implements RegistrationActivityPresenter {
    RegistrationActivityView registrationActivityView;
    Context mContext;
    /**
     * Built once in the constructor and reused for every registration attempt.
     */
    ProgressDialog progressDialog;

    public RegistrationActivityContract(RegistrationActivityView registrationActivityView, Context mContext) {
        this.registrationActivityView = registrationActivityView;
        this.mContext = mContext;
        progressDialog = CommanUtils.biuldProgressDialog(mContext);
    }

    @Override
    public void postRegistration(String firstName, String lastname, String email, String phone, String password) {
        // Connectivity is checked before any field, so an offline user sees the connection error
        // even with an empty form.
        if (!ConnectivityReceiver.isConnected()) {
            registrationActivityView.internetConnectionError();
        } else if (TextUtils.isEmpty(firstName)) {
            registrationActivityView.firstNameEmptyError();
        } else if (TextUtils.isEmpty(lastname)) {
            registrationActivityView.lastNameEmptyError();
        } else if (!TextUtils.isEmpty(email) && !ValidationUtils.isValidMail(email)) {
            registrationActivityView.emailIdValidationErrorMsg();
        } else if (TextUtils.isEmpty(phone)) {
            registrationActivityView.contactNumberEmptyError();
        } else if (!ValidationUtils.isValidMobile(phone)) {
            registrationActivityView.phoneNumberValidationErrorMsg();
        } else if (TextUtils.isEmpty(password)) {
            registrationActivityView.passwordEmptyMessage();
        } else if (registrationActivityView.isAgree()) {
            progressDialog.show();
            RegistrationBodyParameter registrationBodyParameter = new RegistrationBodyParameter();
            // The server gets a single name field, with the two parts joined by one space: "A" and
            // "B" become "A B".
            registrationBodyParameter.setGetUserName(firstName + " " + lastname);
            registrationBodyParameter.setGetEmailId(email);
            registrationBodyParameter.setGetContactNo(phone);
            registrationBodyParameter.setGetPassword(password);
            Retrofit retrofit = APIClient.getAPiClient();
            APIInterface apiInterface = retrofit.create(APIInterface.class);
            apiInterface.postRegistration(registrationBodyParameter).enqueue(new Callback<PostResponse>() {
                @Override
                public void onResponse(@NonNull Call<PostResponse> call, @NonNull Response<PostResponse> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        // A false status inside a 2xx reply passes the server's own message
                        // through. Non-2xx replies and transport failures use the fixed texts
                        // "Registration Error" and "Registration Failure".
                        if (response.body().getStatus()) {
                            registrationActivityView.registrationSuccess();
                        } else {
                            registrationActivityView.registrationErrorMsg(response.body().getMessage());
                        }
                    } else {
                        registrationActivityView.registrationErrorMsg("Registration Error");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<PostResponse> call, @NonNull Throwable t) {
                    progressDialog.dismiss();
                    call.cancel();
                    registrationActivityView.registrationErrorMsg("Registration Failure");
                }
            });
        } else {
            registrationActivityView.checkBoxIAgreeError();
        }
    }
}
