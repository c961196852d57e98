/*
 * Runs a doctor search for a free-text query and reports the matches or a failure to
 * SearchDoctorActivityView. Unlike the other presenters in this package, it keeps no dialog field.
 * searchDoctor builds a fresh dialog per call, shows it for the life of that request, and
 * dismisses it in whichever callback runs. When offline, it calls internetConnectionError and
 * sends no request.
 */
package com.calrivel.novusonlinedoctorappointment.contracts;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.calrivel.novusonlinedoctorappointment.comman.CommanUtils;
import com.calrivel.novusonlinedoctorappointment.network.APIClient;
import com.calrivel.novusonlinedoctorappointment.network.APIInterface;
import com.calrivel.novusonlinedoctorappointment.pojo.SearchDoctorResponse;
import com.calrivel.novusonlinedoctorappointment.presenters.SearchDoctorPresenter;
import com.calrivel.novusonlinedoctorappointment.services.ConnectivityReceiver;
import com.calrivel.novusonlinedoctorappointment.views.SearchDoctorActivityView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SearchDoctorActivityContract implements SearchDoctorPresenter {

    SearchDoctorActivityView activityView;
    Context mContext;

    /**
     * Only stores the two references and builds no dialog, so constructing this presenter touches
     * no UI.
     */
    public SearchDoctorActivityContract(SearchDoctorActivityView activityView, Context context) {
        this.activityView = activityView;
        this.mContext = context;
    }


    @Override
    public void searchDoctor(String query) {
        if (ConnectivityReceiver.isConnected()) {
            // Each search builds its own dialog, and its callbacks dismiss that one.
            final Dialog loadingDialog = CommanUtils.loadingDialog(mContext);
            loadingDialog.show();
            Retrofit retrofit = APIClient.getAPiClient();
            APIInterface restApi = retrofit.create(APIInterface.class);
            // The query is passed to the API unchanged; empty or blank text is not filtered here.
            restApi.searchDoctor(query).enqueue(new Callback<SearchDoctorResponse>() {
                @Override
                public void onResponse(@NonNull Call<SearchDoctorResponse> call, @NonNull Response<SearchDoctorResponse> response) {
                    loadingDialog.dismiss();
                    // A 2xx response with a true status passes only the data list to
                    // searchDoctorSuccess, not the whole response. A false status (no match), a
                    // non-2xx status and a transport failure all end in searchDoctorFailure.
                    if (response.isSuccessful()) {
                        if (response.body().getStatus()) {
                            activityView.searchDoctorSuccess(response.body().getData());
                        } else {
                            activityView.searchDoctorFailure();
                        }
                    } else {
                        activityView.searchDoctorFailure();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<SearchDoctorResponse> call, @NonNull Throwable t) {
                    loadingDialog.dismiss();
                    // The failed call is cancelled and not retried; a new search needs a fresh
                    // searchDoctor call.
                    call.cancel();
                    activityView.searchDoctorFailure();

                }
            });
        } else {
            // Offline attempts create no dialog, since the dialog is only built inside the
            // connected branch.
            activityView.internetConnectionError();
        }
    }
}
