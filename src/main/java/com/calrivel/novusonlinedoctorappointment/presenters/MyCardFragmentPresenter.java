/*
 * Fetches card detail by long user id and activates a card from an ActivateCardParam.
 */
package com.calrivel.novusonlinedoctorappointment.presenters;

import com.calrivel.novusonlinedoctorappointment.pojo.activatecard.ActivateCardParam;

public interface MyCardFragmentPresenter {

    public void myCardDetail(long userId);

    public void activateCard(ActivateCardParam activateCardParam);
}
