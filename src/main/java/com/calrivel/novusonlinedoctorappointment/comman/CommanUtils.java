package com.calrivel.novusonlinedoctorappointment.comman;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.Window;

import com.calrivel.novusonlinedoctorappointment.R;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CommanUtils {

    // The date the app writes into appointments and orders, as the date pickers do: "3-5-2024".
    private static final String DATE_FORMAT = "M-d-yyyy";
    // The date the appointment status requests carry.
    private static final String STATUS_DATE_FORMAT = "yyyy-MM-dd";
    private static final String RANDOM_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /**
     * A progress dialog for the requests of the contracts; built, not shown, and not cancelable.
     */
    public static Dialog loadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_loading_dialog);
        dialog.setCancelable(false);
        return dialog;
    }

    public static ProgressDialog biuldProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    public static String getCurrentDate() {
        return new SimpleDateFormat(DATE_FORMAT).format(new Date());
    }

    /**
     * The full weekday name, e.g. "Monday": the time slots and the medicine reminders are keyed by
     * it.
     */
    public static String getCurrentDay() {
        return new SimpleDateFormat("EEEE").format(new Date());
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("hh:mm a").format(new Date());
    }

    /**
     * Turns an appointment date as the app writes it ("3-5-2024") into the form the status
     * requests take ("2024-03-05"). A date in another form is returned as it is.
     */
    public static String getCovertedDateFormat(String date) {
        SimpleDateFormat appDateFormat = new SimpleDateFormat(DATE_FORMAT);
        appDateFormat.setLenient(false);
        try {
            return new SimpleDateFormat(STATUS_DATE_FORMAT).format(appDateFormat.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * A video room name: 10 letters and digits.
     */
    public static String generateRandomString() {
        SecureRandom random = new SecureRandom();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            builder.append(RANDOM_CHARACTERS.charAt(random.nextInt(RANDOM_CHARACTERS.length())));
        }
        return builder.toString();
    }

    /**
     * The push token stored in the app's preferences, or "" when none is stored.
     */
    public static String getFirebaseRegId(Context context) {
        return context.getSharedPreferences(Constants.PREFRENCES_NAME, Context.MODE_PRIVATE)
                .getString(Constants.KEY_FIREBASE_REG_ID, "");
    }

    /**
     * Sends a push message to one device in the background; the outcome is only logged.
     */
    public static void sendNotification(String token, String title, String body) {
        JsonObject notification = new JsonObject();
        notification.addProperty("title", title);
        notification.addProperty("body", body);
        JsonObject message = new JsonObject();
        message.addProperty("to", token);
        message.add("notification", notification);

        Request request = new Request.Builder()
                .url(System.getProperty("novus.push.url", "https://fcm.googleapis.com/fcm/send"))
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), message.toString()))
                .build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("Notification", "not sent: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                Log.d("Notification", "sent: " + response.code());
                response.close();
            }
        });
    }

    /**
     * Splits a card number into groups of the given size: "1234567812345678" gives
     * "1234 5678 1234 5678".
     */
    public static String getCardNumberFormat(int group, String number) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            if (i > 0 && i % group == 0) {
                builder.append(' ');
            }
            builder.append(number.charAt(i));
        }
        return builder.toString();
    }
}
