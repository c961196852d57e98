/*
 * Presenter for the home screen. It loads the doctor list for a location and a category, and the
 * slider images, each through its own Retrofit call. Both methods check connectivity first and
 * report internetConnectError when offline. Each request builds a local dialog that its callback
 * captures, so the two requests can run at once and each dismisses only its own dialog. Every
 * outcome of a started request reaches the view as a success or a failure callback.
 */
package com.calrivel.novusonlinedoctorappointment.contracts;

import android.app.Dialog;
import android.content.Context;

import com.calrivel.novusonlinedoctorappointment.comman.CommanUtils;
import com.calrivel.novusonlinedoctorappointment.network.APIClient;
import com.calrivel.novusonlinedoctorappointment.network.APIInterface;
import com.calrivel.novusonlinedoctorappointment.pojo.SearchDoctorResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.SliderResponse;
import com.calrivel.novusonlinedoctorappointment.presenters.HomeFragmentPresenter;
import com.calrivel.novusonlinedoctorappointment.services.ConnectivityReceiver;
import com.calrivel.novusonlinedoctorappointment.views.HomeFragmentView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragmentContract implements HomeFragmentPresenter {
    private HomeFragmentView fragmentView;
    private Context mContext;

    /**
     * Stores no dialog, because each request makes its own.
     */
    public HomeFragmentContract(HomeFragmentView fragmentView, Context context) {
        this.fragmentView = fragmentView;
        this.mContext = context;
    }

    @Override
    public void getHomeScreenData(long locationId, long categoryId) {
        if (ConnectivityReceiver.isConnected()){
            // Declared final so the anonymous callback can capture it. Being local, it cannot be
            // replaced by a later request.
            final Dialog loadingDialog = CommanUtils.loadingDialog(mContext);
            loadingDialog.show();
            APIInterface apiInterface = APIClient.getAPiClient().create(APIInterface.class);
            // Both ids are passed as given, with no range check here.
            Call<SearchDoctorResponse> call = apiInterface.loadDoctorList(locationId, categoryId);
            call.enqueue(new Callback<SearchDoctorResponse>() {
                @Override
                public void onResponse(Call<SearchDoctorResponse> call, Response<SearchDoctorResponse> response) {
                    loadingDialog.dismiss();
                    if (response.isSuccessful()){
                        // A 2xx reply with a false status counts as a failure, the same as a
                        // non-2xx code, so the view gets one failure method for both.
                        if (response.body().getStatus()){
                            fragmentView.getHomeScreenDataSuccess(response.body());
                        }else {
                            fragmentView.getHomeScreenDataFailure();
                        }
                    }else {
                        fragmentView.getHomeScreenDataFailure();
                    }
                }

                @Override
                public void onFailure(Call<SearchDoctorResponse> call, Throwable t) {
                    loadingDialog.dismiss();
                    call.cancel();
                    // A transport or conversion failure also ends in the same failure method, with
                    // no detail passed on.
                    fragmentView.getHomeScreenDataFailure();
                }
            });
        }else {
            fragmentView.internetConnectError();
        }
    }

    @Override
    public void getSliderImages() {
        if (ConnectivityReceiver.isConnected()){
            // A separate local dialog from the one in getHomeScreenData, so starting both calls
            // shows two dialogs, and each is closed by its own callback.
            final Dialog loadingDialog = CommanUtils.loadingDialog(mContext);
            loadingDialog.show();
            APIInterface apiInterface = APIClient.getAPiClient().create(APIInterface.class);
            Call<SliderResponse> call = apiInterface.getSliderImages();
            call.enqueue(new Callback<SliderResponse>() {
                @Override
                public void onResponse(Call<SliderResponse> call, Response<SliderResponse> response) {
                    loadingDialog.dismiss();
                    if (response.isSuccessful()){
                        if (response.body().getStatus()){
                            // The whole response object goes to the view, not only its data.
                            fragmentView.getSliderImagesSuccess(response.body());
                        }else {
                            fragmentView.getSliderImagesFailure("No slider images.");
                        }
                    }else {
                        // Slider failures carry a text. A false status or an HTTP error gives "No
                        // slider images." and a transport or conversion failure gives "request fail".
                        fragmentView.getSliderImagesFailure("No slider images.");
                    }
                }

                @Override
                public void onFailure(Call<SliderResponse> call, Throwable t) {
                    loadingDialog.dismiss();
                    call.cancel();
                    fragmentView.getSliderImagesFailure("request fail");
                }
            });
        }else {
            // When offline, this gives the same internetConnectError as the doctor list, with no
            // slider text.
            fragmentView.internetConnectError();
        }
    }
}
