/*
 * Request body for a lab test order, kept as one process-wide instance so separate screens can
 * fill its fields step by step before it is serialized. Callers set the patient, the lab or
 * package, date, time, contact details, amount, patient type and the list of PathlabService
 * entries, then pass the same object to Gson. Fields keep their values from one order to the next
 * until they are set again.
 */
package com.calrivel.novusonlinedoctorappointment.pojo.pathlab_detail;

import com.calrivel.novusonlinedoctorappointment.pojo.pathlab_services_and_packages.PathlabService;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SendOrderParam {

    /**
     * Static, so Gson leaves it out of the JSON by default.
     */
    private static SendOrderParam instance;

    /**
     * Creates the object on the first call and returns that same object on each later call, so
     * every caller shares its fields.
     */
    public static SendOrderParam getInstance() {
        if (instance == null) {
            instance = new SendOrderParam();
        }
        return instance;
    }

    /**
     * Numeric fields are primitives, so any left unset go out as 0 or 0.0 rather than being
     * omitted.
     */
    @SerializedName("patientId")
    @Expose
    private int patientId;
    @SerializedName("pathlabId")
    @Expose
    private long pathlabId;
    @SerializedName("packageId")
    @Expose
    private long packageId;
    @SerializedName("orderDate")
    @Expose
    private String orderDate;
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("mobileNo")
    @Expose
    private String mobileNo;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * The only field with a getter, so code can read back a prescription stored earlier on the
     * shared instance.
     */
    @SerializedName("prescription")
    @Expose
    private String prescription;
    @SerializedName("orderStatus")
    @Expose
    private String orderStatus;
    @SerializedName("amount")
    @Expose
    private double amount;
    @SerializedName("patientType")
    @Expose
    private String patientType;
    /**
     * Null unless setServiceList is called, in which case Gson omits the key because it does not
     * serialize nulls by default.
     */
    @SerializedName("serviceList")
    @Expose
    private List<PathlabService> serviceList;

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public void setPathlabId(long pathlabId) {
        this.pathlabId = pathlabId;
    }

    public void setPackageId(long packageId) {
        this.packageId = packageId;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrescription() {
        return prescription;
    }

    public void setPrescription(String prescription) {
        this.prescription = prescription;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setPatientType(String patientType) {
        this.patientType = patientType;
    }

    public void setServiceList(List<PathlabService> serviceList) {
        this.serviceList = serviceList;
    }
}
