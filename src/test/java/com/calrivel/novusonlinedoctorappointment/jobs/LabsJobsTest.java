/*
 * Covers the pathology lab screens against the backend that TestBackend starts. The areas are the
 * labs tab and its toolbar search, the PathologyAdapter filter on its own, the lab detail screen,
 * and placing an order with a camera prescription. The detail screen tests cover its service
 * dialog, chosen services, packages and running total. Some tests log in through LoginActivity,
 * while others only open a lab screen from an intent. Waits use a plain main-looper idle where no
 * backend answer is pending, and TestBackend.idleUntil where one is. backend exposes the server's
 * tables and sent push messages, so tests can check what the app sent.
 */
package com.calrivel.novusonlinedoctorappointment.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.TestBackend;
import com.calrivel.novusonlinedoctorappointment.activities.LoginActivity;
import com.calrivel.novusonlinedoctorappointment.activities.MainActivity;
import com.calrivel.novusonlinedoctorappointment.activities.PathologyDetailActivity;
import com.calrivel.novusonlinedoctorappointment.adapters.PathologyAdapter;
import com.calrivel.novusonlinedoctorappointment.comman.Constants;
import com.calrivel.novusonlinedoctorappointment.pojo.pathlab.PathologyListData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

import stubs.backend.BackendServer;

/** Issue 9, jobs 1-3: labs list and search, lab detail with services and packages, the order. */
@RunWith(RobolectricTestRunner.class)
public class LabsJobsTest {

    /**
     * The server started before each test; its stored rows and push messages are read directly.
     */
    private BackendServer backend;

    @Before
    public void startBackend() {
        backend = TestBackend.start();
    }

    @Test
    public void labsListIsSearchedByNameAndARowOpensThatLab() {
        MainActivity main = logIn();
        // The labs tab inflates its RecyclerView only after this click, hence the two-part wait.
        main.findViewById(R.id.ll_pathology).performClick();
        TestBackend.idleUntil(() -> main.findViewById(R.id.rv_pathology) != null
                && ((RecyclerView) main.findViewById(R.id.rv_pathology)).getAdapter() != null);
        RecyclerView labs = main.findViewById(R.id.rv_pathology);
        assertEquals(2, labs.getAdapter().getItemCount());

        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search_pathology).getActionView();
        // A submitted two-letter query is expected to be refused with a toast and to leave both
        // labs listed; idle lets the toast appear first.
        search.setQuery("me", true);
        idle();
        assertEquals("Your search query must not be less than 3 characters", ShadowToast.getTextOfLatestToast());
        assertEquals(2, labs.getAdapter().getItemCount());
        // Matching ignores case, so METRO finds one of the two labs; the filtered count is
        // awaited.
        search.setQuery("METRO", true);
        TestBackend.idleUntil(() -> labs.getAdapter().getItemCount() == 1);
        View row = row(labs, 0);
        assertEquals("Metro Path Lab", text(row, R.id.tv_pathology_name_pathlabs));

