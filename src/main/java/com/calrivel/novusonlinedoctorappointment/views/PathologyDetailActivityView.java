/*
 * Gathers the callbacks for a pathology lab detail screen: the lab's detail, its services, its
 * packages and package details, and sending an order. Each load's success hands over the parsed
 * response or list, and each failure hands over a message. Loss of connection has one shared
 * callback.
 */
package com.calrivel.novusonlinedoctorappointment.views;

import com.calrivel.novusonlinedoctorappointment.pojo.pathlab_detail.PathologyDetailResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.pathlab_services_and_packages.PathlabPackageData;
import com.calrivel.novusonlinedoctorappointment.pojo.pathlab_services_and_packages.PathlabPackageDetailData;
import com.calrivel.novusonlinedoctorappointment.pojo.pathlab_services_and_packages.PathlabServiceData;

import java.util.List;

public interface PathologyDetailActivityView {
    void pathlabDeatilSuccess(PathologyDetailResponse response);

    void pathlabDetailFail(String errorMessage);

    void sendOrderSuccess();

    void sendOrderFail(String message);

    void internetConnectionError();

    void loadPathlabServiceFailure(String message);

    void loadPathlabServiceSuccess(List<PathlabServiceData> pathlabServiceData);

    void loadPathlabPackageFailure(String message);

    void loadPathlabPackageSuccess(List<PathlabPackageData> pathlabPackageData);

    void loadPathlabPackageDetailsFailure(String message);

    /**
     * Package details arrive as a list of PathlabPackageDetailData rather than a single object.
     */
    void loadPathlabPackageDetailsSuccess(List<PathlabPackageDetailData> pathlabPackageDetailsData);
}
