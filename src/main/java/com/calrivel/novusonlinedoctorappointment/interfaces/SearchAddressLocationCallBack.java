package com.calrivel.novusonlinedoctorappointment.interfaces;

public interface SearchAddressLocationCallBack {
    /**
     * cityId is a boxed Long, so it may be null, and the location's name travels alongside it.
     */
    void SelectedLocation(Long cityId, String location);
}
