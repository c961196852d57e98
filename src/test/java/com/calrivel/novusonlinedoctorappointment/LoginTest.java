/*
 * Runs a Robolectric end-to-end test of sign-in. It enters a phone number and password on
 * LoginActivity, clicks login, and waits until the activity finishes. It then checks that
 * MainActivity was started next and that user id 1 was saved. Finally it builds MainActivity from
 * that intent, waits for the doctor list, slider and user name to fill, and compares the shown
 * name with the stored one.
 */
package com.calrivel.novusonlinedoctorappointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.calrivel.novusonlinedoctorappointment.activities.LoginActivity;
import com.calrivel.novusonlinedoctorappointment.activities.MainActivity;
import com.calrivel.novusonlinedoctorappointment.comman.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void seededUserLogsInAndLandsOnHomeWithDoctorsAndHeader() {
        TestBackend.start();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_phone_number_login)).setText("9876543210");
        ((EditText) login.findViewById(R.id.edt_password_login)).setText("patient123");
        login.findViewById(R.id.btn_login).performClick();
        // Assertions below need the started intent and saved preferences, which only exist once
        // the login activity is finishing.
        TestBackend.idleUntil(login::isFinishing);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A default of 0 means no id was saved, so the expected 1 ties the test to the seeded
        // user's id.
        assertEquals(1, login.getSharedPreferences(Constants.PREFRENCES_NAME, 0).getInt(Constants.KEY_USER_ID_NAME, 0));

        // Building from the captured intent hands MainActivity whatever extras LoginActivity put
        // on it.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final RecyclerView doctors = main.findViewById(R.id.rv_home_doctors);
        final ViewPager slider = main.findViewById(R.id.vp_slider);
        final TextView userName = main.findViewById(R.id.tv_user_name);
        // Adapters and the name are set only after data arrives, so the test waits for all three
        // before asserting.
        TestBackend.idleUntil(() -> doctors.getAdapter() != null && slider.getAdapter() != null
                && userName.getText().length() > 0);

        assertTrue(doctors.getAdapter().getItemCount() > 0);
        assertTrue(slider.getAdapter().getCount() > 0);
        // Preferences with the same name are shared across contexts, so reading through the login
        // activity gives the same stored name.
        assertEquals(login.getSharedPreferences(Constants.PREFRENCES_NAME, 0).getString(Constants.KEY_USER_NAME, null),
                userName.getText().toString());
        assertFalse(((TextView) main.findViewById(R.id.tv_user_Contact_number)).getText().toString().isEmpty());
    }
}
