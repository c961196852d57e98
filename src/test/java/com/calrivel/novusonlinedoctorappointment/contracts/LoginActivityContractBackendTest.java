/*
 * Drives LoginActivityContract.loginProcess against the local backend and records what reaches the
 * view. FakeView writes the callback name into outcome and keeps the profile on success. login
 * then runs the main looper until outcome is set, because the answer comes as a callback posted
 * there. JUnit builds a new instance for each test, so a null response after an error means
 * loginSuccess was never called.
 */
package com.calrivel.novusonlinedoctorappointment.contracts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calrivel.novusonlinedoctorappointment.TestBackend;
import com.calrivel.novusonlinedoctorappointment.pojo.UserProfileData;
import com.calrivel.novusonlinedoctorappointment.pojo.UserProfileInfoResponse;
import com.calrivel.novusonlinedoctorappointment.views.LoginActivityView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** loginProcess against the backend replacement: the stored profile on the right password, loginError on a wrong one. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityContractBackendTest {

    /**
     * Name of the last view callback. It stays null until the backend's answer is delivered, and
     * that is what login waits on.
     */
    private String outcome;
    private UserProfileInfoResponse response;
    private LoginActivityContract contract;

    @Before
    public void setUp() {
        // Starts the backend once per JVM and sets the URL properties before the contract sends
        // any request, so its calls go to the local server.
        TestBackend.start();
        contract = new LoginActivityContract(new FakeView(), RuntimeEnvironment.getApplication());
    }

    private void login(String phone, String password) {
        contract.loginProcess(phone, password);
        // idleUntil gives up after 10 s without failing, so a lost answer shows up as a failed
        // assertion on a null outcome.
        TestBackend.idleUntil(() -> outcome != null);
    }

    @Test
    public void rightPasswordGivesTheStoredProfile() {
        login("9876543210", "patient123");
        assertEquals("loginSuccess", outcome);
        UserProfileData user = response.getData();
        assertEquals(1, (int) user.getUserId());
        assertEquals("Asha Patil", user.getUserName());
        assertEquals("9876543210", user.getContactNo());
        assertEquals("Pune", user.getCity());
    }

    @Test
    public void wrongPasswordIsALoginError() {
        login("9876543210", "wrong-password");
        assertEquals("loginError", outcome);
        assertNull(response);
    }

    private class FakeView implements LoginActivityView {
        @Override public void loginSuccess(UserProfileInfoResponse r) { response = r; outcome = "loginSuccess"; }
        @Override public void loginError() { outcome = "loginError"; }
        @Override public void phoneNumberEmtyError() { outcome = "phoneNumberEmtyError"; }
        @Override public void phoneNumberValidationError() { outcome = "phoneNumberValidationError"; }
        @Override public void passwordEmtyError() { outcome = "passwordEmtyError"; }
        @Override public void internetConnectionError() { outcome = "internetConnectionError"; }
        @Override public void updateFirebaseTokenToServerSuccess() { }
        @Override public void updateFirebaseTokenToServerFailure() { }
    }
}
