/*
 * Checks postRegistration's field checks one at a time. FakeView records each callback in calls,
 * and check joins them, so each case proves that a single callback fired. In
 * eachFieldCheckIsReportedInOrder the inputs grow one field at a time, so each assertion exposes
 * the next check in the order. isAgree is itself recorded, which shows when the agreement box is
 * asked.
 */
package com.calrivel.novusonlinedoctorappointment.contracts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.calrivel.novusonlinedoctorappointment.views.RegistrationActivityView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The input checks of postRegistration: only the first failing one reaches the view. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityContractTest {

    private final List<String> calls = new ArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Kept as a field so a test can set agree before it calls check.
     */
    private final FakeView view = new FakeView();
    private final RegistrationActivityContract contract = new RegistrationActivityContract(view, context);

    private String check(String first, String last, String email, String phone, String password) {
        calls.clear();
        contract.postRegistration(first, last, email, phone, password);
        return String.join(",", calls);
    }

    @Test
    public void eachFieldCheckIsReportedInOrder() {
        assertEquals("firstNameEmptyError", check("", "", "bad", "", ""));
        // The email is still bad here, yet the last-name error is the one reported, so the
        // last-name check runs before the email check.
        assertEquals("lastNameEmptyError", check("Asha", "", "bad", "", ""));
        assertEquals("emailIdValidationErrorMsg", check("Asha", "Rao", "asha@", "", ""));
        // An empty email passes the email check, so an empty address is not reported as invalid.
        // The contact number is the next field to fail.
        assertEquals("contactNumberEmptyError", check("Asha", "Rao", "", "", ""));
        assertEquals("phoneNumberValidationErrorMsg", check("Asha", "Rao", "asha@example.com", "98765", ""));
        assertEquals("passwordEmptyMessage", check("Asha", "Rao", "asha@example.com", "9876543211", ""));
    }

    @Test
    public void validFieldsStillNeedTheAgreementBox() {
        view.agree = false;
        // The empty email is accepted again. isAgree is asked only after every field passes, and a
        // false answer adds checkBoxIAgreeError and nothing more.
        assertEquals("isAgree,checkBoxIAgreeError", check("Asha", "Rao", "", "9876543211", "secret1"));
    }

    @Test
    public void withoutNetworkNothingElseIsChecked() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every field is empty, yet only the connection error is recorded, so the network check
        // comes before all the field checks.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("internetConnectionError", check("", "", "", "", ""));
    }

    private class FakeView implements RegistrationActivityView {
        boolean agree = true;
        @Override public void registrationSuccess() { calls.add("registrationSuccess"); }
        @Override public void registrationErrorMsg(String errorMsg) { calls.add("registrationErrorMsg"); }
        @Override public void emailAddressEmptyError() { calls.add("emailAddressEmptyError"); }
        @Override public void emailIdValidationErrorMsg() { calls.add("emailIdValidationErrorMsg"); }
        @Override public void firstNameEmptyError() { calls.add("firstNameEmptyError"); }
        @Override public void lastNameEmptyError() { calls.add("lastNameEmptyError"); }
        @Override public void contactNumberEmptyError() { calls.add("contactNumberEmptyError"); }
        @Override public void phoneNumberValidationErrorMsg() { calls.add("phoneNumberValidationErrorMsg"); }
        @Override public void passwordEmptyMessage() { calls.add("passwordEmptyMessage"); }
        @Override public boolean isAgree() { calls.add("isAgree"); return agree; }
        @Override public void internetConnectionError() { calls.add("internetConnectionError"); }
        @Override public void checkBoxIAgreeError() { calls.add("checkBoxIAgreeError"); }
    }
}
