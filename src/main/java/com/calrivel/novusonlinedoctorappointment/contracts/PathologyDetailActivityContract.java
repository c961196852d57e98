/*
 * Drives the pathology-lab detail screen through five independent server calls: lab detail,
 * placing an order, the lab's service list, its package list and one package's detail. Each method
 * follows the same pattern. Offline, it reports internetConnectionError; otherwise it shows the
 * single shared progress dialog and enqueues the Retrofit call. Either callback dismisses the
 * dialog first, then turns the body's status flag into a matching success or fail callback on the
 * view. Because all methods use one dialog, overlapping requests share it, and the first reply to
 * arrive dismisses it.
 */
package com.calrivel.novusonlinedoctorappointment.contracts;

import android.app.Dialog;
import android.content.Context;

import com.calrivel.novusonlinedoctorappointment.activities.PathologyDetailActivity;
import com.calrivel.novusonlinedoctorappointment.comman.CommanUtils;
import com.calrivel.novusonlinedoctorappointment.network.APIClient;
import com.calrivel.novusonlinedoctorappointment.network.APIInterface;
import com.calrivel.novusonlinedoctorappointment.pojo.PostResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.pathlab_detail.PathologyDetailResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.pathlab_detail.SendReport;
import com.calrivel.novusonlinedoctorappointment.pojo.pathlab_services_and_packages.PathlabPackageDetailResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.pathlab_services_and_packages.PathlabPackageResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.pathlab_services_and_packages.PathlabServiceResponse;
import com.calrivel.novusonlinedoctorappointment.presenters.PathologyDetailActivityPresenter;
import com.calrivel.novusonlinedoctorappointment.services.ConnectivityReceiver;
import com.calrivel.novusonlinedoctorappointment.views.PathologyDetailActivityView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PathologyDetailActivityContract implements PathologyDetailActivityPresenter {
    PathologyDetailActivityView activityView;
    Context mcontext;
    private final Dialog progressDialog;
    /**
     * The constructor takes the concrete PathologyDetailActivity but stores it as the view
     * interface, so only interface methods are called on it.
     */
    public PathologyDetailActivityContract(PathologyDetailActivity activityView, Context mcontext) {
        this.activityView = activityView;
        this.mcontext = mcontext;
        progressDialog = CommanUtils.loadingDialog(mcontext);
    }

    @Override
    public void requestForPathlabDetail(long pathlabId) {
        if(ConnectivityReceiver.isConnected()) {
            progressDialog.show();
            // The lab id is sent as its decimal text, so a pathlabId of 42 goes out as "42".
            APIClient.getAPiClient().create(APIInterface.class).getPathlabDetail(pathlabId+"").enqueue(new Callback<PathologyDetailResponse>() {
                @Override
                public void onResponse(Call<PathologyDetailResponse> call, Response<PathologyDetailResponse> response) {
                    progressDialog.dismiss();
                    // Only a 2xx reply is examined. Status false forwards the server's message to
                    // pathlabDetailFail. A non-2xx status ends with the dialog dismissed and no
                    // view callback.
                    if (response.isSuccessful()){
                        if(response.body().getStatus()){
                            activityView.pathlabDeatilSuccess(response.body());
                        }else {
                            activityView.pathlabDetailFail(response.body().getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<PathologyDetailResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    call.cancel();
                    activityView.pathlabDetailFail("Request fail.");
                }
            });
        }else {
            activityView.internetConnectionError();
        }
    }

    @Override
    public void sendOrderRequest(String param) {
        // The param string is wrapped in a SendReport before the connectivity check, so it is
        // built even when offline. Its content and format come from the caller.
        SendReport sendReport = new SendReport();
        sendReport.setParam(param);
        if(ConnectivityReceiver.isConnected()) {
            progressDialog.show();
            APIClient.getAPiClient().create(APIInterface.class).sendPathlabOrder(sendReport).enqueue(new Callback<PostResponse>() {
                @Override
                public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        // A true status needs no data, since sendOrderSuccess takes no arguments.
                        // A false status passes the server's message on.
                        if (response.body().getStatus()) {
                            activityView.sendOrderSuccess();
                        } else {
                            activityView.sendOrderFail(response.body().getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<PostResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    call.cancel();
                    activityView.sendOrderFail("Request fail");
                }
            });
        }else {
            activityView.internetConnectionError();
        }
    }

    @Override
    public void getPathlabServiceList(long pathlabId) {
        if(ConnectivityReceiver.isConnected()) {
            progressDialog.show();
            APIClient.getAPiClient().create(APIInterface.class).getPathlabServiceList(pathlabId).enqueue(new Callback<PathlabServiceResponse>() {
                @Override
                public void onResponse(Call<PathlabServiceResponse> call, Response<PathlabServiceResponse> response) {
                    progressDialog.dismiss();
                    // The service list, package list and package detail methods share one message
                    // scheme. Status false gives "No Services Found", a non-2xx code gives "Bad
                    // Request" and a transport failure gives "Request fail", so the view can tell
                    // the three cases apart by text.
                    if (response.isSuccessful()) {
                        if (response.body().getStatus()) {
                            // Only the data part of the body is handed on, not the whole response
                            // as in the lab detail call.
                            activityView.loadPathlabServiceSuccess(response.body().getData());
                        } else {
                            activityView.loadPathlabServiceFailure("No Services Found");
                        }
                    } else {
                        activityView.loadPathlabServiceFailure("Bad Request");
                    }
                }

                @Override
                public void onFailure(Call<PathlabServiceResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    call.cancel();
                    activityView.loadPathlabServiceFailure("Request fail");
                }
            });
        }else {
            activityView.internetConnectionError();
        }
    }

    @Override
    public void getPathlabPackageList(long pathlabId) {
        if(ConnectivityReceiver.isConnected()){
            progressDialog.show();
            APIClient.getAPiClient().create(APIInterface.class).getPathlabPackageList(pathlabId).enqueue(new Callback<PathlabPackageResponse>() {
                @Override
                public void onResponse(Call<PathlabPackageResponse> call, Response<PathlabPackageResponse> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        if (response.body().getStatus()) {
                            activityView.loadPathlabPackageSuccess(response.body().getData());
                        } else {
                            // The package list uses the same "No Services Found" text when the
                            // server's status is false.
                            activityView.loadPathlabPackageFailure("No Services Found");
                        }
                    } else {
                        activityView.loadPathlabPackageFailure("Bad Request");
                    }
                }

                @Override
                public void onFailure(Call<PathlabPackageResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    call.cancel();
                    activityView.loadPathlabPackageFailure("Request fail");
                }
            });
        }else {
            activityView.internetConnectionError();
        }
    }

    @Override
    public void getPathlabPackageDetail(long packageId) {
        if(ConnectivityReceiver.isConnected()){
            progressDialog.show();
            // A single package is looked up by its own id, not by the lab id that the two list
            // calls use.
            APIClient.getAPiClient().create(APIInterface.class).getPathlabPackageDetail(packageId).enqueue(new Callback<PathlabPackageDetailResponse>() {
                @Override
                public void onResponse(Call<PathlabPackageDetailResponse> call, Response<PathlabPackageDetailResponse> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        if (response.body().getStatus()) {
                            activityView.loadPathlabPackageDetailsSuccess(response.body().getData());
                        } else {
                            activityView.loadPathlabPackageDetailsFailure("No Services Found");
                        }
                    } else {
                        activityView.loadPathlabPackageDetailsFailure("Bad Request");
                    }
                }

                @Override
                public void onFailure(Call<PathlabPackageDetailResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    call.cancel();
                    activityView.loadPathlabPackageDetailsFailure("Request fail");
                }
            });
        }else {
            activityView.internetConnectionError();
        }
    }
}
