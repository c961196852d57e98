/*
 * Requests one article's details by id through Retrofit and passes the response to the activity's
 * view. The loading dialog built in the constructor is shown before the request and dismissed in
 * both callbacks. Success is reported only when the status flag is true and the data is present.
 * The view's failure callback takes no message, so it cannot tell a non-2xx reply from a transport
 * failure.
 */
package com.calrivel.novusonlinedoctorappointment.contracts;

import android.app.Dialog;
import android.content.Context;

import com.calrivel.novusonlinedoctorappointment.comman.CommanUtils;
import com.calrivel.novusonlinedoctorappointment.network.APIClient;
import com.calrivel.novusonlinedoctorappointment.network.APIInterface;
import com.calrivel.novusonlinedoctorappointment.pojo.ArticleDetailResponse;
import com.calrivel.novusonlinedoctorappointment.presenters.ArticleDetailsActivityPresenter;
import com.calrivel.novusonlinedoctorappointment.services.ConnectivityReceiver;
import com.calrivel.novusonlinedoctorappointment.views.ArticleDetailsActivityView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticleDetailsActivityContract implements ArticleDetailsActivityPresenter {
    private Context context;
    /**
     * Package-visible, unlike the other fields, and reused by every request this presenter makes.
     */
    Dialog loadingDialog;
    private ArticleDetailsActivityView detailsActivityView;


    public ArticleDetailsActivityContract(ArticleDetailsActivityView detailsActivityView, Context context) {
        this.detailsActivityView = detailsActivityView;
        this.context = context;
        loadingDialog = CommanUtils.loadingDialog(context);
    }

    @Override
    public void requestForArticleDetail(int articleId) {
        // Offline calls skip the request and report internetConnectError.
        if (ConnectivityReceiver.isConnected()) {
            loadingDialog.show();
            // A service is created from the shared client on every request.
            APIInterface apiInterface = APIClient.getAPiClient().create(APIInterface.class);
            Call<ArticleDetailResponse> call = apiInterface.getArticleDetails(articleId);
            call.enqueue(new Callback<ArticleDetailResponse>() {
                @Override
                public void onResponse(Call<ArticleDetailResponse> call, Response<ArticleDetailResponse> response) {
                    loadingDialog.dismiss();
                    if (response.isSuccessful()) {
                        // Checking the data for null as well as the flag keeps a true status with
                        // no article from reaching requestSuccess. If either check fails, no
                        // callback is called at all.
                        if (response.body().getStatus() && response.body().getData() != null) {
                            detailsActivityView.requestSuccess(response.body());

                        }
                    } else {
                        // Only non-2xx replies reach this from onResponse.
                        detailsActivityView.requestFailure();
                    }
                }

                @Override
                public void onFailure(Call<ArticleDetailResponse> call, Throwable t) {
                    loadingDialog.dismiss();
                    call.cancel();
                    detailsActivityView.requestFailure();
                }
            });
        }
        else {
            detailsActivityView.internetConnectError();
        }
    }

}
