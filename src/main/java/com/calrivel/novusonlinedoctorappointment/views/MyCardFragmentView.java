/*
 * Declares the outcomes of loading card details and activating a card. Every method carries either
 * the response or a message string.
 */
package com.calrivel.novusonlinedoctorappointment.views;

import com.calrivel.novusonlinedoctorappointment.pojo.mycard.MyCardResponse;

public interface MyCardFragmentView {
    void MyCardDetailSuccess(MyCardResponse myCardResponse);
    void MyCardDetailFail(String errorMessage);
    void activateCardSuccess(String message);
    void activateCardFail(String message);
}
