/*
 * Handles the one-time-password step. sendOTP texts a code to a mobile number through an SMS
 * gateway, and checkOTP compares the code that was sent with the one the user typed. The caller
 * produces the OTP and passes it to both methods; this class keeps no record of it, so the view
 * must hold the sent value and hand it back to checkOTP. Sending shows the shared loading dialog
 * and dismisses it in both callbacks.
 */
package com.calrivel.novusonlinedoctorappointment.contracts;

import android.app.Dialog;
import android.content.Context;

import com.calrivel.novusonlinedoctorappointment.comman.CommanUtils;
import com.calrivel.novusonlinedoctorappointment.network.APIClient;
import com.calrivel.novusonlinedoctorappointment.network.APIInterface;
import com.calrivel.novusonlinedoctorappointment.presenters.OTPVerificationPresenter;
import com.calrivel.novusonlinedoctorappointment.services.ConnectivityReceiver;
import com.calrivel.novusonlinedoctorappointment.views.OTPVeryficationActivityView;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OTPVeryficationActivityContract implements OTPVerificationPresenter {
    private OTPVeryficationActivityView activityView;
    private Context mContext;
    private Dialog loadingDialog;
    public OTPVeryficationActivityContract(OTPVeryficationActivityView activityView,Context context){
        this.activityView = activityView;
        this.mContext = context;
        loadingDialog = CommanUtils.loadingDialog(mContext);
    }
    @Override
    public void sendOTP(String mobile,String otp) {
        if(ConnectivityReceiver.isConnected()) {
            loadingDialog.show();
            // SMS gateway uses its own base URL, separate from the app API client
            OkHttpClient client = new OkHttpClient.Builder().build();
            // A new OkHttp client and Retrofit instance are built on every send, and nothing is
            // cached between calls.
            Retrofit smsRetrofit = new Retrofit.Builder()
                    .baseUrl(APIClient.BASE_URL_OTP)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
            APIInterface apiInterface = smsRetrofit.create(APIInterface.class);
            // The gateway call takes, in this order, account credentials, a sender id, the
            // destination number, the message text ending with the OTP, and a final fixed flag.
            // The reply is read as a raw body with no conversion.
            Call<ResponseBody> sendOTP = apiInterface.sendOTP("YOUR_SMS_USERNAME",
                    "YOUR_SMS_PASSWORD",
                    "YOUR_SENDER_ID",
                    mobile,
                    "Acme OTP is " + otp,
                    "Y");
            sendOTP.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    loadingDialog.dismiss();
                    // Only the HTTP status is checked and the gateway's body is not read, so any
                    // 2xx reply counts as sent.
                    if (response.isSuccessful()) {
                        activityView.sendOTPSuccess();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    loadingDialog.dismiss();
                    call.cancel();
                    activityView.sendOTPFailure();
                }
            });
        }
    }

    @Override
    public void checkOTP(String sentOtp,String enteredOtp) {
        // The comparison is exact and case-sensitive, with no trimming, so "1234" and "1234 "
        // differ. sentOtp is the receiver of equals, so it must not be null.
        if(sentOtp.equals(enteredOtp)){
            activityView.otpValided();
        }else {
            activityView.otpInvalid();
        }
    }

}
