/*
 * Lets a user set a new password. The user id comes from the launching intent, and the change
 * button sends the trimmed text and that id to a presenter, which reports back through the three
 * view callbacks. Success closes the screen after a toast, while failure and a missing connection
 * only show a toast, so the user can try again. The up button also closes the screen.
 */
package com.calrivel.novusonlinedoctorappointment.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.contracts.NewPasswordActivityCopntract;
import com.calrivel.novusonlinedoctorappointment.presenters.NewPasswordActivityPresenter;
import com.calrivel.novusonlinedoctorappointment.views.NewPasswordActivityView;

public class NewPasswordActivity extends AppCompatActivity implements NewPasswordActivityView {

    @BindView(R.id.edt_new_password)
    EditText edtNewPassword;
    @BindView(R.id.btn_change_password)
    Button btnChangePassword;

    private int userId;
    private NewPasswordActivityPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_password);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // This defaults to 0 when the extra is absent, and in that case the click handler never
        // calls the presenter.
        userId = getIntent().getIntExtra("userId",0);
        // The presenter is the contract class, built with this activity for both arguments;
        // results come back through this activity's NewPasswordActivityView methods.
        this.presenter = new NewPasswordActivityCopntract(this,this);

        btnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String newPassword = edtNewPassword.getText().toString().trim();
                // The text is trimmed before this check, so whitespace-only input also shows the
                // field error.
                if(TextUtils.isEmpty(newPassword)){
                    edtNewPassword.setError("Enter new Password");
                }else if(userId != 0){
                    presenter.changePasswordOpration(newPassword,userId);
                }
            }
        });

    }

    @Override
    public void passwordChangedSuccess() {
        Toast.makeText(this, "Your password is changed.", Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void passwordChangedFailure() {
        Toast.makeText(this, "Your password not changed", Toast.LENGTH_LONG).show();
    }

    @Override
    public void internetConnectionError() {
        Toast.makeText(this, "No internet connection!", Toast.LENGTH_LONG).show();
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
}
