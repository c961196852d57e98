/*
 * Void calls for slider images and for home data by location and category.
 */
package com.calrivel.novusonlinedoctorappointment.presenters;

public interface HomeFragmentPresenter {

    public void getSliderImages();
    public void getHomeScreenData(long locationId, long categoryId);
}
