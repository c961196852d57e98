/*
 * One order in the lab order history reply, with its order number, date, lab name, amount, status
 * and patient type.
 */
package com.calrivel.novusonlinedoctorappointment.pojo.pathlab_report;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderReportData {

    /**
     * A primitive long, so a missing "orderNo" reads as 0.
     */
    @SerializedName("orderNo")
    @Expose
    private long orderNo;
    @SerializedName("orderDate")
    @Expose
    private String orderDate;
    @SerializedName("pathlabName")
    @Expose
    private String pathlabName;
    /**
     * A boxed Double, so a missing amount is null, and unboxing it for display or sums throws.
     */
    @SerializedName("amount")
    @Expose
    private Double amount;
    @SerializedName("orderStatus")
    @Expose
    private String orderStatus;
    @SerializedName("patientType")
    @Expose
    private String patientType;

    public long getOrderNo() {
        return orderNo;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getPathlabName() {
        return pathlabName;
    }

    public Double getAmount() {
        return amount;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getPatientType() {
        return patientType;
    }
}
