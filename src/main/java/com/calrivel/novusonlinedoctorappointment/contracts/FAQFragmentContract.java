/*
 * Presenter for the FAQ fragment. getFAQ checks connectivity, shows a loading dialog and fetches
 * the FAQ list through Retrofit, then hands either the data or an error text to the view. Every
 * failure path, including being offline, ends in faqErrorMessage with a text message.
 */
package com.calrivel.novusonlinedoctorappointment.contracts;

import android.app.Dialog;
import android.content.Context;

import com.calrivel.novusonlinedoctorappointment.comman.CommanUtils;
import com.calrivel.novusonlinedoctorappointment.network.APIClient;
import com.calrivel.novusonlinedoctorappointment.network.APIInterface;
import com.calrivel.novusonlinedoctorappointment.pojo.FAQResponse;
import com.calrivel.novusonlinedoctorappointment.presenters.FAQFragmentPresenter;
import com.calrivel.novusonlinedoctorappointment.services.ConnectivityReceiver;
import com.calrivel.novusonlinedoctorappointment.views.FAQFragmentView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FAQFragmentContract implements FAQFragmentPresenter {

    FAQFragmentView faqFragmentView;
    Context mContext;
    /**
     * Created on each getFAQ call rather than in the constructor, so it stays null until the first
     * connected request.
     */
    Dialog loadingDialog;
    public FAQFragmentContract(FAQFragmentView faqFragmentView, Context mContext) {
        this.faqFragmentView = faqFragmentView;
        this.mContext = mContext;
    }


    @Override
    public void getFAQ() {
        if (ConnectivityReceiver.isConnected()){
            loadingDialog = CommanUtils.loadingDialog(mContext);
            loadingDialog.show();
            APIInterface apiInterface = APIClient.getAPiClient().create(APIInterface.class);
            Call<FAQResponse> call = apiInterface.getFAQ();
            call.enqueue(new Callback<FAQResponse>() {
                @Override
                public void onResponse(Call<FAQResponse> call, Response<FAQResponse> response) {
                    loadingDialog.dismiss();
                    if (response.isSuccessful()){
                        if (response.body().getStatus()){
                            faqFragmentView.showFAQ(response.body().getData());
                        }else {
                            // A 2xx reply with a false status shows the server's own message.
                            faqFragmentView.faqErrorMessage(response.body().getMessage());
                        }
                    }else {
                        // A non-2xx HTTP code gets a fixed text, because Retrofit gives no parsed
                        // body for it.
                        faqFragmentView.faqErrorMessage("Something went wrong");
                    }
                }

                @Override
                public void onFailure(Call<FAQResponse> call, Throwable t) {
                    loadingDialog.dismiss();
                    call.cancel();
                    // A transport or conversion failure gets its own text, which tells it apart
                    // from an HTTP error.
                    faqFragmentView.faqErrorMessage("Request fail");
                }
            });
        }else {
            faqFragmentView.faqErrorMessage("No internet Connection!");
        }
    }
}
