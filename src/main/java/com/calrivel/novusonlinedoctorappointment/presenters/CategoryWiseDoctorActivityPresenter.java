/*
 * One void call that loads doctors for a long location id and category id.
 */
package com.calrivel.novusonlinedoctorappointment.presenters;

public interface CategoryWiseDoctorActivityPresenter {

    public void loadDoctorsList(long locationId,long categoryId);
}
