/*
 * Runs the home screen's smaller features against the test backend: emergency contacts,
 * ambulances, the health card, articles, the FAQ, feedback and the about screen. Before each test
 * the backend starts, user id 1 is written to preferences, MainActivity is built, and the test
 * waits until the doctor list and the slider have adapters. open clicks a menu entry and returns
 * the shared content frame that the feature is shown in, and row waits for a list row to be laid
 * out. The failure tests script the next server answer with answerNext and read the resulting
 * toast through toastAfter from the appointment tests.
 */
package com.calrivel.novusonlinedoctorappointment.jobs;

import static com.calrivel.novusonlinedoctorappointment.jobs.AppointmentJobsTest.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.TestBackend;
import com.calrivel.novusonlinedoctorappointment.activities.ArticleDetailsActivity;
import com.calrivel.novusonlinedoctorappointment.activities.MainActivity;
import com.calrivel.novusonlinedoctorappointment.comman.Constants;
import com.calrivel.novusonlinedoctorappointment.comman.PermissionUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.backend.BackendServer;

/** The bottom bar's and the drawer's smaller jobs, from the home screen of the seeded patient. */
@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest {

    /** The phone's contacts as the picker's answer is read back: one picked phone row. */
    public static class PickedContacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI and the selection and returns one row whose values fill the requested
         * projection in order, so the app must ask for the name column first and the number column
         * second to get the expected contact.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Ravi Patil", "9822000001"});
            return cursor;
        }
        /**
         * The remaining operations return null or 0; the test relies only on query.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Kept to read the rows the app stored and to script the server's next answer on a path.
     */
    private BackendServer backend;
    private MainActivity main;

    @Before
    public void openHomeAsSeededPatient() {
        backend = TestBackend.start();
        RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREFRENCES_NAME, 0).edit()
                .putInt(Constants.KEY_USER_ID_NAME, 1).putString(Constants.KEY_USER_NAME, "Asha Patil").commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // As a patient would, wait for the home screen's answers before leaving it.
        RecyclerView doctors = main.findViewById(R.id.rv_home_doctors);
        ViewPager slider = main.findViewById(R.id.vp_slider);
        // Waits for both home-screen requests to be answered, so no answer arrives later on a
        // screen that is already open.
        TestBackend.idleUntil(() -> doctors.getAdapter() != null && slider.getAdapter() != null);
    }

    /**
     * Clicks the entry, idles the main looper so the screen change is applied, then returns the
     * flcontent container in which the caller looks up the feature's views.
     */
    private View open(int id) {
        main.findViewById(id).performClick();
        shadowOf(main.getMainLooper()).idle();
        return main.findViewById(R.id.flcontent);
    }

    private static View row(RecyclerView list, int position) {
        // Rows arrive from the backend asynchronously, so the helper waits until the adapter
        // exists and the row at that position is laid out.
        TestBackend.idleUntil(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void emergencyContactIsPickedListedCalledAndDeleted() {
        // Registering under the contacts authority makes the picked data URI resolve to
        // PickedContacts.
        Robolectric.setupContentProvider(PickedContacts.class, "com.android.contacts");
        ShadowActivity activity = shadowOf(main);
        View screen = open(R.id.img_emmergency_call);
        screen.findViewById(R.id.btn_add_emergency_contact).performClick();
        // Without the permission the first click only requests READ_CONTACTS and starts no picker.
        assertEquals(Manifest.permission.READ_CONTACTS, activity.getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        screen.findViewById(R.id.btn_add_emergency_contact).performClick();
        Intent pick = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns the picker's result to the home screen; the row id in the URI does not matter,
        // because the provider ignores it.
        activity.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/7")));
        View contact = row(screen.findViewById(R.id.rv_emergency_call), 0);
        assertEquals("Ravi Patil", text(contact, R.id.tv_contact_name));

        // An earlier camera request must not send the call request to the settings screen (5.7).
        new PermissionUtil(main).updatePermissionPreference("camera");
        // A camera request is recorded first; the call button must still ask for CALL_PHONE in the
        // app.
        contact.findViewById(R.id.img_contact_emergency_call).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, activity.getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Once the permission is granted, the same click places an ACTION_CALL whose tel: number
        // comes from the provider's row.
        contact.findViewById(R.id.img_contact_emergency_call).performClick();
        Intent call = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9822000001", call.getDataString());

        // Deleting asks for confirmation; after the positive button, the empty state replaces the
        // list.
        contact.findViewById(R.id.img_delete_emergency_contact).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_emty_state_emergency_call).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rv_emergency_call).getVisibility());
    }

    @Test
    public void ambulancesOfCityOneAreListedAndCalled() {
        View screen = open(R.id.img_ambulance);
        RecyclerView list = screen.findViewById(R.id.rv_ambulance);
        View first = row(list, 0);
        // The backend serves three ambulance services for this patient's city.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Pune Rapid Ambulance", text(first, R.id.tv_ambulance_service_name));

        // The same earlier camera request as in the contact test, followed by the same permission
        // flow for the call button.
        new PermissionUtil(main).updatePermissionPreference("camera");
        first.findViewById(R.id.img_anbulanc_service_call).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        first.findViewById(R.id.img_anbulanc_service_call).performClick();
        assertEquals("tel:9011000108", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void cardIsActivatedFromTheLinkThenShown() {
        View screen = open(R.id.img_my_card);
        View link = screen.findViewById(R.id.tv_card_activate);
        // The activation link appears only after the card status answer has arrived.
        TestBackend.idleUntil(() -> link.isShown());
        link.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_card_number)).setText("4000 1234 1234 1234");
        dialog.findViewById(R.id.btn_activat_card).performClick();
        // Waits until the link is hidden and the status text is filled, the sign that the card
        // screen has reloaded after activation.
        TestBackend.idleUntil(() -> !link.isShown() && text(screen, R.id.tv_card_status).length() > 0);

        assertEquals("4000 1234 1234 1234", text(screen, R.id.tv_card_number));
        assertEquals("Card is Active", text(screen, R.id.tv_card_status));
        // Validity is checked only for the shape VALID THRU, two digits, a slash and two digits.
        assertTrue(text(screen, R.id.tv_card_validity).matches("VALID THRU \\d\\d/\\d\\d"));
        assertEquals("Asha Patil", text(screen, R.id.tv_holder_name));
        // The backend stores the number with its spaces removed and tied to patient 1.
        assertTrue(backend.rows("cards").stream().anyMatch(c -> c.get("cardNo").getAsString().equals("4000123412341234")
                && c.get("patientId").getAsLong() == 1));
    }

    @Test
    public void cardRequestsTheServerRefusesSaySo() {
        // A 200 answer carrying a refusal message: the status check must still show the activation
        // link.
        backend.answerNext("/api/requestcardactivation/cardstatus", 200, "No card found.");
        View screen = open(R.id.img_my_card);
        View link = screen.findViewById(R.id.tv_card_activate);
        TestBackend.idleUntil(link::isShown);
        assertTrue(link.isShown());
        link.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_card_number)).setText("4000 1234 1234 1234");
        backend.answerNext("/api/requestcardactivation/cardactivation", 200, "This card cannot be activated now.");
        // The toast shows the server's refusal text unchanged.
        assertEquals("This card cannot be activated now.", toastAfter(dialog.findViewById(R.id.btn_activat_card)::performClick));
    }

    @Test
    public void articleFromTheGridOpensItsDetails() {
        View screen = open(R.id.ll_doctors_artcles);
        ViewGroup grid = screen.findViewById(R.id.gv_articles);
        // The grid's children are inflated only after the articles arrive, so the test waits for
        // at least one.
        TestBackend.idleUntil(() -> grid.getChildCount() > 0);
        View first = grid.getChildAt(0);
        first.performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleDetailsActivity.class.getName(), next.getComponent().getClassName());
        ArticleDetailsActivity details = Robolectric.buildActivity(ArticleDetailsActivity.class, next).setup().get();
        // The details scroll view becomes visible once the article has loaded.
        TestBackend.idleUntil(() -> details.findViewById(R.id.sv_article_detail).getVisibility() == View.VISIBLE);
        // The decor view is passed because the text helper takes a View, not an Activity.
        assertEquals(text(first, R.id.tv_title_article), text(details.getWindow().getDecorView(), R.id.tv_title_detail_article));
    }

    @Test
    public void faqListsQuestionsAndAnswers() {
        View screen = open(R.id.ll_faq);
        RecyclerView list = screen.findViewById(R.id.rv_faq);
        View first = row(list, 0);
        // The backend serves four FAQ entries; the first is checked for both question and answer
        // text.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("How do I book an appointment?", text(first, R.id.tv_question));
        assertEquals("Open a doctor, pick a date and a time slot, then confirm.", text(first, R.id.tv_answare));
    }

    @Test
    public void feedbackNeedsSubjectAndMessageAndIsStored() {
        View screen = open(R.id.ll_feedback);
        EditText subject = screen.findViewById(R.id.edt_feedback_subject);
        EditText message = screen.findViewById(R.id.edt_feedback_message);
        screen.findViewById(R.id.btn_send_feedback).performClick();
        // The subject is checked first; the message error appears only once the subject is filled.
        assertEquals("Enter Subject", subject.getError().toString());
        subject.setText("Waiting room");
        screen.findViewById(R.id.btn_send_feedback).performClick();
        assertEquals("Enter Message", message.getError().toString());

        message.setText("Please add more chairs.");
        screen.findViewById(R.id.btn_send_feedback).performClick();
        TestBackend.idleUntil(() -> "Thank you for your feedback.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Thank you for your feedback.", ShadowToast.getTextOfLatestToast());
        // The newest feedback row is the one just sent; its userId comes from the stored
        // preference.
        List<JsonObject> stored = backend.rows("feedback");
        JsonObject last = stored.get(stored.size() - 1);
        assertEquals("Waiting room", last.get("subject").getAsString());
        assertEquals(1, last.get("userId").getAsLong());
    }

    @Test
    public void feedbackTheServerFailsOnSaysItWasNotSent() {
        View screen = open(R.id.ll_feedback);
        ((EditText) screen.findViewById(R.id.edt_feedback_subject)).setText("Waiting room");
        ((EditText) screen.findViewById(R.id.edt_feedback_message)).setText("Please add more chairs.");
        // A 500 answer on the feedback path must produce the not-sent toast instead of the thanks.
        backend.answerNext("/api/userfeedback/sendfeedback", 500, "Internal server error");
        assertEquals("Feedback not sent. Try again.", toastAfter(screen.findViewById(R.id.btn_send_feedback)::performClick));
    }

    @Test
    public void aboutUsShowsVersionAndLinks() {
        View screen = open(R.id.ll_about_us);
        // The version text, the website link span and the terms text are read straight from the
        // about screen.
        assertEquals("20.6", text(screen, R.id.tv_version));
        assertNotNull(((TextView) screen.findViewById(R.id.tv_website)).getUrls()[0]);
        assertTrue(text(screen, R.id.tv_terms_and_conditions).contains("termsncondition"));
    }
}
