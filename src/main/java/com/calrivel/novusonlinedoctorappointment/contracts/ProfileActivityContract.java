/*
 * Acts as the profile screen's presenter. Each method checks connectivity and then sends one
 * Retrofit request asynchronously, reporting the outcome to the ProfileActivityView. When offline,
 * it calls internetConnectionError and sends nothing. One loading dialog, built once in the
 * constructor, is shown before each request and dismissed first thing in every callback.
 * Overlapping requests therefore share it, and whichever finishes first hides it. The three
 * location loaders feed cascading pickers: countries, then states for a country id, then cities
 * for a state id. Fetching and updating the profile report through their own success and failure
 * callbacks, while the location loaders only log their failures.
 */
package com.calrivel.novusonlinedoctorappointment.contracts;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.calrivel.novusonlinedoctorappointment.comman.CommanUtils;
import com.calrivel.novusonlinedoctorappointment.network.APIClient;
import com.calrivel.novusonlinedoctorappointment.network.APIInterface;
import com.calrivel.novusonlinedoctorappointment.pojo.CitiesResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.City;
import com.calrivel.novusonlinedoctorappointment.pojo.CountriesResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.Country;
import com.calrivel.novusonlinedoctorappointment.pojo.PostResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.State;
import com.calrivel.novusonlinedoctorappointment.pojo.StatesResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.UserProfileInfoResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.UserProfileParam;
import com.calrivel.novusonlinedoctorappointment.presenters.ProfileActivityPresenter;
import com.calrivel.novusonlinedoctorappointment.services.ConnectivityReceiver;
import com.calrivel.novusonlinedoctorappointment.views.ProfileActivityView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ProfileActivityContract implements ProfileActivityPresenter {

    private Context mContext;
    private ProfileActivityView profileActivityView;
    /**
     * Shared by all five request methods. It is built once in the constructor rather than per
     * call, so show and dismiss always act on this same instance.
     */
    private Dialog loadingDialog;

    /**
     * Keeps the view that receives every result and builds the shared loading dialog from the
     * given context right away.
     */
    public ProfileActivityContract(ProfileActivityView profileActivityView, Context context) {
        this.profileActivityView = profileActivityView;
        mContext = context;
        loadingDialog = CommanUtils.loadingDialog(mContext);

    }

    @Override
    public void getUserProfileInfo(int usserId) {


        // Connectivity is checked before the dialog is shown, so the offline path never shows or
        // dismisses it.
        if (ConnectivityReceiver.isConnected()) {
            loadingDialog.show();
            Retrofit retrofit = APIClient.getAPiClient();
            APIInterface apiInterface = retrofit.create(APIInterface.class);

            // enqueue runs the request off the calling thread. On Android, Retrofit delivers these
            // callbacks on the main thread, which lets them touch the dialog and the view
            // directly.
            apiInterface.getUserProfile(usserId).enqueue(new Callback<UserProfileInfoResponse>() {
                @Override
                public void onResponse(@NonNull Call<UserProfileInfoResponse> call, @NonNull Response<UserProfileInfoResponse> response) {
                    // Dismissed before any branch, so the dialog closes whatever the outcome.
                    loadingDialog.dismiss();
                    if (response.isSuccessful()) {
                        UserProfileInfoResponse responsejson = response.body();
                        // A 2xx response with an empty body reaches neither getUserProfileSuccess
                        // nor getUSerProfileFailure, so the view gets no signal in that case.
                        if (responsejson != null) {
                            profileActivityView.getUserProfileSuccess(responsejson);
                        }
                    } else {
                        // Any non-2xx status, such as 404 or 500, becomes the same failure
                        // callback with no message attached.
                        profileActivityView.getUSerProfileFailure();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<UserProfileInfoResponse> call, @NonNull Throwable t) {
                    loadingDialog.dismiss();
                    call.cancel();
                    // Transport failures and HTTP errors end in the same getUSerProfileFailure
                    // call, so the view cannot tell them apart.
                    profileActivityView.getUSerProfileFailure();

                }
            });
        } else {
            profileActivityView.internetConnectionError();
        }

    }

    @Override
    public void updateUserProfileInfo(UserProfileParam param) {
        // Sends the whole UserProfileParam as the request body. Only the presence of a reply body
        // is checked; its status and message are not read. A 2xx body with a false status
        // therefore still ends in updateUserProfileSuccess, unlike postRegistration, which reports
        // a false status as an error.
        if (ConnectivityReceiver.isConnected()) {
            loadingDialog.show();
            Retrofit retrofit = APIClient.getAPiClient();
            APIInterface apiInterface = retrofit.create(APIInterface.class);
            apiInterface.postUserProfile(param).enqueue(new Callback<PostResponse>() {
                @Override
                public void onResponse(@NonNull Call<PostResponse> call, @NonNull Response<PostResponse> response) {
                    loadingDialog.dismiss();
                    if (response.isSuccessful()) {
                        PostResponse responsejson = response.body();
                        if (responsejson != null) {
                            profileActivityView.updateUserProfileSuccess();
                        }
                    } else {
                        profileActivityView.updateUserProfileFailure();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<PostResponse> call, @NonNull Throwable t) {
                    loadingDialog.dismiss();
                    // Transport failures share updateUserProfileFailure with non-2xx replies.
                    profileActivityView.updateUserProfileFailure();

                }
            });
        } else {
            profileActivityView.internetConnectionError();
        }
    }

    /**
     * None of the three location loaders has a failure callback on the view. A null body, a false
     * status and a transport failure are only logged under the tag "error", so the view keeps
     * whatever list it already shows.
     */
    @Override
    public void loadCountries() {

        if (ConnectivityReceiver.isConnected()) {
            loadingDialog.show();
            Retrofit retrofit = APIClient.getAPiClient();
            APIInterface restApi = retrofit.create(APIInterface.class);

            restApi.getContries().enqueue(new Callback<CountriesResponse>() {
                @Override
                public void onResponse(@NonNull Call<CountriesResponse> call, @NonNull Response<CountriesResponse> response) {
                    loadingDialog.dismiss();
                    CountriesResponse countriesResponse = response.body();
                    if (countriesResponse != null) {
                        if (countriesResponse.getStatus()) {
                            // Example: if the server returns two countries, the view receives
                            // three entries. The placeholder sits at index 0 with id 0, followed
                            // by the two server entries in server order.
                            List<Country> countries = new ArrayList<>();
                            // First entry is a "Select" placeholder with id 0
                            Country country = new Country();
                            country.setCountry("Select Country");
                            country.setCountryId(0);
                            countries.add(country);
                            // Copies the server entries into a new list behind the placeholder
                            // instead of inserting into the response's own list.
                            for (int i = 0; i < countriesResponse.getData().size(); i++) {
                                countries.add(countriesResponse.getData().get(i));
                            }
                            profileActivityView.showCountries(countries);
                        } else {
                            Log.d("error", "response error");
                        }

                    } else {
                        Log.d("error", "No Data found");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<CountriesResponse> call, @NonNull Throwable t) {
                    loadingDialog.dismiss();
                    call.cancel();
                    Log.d("error", "request falure");
                }
            });
        } else {
            profileActivityView.internetConnectionError();
        }
    }

    /**
     * countryId is sent unchanged. Nothing here rejects the placeholder id 0, so skipping a
     * placeholder selection is up to the caller.
     */
    @Override
    public void loadStates(int countryId) {
        if (ConnectivityReceiver.isConnected()) {
            loadingDialog.show();
            Retrofit retrofit = APIClient.getAPiClient();
            APIInterface restApi = retrofit.create(APIInterface.class);

            restApi.getStates(countryId).enqueue(new Callback<StatesResponse>() {
                @Override
                public void onResponse(@NonNull Call<StatesResponse> call, @NonNull Response<StatesResponse> response) {
                    loadingDialog.dismiss();
                    StatesResponse statesResponse = response.body();
                    if (statesResponse != null) {
                        if (statesResponse.getStatus()) {
                            // Same shape as the country list: "Select State" with id 0 first, then
                            // the server's states in order.
                            List<State> states = new ArrayList<>();
                            // First entry is a "Select" placeholder with id 0
                            State state = new State();
                            state.setState("Select State");
                            state.setStateId(0);
                            states.add(state);
                            for (int i = 0; i < statesResponse.getData().size(); i++) {
                                states.add(statesResponse.getData().get(i));
                            }
                            profileActivityView.showStates(states);
                        } else {
                            Log.d("error", "response error");
                        }

                    } else {
                        Log.d("error", "No Data found");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<StatesResponse> call, @NonNull Throwable t) {
                    loadingDialog.dismiss();
                    call.cancel();
                    Log.d("error", "request falure");
                }
            });
        } else {
            profileActivityView.internetConnectionError();
        }
    }

    /**
     * Last step of the chain. It takes a state id such as those listed by loadStates, and, like
     * the other loaders, only logs failures.
     */
    @Override
    public void loadCities(int stateId) {

        if (ConnectivityReceiver.isConnected()) {
            loadingDialog.show();
            Retrofit retrofit = APIClient.getAPiClient();
            APIInterface restApi = retrofit.create(APIInterface.class);

            restApi.getCities(stateId).enqueue(new Callback<CitiesResponse>() {
                @Override
                public void onResponse(@NonNull Call<CitiesResponse> call, @NonNull Response<CitiesResponse> response) {
                    loadingDialog.dismiss();
                    CitiesResponse citiesResponse = response.body();
                    if (citiesResponse != null) {
                        if (citiesResponse.getStatus()) {
                            // Example: one city from the server yields two entries, with "Select
                            // City" (id 0) at index 0 and that city at index 1.
                            List<City> cities = new ArrayList<>();
                            // First entry is a "Select" placeholder with id 0
                            City city = new City();
                            city.setCity("Select City");
                            city.setCityId(0);
                            cities.add(city);
                            for (int i = 0; i < citiesResponse.getData().size(); i++) {
                                cities.add(citiesResponse.getData().get(i));
                            }
                            profileActivityView.showCities(cities);
                        } else {
                            Log.d("error", "response error");
                        }

                    } else {
                        Log.d("error", "No Data found");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<CitiesResponse> call, @NonNull Throwable t) {
                    loadingDialog.dismiss();
                    call.cancel();
                    Log.d("error", "request falure");
                }
            });
        } else {
            profileActivityView.internetConnectionError();
        }

    }
}
