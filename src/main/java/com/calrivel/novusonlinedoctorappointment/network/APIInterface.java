/*
 * Declares each remote call as a Retrofit service method, pairing an HTTP verb with a path
 * constant from APIClient and returning a Call that does nothing until it is executed or enqueued.
 * Write operations POST a parameter object serialised to JSON and mostly answer with the shared
 * PostResponse. Reads use GET with @Query arguments and answer with a type specific to the
 * endpoint. An implementation comes from passing this interface to the Retrofit built by
 * APIClient.getAPiClient, so all requests share its base URL and Gson converter.
 */
package com.calrivel.novusonlinedoctorappointment.network;

import com.calrivel.novusonlinedoctorappointment.pojo.AmbulanceResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.ApointmentHistoryDetailResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.AppointmentHistoryResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.ArticleDetailResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.ArticlesResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.CancelAppoinrmentParam;
import com.calrivel.novusonlinedoctorappointment.pojo.ChangePasswordParam;
import com.calrivel.novusonlinedoctorappointment.pojo.CitiesResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.ClinicDetailResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.ClinicServicesResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.ConsultingTimeSlotResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.CountriesResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.DoctorDetailResponce;
import com.calrivel.novusonlinedoctorappointment.pojo.DoctorExistResponce;
import com.calrivel.novusonlinedoctorappointment.pojo.FAQResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.FeedBackBodyParam;
import com.calrivel.novusonlinedoctorappointment.pojo.MyDoctorParam;
import com.calrivel.novusonlinedoctorappointment.pojo.MyDoctorsResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.PhoneNumberCheckResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.PostResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.RegistrationBodyParameter;
import com.calrivel.novusonlinedoctorappointment.pojo.RemoveMyDoctorParam;
import com.calrivel.novusonlinedoctorappointment.pojo.SearchDoctorResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.SliderResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.StatesResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.UpdateDeviceIdParam;
import com.calrivel.novusonlinedoctorappointment.pojo.UserProfileInfoResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.UserProfileParam;
import com.calrivel.novusonlinedoctorappointment.pojo.activatecard.ActivateCardParam;
import com.calrivel.novusonlinedoctorappointment.pojo.appointmentStatus.CurrentAppointmentStatusResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.bookappointment.BookAppointmentResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.doctorcategory.DoctorsCategoryResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.location.LocationResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.mycard.MyCardResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.pathlab.PathologyListResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.pathlab_detail.PathologyDetailResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.pathlab_detail.SendReport;
import com.calrivel.novusonlinedoctorappointment.pojo.pathlab_report.OrderReportResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.pathlab_services_and_packages.PathlabPackageDetailResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.pathlab_services_and_packages.PathlabPackageResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.pathlab_services_and_packages.PathlabServiceResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.pathlab_test_report_detail.TestReportDetailResponce;
import com.calrivel.novusonlinedoctorappointment.pojo.video_apointment_detail.VideoAppointmentDetailResponce;
import com.calrivel.novusonlinedoctorappointment.single_tone.AppointmentParam;
import com.calrivel.novusonlinedoctorappointment.single_tone.VideoAppointmentParam;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface APIInterface
{
    /**
     * Gson writes each body parameter using its class's field names, so renaming a field in those
     * param classes changes the JSON the server receives.
     */
    @POST(APIClient.REGISTRATION_URL)
    Call<PostResponse> postRegistration(@Body RegistrationBodyParameter registrationBodyParameter);

    @POST(APIClient.CHENGE_PASSWORD_URL)
    Call<PostResponse> postNewPassword(@Body ChangePasswordParam changePasswordParam);

    @POST(APIClient.UPDATE_USER_PROFILE_INFO)
    Call<PostResponse> postUserProfile(@Body UserProfileParam userProfileParam);

    @POST(APIClient.FEEDBACK_URL)
    Call<PostResponse> postFeedback(@Body FeedBackBodyParam feedBackBodyParam);

    @POST(APIClient.ADD_DOCTOR_TO_MY_DOCTOR)
    Call<PostResponse> addToMyDoctor(@Body MyDoctorParam myDoctorParam);

    @POST(APIClient.REMOVE_MY_DOCTOR)
    Call<PostResponse> removeMyDoctor(@Body RemoveMyDoctorParam RemoveMyDoctorParam);

    /**
     * Both appointment bookings answer with BookAppointmentResponse rather than PostResponse, and
     * their body types come from the single_tone package.
     */
    @POST(APIClient.BOOK_CONSULTING_APPOINTMENT)
    Call<BookAppointmentResponse> postAppointment(@Body AppointmentParam appointmentBodyParameter);

    @POST(APIClient.BOOK_VIDEO_APPOINTMENT)
    Call<BookAppointmentResponse> bookVideoAppointment(@Body VideoAppointmentParam videoAppointmentParam);

    /**
     * This is a multipart upload: the image part and a text part named "name" go to the root path
     * "/" of the base URL's host, not to an entry in APIClient's path table.
     */
    @Multipart
    @POST("/")
    Call<PostResponse> postImage(@Part MultipartBody.Part image, @Part("name") RequestBody name);

    @POST(APIClient.SEND_PATHLAB_ORDER)
    Call<PostResponse> sendPathlabOrder(@Body SendReport sendReport);

    @POST(APIClient.ACTIVATE_CARD_URL)
    Call<PostResponse> activateCard(@Body ActivateCardParam activateCardParam);

    /**
     * Cancelling posts a body to the appointment status update endpoint rather than to a dedicated
     * cancel path.
     */
    @POST(APIClient.CANCEL_APPOINTMENT)
    Call<PostResponse> cancelAppointment(@Body CancelAppoinrmentParam cancelAppoinrmentParam);

    @POST(APIClient.UPDATE_DEVCE_ID)
    Call<PostResponse> updateDeviceId(@Body UpdateDeviceIdParam updateDeviceIdParam);

    /**
     * Returns the raw ResponseBody, so the caller reads and closes the reply itself. All six
     * values travel as URL query parameters, and Retrofit leaves a parameter out of the URL when
     * its String argument is null.
     */
    @GET(APIClient.OTP_URL)
    Call<ResponseBody> sendOTP(@Query("username") String username,
                       @Query("pass") String password,
                       @Query("senderid") String senderId,
                       @Query("dest_mobileno") String mobileNo,
                       @Query("message") String message,
                       @Query("response") String response);

    /**
     * Reuses UserProfileInfoResponse, the same reply type as getUserProfile, so one response class
     * serves both login and profile loading.
     */
    @GET(APIClient.LOGIN_URL)
    Call<UserProfileInfoResponse> getAuthenticat(@Query("contactno") String contactNo,@Query("password") String password);

    /**
     * Only the contact number is sent, to the forgot-password path.
     */
    @GET(APIClient.CHECK_USER_PHONE_URL)
    Call<PhoneNumberCheckResponse> getCheckUserPhoneNumber(@Query("contactno") String contactNo);

    @GET(APIClient.COUNTRIES_URL)
    Call<CountriesResponse> getContries();

    /**
     * States are filtered by a country id and cities by a state id. Primitive int arguments can
     * never be null, so a zero id is still sent as 0 instead of being omitted.
     */
    @GET(APIClient.STATES_URL)
    Call<StatesResponse> getStates(@Query("countryid") int countryId);

    @GET(APIClient.CITIES_URL)
    Call<CitiesResponse> getCities(@Query("stateid") int stateId);

    @GET(APIClient.LOAD_LOCATION_URL)
    Call<LocationResponse> loadAddressLocation();

    /**
     * Query key spellings differ between endpoints (userId here, userid in getMyDoctor, PatientId
     * in the pathlab reports), and each key string is sent exactly as written.
     */
    @GET(APIClient.USER_PROFILE_INFO)
    Call<UserProfileInfoResponse> getUserProfile(@Query("userId") int userId);

    @GET(APIClient.SLIDER_URL)
    Call<SliderResponse> getSliderImages();

    @GET(APIClient.ARTICLES_URL)
    Call<ArticlesResponse> getArticles();

    @GET(APIClient.ARTICLES_DETAIL_URL)
    Call<ArticleDetailResponse> getArticleDetails(@Query("articleid") int articleId);

    @GET(APIClient.FAQ_URL)
    Call<FAQResponse> getFAQ();

    @GET(APIClient.DOCTOR_CATEGORY_URL)
    Call<DoctorsCategoryResponse> loadCategory();

    @GET(APIClient.SEARCH_DOCTOR)
    Call<SearchDoctorResponse> searchDoctor(@Query("searchkeys") String searchKey);

    /**
     * Uses the same path as searchDoctor but filters by city and doctor type instead of a keyword,
     * and both long ids are always present in the query.
     */
    @GET(APIClient.HOME_SCREEN_URL)
    Call<SearchDoctorResponse> loadDoctorList(@Query("cityid") long cityId, @Query("doctortypeid") long doctortypeid);

    @GET(APIClient.MY_DOCTOR_URL)
    Call<MyDoctorsResponse> getMyDoctor(@Query("userid") int userId);

    @GET(APIClient.MY_DOCTOR_EXIST)
    Call<DoctorExistResponce> checkDoctorExist(@Query("doctorid") long doctorId, @Query("userId") long userId);

    /**
     * The doctor, clinic-detail and clinic-service lookups take the doctor id as a String, unlike
     * the numeric ids used elsewhere, so a null argument drops the parameter from the URL.
     */
    @GET(APIClient.DOCTOR_DETAIL)
    Call<DoctorDetailResponce> getDoctorDetail(@Query("doctorId") String doctorId);

    @GET(APIClient.CLINIC_DTETAIL_FOR_APPOINTMENTS)
    Call<ClinicDetailResponse> getClinicDetail(@Query("doctorid") String doctorId);

    @GET(APIClient.SHOW_SERVICES)
    Call<ClinicServicesResponse> getClinicServices(@Query("doctorid") String doctorId);

    /**
     * The consulting and video slot lookups share ConsultingTimeSlotResponse and the same three
     * query keys. The day text is forwarded as given, so its format is whatever the caller builds.
     */
    @GET(APIClient.SHOW_CONSULTING_TIME_SLOT)
    Call<ConsultingTimeSlotResponse> getConsultingTimeSlot(@Query("doctorid") int doctorid, @Query("clinicid") int clinicid, @Query("day") String day);

    @GET(APIClient.VIDEO_APPOINTMENT_TIME_SLOT)
    Call<ConsultingTimeSlotResponse> getVideoAppintmentTimeSlot(@Query("doctorid") int doctorid, @Query("clinicid") int clinicid, @Query("day") String day);

    /**
     * The in-person status query includes a clinic id, while the video variant below omits it;
     * both reuse CurrentAppointmentStatusResponse.
     */
    @GET(APIClient.CURRENT_APPOINTMENT_STATUS)
    Call<CurrentAppointmentStatusResponse> getCurrentAppointmentStatus(@Query("appointmentdate") String appointmentdate, @Query("appointslotno") int slotno, @Query("doctorid") long doctorid, @Query("clinicid") long clinicid, @Query("userid") long userid);

    @GET(APIClient.CURRENT_VIDEO_APPOINTMENT_STATUS)
    Call<CurrentAppointmentStatusResponse> getCurrentVideoAppointmentStatus(@Query("appointmentdate") String appointmentdate, @Query("appointslotno") int slotno, @Query("doctorid") long doctorid, @Query("userid") long userid);

    @GET(APIClient.VIDEO_APPOINTMENT_DETAIL)
    Call<VideoAppointmentDetailResponce> getVideoAppointmentDetail(@Query("videoappointmentid") long videoappointmentid);

    @GET(APIClient.PATHLABS_LIST)
    Call<PathologyListResponse> getPathlabList();

    /**
     * Takes the lab id as a String under the key PathlabId, while the service and package lists
     * below send a long under the same key.
     */
    @GET(APIClient.PATHLAB_DETAIL)
    Call<PathologyDetailResponse> getPathlabDetail(@Query("PathlabId") String pathlabId);

    @GET(APIClient.LOAD_PATHLAB_SERVICES_URL)
    Call<PathlabServiceResponse> getPathlabServiceList(@Query("PathlabId") long pathlabId);

    @GET(APIClient.LOAD_PATHLAB_PACKAGES_URL)
    Call<PathlabPackageResponse> getPathlabPackageList(@Query("PathlabId") long pathlabId);

    @GET(APIClient.LOAD_PATHLAB_PACKAGE_DETAILS_URL)
    Call<PathlabPackageDetailResponse> getPathlabPackageDetail(@Query("PackageId") long packageId);

    @GET(APIClient.AMBULANCE_URL)
    Call<AmbulanceResponse> getAmbulance(@Query("cityId") int cityId);

    /**
     * Card status is queried by patient id, a long that is always included, while activation goes
     * through activateCard as a POST body.
     */
    @GET(APIClient.MY_CARD_DETAIL_URL)
    Call<MyCardResponse> myCardDetail(@Query("patientid") long patientId);

    /**
     * The history list is keyed by user id and the detail by appointment id, both longs that
     * always appear in the query.
     */
    @GET(APIClient.APPOINTMENT_HISTORY_LIST)
    Call<AppointmentHistoryResponse> getAppointmentHistoryList(@Query("userid") long userId);

    @GET(APIClient.APPOINTMENT_HISTORY_DETAIL)
    Call<ApointmentHistoryDetailResponse> getAppointmentHistoryDetail(@Query("appointmentid") long appointmentid);

    /**
     * Test report detail and order history both identify the patient by id plus a PatientType
     * string, which is forwarded without any checks.
     */
    @GET(APIClient.PATHLAB_TEST_REPORT_DETAIL_URL)
    Call<TestReportDetailResponce> getTestReportDetail(@Query("OrderNo") long OrderNo,
                                                       @Query("PatientId") long PatientId,
                                                       @Query("PatientType") String PatientType);

    @GET(APIClient.PATHLAB_ORDER_REPORT)
    Call<OrderReportResponse> getPathlabOrderReport(@Query("PatientId") long PatientId,
                                                    @Query("PatientType") String PatientType);

}
