/*
 * Checks the order in which loginProcess rejects input. Each view callback is added to calls, and
 * check joins them with commas. One string therefore shows which error fired and that nothing
 * followed it. A request that went out would add loginSuccess or loginError, and the joined string
 * would no longer match.
 */
package com.calrivel.novusonlinedoctorappointment.contracts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.calrivel.novusonlinedoctorappointment.pojo.UserProfileInfoResponse;
import com.calrivel.novusonlinedoctorappointment.views.LoginActivityView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The input checks of loginProcess: each failing check reaches the view before any request. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityContractTest {

    private final List<String> calls = new ArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();
    private final LoginActivityContract contract = new LoginActivityContract(new FakeView(), context);

    /**
     * Clears the list first, because the list and the contract are shared by all the checks in one
     * test. For example, check("", "patient123") gives "phoneNumberEmtyError" alone.
     */
    private String check(String phone, String password) {
        calls.clear();
        contract.loginProcess(phone, password);
        return String.join(",", calls);
    }

    @Test
    public void emptyOrInvalidInputIsReportedInOrder() {
        assertEquals("phoneNumberEmtyError", check("", "patient123"));
        // Here the phone is valid and only the password is empty, so the password check reports on
        // its own.
        assertEquals("passwordEmtyError", check("9876543210", ""));
        // The phone is non-empty but has five digits, so it passes the emptiness check and fails
        // the validity check.
        assertEquals("phoneNumberValidationError", check("12345", "patient123"));
    }

    @Test
    public void validInputWithoutNetworkIsAConnectionError() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the connection check reports instead of sending a request. The
        // input is valid, so no field check can fire first.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("internetConnectionError", check("9876543210", "patient123"));
    }

    private class FakeView implements LoginActivityView {
        @Override public void loginSuccess(UserProfileInfoResponse response) { calls.add("loginSuccess"); }
        @Override public void loginError() { calls.add("loginError"); }
        @Override public void phoneNumberEmtyError() { calls.add("phoneNumberEmtyError"); }
        @Override public void phoneNumberValidationError() { calls.add("phoneNumberValidationError"); }
        @Override public void passwordEmtyError() { calls.add("passwordEmtyError"); }
        @Override public void internetConnectionError() { calls.add("internetConnectionError"); }
        @Override public void updateFirebaseTokenToServerSuccess() { calls.add("updateSuccess"); }
        @Override public void updateFirebaseTokenToServerFailure() { calls.add("updateFailure"); }
    }
}
