/*
 * Drives the doctor-finding screens end to end under Robolectric, against the backend that
 * TestBackend starts. The screens covered are the home screen's doctors and slider, choosing a
 * location and category, text search, doctor details and the my-doctor toggle. logIn runs before
 * every test: it starts the backend and writes user 1's id, name and phone straight into the app's
 * shared preferences instead of using the login screen. Screens are chained with next, which
 * builds each activity from the intent the previous one started. Every wait on asynchronous work
 * goes through TestBackend.idleUntil with a condition on the views.
 */
package com.calrivel.novusonlinedoctorappointment.jobs;

import static com.calrivel.novusonlinedoctorappointment.jobs.AppointmentJobsTest.rebind;
import static com.calrivel.novusonlinedoctorappointment.jobs.AppointmentJobsTest.recorder;
import static com.calrivel.novusonlinedoctorappointment.jobs.AppointmentJobsTest.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.TestBackend;
import com.calrivel.novusonlinedoctorappointment.activities.CategoryWiseDoctorActivity;
import com.calrivel.novusonlinedoctorappointment.activities.DoctorDetailsActivity;
import com.calrivel.novusonlinedoctorappointment.activities.MainActivity;
import com.calrivel.novusonlinedoctorappointment.activities.SearchDoctorActivity;
import com.calrivel.novusonlinedoctorappointment.activities.SearchForDoctorActivity;
import com.calrivel.novusonlinedoctorappointment.comman.AppPreferences;
import com.calrivel.novusonlinedoctorappointment.comman.Constants;
import com.google.gson.JsonObject;
import com.calrivel.novusonlinedoctorappointment.contracts.HomeFragmentContract;
import com.calrivel.novusonlinedoctorappointment.views.HomeFragmentView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Finding doctors through the app's screens against the backend replacement (seeded user 1). */
@RunWith(RobolectricTestRunner.class)
public class DoctorsJobsTest {

    /**
     * Application context, set in logIn; shared preferences and AppPreferences are read and
     * written through it.
     */
    private Context context;

    @Before
    public void logIn() {
        // Started first, so the requests the activities send as soon as they are built get an
        // answer.
        TestBackend.start();
        context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, unlike apply, so the user's values are in place before any
        // activity reads them.
        context.getSharedPreferences(Constants.PREFRENCES_NAME, 0).edit()
                .putInt(Constants.KEY_USER_ID_NAME, 1).putString(Constants.KEY_USER_NAME, "Asha Patil")
                .putString(Constants.KEY_USER_PHONE, "9876543210").commit();
    }

