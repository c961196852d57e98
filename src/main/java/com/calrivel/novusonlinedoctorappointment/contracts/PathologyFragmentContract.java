/*
 * Loads the list of pathology labs for a fragment with one Retrofit call and shows the shared
 * progress dialog while it runs. A 2xx reply is split by the body's status into pathlabListSuccess
 * with the whole response or pathlabListFail with the server's message. A transport failure gives
 * pathlabListFail with a fixed text.
 */
package com.calrivel.novusonlinedoctorappointment.contracts;

import android.app.Dialog;
import android.content.Context;

import com.calrivel.novusonlinedoctorappointment.comman.CommanUtils;
import com.calrivel.novusonlinedoctorappointment.network.APIClient;
import com.calrivel.novusonlinedoctorappointment.network.APIInterface;
import com.calrivel.novusonlinedoctorappointment.pojo.pathlab.PathologyListResponse;
import com.calrivel.novusonlinedoctorappointment.presenters.PathologyFragmentPresenter;
import com.calrivel.novusonlinedoctorappointment.views.PathologyFragmentView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PathologyFragmentContract implements PathologyFragmentPresenter {
    PathologyFragmentView fragmentView;
    Context mcontext;
    private final Dialog progressDialog;
    public PathologyFragmentContract(PathologyFragmentView fragmentView, Context mcontext) {
        this.fragmentView = fragmentView;
        this.mcontext = mcontext;
        progressDialog = CommanUtils.loadingDialog(mcontext);
    }

    @Override
    public void requestForPathlabsList() {
        // No connectivity check is made here, unlike on the detail screen. An offline device goes
        // straight to the request, and the failure arrives through onFailure.
        progressDialog.show();
        APIClient.getAPiClient().create(APIInterface.class).getPathlabList().enqueue(new Callback<PathologyListResponse>() {
            @Override
            public void onResponse(Call<PathologyListResponse> call, Response<PathologyListResponse> response) {
                progressDialog.dismiss();
                // A non-2xx status only dismisses the dialog and gives no view callback.
                if (response.isSuccessful()){
                    if(response.body().getStatus()){
                        fragmentView.pathlabListSuccess(response.body());
                    }else {
                        fragmentView.pathlabListFail(response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<PathologyListResponse> call, Throwable t) {
                progressDialog.dismiss();
                call.cancel();
                fragmentView.pathlabListFail("Request fail.");
            }
        });
    }
}
