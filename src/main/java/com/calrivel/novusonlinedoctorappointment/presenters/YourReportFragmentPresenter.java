package com.calrivel.novusonlinedoctorappointment.presenters;

public interface YourReportFragmentPresenter {

    /**
     * Reading the reports needs both the patient's id and type.
     */
    public void getOrderReport(long patientId, String patientType);
}
