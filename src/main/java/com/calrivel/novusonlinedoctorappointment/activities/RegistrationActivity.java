/*
 * Shows a registration form, collects its five text fields on submit and passes them to a
 * presenter, which answers through the RegistrationActivityView callbacks implemented here.
 * onCreate inflates the layout, binds the widgets, enables the up arrow and builds the presenter
 * with this activity as both context and view. Binding must come before the listeners are
 * attached, because the widget fields are null until then. Field problems appear as inline errors
 * with focus moved to that field, network and server problems appear as toasts, and success shows
 * a toast and closes the screen.
 */
package com.calrivel.novusonlinedoctorappointment.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.contracts.RegistrationActivityContract;
import com.calrivel.novusonlinedoctorappointment.presenters.RegistrationActivityPresenter;
import com.calrivel.novusonlinedoctorappointment.views.RegistrationActivityView;

public class RegistrationActivity extends AppCompatActivity implements RegistrationActivityView {

  @BindView(R.id.edt_first_name)
  EditText edtFirstName;
  @BindView(R.id.edt_last_name)
  EditText edtLastName;
  @BindView(R.id.edt_email_id)
  EditText edtEmailId;
  @BindView(R.id.edt_contact_number)
  EditText edtContactNumber;
  @BindView(R.id.edt_password_registration)
  EditText edtPassword;
  @BindView(R.id.btn_submit_registration)
  Button btnSubmit;
  @BindView(R.id.cb_i_agree)
  CheckBox cbIAgree;
  @BindView(R.id.tv_terms_conditions)
  TextView tvTermsAndCondition;

  /**
   * Address of the terms page, parsed into a Uri each time the terms label is tapped.
   */
  final String termsAndCoditionUrl="https://company.example/termsncondition.html";

  /**
   * Typed as the presenter interface and created in onCreate; null before that, so no callback may
   * reach it earlier.
   */
  RegistrationActivityPresenter presenter;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_registration);
    ButterKnife.bind(this);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // Passing the activity twice gives the contract both a Context and the view callbacks in one
    // object.
    presenter =  new RegistrationActivityContract(this, this);

    btnSubmit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Every value is trimmed, so "  abc  " becomes "abc" and input of only spaces reaches the
        // presenter as an empty string.
        String firstName = edtFirstName.getText().toString().trim();
        String lastName = edtLastName.getText().toString().trim();
        String emailAddress = edtEmailId.getText().toString().trim();
        String phoneNumber =  edtContactNumber.getText().toString().trim();
        String password = edtPassword.getText().toString().trim();

        // No checks happen in the activity. The presenter receives the raw trimmed values and
        // decides which error or success callback below to call.
        presenter.postRegistration(firstName, lastName, emailAddress,phoneNumber,password);
      }
    });
    tvTermsAndCondition.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
            Uri uri=Uri.parse(termsAndCoditionUrl);
          // ACTION_VIEW with the parsed Uri lets the system choose an app that can show the page.
          // If none is installed, startActivity throws ActivityNotFoundException.
          Intent intent=new Intent(Intent.ACTION_VIEW,uri);
          startActivity(intent);
      }
    });
  }
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The up arrow enabled in onCreate arrives as android.R.id.home; finishing returns to the
      // previous screen, and every other item goes to the default handling.
      case android.R.id.home:
        this.finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void firstNameEmptyError() {
    // setError shows an inline message and icon on the field, and requestFocus moves the cursor
    // there. Each field-level callback below follows the same pattern.
    edtFirstName.setError("Enter First Name.");
    edtFirstName.requestFocus();
  }

  @Override
  public void lastNameEmptyError() {
    edtLastName.setError("Enter Last Name.");
    edtLastName.requestFocus();
  }

  @Override
  public void emailAddressEmptyError() {
    edtEmailId.setError("Enter Email ID");
    edtEmailId.requestFocus();
  }

  @Override
  public void contactNumberEmptyError() {
    edtContactNumber.setError("Enter Contact Number");
    edtContactNumber.requestFocus();
  }

  @Override
  public void passwordEmptyMessage() {
    edtPassword.setError("Enter Password");
    edtPassword.requestFocus();
  }

  @Override
  public void phoneNumberValidationErrorMsg() {
    // This uses the same field as the empty contact-number error, so whichever of the two is
    // called last sets the message shown.
    edtContactNumber.setError("Enter Valid Contact Number.");
    edtContactNumber.requestFocus();
  }

  @Override
  public void emailIdValidationErrorMsg() {
    edtEmailId.setError("Enter Valid Email Address.");
    edtEmailId.requestFocus();
  }

  @Override
  public void internetConnectionError() {
    // Network failure is shown only as a toast; the form keeps its input, so the user can submit
    // again.
    Toast.makeText(this, "No internet connection! try again.", Toast.LENGTH_LONG).show();
  }

  @Override
  public void registrationErrorMsg(String message) {
    // Shows the message exactly as supplied by the presenter, so its wording comes from there.
    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
  }

  @Override
  public void registrationSuccess() {
    Toast.makeText(this, "Registration Successful.", Toast.LENGTH_LONG).show();
    // Closing the activity after success sends the user back to the screen that opened the form.
    finish();
  }

  @Override
  public boolean isAgree() {
    // Reads the checkbox at call time rather than a cached value, so the caller sees its current
    // state.
    return cbIAgree.isChecked();
  }

  @Override
  public void checkBoxIAgreeError() {
    // Only a toast; the checkbox gets no inline error or focus, unlike the text fields.
    Toast.makeText(this, "Accept terms and conditions.", Toast.LENGTH_LONG).show();
  }
}
