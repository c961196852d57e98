/*
 * Fetches the article list through Retrofit and passes only its data part to the fragment's view.
 * A loading dialog built once in the constructor is shown for each request and dismissed in both
 * callbacks. The connectivity check comes first, so an offline call reports
 * internetConnectionError without sending anything.
 */
package com.calrivel.novusonlinedoctorappointment.contracts;

import android.app.Dialog;
import android.content.Context;

import com.calrivel.novusonlinedoctorappointment.comman.CommanUtils;
import com.calrivel.novusonlinedoctorappointment.network.APIClient;
import com.calrivel.novusonlinedoctorappointment.network.APIInterface;
import com.calrivel.novusonlinedoctorappointment.pojo.ArticlesResponse;
import com.calrivel.novusonlinedoctorappointment.presenters.ArticleFragmentPresenter;
import com.calrivel.novusonlinedoctorappointment.services.ConnectivityReceiver;
import com.calrivel.novusonlinedoctorappointment.views.ArticlesFragmentView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticlesFragmentContract implements ArticleFragmentPresenter {
    /**
     * Package-visible fields; the view receives the article data, a failure or the offline notice.
     */
    ArticlesFragmentView articlesFragmentView;
    Dialog loadingDialog;
    Context mContext;

    public ArticlesFragmentContract(ArticlesFragmentView articlesFragmentView, Context mContext) {
        this.articlesFragmentView = articlesFragmentView;
        this.mContext = mContext;
        loadingDialog = CommanUtils.loadingDialog(mContext);
    }

    @Override
    public void getArtcleRequest() {
        if (ConnectivityReceiver.isConnected()) {
            loadingDialog.show();
            // No parameters are sent, so every call asks for the same full list.
            Call<ArticlesResponse> call = APIClient.getAPiClient().create(APIInterface.class).getArticles();
            call.enqueue(new Callback<ArticlesResponse>() {
                @Override
                public void onResponse(Call<ArticlesResponse> call, Response<ArticlesResponse> response) {
                    // Dismissed before the outcome is checked, so it closes on every reply.
                    loadingDialog.dismiss();
                    if (response.isSuccessful()) {
                        ArticlesResponse articlesResponse = response.body();
                        // A 2xx reply with a false status flag calls neither requestSuccess nor
                        // requestFailure.
                        if (articlesResponse.getStatus()) {
                            // Only the data part of the reply reaches the view, not the whole
                            // response object.
                            articlesFragmentView.requestSuccess(articlesResponse.getData());
                        }
                    } else {
                        articlesFragmentView.requestFailure();
                    }

                }

                @Override
                public void onFailure(Call<ArticlesResponse> call, Throwable t) {
                    loadingDialog.dismiss();
                    call.cancel();
                    // Transport failures and non-2xx replies both end in the same message-less
                    // requestFailure.
                    articlesFragmentView.requestFailure();
                }
            });
        } else {
            articlesFragmentView.internetConnectionError();
        }
    }
}