    @Test
    public void homeShowsTheSliderImagesAndTheStoredLocationsDoctors() {
        // The location id is stored before MainActivity is built, so the home request is expected
        // to return only that location's single doctor.
        AppPreferences.setLocationId(context, 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView doctors = main.findViewById(R.id.rv_home_doctors);
        ViewPager slider = main.findViewById(R.id.vp_slider);
        // The doctor list and the slider are filled by separate answers, so both adapters are
        // awaited before anything is asserted.
        TestBackend.idleUntil(() -> doctors.getAdapter() != null && slider.getAdapter() != null);

        assertEquals(1, doctors.getAdapter().getItemCount());
        assertEquals("Dr. Ananya Rao", text(row(doctors, 0), R.id.tv_doctor_name_list_item));
        assertEquals("Clear Skin Clinic Bandra", text(row(doctors, 0), R.id.tv_clinic_name_list_item));
        assertEquals(3, slider.getAdapter().getCount());
        // The first page's image view is taken as laid out; assertLoaded then waits until a
        // fetched picture has replaced the placeholder.
        ImageView page = slider.getChildAt(0).findViewById(R.id.iv_slider);
        assertLoaded(page, R.drawable.img_placeholder);
    }

    @Test
    public void chosenLocationAndCategoryListThatLocationsDoctorsOfThatType() {
        // The controller is kept so the home screen can later be taken through its lifecycle, as
        // when the user comes back to it.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        RecyclerView homeDoctors = main.findViewById(R.id.rv_home_doctors);
        TestBackend.idleUntil(() -> homeDoctors.getAdapter() != null);
        // Kept so that a new adapter object can be detected by identity once the location changes.
        RecyclerView.Adapter<?> before = homeDoctors.getAdapter(); // every city's doctors
        main.findViewById(R.id.btn_search_for_doctor).performClick();
        SearchForDoctorActivity search = next(main, SearchForDoctorActivity.class);
        ListView locations = search.findViewById(R.id.lv_location);
        RecyclerView categories = search.findViewById(R.id.rv_category);
        TestBackend.idleUntil(() -> locations.getAdapter() != null && categories.getAdapter() != null);

        ((EditText) search.findViewById(R.id.edt_search_category)).setText("derm");
        // The count is checked right after setText, so the category box is expected to filter the
        // loaded list without waiting for the backend.
        assertEquals(1, categories.getAdapter().getItemCount());
        // With no location chosen yet, a category click is expected to start nothing and to ask
        // for a location with a toast.
        row(categories, 0).performClick();
        assertNull(shadowOf(search).getNextStartedActivity());
        assertEquals("Select your location.", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.edt_search_location)).setText("mum");
        assertEquals(1, locations.getAdapter().getCount());
        // The ListView lays out its filtered row only after a looper pass, so the click waits
        // until exactly one child exists.
        TestBackend.idleUntil(() -> locations.getChildCount() == 1);
        locations.getChildAt(0).performClick();
        // Picking the row is expected to store that location's id, 2, through AppPreferences.
        assertEquals(2, AppPreferences.getLocationId(context));
        assertEquals("Mumbai, Maharashtra", text(search.getWindow().getDecorView(), R.id.tv_selected_location));
        // Pausing, stopping and restarting the home activity makes it reload for the newly stored
        // location.
        home.pause().stop().restart().start().resume();                  // back on the home screen
        // The wait compares adapter objects, not counts, because the old adapter already had rows.
        TestBackend.idleUntil(() -> homeDoctors.getAdapter() != before);
        assertEquals(1, homeDoctors.getAdapter().getItemCount());
        assertEquals("Clear Skin Clinic Bandra", text(row(homeDoctors, 0), R.id.tv_clinic_name_list_item));

        // The same category row, clicked now that a location is set, is expected to open the
        // category-wise list.
        row(categories, 0).performClick();
        CategoryWiseDoctorActivity category = next(search, CategoryWiseDoctorActivity.class);
        RecyclerView doctors = category.findViewById(R.id.rv_category_wise);
        TestBackend.idleUntil(() -> doctors.getAdapter() != null);
        // The chosen location's text is expected as the action bar's subtitle.
        assertEquals("Mumbai, Maharashtra", category.getSupportActionBar().getSubtitle());
        assertEquals(1, doctors.getAdapter().getItemCount());
        assertEquals("Clear Skin Clinic Bandra", text(row(doctors, 0), R.id.tv_clinic_name_list_item));
        SearchView box = category.findViewById(R.id.sv_doctor);
        // Counts are asserted at once after setQuery without submit, so the search view is
        // expected to filter the loaded list synchronously.
        box.setQuery("shetty", false);
        assertEquals(0, doctors.getAdapter().getItemCount());
        box.setQuery("rao", false);
        assertEquals(1, doctors.getAdapter().getItemCount());
    }

    @Test
    public void textSearchListsMatchesAndSaysSoWhenNothingMatches() {
        SearchDoctorActivity search = openSearch();
        RecyclerView doctors = search.findViewById(R.id.rv_search_doctor);
        // This search's result arrives later than the click, so the adapter is awaited.
        searchFor(search, "cardio");
        TestBackend.idleUntil(() -> doctors.getAdapter() != null);
        assertEquals(1, doctors.getAdapter().getItemCount());
        assertEquals("Dr. Rajesh Deshmukh", text(row(doctors, 0), R.id.tv_doctor_name_list_item));

        // A search with no match is expected to end in this toast.
        assertEquals("No doctor found.", toastAfter(() -> searchFor(search, "neurosurgeon")));
        assertEquals(0, doctors.getChildCount()); // the last search's doctor is gone
    }

    @Test
    public void aDoctorRowOpensTheDoctorsDetails() {
        DoctorDetailsActivity details = openDetails("cardio");
        View card = details.findViewById(R.id.cl_doctor_details);
        // The details card stays hidden until the doctor's data has arrived, so its visibility
        // signals that the fields can be read.
        TestBackend.idleUntil(() -> card.getVisibility() == View.VISIBLE);

        View screen = details.getWindow().getDecorView();
        assertEquals("Dr. Rajesh Deshmukh", text(screen, R.id.tv_doctor_name));
        // Qualification and specialty are expected in one view, joined by a space.
        assertEquals("MD, DM Cardiology Cardiologist", text(screen, R.id.tv_doctor_qualification));
        // Experience is counted from the 2003 start year of the seeded history to the current
        // year, so the expected text is computed rather than fixed.
        assertEquals((LocalDate.now().getYear() - 2003) + " years.", text(screen, R.id.tv_doctor_experience));
        assertEquals("Ruby Hall Clinic, 2003-2012", text(screen, R.id.tv_doctor_working_history));
        assertEquals("Heart rhythm disorders and hypertension.", text(screen, R.id.tv_doctor_about));
        assertEquals("Heart Care Centre", text(screen, R.id.tv_clinic_name));
        assertEquals("8 Bund Garden Road", text(screen, R.id.tv_doctor_clinic_address));
        // The fee is a double, so it prints with one decimal place after the Rs. prefix.
        assertEquals("Rs. 800.0", text(screen, R.id.tv_doctor_consulting_fee));
        ImageView photo = details.findViewById(R.id.img_doctor_photo);
        assertLoaded(photo, R.drawable.doctor_avatar);
    }

