/*
 * One argument-free void call that requests the FAQ content.
 */
package com.calrivel.novusonlinedoctorappointment.presenters;

public interface FAQFragmentPresenter {

    public void getFAQ();
}
