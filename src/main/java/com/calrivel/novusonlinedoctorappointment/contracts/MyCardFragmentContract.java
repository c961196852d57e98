/*
 * Backs the card screen with two server calls: activating a card and loading the user's card
 * details. Each call first checks connectivity and, when offline, reports "No Internet
 * Connection!" without touching the network. Both share one loading dialog built in the
 * constructor, which is shown before the call is enqueued and dismissed first in every callback.
 * Both turn the server's boolean status into a success or fail callback on the fragment's view.
 * Transport failures are reported with fixed messages rather than the exception text.
 */
package com.calrivel.novusonlinedoctorappointment.contracts;

import android.app.Dialog;
import android.content.Context;

import com.calrivel.novusonlinedoctorappointment.comman.CommanUtils;
import com.calrivel.novusonlinedoctorappointment.network.APIClient;
import com.calrivel.novusonlinedoctorappointment.network.APIInterface;
import com.calrivel.novusonlinedoctorappointment.pojo.PostResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.activatecard.ActivateCardParam;
import com.calrivel.novusonlinedoctorappointment.pojo.mycard.MyCardResponse;
import com.calrivel.novusonlinedoctorappointment.presenters.MyCardFragmentPresenter;
import com.calrivel.novusonlinedoctorappointment.services.ConnectivityReceiver;
import com.calrivel.novusonlinedoctorappointment.views.MyCardFragmentView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCardFragmentContract implements MyCardFragmentPresenter {

    Dialog loadingDialog;
    Context mContext;
    MyCardFragmentView fragmentView;
    public MyCardFragmentContract(MyCardFragmentView activateCardFragmentView,Context mContext){
        this.fragmentView = activateCardFragmentView;
        this.mContext = mContext;
        loadingDialog = CommanUtils.loadingDialog(mContext);
    }

    @Override
    public void activateCard(ActivateCardParam param) {
        // Because connectivity is checked first, no dialog is shown and no call is made when
        // offline, so that path has nothing to dismiss.
        if(ConnectivityReceiver.isConnected()){
            loadingDialog.show();
            APIInterface apiInterface = APIClient.getAPiClient().create(APIInterface.class);
            Call<PostResponse> postResponseCall = apiInterface.activateCard(param);
            postResponseCall.enqueue(new Callback<PostResponse>() {
                @Override
                public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                    loadingDialog.dismiss();
                    if(response.isSuccessful()){
                        // A 2xx reply still carries its own status flag. True goes to
                        // activateCardSuccess and false to activateCardFail, and both pass on the
                        // server's message, so the user sees the server's wording either way.
                        if(response.body().getStatus()){
                            fragmentView.activateCardSuccess(response.body().getMessage());
                        }else {
                            fragmentView.activateCardFail(response.body().getMessage());
                        }
                    }else {
                        // For a non-2xx status, the server message is used when a body was parsed.
                        // Otherwise the fixed "Unable to process." text is shown, the same text a
                        // transport failure gives.
                        fragmentView.activateCardFail(response.body() != null ? response.body().getMessage() : "Unable to process.");
                    }
                }

                @Override
                public void onFailure(Call<PostResponse> call, Throwable t) {
                    loadingDialog.dismiss();
                    // A transport failure, such as an unreachable host or a body that cannot be
                    // converted, reports only the fixed text.
                    fragmentView.activateCardFail("Unable to process.");
                    call.cancel();
                }
            });
        }else {
            fragmentView.activateCardFail("No Internet Connection!");
        }

    }

    @Override
    public void myCardDetail(long userId) {
        if(ConnectivityReceiver.isConnected()){
            loadingDialog.show();
            APIInterface apiInterface = APIClient.getAPiClient().create(APIInterface.class);
            Call<MyCardResponse> postResponseCall = apiInterface.myCardDetail(userId);
            postResponseCall.enqueue(new Callback<MyCardResponse>() {
                @Override
                public void onResponse(Call<MyCardResponse> call, Response<MyCardResponse> response) {
                    loadingDialog.dismiss();
                    if(response.isSuccessful()){
                        // The body's status decides between success, which passes the whole
                        // response to the view, and a fail callback. Every failure path here uses
                        // the same "Something went wrong." text, so the view cannot tell a server
                        // refusal from a network error.
                        if(response.body().getStatus()){
                            fragmentView.MyCardDetailSuccess(response.body());
                        }else {
                            fragmentView.MyCardDetailFail("Something went wrong.");
                        }
                    }else {
                        fragmentView.MyCardDetailFail("Something went wrong.");
                    }
                }

                @Override
                public void onFailure(Call<MyCardResponse> call, Throwable t) {
                    loadingDialog.dismiss();
                    fragmentView.MyCardDetailFail("Something went wrong.");
                    call.cancel();
                }
            });
        }else {
            fragmentView.activateCardFail("No Internet Connection!");
        }

    }
}
