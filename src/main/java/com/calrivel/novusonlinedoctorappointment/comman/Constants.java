package com.calrivel.novusonlinedoctorappointment.comman;

public class Constants {
    // The app's preference file and the keys of the logged-in user in it.
    public static final String PREFRENCES_NAME = "novus_preferences";
    public static final String KEY_USER_ID_NAME = "user_id";
    public static final String KEY_USER_NAME = "user_name";
    public static final String KEY_USER_PHONE = "user_phone";
    public static final String KEY_USER_ADDRESS = "user_address";
    public static final String KEY_USER_COMPLETE_ADDRESS = "user_complete_address";
    public static final String KEY_USER_IMAGE_URL = "user_image_url";
    public static final String KEY_FIREBASE_REG_ID = "firebase_reg_id";
    public static final String KEY_LOCATION = "location";
    public static final String KEY_LOCATION_ID = "location_id";

    // Intent extra and preference key; its values are "normal" and "video".
    public static final String APPOINTMENT_TYPE = "appointment_type";

    // Appointment and payment states as the server stores them.
    public static final String STATUS_PENDING = "Pending";
    public static final String STATUS_COMPLETED = "Completed";
    public static final String CANCEL_BY_PATIENT = "Cancelled by patient";
    public static final String CANCEL_BY_DOCTOR = "Cancelled by doctor";
    public static final String MODE_OFFLINE = "Offline";
}
