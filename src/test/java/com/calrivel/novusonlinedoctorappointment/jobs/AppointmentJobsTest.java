/*
 * Drives clinic and video booking, appointment history, cancelling and the live token through the
 * app's screens and contracts against the local backend. setUp stores a logged-in patient with
 * user id 1 in the preferences and a chosen doctor in the AppointmentParam singleton, the state
 * the booking screens read when they open. Screen tests open each activity from the intent the
 * previous screen started and wait on the main looper with idleUntil. They read what the backend
 * stored through newest and backend, which call it over plain OkHttp. The backend keeps every
 * booking for the JVM, so tests look up the newest appointment of a kind instead of fixed ids.
 */
package com.calrivel.novusonlinedoctorappointment.jobs;

import static com.calrivel.novusonlinedoctorappointment.TestBackend.idleUntil;
import static com.calrivel.novusonlinedoctorappointment.jobs.DoctorsJobsTest.fromResource;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.TestBackend;
import com.calrivel.novusonlinedoctorappointment.activities.AppointConfirmationProcessActivity;
import com.calrivel.novusonlinedoctorappointment.activities.AppointmentActivity;
import com.calrivel.novusonlinedoctorappointment.activities.AppointmentHistoryDeatilsActivity;
import com.calrivel.novusonlinedoctorappointment.activities.DoctorDetailsActivity;
import com.calrivel.novusonlinedoctorappointment.activities.MainActivity;
import com.calrivel.novusonlinedoctorappointment.adapters.ClinicsAdapter;
import com.calrivel.novusonlinedoctorappointment.comman.Constants;
import com.calrivel.novusonlinedoctorappointment.models.Clinic;
import com.calrivel.novusonlinedoctorappointment.contracts.AppointConfirmationProcessActivityContract;
import com.calrivel.novusonlinedoctorappointment.contracts.AppointmentHistoryDetailActivityContract;
import com.calrivel.novusonlinedoctorappointment.network.APIClient;
import com.calrivel.novusonlinedoctorappointment.network.APIInterface;
import com.calrivel.novusonlinedoctorappointment.pojo.CancelAppoinrmentParam;
import com.calrivel.novusonlinedoctorappointment.pojo.appointmentStatus.StatusData;
import com.calrivel.novusonlinedoctorappointment.single_tone.AppointmentParam;
import com.calrivel.novusonlinedoctorappointment.single_tone.VideoAppointmentParam;
import com.calrivel.novusonlinedoctorappointment.views.AppointConfirmationProcessActivityView;
import com.calrivel.novusonlinedoctorappointment.views.AppointmentHistoryDeatilsActivityView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import stubs.backend.BackendServer;

