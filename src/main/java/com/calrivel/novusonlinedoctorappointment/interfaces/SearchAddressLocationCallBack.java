package com.calrivel.novusonlinedoctorappointment.interfaces;

public interface SearchAddressLocationCallBack {
    /**
     * locationId is a boxed Long, so it may be null, and locationName travels alongside it.
     */
    void SelectedLocation(Long locationId, String locationName);
}
