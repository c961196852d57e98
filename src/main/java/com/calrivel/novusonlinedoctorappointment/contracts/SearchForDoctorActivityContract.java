/*
 * Loads the two lists a doctor-search screen needs, doctor categories and address locations, each
 * through its own request reported to SearchForDoctorActivityView. Both methods share one loading
 * dialog built in the constructor. If both run at once, the first response hides it while the
 * other is still pending. Every failure path hands the view a string, either the server's message
 * or a fixed text. This view's internetConnectionError also takes the text to show.
 */
package com.calrivel.novusonlinedoctorappointment.contracts;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.calrivel.novusonlinedoctorappointment.comman.CommanUtils;
import com.calrivel.novusonlinedoctorappointment.network.APIClient;
import com.calrivel.novusonlinedoctorappointment.network.APIInterface;
import com.calrivel.novusonlinedoctorappointment.pojo.doctorcategory.DoctorsCategoryResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.location.LocationResponse;
import com.calrivel.novusonlinedoctorappointment.presenters.SearchForDoctorActivityPresenter;
import com.calrivel.novusonlinedoctorappointment.services.ConnectivityReceiver;
import com.calrivel.novusonlinedoctorappointment.views.SearchForDoctorActivityView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SearchForDoctorActivityContract implements SearchForDoctorActivityPresenter {
    SearchForDoctorActivityView activityView;
    Context mcontext;
    /**
     * Final and shared by both loaders; it is shown before each request and dismissed at the start
     * of each callback.
     */
    private final Dialog progressDialog;

    public SearchForDoctorActivityContract(SearchForDoctorActivityView activityView, Context mcontext) {
        this.activityView = activityView;
        this.mcontext = mcontext;
        progressDialog = CommanUtils.loadingDialog(mcontext);
    }


    /**
     * Loads doctor categories and passes the whole response to loadCategorySuccess. A false status
     * passes the server's message to loadCategoryFail, and an HTTP error or a transport failure
     * passes "Request Fail".
     */
    @Override
    public void loadCategory() {
        // Connectivity is checked first; offline, no dialog appears and no request is sent.
        if (ConnectivityReceiver.isConnected()) {
            progressDialog.show();
            Retrofit retrofit = APIClient.getAPiClient();
            APIInterface apiInterface = retrofit.create(APIInterface.class);
            apiInterface.loadCategory().enqueue(new Callback<DoctorsCategoryResponse>() {
                @Override
                public void onResponse(@NonNull Call<DoctorsCategoryResponse> call, @NonNull Response<DoctorsCategoryResponse> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        // getStatus is the server's own flag inside a 2xx body; an HTTP error
                        // never reaches this check.
                        if (response.body().getStatus()) {
                            activityView.loadCategorySuccess(response.body());
                        } else {
                            activityView.loadCategoryFail(response.body().getMessage());
                        }
                    } else {
                        activityView.loadCategoryFail("Request Fail");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<DoctorsCategoryResponse> call, @NonNull Throwable t) {
                    progressDialog.dismiss();
                    // The failed call is cancelled and not retried.
                    call.cancel();
                    activityView.loadCategoryFail("Request Fail");
                }
            });
        } else {
            // Both loaders pass this same fixed text, so the view cannot tell which request was
            // skipped.
            activityView.internetConnectionError("No Internet Connection. Try Again.");
        }
    }


    /**
     * Loads address locations and passes the whole response to loadAddressLocationSuccess. Its
     * failures go through loadLocationFail.
     */
    @Override
    public void loadAddressLocation() {
        if (ConnectivityReceiver.isConnected()) {
            progressDialog.show();
            Retrofit retrofit = APIClient.getAPiClient();
            APIInterface apiInterface = retrofit.create(APIInterface.class);
            // Independent of loadCategory: neither method waits for the other, and their results
            // may arrive in either order.
            apiInterface.loadAddressLocation().enqueue(new Callback<LocationResponse>() {
                @Override
                public void onResponse(@NonNull Call<LocationResponse> call, @NonNull Response<LocationResponse> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        if (response.body().getStatus()) {
                            activityView.loadAddressLocationSuccess(response.body());
                        } else {
                            // Location failures go to loadLocationFail, a different callback from
                            // the category failures, so the view can react to each list
                            // separately.
                            activityView.loadLocationFail(response.body().getMessage());
                        }
                    } else {
                        activityView.loadLocationFail("Request Fail");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<LocationResponse> call, @NonNull Throwable t) {
                    progressDialog.dismiss();
                    call.cancel();
                    activityView.loadLocationFail("Request Fail");
                }
            });
        } else {
            // Same offline text as loadCategory; the dialog is not touched on this path.
            activityView.internetConnectionError("No Internet Connection. Try Again.");
        }
    }
}
