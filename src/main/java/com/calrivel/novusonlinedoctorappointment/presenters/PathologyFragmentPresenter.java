/*
 * One argument-free void call that requests the path lab list.
 */
package com.calrivel.novusonlinedoctorappointment.presenters;

public interface PathologyFragmentPresenter {

    public void requestForPathlabsList();
}