    @Test
    public void detailsMenuAddsAndRemovesAMyDoctorListedInTheMyDoctorsTab() {
        DoctorDetailsActivity details = openDetails("skin");
        // The icon is white while the doctor is not one of the user's doctors and turns blue once
        // added; assertIcon waits for the backend's answer each time.
        assertIcon(details, R.drawable.ic_action_fevorite_white);
        details.findViewById(R.id.action_add_docto_to_my_doctor).performClick();
        assertIcon(details, R.drawable.ic_action_fevorite_blue);

        // A fresh MainActivity is built, so the My Doctors tab loads its list after the addition.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.img_my_doctors).performClick();
        // The tab's RecyclerView is inflated only after the click, so both its existence and its
        // adapter are awaited.
        TestBackend.idleUntil(() -> main.findViewById(R.id.rv_mydoctor) != null
                && ((RecyclerView) main.findViewById(R.id.rv_mydoctor)).getAdapter() != null);
        RecyclerView mine = main.findViewById(R.id.rv_mydoctor);
        assertEquals(1, mine.getAdapter().getItemCount());
        // The click goes to the row's inner layout, which is where the row is expected to listen
        // for clicks.
        row(mine, 0).findViewById(R.id.ll_my_doctor_list_item).performClick();
        DoctorDetailsActivity again = next(main, DoctorDetailsActivity.class);
        assertIcon(again, R.drawable.ic_action_fevorite_blue);
        assertEquals("Dr. Ananya Rao", text(again.getWindow().getDecorView(), R.id.tv_doctor_name));

        // Removing the doctor from the details screen and reopening the tab should leave the list
        // empty, which shows the empty-state layout.
        again.findViewById(R.id.action_add_docto_to_my_doctor).performClick();
        assertIcon(again, R.drawable.ic_action_fevorite_white);
        main.findViewById(R.id.img_my_doctors).performClick();
        TestBackend.idleUntil(() -> main.findViewById(R.id.ll_emty_state_my_doctor).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_emty_state_my_doctor).getVisibility());
    }

    @Test
    public void aRecycledMyDoctorRowOfADoctorWithoutPhotoShowsThePlaceholder() {
        // Switches the logged-in id to user 2, the user the rows added below belong to.
        context.getSharedPreferences(Constants.PREFRENCES_NAME, 0).edit().putInt(Constants.KEY_USER_ID_NAME, 2).commit();
        // rows gives the backend's own table list, so adding to it changes what the server
        // answers. The finally block undoes each change so other tests see the seed again.
        List<JsonObject> mine = TestBackend.start().rows("myDoctors");
        JsonObject withPhoto = new JsonObject(), withoutPhoto = new JsonObject();
        withPhoto.addProperty("userId", 2);
        withPhoto.addProperty("doctorId", 1);
        withoutPhoto.addProperty("userId", 2);
        withoutPhoto.addProperty("doctorId", 2);
        // The photo of the doctor at index 1 is blanked, and its old value is kept for the
        // restore.
        JsonObject doctor = TestBackend.start().rows("doctors").get(1);
        String photo = doctor.get("doctorImage").getAsString();
        doctor.addProperty("doctorImage", "");
        mine.add(withPhoto);
        mine.add(withoutPhoto);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.img_my_doctors).performClick();
            TestBackend.idleUntil(() -> main.findViewById(R.id.rv_mydoctor) != null
                    && ((RecyclerView) main.findViewById(R.id.rv_mydoctor)).getAdapter() != null);
            RecyclerView list = main.findViewById(R.id.rv_mydoctor);
            // row waits until position 0 is bound, so the holder fetched next is not null.
            row(list, 0);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
            ImageView image = holder.itemView.findViewById(R.id.img_doctor_photo_list_item);
            assertLoaded(image, R.drawable.doctor_avatar);
            // The holder that showed a fetched photo is rebound to position 1, whose doctor has no
            // image, so the old bitmap must be replaced by the avatar.
            rebind(list, holder, 1); // as the list does with a row it recycles while scrolling
            // Checked at once, so the avatar must be set during the bind itself and not after a
            // later load.
            assertTrue(fromResource(image.getDrawable(), R.drawable.doctor_avatar));
        } finally {
            // Undoing the additions and the blanked photo leaves the shared tables as the other
            // tests expect them.
            mine.remove(withPhoto);
            mine.remove(withoutPhoto);
            doctor.addProperty("doctorImage", photo);
        }
    }

    @Test
    public void homeLoadsStartedOneAfterAnotherEachCloseTheirOwnSpinner() {
        List<String> calls = new ArrayList<>();
        // The HomeFragmentView from recorder adds each callback it receives to calls, and the
        // asserts read those entries by name; a bare Activity hosts the contract.
        HomeFragmentContract home = new HomeFragmentContract(recorder(HomeFragmentView.class, calls), Robolectric.buildActivity(Activity.class).setup().get());
        // Both loads are started back to back, before either has answered.
        home.getHomeScreenData(0, 0);
        home.getSliderImages();
        // One callback per load shows that both answers are in.
        TestBackend.idleUntil(() -> calls.size() == 2);
        assertEquals(2, calls.stream().filter(call -> call.endsWith("Success")).count());
        // Neither load's spinner may still be showing once both have answered.
        assertFalse(spinnerShown());
    }

    @Test
    public void aSecondSearchBeforeTheFirstAnswerLeavesNoSpinnerShowing() {
        SearchDoctorActivity search = openSearch();
        RecyclerView doctors = search.findViewById(R.id.rv_search_doctor);
        searchFor(search, "cardio");
        // The second search starts while the first is still waiting for its answer.
        searchFor(search, "skin");
        // A spinner left open keeps this condition false.
        TestBackend.idleUntil(() -> doctors.getAdapter() != null && !spinnerShown());
        assertFalse(spinnerShown());
    }

    private static boolean spinnerShown() {
        // ShadowDialog keeps every dialog shown so far, dismissed or not, so each one is asked
        // whether it is still showing.
        return ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing);
    }

    private SearchDoctorActivity openSearch() {
        // Opens the text search from a fresh home screen through its search button.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_search_doctor).performClick();
        return next(main, SearchDoctorActivity.class);
    }

    /**
     * Types into the search box and presses the button, as a user runs a text search.
     */
    private static void searchFor(SearchDoctorActivity search, String text) {
        ((EditText) search.findViewById(R.id.edt_search_doctor)).setText(text);
        search.findViewById(R.id.btn_search_doctor).performClick();
    }

    private DoctorDetailsActivity openDetails(String text) {
        SearchDoctorActivity search = openSearch();
        RecyclerView doctors = search.findViewById(R.id.rv_search_doctor);
        searchFor(search, text);
        TestBackend.idleUntil(() -> doctors.getAdapter() != null);
        row(doctors, 0).performClick();
        return next(search, DoctorDetailsActivity.class);
    }

    /**
     * Reads the intent the activity started, checks that it targets type, and builds that activity
     * from the same intent so its extras reach it. If nothing was started, the test ends with an
     * exception.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View row(RecyclerView list, int position) {
        // The adapter can be set before the RecyclerView has bound any rows, so this waits for the
        // position to be laid out.
        TestBackend.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The my-doctor icon of the details menu once the backend's answer has set it. */
    private static void assertIcon(Activity details, int id) {
        // The icon changes only after the backend answers, so it is polled before the assert.
        TestBackend.idleUntil(() -> fromResource(icon(details), id));
        assertTrue(fromResource(icon(details), id));
    }

    private static Drawable icon(Activity activity) {
        ActionMenuItemView item = activity.findViewById(R.id.action_add_docto_to_my_doctor);
        // Before the menu is inflated the item view is absent, and fromResource treats the
        // resulting null as no match.
        return item == null ? null : item.getItemData().getIcon();
    }

    /** The image view shows a picture Glide fetched from the backend, not its placeholder. */
    private static void assertLoaded(ImageView view, int placeholder) {
        // A bitmap shows that an image was decoded, and not coming from the placeholder resource
        // rules out a placeholder that is itself a bitmap.
        TestBackend.idleUntil(() -> view.getDrawable() instanceof BitmapDrawable && !fromResource(view.getDrawable(), placeholder));
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
        assertFalse(fromResource(view.getDrawable(), placeholder));
    }

    static boolean fromResource(Drawable drawable, int id) {
        // Robolectric records the resource id a drawable was created from; a downloaded bitmap has
        // none, so it never matches a resource id.
        return drawable != null && shadowOf(drawable).getCreatedFromResId() == id;
    }
}
