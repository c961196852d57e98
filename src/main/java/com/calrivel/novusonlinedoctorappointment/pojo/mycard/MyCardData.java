/*
 * A card as returned by the server, with its number, status text and expiry, all kept as strings
 * with no parsing or validation here.
 */
package com.calrivel.novusonlinedoctorappointment.pojo.mycard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyCardData {

    @SerializedName("cardNo")
    @Expose
    private String cardNo;
    @SerializedName("cardStatus")
    @Expose
    private String cardStatus;
    @SerializedName("expiryDate")
    @Expose
    private String expiryDate;

    public String getCardNo() {
        return cardNo;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public String getExpiryDate() {
        return expiryDate;
    }
}
