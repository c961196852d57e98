/*
 * Declares the outcomes of two home screen loads: slider images, whose failure carries a message,
 * and home data, which arrives as a SearchDoctorResponse and fails without one.
 */
package com.calrivel.novusonlinedoctorappointment.views;

import com.calrivel.novusonlinedoctorappointment.pojo.SearchDoctorResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.SliderResponse;

public interface HomeFragmentView {
    void getSliderImagesSuccess(SliderResponse sliderResponse);

    void getSliderImagesFailure(String message);

    void getHomeScreenDataSuccess(SearchDoctorResponse searchDoctorResponse);

    void getHomeScreenDataFailure();

    void internetConnectError();
}
