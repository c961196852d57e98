/*
 * One void call that requests the history for a long user id.
 */
package com.calrivel.novusonlinedoctorappointment.presenters;

public interface AppointmentHistoryFragmentPresenter {

    public void getAppointmentHistory(long userId);
}
