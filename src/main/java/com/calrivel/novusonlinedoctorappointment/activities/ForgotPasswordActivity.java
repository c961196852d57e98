/*
 * Lets a user who forgot their password enter a phone number, checks it locally and asks the
 * presenter to verify the user. Results come back through the ForgotPasswordActivityView
 * callbacks. On success the activity opens OTPVerifyActivity with the phone and user id and closes
 * itself. On failure it shows the message in red in a status line that starts hidden.
 */
package com.calrivel.novusonlinedoctorappointment.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.comman.ValidationUtils;
import com.calrivel.novusonlinedoctorappointment.contracts.ForgotPasswordActivityContract;
import com.calrivel.novusonlinedoctorappointment.presenters.ForgotPasswordActivityPresenter;
import com.calrivel.novusonlinedoctorappointment.views.ForgotPasswordActivityView;

public class ForgotPasswordActivity extends AppCompatActivity implements ForgotPasswordActivityView{
    @BindView(R.id.edt_phone_number_validation)
    EditText edtPhoneNumber;
    @BindView(R.id.btn_verify_user_submit)
    Button btnUserVerify;
    @BindView(R.id.tv_user_verification_status)
    TextView tvUserStatus;
    ForgotPasswordActivityPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // Binding must follow setContentView because the fields are looked up in the inflated
        // layout, and every later use of them depends on it.
        ButterKnife.bind(this);//ButterKnife
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The activity is passed both as context and as the view whose callbacks receive the
        // verification results.
        presenter = new ForgotPasswordActivityContract(this, this);
        // The status line stays hidden until a verification failure shows it.
        tvUserStatus.setVisibility(View.GONE);
        btnUserVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = edtPhoneNumber.getText().toString();
                // Emptiness is checked before format, so a blank field shows the enter-phone error
                // and only a non-empty number that passes isValidMobile reaches the presenter.
                if (!TextUtils.isEmpty(phone)) {
                    if (ValidationUtils.isValidMobile(phone)) {
                        presenter.verifyUser(phone);
                    } else {
                        edtPhoneNumber.setError("Enter Valid Phone Number.");
                    }
                } else {
                    edtPhoneNumber.setError("Enter  Phone Number.");
                }
            }
        });
    }

    //handling backbutton click
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // android.R.id.home is the up arrow enabled in onCreate; finishing returns to the previous
        // screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void phoneNumberVerificationSuccess(int userId) {
        Intent intent = new Intent(ForgotPasswordActivity.this, OTPVerifyActivity.class);
        // The phone is read from the field again at this point, so OTPVerifyActivity gets whatever
        // the field holds when this callback runs.
        intent.putExtra("phone", edtPhoneNumber.getText().toString());
        intent.putExtra("userId", userId);
        startActivity(intent);
        // Finishing keeps this screen out of the back stack once the user moves on to OTP entry.
        finish();
    }

    @Override
    public void phoneNumberVerificationFailure(String message) {
        tvUserStatus.setVisibility(View.VISIBLE);
        tvUserStatus.setText(message);
        // The status text is shown and coloured red only here; statusHide hides it again.
        tvUserStatus.setTextColor(Color.RED);
    }

    @Override
    public void internetConnectionError() {
        Toast.makeText(this, "No internet connection!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void statusHide() {
        tvUserStatus.setVisibility(View.GONE);
    }
}
