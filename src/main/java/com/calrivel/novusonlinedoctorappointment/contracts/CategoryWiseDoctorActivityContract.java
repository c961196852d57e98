/*
 * Loads the doctors for one location and one category through Retrofit and reports the response,
 * or a message, to the activity's view. A loading dialog built in the constructor is shown for
 * each request and dismissed in both callbacks. The connectivity check comes first, so an offline
 * call only reports a no-connection message.
 */
package com.calrivel.novusonlinedoctorappointment.contracts;

import android.app.Dialog;
import android.content.Context;

import com.calrivel.novusonlinedoctorappointment.comman.CommanUtils;
import com.calrivel.novusonlinedoctorappointment.network.APIClient;
import com.calrivel.novusonlinedoctorappointment.network.APIInterface;
import com.calrivel.novusonlinedoctorappointment.pojo.SearchDoctorResponse;
import com.calrivel.novusonlinedoctorappointment.presenters.CategoryWiseDoctorActivityPresenter;
import com.calrivel.novusonlinedoctorappointment.services.ConnectivityReceiver;
import com.calrivel.novusonlinedoctorappointment.views.CategoryWiseDoctorActivityView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryWiseDoctorActivityContract implements CategoryWiseDoctorActivityPresenter {
    /**
     * Receives the doctor list on success and a text message on every other outcome.
     */
    CategoryWiseDoctorActivityView activityView;
    Context mContext;
    /**
     * Built once and reused by every loadDoctorsList call.
     */
    Dialog loadingDialog;
    public CategoryWiseDoctorActivityContract(CategoryWiseDoctorActivityView activityView,Context context){
        this.activityView=activityView;
        this.mContext=context;
        loadingDialog= CommanUtils.loadingDialog(mContext);
    }

    @Override
    public void loadDoctorsList(long locationId, long categoryId) {
   if (ConnectivityReceiver.isConnected())
   {
      loadingDialog.show();
    // The location and category ids are passed to the list endpoint in that order, with no checks.
    Call<SearchDoctorResponse> call= APIClient.getAPiClient().create(APIInterface.class).loadDoctorList(locationId,categoryId);
    call.enqueue(new Callback<SearchDoctorResponse>() {
        @Override
        public void onResponse(Call<SearchDoctorResponse> call, Response<SearchDoctorResponse> response) {
         loadingDialog.dismiss();
         if (response.isSuccessful())
         {
             // A false status flag and a non-2xx reply both give "No doctor found.", so the view
             // sees an empty search and a refused request alike.
             if (response.body().getStatus())
             {
                 activityView.loadDoctorsListSuccess(response.body());
             }
             else{
                 activityView.loadDoctorsListFail("No doctor found.");
             }
         }
         else {
             activityView.loadDoctorsListFail("No doctor found.");
         }
        }

        @Override
        public void onFailure(Call<SearchDoctorResponse> call, Throwable t) {
            loadingDialog.dismiss();
            call.cancel();
            // Only a transport failure gets the retry-style message.
            activityView.loadDoctorsListFail("Something went wrong. Try Again.");
        }
    });
   }
   else {
       // The view receives the message text as well as the callback, unlike the other presenters'
       // parameterless offline calls.
       activityView.noInternetConnection("No internet Connection. Try Again.");
   }
    }
}
