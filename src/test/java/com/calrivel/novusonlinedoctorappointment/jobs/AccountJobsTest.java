/*
 * Runs the account screens end to end under Robolectric against the local backend: login,
 * registration, forgot password with an SMS code, password change, profile editing with country,
 * state and city lists, and the drawer menu. A test follows each screen change by taking the next
 * started intent with next, then opening that intent itself. Server answers arrive on the main
 * looper, so the tests wait through TestBackend.idleUntil or toastAfter. The backend keeps its
 * state for the JVM, so each test that registers uses its own phone number.
 */
package com.calrivel.novusonlinedoctorappointment.jobs;

import static com.calrivel.novusonlinedoctorappointment.jobs.AppointmentJobsTest.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.TestBackend;
import com.calrivel.novusonlinedoctorappointment.activities.ForgotPasswordActivity;
import com.calrivel.novusonlinedoctorappointment.activities.LoginActivity;
import com.calrivel.novusonlinedoctorappointment.activities.MainActivity;
import com.calrivel.novusonlinedoctorappointment.activities.NewPasswordActivity;
import com.calrivel.novusonlinedoctorappointment.activities.OTPVerifyActivity;
import com.calrivel.novusonlinedoctorappointment.activities.ProfileActivity;
import com.calrivel.novusonlinedoctorappointment.activities.RegistrationActivity;
import com.calrivel.novusonlinedoctorappointment.comman.Constants;
import com.calrivel.novusonlinedoctorappointment.network.APIClient;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.backend.BackendServer;

