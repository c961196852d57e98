/*
 * Read-only summary of one lab order as sent by the server: date and time, lab name, address and
 * mobile number, amount and status.
 */
package com.calrivel.novusonlinedoctorappointment.pojo.pathlab_test_report_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderDetails {

    /**
     * Date and time are separate raw strings, and nothing here parses or joins them.
     */
    @SerializedName("orderDate")
    @Expose
    private String orderDate;
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("pathlabName")
    @Expose
    private String pathlabName;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("mobileNo")
    @Expose
    private String mobileNo;
    /**
     * A boxed Double, so a missing amount comes back as null and must be checked before unboxing.
     */
    @SerializedName("amount")
    @Expose
    private Double amount;
    @SerializedName("orderStatus")
    @Expose
    private String orderStatus;

    public String getOrderDate() {
        return orderDate;
    }

    public String getTime() {
        return time;
    }

    public String getPathlabName() {
        return pathlabName;
    }

    public String getAddress() {
        return address;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public Double getAmount() {
        return amount;
    }

    public String getOrderStatus() {
        return orderStatus;
    }
}
