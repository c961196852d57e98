/*
 * Declares the outcomes of loading doctor categories and locations. Location has a failure
 * callback and an address success callback, and here loss of connection carries a message.
 */
package com.calrivel.novusonlinedoctorappointment.views;

import com.calrivel.novusonlinedoctorappointment.pojo.doctorcategory.DoctorsCategoryResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.location.LocationResponse;

public interface SearchForDoctorActivityView {
    void loadCategorySuccess(DoctorsCategoryResponse doctorsCategoryResponse);

    void loadCategoryFail(String message);

    void internetConnectionError(String message);

    void loadLocationFail(String message);

    void loadAddressLocationSuccess(LocationResponse locationResponse);
}