        row.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PathologyDetailActivity.class.getName(), next.getComponent().getClassName());
        // The row passes its lab id as a long extra; the default 0 would mean the extra was
        // missing.
        assertEquals(2L, next.getLongExtra("pathlabId", 0));
    }

    @Test
    public void labFilterMatchesNamesIgnoringCaseAlwaysOverTheWholeList() {
        // Gson parses leniently when reading from a string, so the unquoted keys and single-quoted
        // values need no replacement here.
        List<PathologyListData> labs = new Gson().fromJson("[{pathlabId:1,pathlabName:'City Diagnostics'},"
                + "{pathlabId:2,pathlabName:'Metro Path Lab'},{pathlabId:3,pathlabName:'City Care Lab'}]",
                new TypeToken<List<PathologyListData>>() { }.getType());
        PathologyAdapter adapter = new PathologyAdapter(RuntimeEnvironment.getApplication(), labs);
        // city occurs in two of the three names. mEtRo then matches only one, although the
        // previous query had left two rows, so each query runs over all three. An empty query
        // restores all three, and xyz leaves none.
        assertEquals(2, filter(adapter, "city"));
        assertEquals(1, filter(adapter, "mEtRo"));
        assertEquals(3, filter(adapter, ""));
        assertEquals(0, filter(adapter, "xyz"));
    }

    @Test
    public void labDetailShowsTheLabItsSearchableServicesAndPackageDetails() {
        // Lab 1 is opened straight from an intent; openLab waits until its packages and name have
        // arrived.
        PathologyDetailActivity lab = openLab(1L);
        assertEquals("City Diagnostics", text(lab.getWindow().getDecorView(), R.id.tv_pathology_name_detail));
        assertEquals("9822001100", text(lab.getWindow().getDecorView(), R.id.tv_pathology_phone_detail));
        assertEquals("3 Law College Road, Pune", text(lab.getWindow().getDecorView(), R.id.tv_pathology_address_detail));
        assertTrue(text(lab.getWindow().getDecorView(), R.id.tv_pathology_about_detail).startsWith("NABL"));

        // The service list opens as an AlertDialog whose RecyclerView is filled by a later backend
        // answer.
        lab.findViewById(R.id.tv_service_list).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        RecyclerView services = dialog.findViewById(R.id.rv_service_list);
        TestBackend.idleUntil(() -> services.getAdapter() != null);
        assertEquals(3, services.getAdapter().getItemCount());
        // The first service is ticked before searching and must stay chosen after the search
        // narrows the list, as the later count of 2 shows.
        row(services, 0).findViewById(R.id.cb_select_service).performClick();          // Complete Blood Count
        ((SearchView) dialog.findViewById(R.id.sv_search_service)).setQuery("thyroid", false);
        TestBackend.idleUntil(() -> services.getAdapter().getItemCount() == 1);
        View thyroid = row(services, 0);
        // The dialog row shows both the total and the payable cost; only the payable one is used
        // on the lab screen.
        assertEquals("Rs. 650.0", text(thyroid, R.id.tv_service_total_cost));
        assertEquals("Rs. 520.0", text(thyroid, R.id.tv_service_payable_cost));
        thyroid.findViewById(R.id.cb_select_service).performClick();
        // OK is expected to copy the ticked services into the lab screen's chosen list.
        dialog.findViewById(R.id.btn_ok).performClick();

        RecyclerView chosen = lab.findViewById(R.id.rv_pathology_services);
        idle();
        assertEquals(2, chosen.getAdapter().getItemCount());
        // Chosen rows print the cost with no space after Rs., unlike the dialog rows.
        assertEquals("Rs.360.0", text(row(chosen, 0), R.id.tv_service_cost));
        // 880.0 is the two payable costs added: 360.0 for the first service plus 520.0 for the
        // thyroid test.
        assertEquals("Rs.880.0", text(lab.getWindow().getDecorView(), R.id.tv_total_service_cost));

        // Each package row has its own details link, which opens another dialog loaded from the
        // backend.
        row(lab.findViewById(R.id.rv_package), 0).findViewById(R.id.tv_view_package_details).performClick();
        AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
        RecyclerView tests = details.findViewById(R.id.rv_package_details_list);
        TestBackend.idleUntil(() -> tests.getAdapter() != null);
        assertEquals("Basic Health Check", text(details.getWindow().getDecorView(), R.id.tv_package_name));
        assertEquals(3, tests.getAdapter().getItemCount());
    }

    @Test
    public void serviceSearchTypedBeforeTheServicesLoadKeepsTheDialogUsable() {
        PathologyDetailActivity lab = openLab(1L);
        lab.findViewById(R.id.tv_service_list).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        SearchView search = dialog.findViewById(R.id.sv_search_service);
        search.setQuery("thy", false);                      // the services have not come yet
        RecyclerView services = dialog.findViewById(R.id.rv_service_list);
        // The first query was typed while no adapter existed; the dialog must not fail, and it
        // must still filter once the list arrives.
        TestBackend.idleUntil(() -> services.getAdapter() != null);
        // A second query, typed after the load, checks that searching still works.
        search.setQuery("thyroid", false);
        TestBackend.idleUntil(() -> services.getAdapter().getItemCount() == 1);
        assertEquals("Rs. 520.0", text(row(services, 0), R.id.tv_service_payable_cost));
    }

    @Test
    public void totalIsTheChosenServicesElseTheChosenPackage() {
        PathologyDetailActivity lab = openLab(1L);
        View screen = lab.getWindow().getDecorView();
        // The first package's checkbox is clicked twice in this test, first to choose the package
        // and later to clear it.
        View basic = row(lab.findViewById(R.id.rv_package), 0).findViewById(R.id.cb_select_package);
        basic.performClick();
        // With only the package chosen, the total is its price, 999.0.
        assertEquals("Rs.999.0", text(screen, R.id.tv_total_service_cost));
        chooseService(lab, "thyroid");
        // Once a service is chosen, the total becomes the services' sum, 520.0, and no longer
        // counts the package.
        assertEquals("Rs.520.0", text(screen, R.id.tv_total_service_cost));
        // Choosing the same service again must not add a duplicate row or double the total.
        chooseService(lab, "thyroid");
        RecyclerView chosen = lab.findViewById(R.id.rv_pathology_services);
        assertEquals(1, chosen.getAdapter().getItemCount());
        assertEquals("Rs.520.0", text(screen, R.id.tv_total_service_cost));
        // Deleting the only service brings the total back to the still-chosen package.
        row(chosen, 0).findViewById(R.id.iv_delete_service).performClick();
        assertEquals("Rs.999.0", text(screen, R.id.tv_total_service_cost));
        // Unticking the package with no services left gives zero.
        basic.performClick();
        assertEquals("Rs.0.0", text(screen, R.id.tv_total_service_cost));
    }

    @Test
    public void orderWithPackageAndCameraPrescriptionIsBookedAndTheLabNotified() throws Exception {
        logIn();
        PathologyDetailActivity lab = openLab(1L);
        // The second package is the only item in this order, so the order amount asserted later is
        // its 1899.0.
        row(lab.findViewById(R.id.rv_package), 1).findViewById(R.id.cb_select_package).performClick();
        lab.findViewById(R.id.btn_send_request_to_pathlab).performClick();
        AlertDialog patient = ShadowAlertDialog.getLatestAlertDialog();
        // The patient dialog is expected to show the phone stored at login.
        assertEquals("9876543210", text(patient.getWindow().getDecorView(), R.id.tv_patient_phone_pathlab_dilog));
        ((EditText) patient.findViewById(R.id.tv_discription_pathlab_dialog)).setText("Fasting since 8 PM");

        patient.findViewById(R.id.img_prescription_photo_pathlab_dialog).performClick();
        // Permission is granted before a source is chosen, so Take Photo is expected to start the
        // camera intent directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);                 // Take Photo
        Intent camera = shadowOf(lab).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera's answer is fed back with an 80 by 80 bitmap in the data extra, the way an
        // image capture result carries its thumbnail.
        shadowOf(lab).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888)));
        assertEquals(View.VISIBLE, patient.findViewById(R.id.img_prescription_photo_view_pathlab_dialog).getVisibility());

        // The push count is taken before sending, so the new message is found at this index.
        int pushes = backend.getPushMessages().size();
        patient.findViewById(R.id.btn_send_pathlab_dialog).performClick();
        // The success message is polled, since it appears only after the backend has stored the
        // order.
        TestBackend.idleUntil(() -> "Request Sent Successfully.".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // Its positive button is expected to close the lab screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(lab.isFinishing());

        JsonObject order = lastOrder();
        assertEquals("City Diagnostics", order.get("pathlabName").getAsString());
        assertEquals(1899.0, order.get("amount").getAsDouble(), 0.001);
        List<JsonObject> stored = backend.rows("orders");
        String photo = stored.get(stored.size() - 1).get("prescription").getAsString();
        // The stored file name is fetched from the backend's images path and decoded to inspect
        // what was uploaded.
        BufferedImage sent = ImageIO.read(new URL(System.getProperty("novus.api.url") + "images/" + photo));
        // The 80 by 80 capture is expected to arrive at 400 pixels a side.
        assertEquals("400x400", sent.getWidth() + "x" + sent.getHeight()); // the square photo keeps its shape
        // The push is sent separately from the order answer, so its arrival is awaited on its own.
        TestBackend.idleUntil(() -> backend.getPushMessages().size() > pushes);
        BackendServer.PushMessage push = backend.getPushMessages().get(pushes);
        // The message must go to the lab's device token and name the patient stored at login.
        assertEquals("lab-device-1", push.getToken());
        assertEquals("You have new request from " + prefs().getString(Constants.KEY_USER_NAME, null), push.getBody());
    }

    @Test
    public void refusedOrderShowsTheBackendsMessageAndNotifiesNoLab() throws Exception {
        // User id 99 is unknown to the backend; the name, phone and address are filled so the
        // order dialog can be sent without logging in.
        prefs().edit().putInt(Constants.KEY_USER_ID_NAME, 99).putString(Constants.KEY_USER_NAME, "Nobody")
                .putString(Constants.KEY_USER_PHONE, "9000000000").putString(Constants.KEY_USER_COMPLETE_ADDRESS, "Nowhere").commit();
        PathologyDetailActivity lab = openLab(1L);
        row(lab.findViewById(R.id.rv_package), 0).findViewById(R.id.cb_select_package).performClick();
        lab.findViewById(R.id.btn_send_request_to_pathlab).performClick();
        // Counted just before the send, so any push the send causes would raise it.
        int pushes = backend.getPushMessages().size();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_send_pathlab_dialog).performClick();
        TestBackend.idleUntil(() -> "Unknown patient".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Unknown patient", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);                                   // time for a push, if one were sent
        // A refused order must leave the lab screen open.
        assertFalse(lab.isFinishing());
        assertEquals(pushes, backend.getPushMessages().size());
    }

    @Test
    public void aClearedLabSearchListsEveryLabAgain() {
        MainActivity main = logIn();
        RecyclerView labs = openLabs(main);
        TestBackend.idleUntil(() -> labs.getAdapter() != null);
        SearchView search = labSearch(main);
        search.setQuery("METRO", true);
        TestBackend.idleUntil(() -> labs.getAdapter().getItemCount() == 1);
        assertEquals(1, labs.getAdapter().getItemCount());
        // Clearing the query without submitting is expected to restore the whole list through the
        // text-change path.
        search.setQuery("", false);
        TestBackend.idleUntil(() -> labs.getAdapter().getItemCount() == 2);
        assertEquals(2, labs.getAdapter().getItemCount());
    }

    @Test
    public void aLabSearchWhenNoListCameIsHarmless() {
        MainActivity main = logIn();
        // rows returns the backend's own list, so clearing it changes the server's answer; the
        // copy is used to refill it.
        List<JsonObject> labRows = backend.rows("pathlabs");
        List<JsonObject> seeded = new ArrayList<>(labRows);
        labRows.clear();                                     // the backend answers "No pathlab found."
        try {
            RecyclerView labs = openLabs(main);
            Dialog progress = ShadowDialog.getLatestDialog();
            // The closing progress dialog marks that the empty answer has been handled.
            TestBackend.idleUntil(() -> !progress.isShowing());
            labSearch(main).setQuery("metro", true);
            idle();
            // No adapter was ever set, and searching must neither create one nor fail.
            assertEquals(null, labs.getAdapter());
        } finally {
            // Puts the seeded labs back for the other tests that share this backend.
            labRows.addAll(seeded);
        }
    }

    // ------------------------------------------------------------------ helpers

    private static RecyclerView openLabs(MainActivity main) {
        // The labs list view is inflated only after this click, so the helper waits for it to
        // exist.
        main.findViewById(R.id.ll_pathology).performClick();
        TestBackend.idleUntil(() -> main.findViewById(R.id.rv_pathology) != null);
        return main.findViewById(R.id.rv_pathology);
    }

    private static SearchView labSearch(MainActivity main) {
        // The search box is the action view of the toolbar's search menu item.
        return (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search_pathology).getActionView();
    }

    /** Logs the seeded patient in through the login screen and returns the home screen it opens. */
    static MainActivity logIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_phone_number_login)).setText("9876543210");
        ((EditText) login.findViewById(R.id.edt_password_login)).setText("patient123");
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishes only once the backend has accepted the credentials; the intent
        // it started is then used to build the home screen.
        TestBackend.idleUntil(login::isFinishing);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    static void idle() {
        // Runs the tasks queued on the main looper; it does not wait for work on other threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(RecyclerView list, int position) {
        // Unlike DoctorsJobsTest.row, this runs one idle pass and does not wait, so the position
        // must already be bound after it.
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static PathologyDetailActivity openLab(long pathlabId) {
        // The id is put in as a long, the same type the labs list puts in its intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PathologyDetailActivity.class).putExtra("pathlabId", pathlabId);
        PathologyDetailActivity lab = Robolectric.buildActivity(PathologyDetailActivity.class, intent).setup().get();
        RecyclerView packages = lab.findViewById(R.id.rv_package);
        // Both the package list and the lab's name must have arrived before the screen is used.
        TestBackend.idleUntil(() -> packages.getAdapter() != null
                && text(lab.getWindow().getDecorView(), R.id.tv_pathology_name_detail).length() > 0);
        return lab;
    }

    private static void chooseService(PathologyDetailActivity lab, String query) {
        lab.findViewById(R.id.tv_service_list).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        RecyclerView services = dialog.findViewById(R.id.rv_service_list);
        TestBackend.idleUntil(() -> services.getAdapter() != null);
        ((SearchView) dialog.findViewById(R.id.sv_search_service)).setQuery(query, false);
        // Waits until the query narrows the list to one row, which is then ticked and confirmed.
        TestBackend.idleUntil(() -> services.getAdapter().getItemCount() == 1);
        row(services, 0).findViewById(R.id.cb_select_service).performClick();
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
    }

    private static int filter(PathologyAdapter adapter, String query) {
        // A one-element array holds the flag, so the lambda can set it.
        boolean[] done = {false};
        // android.widget.Filter works on a background thread and reports through the listener, so
        // the count is read only after the listener has run.
        adapter.getFilter().filter(query, count -> done[0] = true);
        TestBackend.idleUntil(() -> done[0]);
        return adapter.getItemCount();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREFRENCES_NAME, 0);
    }

    /** The seeded patient's newest lab order, as the backend lists it. */
    private static JsonObject lastOrder() throws Exception {
        // Asks the backend's order history for patient 1, the seeded user, whose data array is
        // expected to list the newest order first.
        URL url = new URL(System.getProperty("novus.api.url") + "api/pathlaborderedreports/pathlaborderhistory?PatientId=1&PatientType=Normal");
        // The try block closes the stream, which is read as UTF-8.
        try (InputStreamReader in = new InputStreamReader(url.openStream(), "UTF-8")) {
            return new JsonParser().parse(in).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        }
    }
}
