package com.calrivel.novusonlinedoctorappointment.presenters;

public interface PathologyDetailActivityPresenter {

    public void requestForPathlabDetail(long pathLabId);

    public void getPathlabServiceList(long pathlabId);
    public void getPathlabPackageList(long pathLabId);
    public void getPathlabPackageDetail(long packageId);
    /**
     * The order goes as one JSON String, so the caller must build it.
     */
    public void sendOrderRequest(String orderJson);
}
