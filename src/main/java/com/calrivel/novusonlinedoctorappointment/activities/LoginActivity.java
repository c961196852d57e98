/*
 * Signs a user in with phone number and password and sets up the session on success. Clicks on the
 * button and the two links go through one onClick switch: login hands trimmed input to the
 * presenter, and the links open the registration or forgot-password screens. Validation errors,
 * success and failure come back through the LoginActivityView methods. On success the profile
 * fields are saved to private shared preferences, the device's Firebase token is sent to the
 * server through the presenter, and MainActivity replaces this screen.
 */
package com.calrivel.novusonlinedoctorappointment.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.comman.CommanUtils;
import com.calrivel.novusonlinedoctorappointment.comman.Constants;
import com.calrivel.novusonlinedoctorappointment.contracts.LoginActivityContract;
import com.calrivel.novusonlinedoctorappointment.pojo.UpdateDeviceIdParam;
import com.calrivel.novusonlinedoctorappointment.pojo.UserProfileInfoResponse;
import com.calrivel.novusonlinedoctorappointment.presenters.LoginActivityPresenter;
import com.calrivel.novusonlinedoctorappointment.views.LoginActivityView;

public class LoginActivity extends AppCompatActivity implements LoginActivityView, View.OnClickListener {
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_create_new_account)
    TextView tvCreateNewAccount;
    @BindView(R.id.edt_phone_number_login)
    AutoCompleteTextView edtPhoneNumber;
    @BindView(R.id.edt_password_login)
    EditText edtPassword;
    @BindView(R.id.tv_forgot_password)
    TextView tvForgotPassword;
    LoginActivityPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // The presenter receives this activity as both context and view, so its results arrive on
        // the callback methods below.
        presenter = new LoginActivityContract(this, this);
        // All three clickable views share this activity as their listener and are told apart by id
        // in onClick.
        btnLogin.setOnClickListener(this);
        tvCreateNewAccount.setOnClickListener(this);
        tvForgotPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_login:
                // Both values are trimmed but not checked here; empty or malformed input is left
                // to the presenter, which reports it through the error methods below.
                String phoneNumber = edtPhoneNumber.getText().toString().trim();
                String password = edtPassword.getText().toString().trim();
                presenter.loginProcess(phoneNumber, password);

                break;
            case R.id.tv_create_new_account:
                startActivity(new Intent(this, RegistrationActivity.class));
                break;
            case R.id.tv_forgot_password:
                startActivity(new Intent(this, ForgotPasswordActivity.class));
                break;

        }


    }

    @Override
    public void phoneNumberValidationError() {
        // Each error method marks the field and moves focus to it so the user can correct it at
        // once.
        edtPhoneNumber.setError("Enter Valid Phone Number");
        edtPhoneNumber.requestFocus();
    }

    @Override
    public void phoneNumberEmtyError() {
        edtPhoneNumber.setError("Enter Phone Number");
        edtPhoneNumber.requestFocus();
    }

    @Override
    public void passwordEmtyError() {
        edtPassword.setError("Enter Password");
        edtPassword.requestFocus();
    }

    @Override
    public void loginSuccess(UserProfileInfoResponse response) {
        Toast.makeText(this, "Login Successful.", Toast.LENGTH_SHORT).show();

        // Joins address, city, pincode, state and country with a comma only after the address; for
        // example parts a, c, p, s, n give "a, c p s n".
        String completeAddress = response.getData().getAddress() + ", " +
                response.getData().getCity() + " " +
                response.getData().getPincode() + " " +
                response.getData().getState() + " " +
                response.getData().getCountry();
        // The profile is stored and the token update started before MainActivity is opened, so the
        // next screen can read the saved values.
        saveUserID(response.getData().getUserId(),
                response.getData().getUserName(),
                response.getData().getContactNo(),
                response.getData().getAddress(),
                completeAddress, response.getData().getUserImage());

        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the login screen, so back from MainActivity does not return to it.
        finish();

    }

    @Override
    public void loginError() {
        Toast.makeText(this, "Login Fail.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Writes the user id, phone, name, street address, joined address and image URL under the
     * Constants keys, then sends the Firebase registration id for this user id to the server.
     */
    public void saveUserID(int userID, String userName, String phone, String address, String completeAddress, String imageUrl) {
        //Saving values to editor
        SharedPreferences.Editor editor = getSharedPreferences(Constants.PREFRENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(Constants.KEY_USER_ID_NAME, userID);
        editor.putString(Constants.KEY_USER_PHONE, phone);
        editor.putString(Constants.KEY_USER_NAME, userName);
        editor.putString(Constants.KEY_USER_ADDRESS, address);
        editor.putString(Constants.KEY_USER_COMPLETE_ADDRESS, completeAddress);
        editor.putString(Constants.KEY_USER_IMAGE_URL, imageUrl);
        // commit writes synchronously, so the values are stored before the token request starts
        // and before MainActivity can read them.
        editor.commit();

        //sending firebase token to server
        UpdateDeviceIdParam param=new UpdateDeviceIdParam();
       param.setGetUserId(userID);
       // Pairs the Firebase registration id from CommanUtils with the user id just saved.
       param.setGetDeviceId(CommanUtils.getFirebaseRegId(this));
       presenter.updateFirebaseTokenToServer(param);
    }

    @Override
    public void internetConnectionError() {
        Toast.makeText(this, "No internet connection! try again.", Toast.LENGTH_LONG).show();

    }

    @Override
    @SuppressLint("LongLogTag")
    public void updateFirebaseTokenToServerSuccess() {
        // The token update result is only logged, so a failure leaves the already completed login
        // untouched; the lint suppression allows a log tag longer than Android's 23-character
        // limit.
        Log.e("Firebase token update to server status", "updated successfully");
    }

    @Override
    @SuppressLint("LongLogTag")
    public void updateFirebaseTokenToServerFailure() {
        Log.e("Firebase token update to server status", "fail");

    }
}
