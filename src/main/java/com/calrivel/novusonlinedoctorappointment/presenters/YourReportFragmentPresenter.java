package com.calrivel.novusonlinedoctorappointment.presenters;

public interface YourReportFragmentPresenter {

    /**
     * Reading an order needs both its id and its access token.
     */
    public void getOrderReport(long orderId, String orderAccessToken);
}