/** The account jobs through the app's screens against the backend replacement (phones 98000000xx are registered here). */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Kept for the SMS log and for answerNext. TestBackend.start returns the same server on every
     * call in a JVM.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = TestBackend.start();
    }

    /** An answer still on its way would come in the next test, to this test's screens. */
    @After
    public void tearDown() {
        // The app's Retrofit client is built on OkHttp, so its dispatcher counts the requests
        // still running.
        Dispatcher requests = ((OkHttpClient) APIClient.getAPiClient().callFactory()).dispatcher();
        // Waits at most 10 s. The looper runs meanwhile, so the callbacks of finished calls are
        // delivered here and not in the next test.
        TestBackend.idleUntil(() -> requests.runningCallsCount() == 0);
    }

    /**
     * setup takes the activity through its start-up lifecycle and makes it visible, so its views
     * are ready for findViewById.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Takes the intent off the shadow's queue, so a second call sees the next one. The test fails
     * if no activity was started or it is of another class.
     */
    private static Intent next(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String error(Activity a, int id) {
        // getError is null while no error is set, so a null is passed through rather than turned
        // into a string.
        CharSequence e = ((TextView) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    /** Clicks the view and waits for the toast the backend's answer brings. */
    private static String clickForToast(Activity a, int id) {
        // toastAfter clears earlier toasts first, so the text returned is the one brought by this
        // click's answer.
        return toastAfter(a.findViewById(id)::performClick);
    }

    /**
     * Returns only after the answer's toast, so the caller can read that toast and the started
     * intent straight away.
     */
    private static LoginActivity login(String phone, String password) {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.edt_phone_number_login, phone);
        type(login, R.id.edt_password_login, password);
        clickForToast(login, R.id.btn_login);
        return login;
    }

    /**
     * Fills every field except email, which the registration checks accept when empty, ticks the
     * agreement box and returns the toast of the server's answer.
     */
    private static String register(RegistrationActivity reg, String phone, String password) {
        type(reg, R.id.edt_first_name, "Neha");
        type(reg, R.id.edt_last_name, "Kale");
        type(reg, R.id.edt_contact_number, phone);
        type(reg, R.id.edt_password_registration, password);
        ((CheckBox) reg.findViewById(R.id.cb_i_agree)).setChecked(true);
        return clickForToast(reg, R.id.btn_submit_registration);
    }

    /**
     * The tests treat KEY_USER_ID_NAME in these preferences as the sign that a login is stored.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREFRENCES_NAME, Context.MODE_PRIVATE);
    }

    @Test
    public void loginRefusesAWrongPasswordAndBadFields() {
        LoginActivity login = login("9876543210", "wrong-password");
        assertEquals("Login Fail.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(prefs().contains(Constants.KEY_USER_ID_NAME));

        // The field errors below are set without a server round trip, so each one is read straight
        // after its click with no wait.
        type(login, R.id.edt_phone_number_login, "");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Enter Phone Number", error(login, R.id.edt_phone_number_login));
        type(login, R.id.edt_phone_number_login, "12345");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Enter Valid Phone Number", error(login, R.id.edt_phone_number_login));
        // The phone stays 12345 while the password is emptied. The password error appears because
        // the empty-password check comes before the phone-validity check.
        type(login, R.id.edt_password_login, "");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Enter Password", error(login, R.id.edt_password_login));
    }

    @Test
    public void registeredUserCanLogInAndThePhoneCannotRegisterTwice() {
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.tv_create_new_account).performClick();
        // The registration screen is opened from the intent that the login link started, the same
        // path a user takes.
        RegistrationActivity reg = open(RegistrationActivity.class, next(login, RegistrationActivity.class));

        reg.findViewById(R.id.tv_terms_conditions).performClick();
        // The terms link starts a VIEW intent for a web page rather than an app screen, so it is
        // read straight from the shadow.
        Intent terms = shadowOf(reg).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("https://company.example/termsncondition.html", terms.getDataString());

        // Only a five-digit phone is typed, and the first-name check still fires first.
        type(reg, R.id.edt_contact_number, "98000");
        reg.findViewById(R.id.btn_submit_registration).performClick();
        assertEquals("Enter First Name.", error(reg, R.id.edt_first_name));

        assertEquals("Registration Successful.", register(reg, "9800000001", "neha1234"));
        assertTrue(reg.isFinishing());
        // A fresh login screen is used, and the backend accepts the account created just before.
        LoginActivity again = login("9800000001", "neha1234");
        assertEquals("Login Successful.", ShadowToast.getTextOfLatestToast());
        next(again, MainActivity.class);

        RegistrationActivity twice = open(RegistrationActivity.class, null);
        // The backend still holds the phone from earlier in this test, so the same number with
        // another password is refused and the screen stays open.
        assertEquals("Phone number already registered", register(twice, "9800000001", "other123"));
        assertFalse(twice.isFinishing());
    }

    @Test
    public void unknownPhoneIsNotFound() {
        // 9000000009 is neither one of the 98000000xx numbers registered here nor the seeded
        // number, so the backend has no user for it.
        ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class, null);
        type(forgot, R.id.edt_phone_number_validation, "9000000009");
        forgot.findViewById(R.id.btn_verify_user_submit).performClick();
        TextView status = forgot.findViewById(R.id.tv_user_verification_status);
        // This answer shows in the status text rather than in a toast, so the wait is on its
        // visibility.
        TestBackend.idleUntil(() -> status.getVisibility() == View.VISIBLE);
        assertEquals("User not found.", status.getText().toString());
        assertFalse(forgot.isFinishing());
    }

    /**
     * Waits until the backend has logged count messages, then takes the newest, checks its number
     * and keeps only its digits, whatever the wording around them.
     */
    private String lastCodeSentTo(String phone, int count) {
        TestBackend.idleUntil(() -> backend.getSmsMessages().size() >= count);
        List<BackendServer.SmsMessage> sent = backend.getSmsMessages();
        BackendServer.SmsMessage sms = sent.get(sent.size() - 1);
        assertEquals(phone, sms.getNumber());
        return sms.getText().replaceAll("\\D", "");
    }

    @Test
    public void passwordIsResetWithTheCodeSentBySms() {
        register(open(RegistrationActivity.class, null), "9800000002", "oldpass1");
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.tv_forgot_password).performClick();
        ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class, next(login, ForgotPasswordActivity.class));
        type(forgot, R.id.edt_phone_number_validation, "9800000002");
        forgot.findViewById(R.id.btn_verify_user_submit).performClick();
        TestBackend.idleUntil(forgot::isFinishing);

        // Counting the SMS before the OTP screen opens lets the waits below target the first and
        // second new messages, whatever earlier tests sent.
        int before = backend.getSmsMessages().size();
        OTPVerifyActivity otp = open(OTPVerifyActivity.class, next(forgot, OTPVerifyActivity.class));
        TextView status = otp.findViewById(R.id.tv_otp_status);
        TestBackend.idleUntil(() -> status.getVisibility() == View.VISIBLE);
        assertEquals("OTP sent.", status.getText().toString());
        String first = lastCodeSentTo("9800000002", before + 1);
        assertEquals(4, first.length());

        // The error is asserted right after the click with no wait, so this comparison needs no
        // server round trip.
        type(otp, R.id.edt_otp, "0000");
        otp.findViewById(R.id.btn_verify_OTP).performClick();
        assertEquals("Invalid OTP", error(otp, R.id.edt_otp));
        // Resend brings a second SMS, and the code typed next is taken from that newest message.
        otp.findViewById(R.id.tv_otp_resend).performClick();
        String second = lastCodeSentTo("9800000002", before + 2);
        type(otp, R.id.edt_otp, second);
        otp.findViewById(R.id.btn_verify_OTP).performClick();
        assertTrue(otp.isFinishing());

        NewPasswordActivity change = open(NewPasswordActivity.class, next(otp, NewPasswordActivity.class));
        type(change, R.id.edt_new_password, "newpass2");
        assertEquals("Your password is changed.", clickForToast(change, R.id.btn_change_password));
        assertTrue(change.isFinishing());

        // The old password now fails and the new one passes, which shows the change reached the
        // backend and not only the screen.
        login("9800000002", "oldpass1");
        assertEquals("Login Fail.", ShadowToast.getTextOfLatestToast());
        assertTrue(login("9800000002", "newpass2").isFinishing());
    }

    @Test
    public void aPasswordChangeTheServerDoesNotTakeSaysSo() {
        // The intent is built by hand with a userId. Each answerNext is queued just before its
        // click, so a 200 carrying a refusal and a 500 each meet their own click.
        NewPasswordActivity change = open(NewPasswordActivity.class, new Intent().putExtra("userId", 999));
        type(change, R.id.edt_new_password, "newpass3");
        backend.answerNext("/api/userregistration/changepassword", 200, "Password not changed");
        assertEquals("Your password not changed", clickForToast(change, R.id.btn_change_password));
        backend.answerNext("/api/userregistration/changepassword", 500, "Internal server error");
        assertEquals("Your password not changed", clickForToast(change, R.id.btn_change_password));
        assertFalse(change.isFinishing());
    }

    @Test
    public void profileEditWithCascadeSavesToBackendPrefsAndHeader() {
        register(open(RegistrationActivity.class, null), "9800000003", "neha1234");
        // The controller is kept so the test can pause and resume MainActivity later.
        ActivityController<MainActivity> mainController =
                Robolectric.buildActivity(MainActivity.class, next(login("9800000003", "neha1234"), MainActivity.class)).setup();
        MainActivity main = mainController.get();
        TextView header = main.findViewById(R.id.tv_user_name);
        // The drawer header fills in from the backend after setup, so the test waits on its text.
        TestBackend.idleUntil(() -> "Neha Kale".contentEquals(header.getText()));
        main.findViewById(R.id.ll_nav_header).performClick();
        Intent profileIntent = next(main, ProfileActivity.class);

        ProfileActivity profile = open(ProfileActivity.class, profileIntent);
        Spinner country = profile.findViewById(R.id.sp_country_profile);
        Spinner state = profile.findViewById(R.id.sp_state_profile);
        Spinner city = profile.findViewById(R.id.sp_city_profile);
        // Waiting for a non-null adapter is how the test waits for the country list.
        TestBackend.idleUntil(() -> country.getAdapter() != null);
        assertEquals("Neha Kale", ((TextView) profile.findViewById(R.id.edt_user_name_profile)).getText().toString());
        // Choosing a country loads its states, and choosing a state loads its cities. Each list is
        // awaited through its adapter before the next selection.
        country.setSelection(1);
        TestBackend.idleUntil(() -> state.getAdapter() != null);
        settle(); // the spinner may report the country twice, and the second list replaces the first
        assertEquals(3, state.getCount());
        state.setSelection(1);
        TestBackend.idleUntil(() -> city.getAdapter() != null);
        settle();
        assertEquals(3, city.getCount());
        // City position 2. The reopened screen later expects the selected item id 2, whose row
        // reads Mumbai.
        city.setSelection(2);
        type(profile, R.id.edt_user_name_profile, "Neha Kale-Rao");
        assertEquals("Profile updated.", clickForToast(profile, R.id.btn_save_profile));
        assertTrue(profile.isFinishing());
        // The new name is stored in the preferences as well as sent to the backend.
        assertEquals("Neha Kale-Rao", prefs().getString(Constants.KEY_USER_NAME, null));

        // Pause and resume make the header read the profile again. It comes from the backend, so
        // the test waits on the text.
        mainController.pause().resume();
        TestBackend.idleUntil(() -> "Neha Kale-Rao".contentEquals(header.getText()));
        assertEquals("Neha Kale-Rao", header.getText().toString());

        ProfileActivity reopened = open(ProfileActivity.class, profileIntent);
        Spinner storedCity = reopened.findViewById(R.id.sp_city_profile);
        // The reopened screen restores the stored city by selecting item id 2 once its lists have
        // loaded again.
        TestBackend.idleUntil(() -> storedCity.getSelectedItemId() == 2);
        // A Spinner builds its selected view through the adapter, so the row is built here to read
        // its label.
        View cityRow = storedCity.getAdapter().getView(storedCity.getSelectedItemPosition(), null, storedCity);
        assertEquals("Mumbai", ((TextView) cityRow.findViewById(R.id.tv_item)).getText().toString());
    }

    @Test
    public void drawerHeaderShowsTheBackendsProfileOnlineAndTheStoredOneOffline() {
        // Logging in stores the seeded user, and the name and phone written next differ from the
        // backend's copy.
        login("9876543210", "patient123");
        prefs().edit().putString(Constants.KEY_USER_NAME, "Stored Name").putString(Constants.KEY_USER_PHONE, "9999999999").commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TextView name = controller.get().findViewById(R.id.tv_user_name);
        TextView phone = controller.get().findViewById(R.id.tv_user_Contact_number);
        // While online, the header shows the backend's profile rather than the stored one.
        TestBackend.idleUntil(() -> "Asha Patil".contentEquals(name.getText()));
        assertEquals("Asha Patil", name.getText().toString());
        assertEquals("9876543210", phone.getText().toString());

        ConnectivityManager cm = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the resume falls back to the preferences. This is asserted with
        // no wait, since no request is made.
        shadowOf(cm).setActiveNetworkInfo(null);
        controller.pause().resume();
        assertEquals("Stored Name", name.getText().toString());
        assertEquals("9999999999", phone.getText().toString());
    }

    @Test
    public void menuSharesTheAppTextAndLogsOut() {
        MainActivity main = open(MainActivity.class, next(login("9876543210", "patient123"), MainActivity.class));
        // clickMenuItem passes that item to the activity's menu handler without showing the menu.
        shadowOf(main).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Novus - Online Doctor Appointment Booking App"));

        // Logout clears the stored user id, starts the login screen and finishes this one.
        shadowOf(main).clickMenuItem(R.id.action_logout);
        assertFalse(prefs().contains(Constants.KEY_USER_ID_NAME));
        next(main, LoginActivity.class);
        assertTrue(main.isFinishing());
    }

    /**
     * Runs the looper against the real clock for one second, for cases where there is no condition
     * to wait on.
     */
    private static void settle() {
        long until = System.currentTimeMillis() + 1000;
        TestBackend.idleUntil(() -> System.currentTimeMillis() > until);
    }
}
