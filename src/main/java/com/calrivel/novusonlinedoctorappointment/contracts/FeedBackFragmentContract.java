/*
 * Presenter that sends user feedback. postFeedbackProcess checks connectivity first, then that the
 * subject and the message are non-empty. It then builds a FeedBackBodyParam and posts it through
 * Retrofit. Only the first failing check is reported, so an offline device with an empty subject
 * sees just the connection error. The dialog built in the constructor is reused for every send.
 */
package com.calrivel.novusonlinedoctorappointment.contracts;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.calrivel.novusonlinedoctorappointment.comman.CommanUtils;
import com.calrivel.novusonlinedoctorappointment.network.APIClient;
import com.calrivel.novusonlinedoctorappointment.network.APIInterface;
import com.calrivel.novusonlinedoctorappointment.pojo.FeedBackBodyParam;
import com.calrivel.novusonlinedoctorappointment.pojo.PostResponse;
import com.calrivel.novusonlinedoctorappointment.presenters.FeedBackFragmentPresenter;
import com.calrivel.novusonlinedoctorappointment.services.ConnectivityReceiver;
import com.calrivel.novusonlinedoctorappointment.views.FeedBackFragmentView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedBackFragmentContract implements FeedBackFragmentPresenter {
    FeedBackFragmentView feedBackFragmentView;
    Context mContext;
    Dialog loadingDialog;

    public FeedBackFragmentContract(FeedBackFragmentView feedBackFragmentView, Context mContext) {
        this.feedBackFragmentView = feedBackFragmentView;
        this.mContext = mContext;
        // Built once here. postFeedbackProcess shows and dismisses this same dialog on every send.
        loadingDialog = CommanUtils.loadingDialog(mContext);
    }

    @Override
    public void postFeedbackProcess(String feedbackTitle, String feedbackMessage, int userId) {
        if (ConnectivityReceiver.isConnected()){
            // TextUtils.isEmpty treats both null and "" as empty, so either one triggers the
            // subject error.
            if (!TextUtils.isEmpty(feedbackTitle)){
                if (!TextUtils.isEmpty(feedbackMessage)){
                    // Only a positive user id, for example 15, leads to a request.
                    if (userId>0){
                        // Copies the subject, the message and the user id into the request body
                        // object through its setters.
                        FeedBackBodyParam feedBackBodyParam = new FeedBackBodyParam();
                        feedBackBodyParam.setGetSubject(feedbackTitle);
                        feedBackBodyParam.setGetFeedback(feedbackMessage);
                        feedBackBodyParam.setGetUserId(userId);
                        loadingDialog.show();
                        APIInterface apiInterface = APIClient.getAPiClient().create(APIInterface.class);
                        Call<PostResponse> responseCall = apiInterface.postFeedback(feedBackBodyParam);
                        responseCall.enqueue(new Callback<PostResponse>() {
                            @Override
                            public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                                loadingDialog.dismiss();
                                // The body is checked for null instead of calling isSuccessful.
                                // Retrofit gives a null body for non-2xx replies, so that case and
                                // a false status both report feedbackSendError.
                                PostResponse postResponse = response.body();
                                if (postResponse!=null){
                                    if (postResponse.getStatus()){
                                        feedBackFragmentView.feedbackSendSuccess();
                                    }else {
                                        feedBackFragmentView.feedbackSendError();
                                    }
                                }else {
                                    feedBackFragmentView.feedbackSendError();
                                }
                            }

                            @Override
                            public void onFailure(Call<PostResponse> call, Throwable t) {
                                loadingDialog.dismiss();
                                call.cancel();
                                // A transport or conversion failure reports the same error as a
                                // rejected post, so the view shows one message for all failures.
                                feedBackFragmentView.feedbackSendError();
                            }
                        });
                    }
                }else {
                    feedBackFragmentView.messageEmptyError();
                }
            }else {
                feedBackFragmentView.subjectEmptyError();
            }
        }else {
            feedBackFragmentView.internetConnectionError();
        }
    }
}
