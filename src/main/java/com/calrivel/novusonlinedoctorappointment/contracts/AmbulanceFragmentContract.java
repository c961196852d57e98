/*
 * Loads the ambulance list. requestAmbulanceService checks connectivity, shows a loading dialog,
 * fetches the list through the Retrofit API and reports to the view. The view gets
 * internetConnectionError when offline, ambulanceServiceRequestSuccess with a non-empty data list,
 * or ambulanceServiceRequestError for every other outcome. The dialog is built once in the
 * constructor and reused by every request.
 */
package com.calrivel.novusonlinedoctorappointment.contracts;

import android.app.Dialog;
import android.content.Context;

import com.calrivel.novusonlinedoctorappointment.comman.CommanUtils;
import com.calrivel.novusonlinedoctorappointment.network.APIClient;
import com.calrivel.novusonlinedoctorappointment.network.APIInterface;
import com.calrivel.novusonlinedoctorappointment.pojo.AmbulanceResponse;
import com.calrivel.novusonlinedoctorappointment.presenters.AmbulanceFragmentPresenter;
import com.calrivel.novusonlinedoctorappointment.services.ConnectivityReceiver;
import com.calrivel.novusonlinedoctorappointment.views.AmbulanceFragmentView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AmbulanceFragmentContract implements AmbulanceFragmentPresenter {

    AmbulanceFragmentView ambulanceFragmentView;
    Context mContext;
    Dialog loadingDialog;

    /**
     * AmbulanceContract
     */
    public AmbulanceFragmentContract(AmbulanceFragmentView ambulanceFragmentView, Context mContext) {
        this.ambulanceFragmentView = ambulanceFragmentView;
        this.mContext = mContext;
        // Built once here, so repeated requests show and dismiss the same Dialog instance.
        loadingDialog = CommanUtils.loadingDialog(mContext);
    }

    @Override
    public void requestAmbulanceService() {

        if(ConnectivityReceiver.isConnected()){

            loadingDialog.show();

            // Every request sends city id 1; no caller input changes it.
            int cityId = 1;

            APIInterface apiInterface = APIClient.getAPiClient().create(APIInterface.class);
            Call<AmbulanceResponse> ambulanceResponseCall = apiInterface.getAmbulance(cityId);
            ambulanceResponseCall.enqueue(new Callback<AmbulanceResponse>() {
                @Override
                public void onResponse(Call<AmbulanceResponse> call, Response<AmbulanceResponse> response) {
                    // Dismissed first, so the dialog closes on every response path before the view
                    // is told anything.
                    loadingDialog.dismiss();
                    // Retrofit leaves body null for a non-2xx response. That case and a missing
                    // body both go to the error callback below.
                    AmbulanceResponse ambulanceResponse = response.body();
                    if(ambulanceResponse !=null ){
                        if(ambulanceResponse.getStatus()){

                            // An empty list is reported as an error, not as a success with no
                            // items.
                            if(ambulanceResponse.getData().isEmpty()){
                                ambulanceFragmentView.ambulanceServiceRequestError();
                            }
                            else{
                                ambulanceFragmentView.ambulanceServiceRequestSuccess(ambulanceResponse.getData());
                            }
                        }
                        else {
                            ambulanceFragmentView.ambulanceServiceRequestError();
                        }
                    }
                    else {
                       ambulanceFragmentView.ambulanceServiceRequestError();
                    }

                }

                @Override
                public void onFailure(Call<AmbulanceResponse> call, Throwable t) {
                    // On a network or conversion failure, the dialog closes and the view gets the
                    // same error callback used for a false status.
                    loadingDialog.dismiss();
                    call.cancel();
                    ambulanceFragmentView.ambulanceServiceRequestError();
                }
            });
        }
        else {
            ambulanceFragmentView.internetConnectionError();
        }
    }
}
