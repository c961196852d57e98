/*
 * Request body pairing a card number with a patient id for card activation.
 */
package com.calrivel.novusonlinedoctorappointment.pojo.activatecard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActivateCardParam {

    @SerializedName("cardNo")
    @Expose
    private String cardNo;
    /**
     * A primitive long, so if setPatientId is never called Gson sends 0.
     */
    @SerializedName("patientId")
    @Expose
    private long patientId;

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setPatientId(long patientId) {
        this.patientId = patientId;
    }
}
