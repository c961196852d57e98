/*
 * Callback pair: one shows a given path-lab package's details, the other refreshes the total cost.
 */
package com.calrivel.novusonlinedoctorappointment.interfaces;

import com.calrivel.novusonlinedoctorappointment.pojo.pathlab_services_and_packages.PathlabPackageData;

public interface PackageDetailsCallBack {
    void showPackageDetails(PathlabPackageData data);
    void refreshTotalCost();
}
