/*
 * Declares the outcomes of loading doctors for a category. Unlike most views here, the
 * connectivity callback takes a message.
 */
package com.calrivel.novusonlinedoctorappointment.views;

import com.calrivel.novusonlinedoctorappointment.pojo.SearchDoctorResponse;

public interface CategoryWiseDoctorActivityView {
    void loadDoctorsListSuccess(SearchDoctorResponse searchDoctorResponse);

    void loadDoctorsListFail(String message);

    void noInternetConnection(String message);
}
