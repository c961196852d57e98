/*
 * One void call that searches doctors by a keyword string.
 */
package com.calrivel.novusonlinedoctorappointment.presenters;

public interface SearchDoctorPresenter {

    public void searchDoctor(String keyword);
}
