/*
 * Drives one-time code verification. On creation a four-digit code is made on the device and
 * passed with the phone extra to the presenter to send, and the verify button passes the stored
 * code and the trimmed entry to the presenter to compare. A resend replaces the stored code, so
 * only the newest one can pass. A valid code opens NewPasswordActivity with the user id and
 * finishes this screen, while an invalid one only marks the input field.
 */
package com.calrivel.novusonlinedoctorappointment.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.contracts.OTPVeryficationActivityContract;
import com.calrivel.novusonlinedoctorappointment.presenters.OTPVerificationPresenter;
import com.calrivel.novusonlinedoctorappointment.views.OTPVeryficationActivityView;

import java.security.SecureRandom;

public class OTPVerifyActivity extends AppCompatActivity implements OTPVeryficationActivityView {
    @BindView(R.id.btn_verify_OTP)
    Button btnVerifyOTP;
    @BindView(R.id.tv_otp_resend)
    TextView tvResendOTP;
    @BindView(R.id.tv_otp_status)
    TextView tvOTPStatus;
    @BindView(R.id.edt_otp)
    EditText edtOTPNumber;

    /**
     * Holds the last generated code; each resend overwrites it.
     */
    private String otpNumber;
    private String phoneNumber;
    private int userId;
    OTPVerificationPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otpverify);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.presenter = new OTPVeryficationActivityContract(this, this);
        phoneNumber = getIntent().getStringExtra("phone");
        userId = getIntent().getIntExtra("userId", 0);
        otpNumber = genreateOTP();
        presenter.sendOTP(phoneNumber, otpNumber);
        // The status line stays hidden until sendOTPSuccess shows it, and a resend hides it again.
        tvOTPStatus.setVisibility(View.GONE);
        btnVerifyOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String enterdOTP = edtOTPNumber.getText().toString().trim();
                // Empty input is caught here and never reaches the presenter.
                if (!TextUtils.isEmpty(enterdOTP)) {
                    presenter.checkOTP(otpNumber, edtOTPNumber.getText().toString().trim());
                } else {
                    edtOTPNumber.setError("Enter 4 digit OTP.");
                }
            }
        });
        tvResendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvOTPStatus.setVisibility(View.GONE);
                otpNumber = genreateOTP();
                presenter.sendOTP(phoneNumber, otpNumber);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private String genreateOTP() {
        int min = 1000;
        // nextInt(max) yields 0 to 8999, so adding min maps 0 to 1000 and 8999 to 9999.
        int max = 9000;

        // four-digit code in the range 1000..9999
        int otp = new SecureRandom().nextInt(max) + min;
        return otp + "";

    }

    @Override
    public void sendOTPSuccess() {
        tvOTPStatus.setVisibility(View.VISIBLE);
        tvOTPStatus.setText("OTP sent.");
    }

    @Override
    public void sendOTPFailure() {
    }

    @Override
    public void otpValided() {
        Intent intent = new Intent(this, NewPasswordActivity.class);
        intent.putExtra("userId", userId);
        startActivity(intent);
        // Finishing takes this screen off the back stack, so Back from the password screen does
        // not return to code entry.
        finish();
    }

    @Override
    public void otpInvalid() {
        edtOTPNumber.setError("Invalid OTP");
    }


}