/** Issue 8: clinic and video booking, history with the live token, cancel; through the screens against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentJobsTest {

    /**
     * A Retrofit proxy on the app's own client, used to book and cancel directly when a test needs
     * data without going through the screens.
     */
    private APIInterface api;

    @Before
    public void setUp() {
        TestBackend.start();
        // start runs first, so the URL properties are set before the app's client is asked for.
        api = APIClient.getAPiClient().create(APIInterface.class);
        // logged in as the seeded patient, as LoginActivity leaves the preferences
        RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREFRENCES_NAME, 0).edit()
                .putInt(Constants.KEY_USER_ID_NAME, 1).putString(Constants.KEY_USER_NAME, "Asha Patil")
                .putString(Constants.KEY_USER_PHONE, "9876543210").commit();
        // the doctor chosen in a doctor list row, as DoctorListAdaptor leaves it
        AppointmentParam.getInstance().setDoctorId(1);
        AppointmentParam.getInstance().setDoctorName("Dr. Meera Kulkarni");
    }

    @Test
    public void clinicAppointmentPaidAfterIsBookedWithTheBackendsToken() {
        AppointmentActivity appointment = openClinicBooking();
        RecyclerView slots = appointment.findViewById(R.id.rv_Consulting_time_slot);
        // The month is zero-based as in DatePickerDialog.updateDate, so 2040, 0, 3 is 3 January
        // 2040, stored below as 1-3-2040 with the month first.
        pickDate(appointment.findViewById(R.id.img_select_date_for_appointment), slots, 2040, 0, 3); // a Tuesday
        // The first slot row exists only once that day's slot list has been bound and laid out.
        idleUntil(() -> row(slots, 0) != null);
        row(slots, 0).findViewById(R.id.cb_select_time_slot).performClick();
        // Position 0 adds a 100.0 service to the 400.0 consulting fee, which gives the 500.0
        // total.
        checkServices(appointment, 0);
        assertEquals("500.0", text(appointment, R.id.tv_tatal_ammount));
        appointment.findViewById(R.id.btn_process_appointment).performClick();

        AppointConfirmationProcessActivity confirm = next(appointment, AppointConfirmationProcessActivity.class);
        EditText name = confirm.findViewById(R.id.edt_patient_name_patient_fragment);
        EditText contact = confirm.findViewById(R.id.edt_patient_contact_number_patient_fragment);
        Spinner gender = confirm.findViewById(R.id.sp_patient_gender_patient_fragment);
        assertEquals("9876543210", contact.getText().toString());
        // A single space counts as an empty name.
        name.setText(" ");
        confirm.findViewById(R.id.btn_next_appointment_confirmation).performClick();
        assertEquals("Enter the patient name.", String.valueOf(name.getError()));
        name.setText("Asha Patil");
        contact.setText("12345");
        confirm.findViewById(R.id.btn_next_appointment_confirmation).performClick();
        assertEquals("Enter valid contact number.", String.valueOf(contact.getError()));
        contact.setText("9876543210");
        // Position 0 of the gender spinner is not a gender, and choosing it gives a toast rather
        // than a field error.
        gender.setSelection(0);
        confirm.findViewById(R.id.btn_next_appointment_confirmation).performClick();
        assertEquals("Select gender.", ShadowToast.getTextOfLatestToast());
        // Position 2 is Female, which the spinner's listener writes into AppointmentParam. The
        // wait below lets that listener run on the looper.
        gender.setSelection(2);
        ((EditText) confirm.findViewById(R.id.edt_patient_age_patient_fragment)).setText("36");
        idleUntil(() -> "Female".equals(AppointmentParam.getInstance().getPatientGender()));
        confirm.findViewById(R.id.btn_next_appointment_confirmation).performClick();
        // The latest dialog is the payment choice, and its pay-after button books straight away
        // with the payment pending.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_after_appointment).performClick();
        // The token view exists only after the booking answer switches the screen to its
        // confirmation, so findViewById returns null until then.
        idleUntil(() -> confirm.findViewById(R.id.tv_token_number_appointment_sent) != null);

        // Read back from the backend, so the asserts check what was sent and not only what the
        // screen shows.
        JsonObject stored = newest("normal");
        assertEquals("1-3-2040", stored.get("appointmentDate").getAsString());
        assertEquals("Consulting Fee 400.0, Blood Pressure Check 100.0", stored.get("services").getAsString());
        assertEquals("Female", stored.get("patientGender").getAsString());
        assertEquals(Constants.STATUS_PENDING, stored.get("paymentStatus").getAsString());
        // confirmation joins the nine confirmation fields with bars. The token number comes from
        // the stored booking, because the backend assigns it.
        assertEquals("Asha Patil|9876543210|Age 36|Female|Dr. Meera Kulkarni|1-3-2040|10:00 AM To 01:00 PM|"
                        + "Your payment is pending 500.0|Your Appointment token number is " + stored.get("tokenNo").getAsString(),
                confirmation(confirm));
    }

    @Test
    public void payBeforeBooksFromThePaymentStepWithThePaymentPending() {
        // The singleton is filled by hand in place of the booking screen, so only the confirmation
        // screen is exercised.
        AppointmentParam param = AppointmentParam.getInstance(); // as AppointmentActivity leaves it
        param.setClinicId(1);
        param.setAppointmentDate("1-2-2040");
        param.setAppointmentTime("05:00 PM To 08:00 PM");
        param.setAppointmentSlotNo(2);
        param.setTotalFees(400);
        param.setServices("Consulting Fee 400.0");
        param.setUserId(1);
        // The appointment type is set both in the preferences and in the intent extra, the two
        // places the booking flow leaves it.
        RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREFRENCES_NAME, 0).edit()
                .putString(Constants.APPOINTMENT_TYPE, "normal").commit();
        AppointConfirmationProcessActivity confirm = Robolectric.buildActivity(AppointConfirmationProcessActivity.class,
                new Intent().putExtra(Constants.APPOINTMENT_TYPE, "normal")).setup().get();
        ((EditText) confirm.findViewById(R.id.edt_patient_age_patient_fragment)).setText("36");
        confirm.findViewById(R.id.btn_next_appointment_confirmation).performClick();
        // Pay-before leads to a payment step rather than booking at once. idle lets that step show
        // before Next is pressed again.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_befor_appointment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second Next, on the payment step, makes the booking. The backend records it as
        // pending and offline.
        confirm.findViewById(R.id.btn_next_appointment_confirmation).performClick();
        idleUntil(() -> confirm.findViewById(R.id.tv_token_number_appointment_sent) != null);

        JsonObject stored = newest("normal");
        assertEquals("1-2-2040", stored.get("appointmentDate").getAsString());
        assertEquals(Constants.STATUS_PENDING, stored.get("paymentStatus").getAsString());
        assertEquals(Constants.MODE_OFFLINE, stored.get("paymentMode").getAsString());
        // 400.0 is the total set above, because no other service is added.
        assertEquals("Your payment is pending 400.0", text(confirm, R.id.tv_total_paid_ammount_appointment_sent));
        assertEquals("Your Appointment token number is " + stored.get("tokenNo").getAsString(),
                text(confirm, R.id.tv_token_number_appointment_sent));
    }

    @Test
    public void videoAppointmentIsBookedForASlotOfThePickedDateWithACallCodeRoom() {
        VideoAppointmentParam.getInstance().setDoctorName(null); // as on a fresh start
        DoctorDetailsActivity doctor = openDoctor();
        doctor.findViewById(R.id.btn_book_appointment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_book_video_appointment_selected).performClick();
        Dialog video = ShadowDialog.getLatestDialog();
        RecyclerView slots = video.findViewById(R.id.rv_video_appointment_time_slot);
        idleUntil(() -> slots.getAdapter() != null);
        // Month 2 is March, so the date is 6 March 2100, stored as 3-6-2100.
        pickDate(video.findViewById(R.id.img_select_date_for_video_time_slot), slots, 2100, 2, 6);
        idleUntil(() -> row(slots, 1) != null); // a Saturday: both of the doctor's video slots
        assertEquals("Saturday", ((TextView) video.findViewById(R.id.tv_video_time_slot_day)).getText().toString());
        assertEquals("300.0", ((TextView) video.findViewById(R.id.tv_video_consulting_fee)).getText().toString());
        // Row 1 is the second video slot, stored as appointmentSlotNo 2 and shown as 07:00 PM To
        // 08:00 PM.
        row(slots, 1).findViewById(R.id.cb_select_time_slot).performClick();
        // Booking from the dialog starts the confirmation screen from the doctor activity, and
        // next reads it from there.
        video.findViewById(R.id.btn_book_video_aapointment).performClick();

        AppointConfirmationProcessActivity confirm = next(doctor, AppointConfirmationProcessActivity.class);
        assertEquals("Dr. Meera Kulkarni", text(confirm, R.id.tv_doctor_name_patient_fragment));
        ((EditText) confirm.findViewById(R.id.edt_patient_age_patient_fragment)).setText("36");
        // The gender spinner's listener fills the video singleton's gender once the looper runs.
        // The confirmation below shows Male for it.
        idleUntil(() -> VideoAppointmentParam.getInstance().getPatientGender() != null);
        confirm.findViewById(R.id.btn_next_appointment_confirmation).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_after_appointment).performClick();
        idleUntil(() -> confirm.findViewById(R.id.tv_token_number_appointment_sent) != null);

        JsonObject stored = newest("video");
        assertEquals("2", stored.get("appointmentSlotNo").getAsString());
        // The room name is checked only for being made of letters and digits.
        assertTrue(stored.get("roomName").getAsString().matches("^[a-zA-Z0-9]+$"));
        assertEquals("Asha Patil|9876543210|Age 36|Male|Dr. Meera Kulkarni|3-6-2100|07:00 PM To 08:00 PM|"
                        + "Your payment is pending 300.0|Your Appointment token number is " + stored.get("tokenNo").getAsString(),
                confirmation(confirm));
    }

    /**
     * The tall 1600dp screen lets enough history rows be laid out to hold both a clinic and a
     * video appointment.
     */
    @Test
    @Config(qualifiers = "h1600dp")
    public void historyListsBothKindsAndARowOpensItsDetailsWithTheBackendsCurrentToken() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The drawer's history entry shows the history list. The list is looked up again on each
        // poll, because it does not exist before the click.
        main.get().findViewById(R.id.ll_payment_history).performClick();
        idleUntil(() -> main.get().findViewById(R.id.rv_appointment_history) != null
                && ((RecyclerView) main.get().findViewById(R.id.rv_appointment_history)).getChildCount() > 0);
        RecyclerView list = main.get().findViewById(R.id.rv_appointment_history);
        StringBuilder kinds = new StringBuilder();
        View videoRow = null;
        // Only laid-out children are scanned, which is why the screen is made tall. The first
        // video row is kept to open.
        for (int i = 0; i < list.getChildCount(); i++) {
            String kind = ((TextView) list.getChildAt(i).findViewById(R.id.tv_appointment_type)).getText().toString();
            kinds.append(kind).append(' ');
            if (videoRow == null && kind.equals("video")) videoRow = list.getChildAt(i);
        }
        // The message carries the kinds found, so a failure shows them.
        assertTrue(kinds.toString(), kinds.toString().contains("normal") && kinds.toString().contains("video"));
        videoRow.performClick();

        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        int id = intent.getIntExtra("id", 0);
        // The backend's own record of that video appointment, which the intent and the details are
        // compared with.
        JsonObject stored = backend("/api/videoappointment?videoappointmentid=" + id).getAsJsonObject();
        assertEquals("video", intent.getStringExtra("type"));
        assertEquals(stored.get("roomName").getAsString(), intent.getStringExtra("room_name"));
        ActivityController<AppointmentHistoryDeatilsActivity> details =
                Robolectric.buildActivity(AppointmentHistoryDeatilsActivity.class, intent).setup();
        idleUntil(() -> text(details.get(), R.id.tv_current_token_number).length() > 0);
        // Asks the backend for the ongoing status of that date, slot and doctor for user 1. The
        // screen shows its current token number and status joined by a space.
        JsonObject current = backend("/api/videoappointment/ongoingvideoappointmentstatus?appointmentdate="
                + stored.get("appointmentDate").getAsString() + "&appointslotno=" + stored.get("appointmentSlotNo").getAsString()
                + "&doctorid=" + stored.get("doctorId").getAsString() + "&userid=1").getAsJsonObject().getAsJsonObject("currentStatus");
        assertEquals(stored.get("doctorName").getAsString(), text(details.get(), R.id.tv_doctor_name_appointment_detail));
        assertEquals(stored.get("tokenNo").getAsString(), text(details.get(), R.id.tv_token_number));
        assertEquals(current.get("currentTokenNo").getAsString() + " " + current.get("currentAppointmentStatus").getAsString(),
                text(details.get(), R.id.tv_current_token_number));
        details.pause().stop().destroy();
    }

    @Test
    public void cancelChangesTheBackendsStatusAndReloadsWithoutDuplicateRowsOrASecondTimer() throws IOException {
        // Booked through the API rather than the screens, so only the details screen and cancel
        // are under test.
        AppointmentParam booking = booking(1, 1, 1, "1-9-2040");
        booking.setServices("Consulting Fee 400.0, Blood Pressure Check 100.0");
        api.postAppointment(booking).execute();
        // Each booking adds a row, so newest finds this one without a fixed id.
        int id = newest("normal").get("appointmentId").getAsInt();
        ActivityController<AppointmentHistoryDeatilsActivity> details = openDetails(id, "normal");
        LinearLayout invoice = details.get().findViewById(R.id.ll_invoice);
        // Two invoice lines, one for each service in the services string.
        assertEquals(2, invoice.getChildCount());
        // The number of live Timer- threads before cancelling. The reload after cancel has to
        // leave this count unchanged.
        long timers = pollingTimers();

        cancel(details.get());

        assertEquals(Constants.CANCEL_BY_PATIENT, newest("normal").get("appointmentStatus").getAsString());
        assertEquals(2, invoice.getChildCount());
        assertEquals(View.GONE, details.get().findViewById(R.id.btn_cancel_appointment).getVisibility());
        // A thread may still be ending, so the count gets time to return before the final assert.
        idleUntil(() -> pollingTimers() == timers);
        assertEquals(timers, pollingTimers());
        details.pause().stop().destroy();
    }

    @Test
    public void cancelledVideoAppointmentReloadsAsVideo() throws IOException {
        // A fresh VideoAppointmentParam rather than the singleton, so no state left by earlier
        // screens is sent.
        VideoAppointmentParam booking = new VideoAppointmentParam();
        booking.setDoctorId(1);
        booking.setUserId(1);
        booking.setAppointmentDate("1-9-2040");
        booking.setAppointmentSlotNo(1);
        booking.setRoomName("room9x");
        api.bookVideoAppointment(booking).execute();
        ActivityController<AppointmentHistoryDeatilsActivity> details = openDetails(newest("video").get("videoAppointmentId").getAsInt(), "video");

        cancel(details.get());

        // After the reload the screen still uses the video layout: the clinic address hidden and
        // the status line shown.
        assertEquals("video", text(details.get(), R.id.tv_appointment_type_appointment_detail));
        assertEquals(View.GONE, details.get().findViewById(R.id.ll_clinic_address).getVisibility());
        assertEquals(View.VISIBLE, details.get().findViewById(R.id.tv_status).getVisibility());
        details.pause().stop().destroy();
    }

    @Test
    public void cancelCarriesThePaymentShownOnTheLoadedDetails() throws IOException {
        // The booking is made with offline payment mode, which the details then show as their
        // payment mode.
        AppointmentParam booking = booking(1, 1, 2, "1-11-2040");
        booking.setPaymentMode(Constants.MODE_OFFLINE);
        api.postAppointment(booking).execute();
        ActivityController<AppointmentHistoryDeatilsActivity> details = openDetails(newest("normal").get("appointmentId").getAsInt(), "normal");
        assertEquals(Constants.MODE_OFFLINE, text(details.get(), R.id.tv_payment_mode_appointment_detail));

        cancel(details.get());

        // The cancel sends the payment mode read from the loaded details, and the backend stores
        // it as paymentStatus.
        assertEquals(Constants.MODE_OFFLINE, newest("normal").get("paymentStatus").getAsString());
        details.pause().stop().destroy();
    }

    @Test
    public void aPickedDateAsksForTheSlotsOfItsOwnWeekday() {
        AppointmentActivity appointment = openClinicBooking();
        RecyclerView slots = appointment.findViewById(R.id.rv_Consulting_time_slot);
        View dateButton = appointment.findViewById(R.id.img_select_date_for_appointment);
        pickDate(dateButton, slots, 2100, 2, 7);
        assertEquals("Sunday", text(appointment, R.id.tv_consulting_day));
        assertEquals(0, slots.getAdapter().getItemCount()); // the doctor's clinic is shut on Sundays
        // 3 March 2100 is shown as 3-3-2100, month first, and that Wednesday has two slots.
        pickDate(dateButton, slots, 2100, 2, 3);
        assertEquals("Wednesday", text(appointment, R.id.tv_consulting_day));
        assertEquals("3-3-2100", text(appointment, R.id.tv_date_for_appointment));
        assertEquals(2, slots.getAdapter().getItemCount());
    }

    @Test
    public void theTotalFollowsTheInvoiceLinesAndNoServiceIsAddedTwice() {
        AppointmentActivity appointment = openClinicBooking();
        RecyclerView invoice = appointment.findViewById(R.id.rv_all_setected_services);
        // Before any service is chosen, the total is the 400.0 consulting fee alone.
        assertEquals("400.0", text(appointment, R.id.tv_tatal_ammount));
        checkServices(appointment, 0);
        assertEquals("500.0", text(appointment, R.id.tv_tatal_ammount));
        checkServices(appointment, 0, 1); // the second Done: the first service is checked again
        // Position 0 is already on the invoice, so only position 1 is added: 500.0 plus 150.0
        // gives 650.0 over three lines.
        assertEquals("650.0", text(appointment, R.id.tv_tatal_ammount));
        assertEquals(3, invoice.getAdapter().getItemCount());
        idleUntil(() -> row(invoice, 1) != null);
        // Removing the line at position 1, the 100.0 service, leaves 550.0 and two lines.
        row(invoice, 1).findViewById(R.id.img_remove_service).performClick();
        assertEquals("550.0", text(appointment, R.id.tv_tatal_ammount));
        assertEquals(2, invoice.getAdapter().getItemCount());
    }

    @Test
    public void tokensQueueInBookingOrderAndTheCurrentTokenPassesOverACancelled() throws IOException {
        // User 2 books first and user 1 second, with the same doctor, date and slot, so they get
        // tokens 1 and 2.
        assertEquals(1, api.postAppointment(booking(2, 2, 3, "1-10-2040")).execute().body().getData().getTokenNumber());
        assertEquals(2, api.postAppointment(booking(1, 2, 3, "1-10-2040")).execute().body().getData().getTokenNumber());
        // The status query takes the date as year-month-day, 2040-01-10, while the booking used
        // month-day-year, 1-10-2040.
        StatusData status = api.getCurrentAppointmentStatus("2040-01-10", 3, 2, 2, 1).execute().body().getData();
        assertEquals(1, (int) status.getCurrentStatus().getCurrentTokenNo());
        assertEquals(2, (int) status.getUserTokenNo().getTokenNo());

        CancelAppoinrmentParam cancel = new CancelAppoinrmentParam();
        // The appointment just before user 1's newest is user 2's token 1, since the two bookings
        // above were made one after the other.
        cancel.setAppointmentId(newest("normal").get("appointmentId").getAsInt() - 1);
        cancel.setAppointmentStatus(Constants.CANCEL_BY_PATIENT);
        assertTrue(api.cancelAppointment(cancel).execute().body().getStatus());
        status = api.getCurrentAppointmentStatus("2040-01-10", 3, 2, 2, 1).execute().body().getData();
        // With token 1 cancelled, the current token moves on to 2, which is pending.
        assertEquals(2, (int) status.getCurrentStatus().getCurrentTokenNo());
        assertEquals(Constants.STATUS_PENDING, status.getCurrentStatus().getCurrentAppointmentStatus());
    }

    @Test
    public void aRecycledRowShowsItsOwnServiceAndSlotAndKeepsTheChosenOnes() {
        AppointmentActivity appointment = openClinicBooking();
        RecyclerView slots = appointment.findViewById(R.id.rv_Consulting_time_slot);
        pickDate(appointment.findViewById(R.id.img_select_date_for_appointment), slots, 2100, 2, 3); // a Wednesday: two slots
        idleUntil(() -> row(slots, 1) != null);
        // Chooses the first slot, then idles so its handlers run.
        row(slots, 0).findViewById(R.id.cb_select_time_slot).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        rebind(slots, slots.findViewHolderForAdapterPosition(1), 0); // the second slot's row now shows the chosen one
        // The chosen time is still the first slot's, even after its row's holder shows another
        // position.
        assertEquals("10:00 AM To 01:00 PM", AppointmentParam.getInstance().getAppointmentTime());

        appointment.findViewById(R.id.rl_select_services).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView services = dialog.findViewById(R.id.rv_all_servicess_dialog);
        idleUntil(() -> row(services, 1) != null);
        RecyclerView.ViewHolder first = services.findViewHolderForAdapterPosition(0);
        CheckBox box = first.itemView.findViewById(R.id.cb_sevice);
        // Checks the first service. Rebinding the same holder to position 1 and back shows each
        // position's own check state.
        box.performClick();
        rebind(services, first, 1);
        assertFalse(box.isChecked());
        rebind(services, first, 0);
        assertTrue(box.isChecked());
        dialog.findViewById(R.id.btn_all_servicess_done).performClick();
        assertEquals("500.0", text(appointment, R.id.tv_tatal_ammount)); // the fee and the first service only
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void aRecycledHistoryRowOfADoctorWithoutPhotoShowsThePlaceholder() {
        // rows gives the backend's stored doctor rows. The second doctor's photo is blanked for
        // this test and put back in finally, because the backend outlives the test.
        JsonObject doctor = TestBackend.start().rows("doctors").get(1);
        String photo = doctor.get("doctorImage").getAsString();
        doctor.addProperty("doctorImage", "");
        try {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            main.get().findViewById(R.id.ll_payment_history).performClick();
            idleUntil(() -> main.get().findViewById(R.id.rv_appointment_history) != null
                    && ((RecyclerView) main.get().findViewById(R.id.rv_appointment_history)).getChildCount() > 0);
            RecyclerView list = main.get().findViewById(R.id.rv_appointment_history);
            // Finds, from the backend's own history, the first row whose doctor has a photo and
            // the first row whose doctor has none.
            int withPhoto = -1, withoutPhoto = -1, i = 0;
            for (JsonElement row : backend("/api/appointment/paymenthistory?userid=1").getAsJsonArray()) {
                boolean none = row.getAsJsonObject().get("doctorImage").getAsString().isEmpty();
                if (none && withoutPhoto < 0) withoutPhoto = i;
                if (!none && withPhoto < 0) withPhoto = i;
                i++;
            }
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(withPhoto);
            ImageView image = holder.itemView.findViewById(R.id.img_doctor_image_apointment_history_list_item);
            // Waits until the image is a bitmap other than the placeholder, which means the photo
            // has loaded.
            idleUntil(() -> image.getDrawable() instanceof BitmapDrawable && !fromResource(image.getDrawable(), R.drawable.doctor_avatar));
            assertFalse(fromResource(image.getDrawable(), R.drawable.doctor_avatar));
            // Binding the holder that showed a photo to a row with none has to reset it to the
            // placeholder rather than keep the old image.
            rebind(list, holder, withoutPhoto);
            assertTrue(fromResource(image.getDrawable(), R.drawable.doctor_avatar));
        } finally {
            doctor.addProperty("doctorImage", photo);
        }
    }

    @Test
    public void eachClinicKeepsItsOwnSelectionAlsoWhenItsRowIsBuiltAgain() {
        // Two clinics are built outside any activity. getView with a null convertView builds a
        // fresh row each time, as a list does when a row comes back on screen.
        ClinicsAdapter adapter = new ClinicsAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
                new Clinic("Sunrise Clinic", "", "Kothrud, Pune"), new Clinic("City Care Clinic", "", "Baner, Pune")));
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        // Selects the first clinic, then the second. The first row, built again, still shows as
        // selected, so the selection is held for each clinic.
        adapter.getView(0, null, list).performClick();
        View second = adapter.getView(1, null, list);
        second.performClick();
        assertTrue(fromResource(clinicIcon(second), R.drawable.ic_services_selected));
        assertTrue(fromResource(clinicIcon(adapter.getView(0, null, list)), R.drawable.ic_services_selected)); // scrolled back
        // A second click on the same clinic clears its selection, both on the shown row and on a
        // row built again.
        second.performClick();
        assertTrue(fromResource(clinicIcon(second), R.drawable.tab_check_normal));
        assertTrue(fromResource(clinicIcon(adapter.getView(1, null, list)), R.drawable.tab_check_normal));
    }

    @Test
    public void bookingsTheServerRefusesReachTheirFailureCallbacks() {
        List<String> calls = new ArrayList<>();
        // recorder gives a view proxy that logs callback names, and screen gives a plain activity
        // for the contract to work with.
        AppointConfirmationProcessActivityContract contract = new AppointConfirmationProcessActivityContract(
                recorder(AppointConfirmationProcessActivityView.class, calls), screen());
        BackendServer backend = TestBackend.start();
        // Each refusal is queued just before its request and awaited before the next one, so the
        // callbacks are recorded in order.
        backend.answerNext("/api/appointment/bookappointment", 200, "The slot is full.");
        contract.withoutPaymentProcess(booking(1, 1, 1, "1-11-2040"));
        idleUntil(() -> calls.size() == 1);
        backend.answerNext("/api/videoappointment/bookvideoappointment", 200, "The slot is full.");
        contract.withoutPaymentVideoAppointmentProcess(new VideoAppointmentParam());
        idleUntil(() -> calls.size() == 2);
        assertEquals(Arrays.asList("withoutPaymentFailure", "withoutPaymentVideoAppointmentFailure"), calls);
    }

    @Test
    public void theBookingScreenSaysWhenItsRequestsAreRefusedOrOffline() {
        BackendServer backend = TestBackend.start();
        backend.answerNext("/api/clinic/loadclinicdetails", 200, "No clinic found.");
        // setup runs inside toastAfter, so the toast from the clinic load's answer is caught.
        assertEquals("Something went wrong.", toastAfter(() -> Robolectric.buildActivity(AppointmentActivity.class).setup()));

        AppointmentActivity appointment = Robolectric.buildActivity(AppointmentActivity.class).setup().get();
        RecyclerView slots = appointment.findViewById(R.id.rv_Consulting_time_slot);
        // This second screen's clinic load gets the normal answer, and the slot adapter shows that
        // it is ready.
        idleUntil(() -> slots.getAdapter() != null);
        View dateButton = appointment.findViewById(R.id.img_select_date_for_appointment);
        View servicesButton = appointment.findViewById(R.id.rl_select_services);
        backend.answerNext("/api/timeslot/loadtimeslot", 200, "No time slot found.");
        // choose does not wait for a new slot adapter, which a refused or offline load need not
        // bring.
        assertEquals("Time slot not available", toastAfter(() -> choose(dateButton, 2100, 2, 3)));
        backend.answerNext("/api/doctorservices/loaddoctorservices", 200, "No service found.");
        assertEquals("Services not available.", toastAfter(servicesButton::performClick));

        ConnectivityManager cm = (ConnectivityManager) appointment.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network, both buttons give the same connection toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("No internet connection! try again.", toastAfter(() -> choose(dateButton, 2100, 2, 3)));
        assertEquals("No internet connection! try again.", toastAfter(servicesButton::performClick));
    }

    @Test
    public void aCancelTheServerRefusesSaysSo() throws IOException {
        api.postAppointment(booking(1, 1, 1, "1-11-2040")).execute();
        ActivityController<AppointmentHistoryDeatilsActivity> details = openDetails(newest("normal").get("appointmentId").getAsInt(), "normal");
        // start returns the running server, so the refusal is queued on the same server the screen
        // calls.
        TestBackend.start().answerNext("/api/appointment/upadateappointmentstatus", 200, "Too late to cancel.");
        details.get().findViewById(R.id.btn_cancel_appointment).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirm dialog's positive button sends the cancel. The refusal gives a toast and the
        // stored status stays pending.
        assertEquals("Request fail.Try again", toastAfter(confirm.getButton(DialogInterface.BUTTON_POSITIVE)::performClick));
        assertEquals(Constants.STATUS_PENDING, newest("normal").get("appointmentStatus").getAsString());
        details.pause().stop().destroy();
    }

    @Test
    public void detailLoadsStartedTogetherEachCloseTheirOwnSpinner() {
        // newest throws an AssertionError if the backend has no appointment of that kind for user
        // 1.
        int normal = newest("normal").get("appointmentId").getAsInt();
        int video = newest("video").get("videoAppointmentId").getAsInt();
        List<String> calls = new ArrayList<>();
        AppointmentHistoryDetailActivityContract contract = new AppointmentHistoryDetailActivityContract(
                recorder(AppointmentHistoryDeatilsActivityView.class, calls), screen());
        // Both loads start before either one answers, so each must close its own progress dialog,
        // and none may be left showing.
        contract.getApointmentHistoryDetail(normal);
        contract.getVideoApointmentDetail(video);
        idleUntil(() -> calls.size() == 2);
        assertEquals(2, calls.stream().filter(call -> call.endsWith("Success")).count());
        // getShownDialogs lists every dialog shown during the test, so noneMatch on isShowing
        // proves all of them were dismissed.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void detailsTheServerRefusesReachTheirFailureCallbacks() {
        List<String> calls = new ArrayList<>();
        AppointmentHistoryDetailActivityContract contract = new AppointmentHistoryDetailActivityContract(
                recorder(AppointmentHistoryDeatilsActivityView.class, calls), screen());
        BackendServer backend = TestBackend.start();
        // Each refused answer is queued just before its request and awaited, so calls keeps the
        // two failures in order.
        backend.answerNext("/api/appointment/patientpaymentdetail", 200, "No data found.");
        contract.getApointmentHistoryDetail(1);
        idleUntil(() -> calls.size() == 1);
        // The video detail answer is queued under /api/videoappointment, without its query string.
        backend.answerNext("/api/videoappointment", 200, "No data found.");
        contract.getVideoApointmentDetail(4);
        idleUntil(() -> calls.size() == 2);
        assertEquals(Arrays.asList("getAppointmentHistoryDetailFailure", "getVideoAppointmentDetailFailure"), calls);
    }

    // ---------------------------------------------------------------- helpers

    /** Binds a row's holder to another position, as the list does with a row it recycles while scrolling. */
    @SuppressWarnings("unchecked")
    static void rebind(RecyclerView list, RecyclerView.ViewHolder holder, int position) {
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).onBindViewHolder(holder, position);
    }

    /**
     * The icon a clinic row shows for selected or not selected.
     */
    private static Drawable clinicIcon(View row) {
        return ((ImageView) row.findViewById(R.id.img_select_clinic)).getDrawable();
    }

    /**
     * Opens the doctor details and waits until the content block is visible.
     */
    private DoctorDetailsActivity openDoctor() {
        DoctorDetailsActivity doctor = Robolectric.buildActivity(DoctorDetailsActivity.class).setup().get();
        idleUntil(() -> doctor.findViewById(R.id.cl_doctor_details).getVisibility() == View.VISIBLE);
        return doctor;
    }

    /** DoctorDetailsActivity's book button, "book appointment" in its dialog: the booking screen with today's slots. */
    private AppointmentActivity openClinicBooking() {
        DoctorDetailsActivity doctor = openDoctor();
        doctor.findViewById(R.id.btn_book_appointment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_book_appointment_selected).performClick();
        AppointmentActivity appointment = next(doctor, AppointmentActivity.class);
        // The slot list has an adapter only after today's slots have loaded.
        idleUntil(() -> ((RecyclerView) appointment.findViewById(R.id.rv_Consulting_time_slot)).getAdapter() != null);
        return appointment;
    }

    /**
     * Unlike the next in AccountJobsTest, this one also builds and sets up the started activity.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Picks a date in the picker the button opens, then waits for the slots that date asks for. */
    private static void pickDate(View button, RecyclerView slots, int year, int month, int day) {
        // Compared by identity: a new adapter object means the slots for the new date have
        // arrived.
        RecyclerView.Adapter<?> before = slots.getAdapter();
        button.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, as in DatePickerDialog.updateDate.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> slots.getAdapter() != before);
    }

    /** Opens the services dialog, checks the rows at the given positions once they load, and presses Done. */
    private static void checkServices(AppointmentActivity appointment, int... positions) {
        appointment.findViewById(R.id.rl_select_services).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView services = dialog.findViewById(R.id.rv_all_servicess_dialog);
        // Waits only for the last position asked for, and expects the earlier ones to be laid out
        // by then.
        idleUntil(() -> row(services, positions[positions.length - 1]) != null);
        for (int position : positions) row(services, position).findViewById(R.id.cb_sevice).performClick();
        dialog.findViewById(R.id.btn_all_servicess_done).performClick();
    }

    private static View row(RecyclerView list, int position) {
        // Returns null both before the adapter is set and while the position has no laid-out
        // holder, so callers can poll it.
        RecyclerView.ViewHolder holder = list.getAdapter() == null ? null : list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private ActivityController<AppointmentHistoryDeatilsActivity> openDetails(int id, String type) {
        ActivityController<AppointmentHistoryDeatilsActivity> details = Robolectric.buildActivity(
                AppointmentHistoryDeatilsActivity.class, new Intent().putExtra("id", id).putExtra("type", type)).setup();
        // Waits until the current token text is non-empty.
        idleUntil(() -> text(details.get(), R.id.tv_current_token_number).length() > 0);
        return details;
    }

    /** The details' cancel button, "Yes", then the reloaded details. */
    private static void cancel(AppointmentHistoryDeatilsActivity details) {
        details.findViewById(R.id.btn_cancel_appointment).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The reloaded details show CANCEL_BY_PATIENT in the status field once the cancel has gone
        // through.
        idleUntil(() -> text(details, R.id.tv_appointment_status_appointment_detail).equals(Constants.CANCEL_BY_PATIENT));
        assertEquals(Constants.CANCEL_BY_PATIENT, text(details, R.id.tv_appointment_status_appointment_detail));
    }

    private static AppointmentParam booking(int userId, int doctorId, int slotNo, String date) {
        AppointmentParam booking = new AppointmentParam();
        booking.setUserId(userId);
        booking.setDoctorId(doctorId);
        booking.setClinicId(doctorId); // each of these doctors' first clinic has the doctor's id
        booking.setAppointmentSlotNo(slotNo);
        booking.setAppointmentDate(date);
        booking.setPaymentStatus(Constants.STATUS_PENDING);
        return booking;
    }

    /** A view that records the names of the callbacks it gets. */
    @SuppressWarnings("unchecked")
    static <T> T recorder(Class<T> view, List<String> calls) {
        // Every method returns null, so the proxy fits void callbacks only. A method returning a
        // primitive would fail when null is unboxed.
        return (T) Proxy.newProxyInstance(view.getClassLoader(), new Class<?>[]{view}, (proxy, method, args) -> {
            calls.add(method.getName());
            return null;
        });
    }

    private static Activity screen() {
        // A plain activity, set up so that dialogs can be shown on it, used as the contracts'
        // screen.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The text of the toast that the action brings, once it comes. */
    static String toastAfter(Runnable action) {
        // Reset first, so that a toast from an earlier action cannot satisfy the wait.
        ShadowToast.reset();
        action.run();
        // Waits at most 10 s. If no toast comes, the caller's assertion reports it.
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Picks a date in the picker the button opens. */
    private static void choose(View button, int year, int month, int day) {
        button.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Counts live threads whose names start with Timer-, the name java.util.Timer gives its
     * threads by default.
     */
    private static long pollingTimers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive() && t.getName().startsWith("Timer-")).count();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String confirmation(Activity confirm) {
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.tv_patient_name_appointment_sent, R.id.tv_patient_contact_number_appointment_sent,
                R.id.tv_patient_age__appointment_sent, R.id.tv_patient_gender_appointment_sent, R.id.tv_doctor_name_appointment_sent,
                R.id.tv_appointment_date_appointment_sent, R.id.tv_appointment_time_slot_appointment_sent,
                R.id.tv_total_paid_ammount_appointment_sent, R.id.tv_token_number_appointment_sent}) {
            // No bar goes before the first field, so nine fields give eight bars.
            shown.append(shown.length() == 0 ? "" : "|").append(text(confirm, id));
        }
        return shown.toString();
    }

    /** The patient's newest appointment of a kind, as the backend's detail answer holds it. */
    private static JsonObject newest(String type) {
        // The first matching row is taken as the newest, which relies on the history answer
        // listing the newest first.
        for (JsonElement row : backend("/api/appointment/paymenthistory?userid=1").getAsJsonArray()) {
            JsonObject appointment = row.getAsJsonObject();
            if (appointment.get("appointmentType").getAsString().equals(type)) {
                int id = appointment.get("appointmentId").getAsInt();
                // Both detail queries use the history row's appointmentId: as videoappointmentid
                // for video, as appointmentid for a clinic visit.
                return backend(type.equals("video") ? "/api/videoappointment?videoappointmentid=" + id
                        : "/api/appointment/patientpaymentdetail?appointmentid=" + id).getAsJsonObject();
            }
        }
        throw new AssertionError("no " + type + " appointment");
    }

    private static JsonElement backend(String path) {
        // A plain OkHttpClient rather than the app's, so these reads skip the app's Retrofit layer
        // and its dispatcher.
        Request request = new Request.Builder().url("http://127.0.0.1:" + TestBackend.start().port() + path).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Every answer is an object whose data field holds the payload, and that field is
            // returned whether it is an object or an array.
            return new JsonParser().parse(response.body().string()).getAsJsonObject().get("data");
        } catch (IOException e) {
            // Network failures become assertion errors, so callers need not declare IOException.
            throw new AssertionError(e);
        }
    }
}
