package com.calrivel.novusonlinedoctorappointment.interfaces;

public interface SearchAddressLocationCallBack {
    /**
     * lac is a boxed Long, so it may be null, and status travels alongside it.
     */
    void SelectedLocation(Long lac, String status);
}
