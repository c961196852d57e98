package com.calrivel.novusonlinedoctorappointment.presenters;

public interface PathologyDetailActivityPresenter {

    public void requestForPathlabDetail(long pathLabId);

    public void getPathlabServiceList(long pathlabId);
    public void getPathlabPackageList(long pathLabId);
    public void getPathlabPackageDetail(long packageId);
    /**
     * Test ids go as one String, not a list, so the caller must build it.
     */
    public void sendOrderRequest(String testIds);
}
