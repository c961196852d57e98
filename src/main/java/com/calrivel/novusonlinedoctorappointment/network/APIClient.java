/*
 * Centralises the server configuration for the networking layer: two base addresses read from JVM
 * system properties with fallbacks, a table of endpoint paths used as annotation values in
 * APIInterface, and a lazily built Retrofit instance. Callers get the shared Retrofit from
 * getAPiClient and create APIInterface from it, so every request resolves its path against
 * BASE_URL and exchanges JSON through Gson.
 */
package com.calrivel.novusonlinedoctorappointment.network;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {

    /**
     * Stays null until the first getAPiClient call. Because it is public and non-final, any
     * assignment to it elsewhere changes what later calls return.
     */
    public static Retrofit retrofit = null;

    /**
     * Read once during class initialisation, so the system property must be set before APIClient
     * is first touched. Retrofit rejects a base URL whose path does not end in a slash, and both
     * defaults end in one.
     */
    public static final String BASE_URL = System.getProperty("novus.api.url", "http://app.clinicportal.example/");
    public static final String BASE_URL_OTP = System.getProperty("novus.otp.url", "http://www.smsjust.com/");

    /**
     * Each path begins with a slash, so Retrofit resolves it from the host root of BASE_URL and
     * ignores any path segment the base URL carries. These must stay compile-time constants
     * because APIInterface uses them inside annotations.
     */
    public static final String REGISTRATION_URL = "/api/userregistration/userregistration";
    public static final String OTP_URL = "/sms/user/urlsms.php?";
    public static final String LOGIN_URL = "/api/userregistration/userlogin?";
    public static final String CHECK_USER_PHONE_URL = "/api/userregistration/forgotpassword?";
    public static final String CHENGE_PASSWORD_URL = "/api/userregistration/changepassword";
    public static final String COUNTRIES_URL = "/api/country/loadcountry";
    public static final String STATES_URL = "/api/state/loadstate?";
    public static final String CITIES_URL = "/api/city/loadcity?";
    public static final String LOAD_LOCATION_URL = "/api/city/loadLocation";
    public static final String USER_PROFILE_INFO = "/api/userregistration/getuserdetails?";
    public static final String UPDATE_USER_PROFILE_INFO = "/api/userregistration/updateprofile";
    public static final String SLIDER_URL = "/api/sliderimage/loadslider";
    public static final String ARTICLES_URL = "/api/doctorarticles/loaddoctorarticles";
    public static final String ARTICLES_DETAIL_URL = "/api/doctorarticles/doctorarticledetail?";
    public static final String FEEDBACK_URL = "/api/userfeedback/sendfeedback";
    public static final String FAQ_URL = "/api/faq/loadfaq";
    public static final String ADD_DOCTOR_TO_MY_DOCTOR = "/api/mydoctor/savemydoctor";
    public static final String REMOVE_MY_DOCTOR = "/api/mydoctor/removemydoctor";
    public static final String DOCTOR_CATEGORY_URL = "/api/doctortype/loaddoctortype";
    public static final String SEARCH_DOCTOR = "/api/doctorregistration/searchdoctor?";
    /**
     * Same path as SEARCH_DOCTOR: loadDoctorList reaches it with city and doctor-type filters,
     * while searchDoctor sends a keyword.
     */
    public static final String HOME_SCREEN_URL = "/api/doctorregistration/searchdoctor?";
    public static final String DOCTOR_DETAIL = "/api/doctorregistration/getdoctordetails?";
    public static final String CLINIC_DTETAIL_FOR_APPOINTMENTS = "/api/clinic/loadclinicdetails?";
    public static final String SHOW_SERVICES = "/api/doctorservices/loaddoctorservices?";
    public static final String SHOW_CONSULTING_TIME_SLOT = "/api/timeslot/loadtimeslot?";
    public static final String BOOK_CONSULTING_APPOINTMENT = "/api/appointment/bookappointment";
    public static final String VIDEO_APPOINTMENT_TIME_SLOT = "/api/videotimeslot/loadvideotimeslot?";
    public static final String BOOK_VIDEO_APPOINTMENT = "/api/videoappointment/bookvideoappointment";
    public static final String CURRENT_APPOINTMENT_STATUS = "/api/appointment/ongoingappointmentstatus?";
    public static final String CURRENT_VIDEO_APPOINTMENT_STATUS = "/api/videoappointment/ongoingvideoappointmentstatus?";
    public static final String VIDEO_APPOINTMENT_DETAIL = "/api/videoappointment?";
    public static final String MY_DOCTOR_URL = "/api/mydoctor/loadmydoctor?";
    public static final String MY_DOCTOR_EXIST = "/api/mydoctor/existingdoctor?";
    public static final String PATHLABS_LIST = "/api/pathlabregistration/pathlablist";
    public static final String PATHLAB_DETAIL = "/api/pathlabregistration/pathlabdetails?";
    public static final String LOAD_PATHLAB_SERVICES_URL = "/api/pathlabservices/loadpathlabservices?";
    public static final String LOAD_PATHLAB_PACKAGES_URL = "/api/pathlabpackages/loadpathlabpackages?";
    public static final String LOAD_PATHLAB_PACKAGE_DETAILS_URL = "/api/pathlabpackagedetails/loadpathlabpackagedetails?";
    public static final String SEND_PATHLAB_ORDER = "/api/pathlaborders/bookorder";
    public static final String AMBULANCE_URL = "/api/ambulanceservice/searchambulance?";
    public static final String MY_CARD_DETAIL_URL = "/api/requestcardactivation/cardstatus?";
    public static final String ACTIVATE_CARD_URL = "/api/requestcardactivation/cardactivation";
    public static final String APPOINTMENT_HISTORY_LIST = "/api/appointment/paymenthistory?";
    public static final String APPOINTMENT_HISTORY_DETAIL = "/api/appointment/patientpaymentdetail?";
    public static final String PATHLAB_TEST_REPORT_DETAIL_URL = "/api/pathlabtestreports/patientorderdetails?";
    public static final String PATHLAB_ORDER_REPORT = "/api/pathlaborderedreports/pathlaborderhistory?";
    public static final String CANCEL_APPOINTMENT = "/api/appointment/upadateappointmentstatus";
    public static final String UPDATE_DEVCE_ID = "/api/userregistration/setdeviceid";


    /**
     * Builds the Retrofit instance on the first call and returns the cached one afterwards, so
     * every APIInterface created from it shares one OkHttp client and converter. The client uses
     * OkHttp builder defaults, with no extra timeouts or interceptors.
     */
    public static Retrofit getAPiClient() {

        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .build();
            // The Gson converter writes @Body objects as JSON and maps JSON replies onto response
            // classes by field name. Calls typed as ResponseBody get the raw reply without passing
            // through Gson.
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();

        }

        return retrofit;
    }
}
