/*
 * Gathers a user's profile as one flat JSON object: identity and contact strings, location ids and
 * health readings, each under a key that keeps the get prefix. Every field is private with a plain
 * getter and setter pair and no validation, so values pass through exactly as set or parsed. Gson
 * reads and writes the fields directly, so the order of the accessors below, which differs from
 * the field order, has no effect on the JSON.
 */
package com.calrivel.novusonlinedoctorappointment.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserProfileParam {

    /**
     * A boxed Integer, so a profile parsed without this key keeps a null id instead of 0.
     */
    @SerializedName("getUserId")
    @Expose
    private Integer getUserId;
    @SerializedName("getUserName")
    @Expose
    private String getUserName;
    @SerializedName("getEmailId")
    @Expose
    private String getEmailId;
    @SerializedName("getContactNo")
    @Expose
    private String getContactNo;
    /**
     * Held as a string with no format check; any date text passes through unchanged.
     */
    @SerializedName("getRegistrationDate")
    @Expose
    private String getRegistrationDate;
    @SerializedName("getMaritalStatus")
    @Expose
    private String getMaritalStatus;
    @SerializedName("getAddress")
    @Expose
    private String getAddress;
    /**
     * The city, state and country ids are independent Integers; nothing here checks that the city
     * belongs to the state or the state to the country.
     */
    @SerializedName("getCityId")
    @Expose
    private Integer getCityId;
    @SerializedName("getStateId")
    @Expose
    private Integer getStateId;
    @SerializedName("getCountryId")
    @Expose
    private Integer getCountryId;
    @SerializedName("getGender")
    @Expose
    private String getGender;
    @SerializedName("getBloodGroup")
    @Expose
    private String getBloodGroup;
    /**
     * Kept as a string, so leading zeros survive, which an Integer would drop.
     */
    @SerializedName("getPincode")
    @Expose
    private String getPincode;
    /**
     * Only a string value is held; no image data is loaded or decoded by this class.
     */
    @SerializedName("getUserImage")
    @Expose
    private String getUserImage;

    /**
     * Weight, height, blood pressure and sugar are all strings, so no units or number parsing are
     * applied; a reading such as 120/80 fits where a number would not.
     */
    @SerializedName("getWeight")
    @Expose
    private String getWeight;

    @SerializedName("getHeight")
    @Expose
    private String getHeight;

    @SerializedName("getBloodPressure")
    @Expose
    private String getBloodPressure;

    @SerializedName("getSugar")
    @Expose
    private String getSugar;

    /**
     * Like the registration date, stored as raw text with no parsing.
     */
    @SerializedName("getDateOfBirth")
    @Expose
    private String getDateOfBirth;

    @SerializedName("getAllergies")
    @Expose
    private String getAllergies;

    /**
     * Each accessor below follows the same one-field pattern, so adding a field means declaring it
     * with its SerializedName and Expose annotations plus its own getter and setter.
     */
    public Integer getGetUserId() {
        return getUserId;
    }

    public void setGetUserId(Integer getUserId) {
        this.getUserId = getUserId;
    }

    public String getGetUserName() {
        return getUserName;
    }

    public void setGetUserName(String getUserName) {
        this.getUserName = getUserName;
    }

    public String getGetEmailId() {
        return getEmailId;
    }

    public void setGetEmailId(String getEmailId) {
        this.getEmailId = getEmailId;
    }

    public String getGetContactNo() {
        return getContactNo;
    }

    public void setGetContactNo(String getContactNo) {
        this.getContactNo = getContactNo;
    }

    public String getGetRegistrationDate() {
        return getRegistrationDate;
    }

    public void setGetRegistrationDate(String getRegistrationDate) {
        this.getRegistrationDate = getRegistrationDate;
    }

    public String getGetMaritalStatus() {
        return getMaritalStatus;
    }

    public void setGetMaritalStatus(String getMaritalStatus) {
        this.getMaritalStatus = getMaritalStatus;
    }

    public String getGetAddress() {
        return getAddress;
    }

    public void setGetAddress(String getAddress) {
        this.getAddress = getAddress;
    }

    public Integer getGetCityId() {
        return getCityId;
    }

    public void setGetCityId(Integer getCityId) {
        this.getCityId = getCityId;
    }

    public Integer getGetStateId() {
        return getStateId;
    }

    public void setGetStateId(Integer getStateId) {
        this.getStateId = getStateId;
    }

    public Integer getGetCountryId() {
        return getCountryId;
    }

    public void setGetCountryId(Integer getCountryId) {
        this.getCountryId = getCountryId;
    }

    public String getGetGender() {
        return getGender;
    }

    public void setGetGender(String getGender) {
        this.getGender = getGender;
    }

    public String getGetPincode() {
        return getPincode;
    }

    public void setGetPincode(String getPincode) {
        this.getPincode = getPincode;
    }

    public String getGetUserImage() {
        return getUserImage;
    }

    public void setGetUserImage(String getUserImage) {
        this.getUserImage = getUserImage;
    }

    public String getGetBloodGroup() {
        return getBloodGroup;
    }

    public void setGetBloodGroup(String getBloodGroup) {
        this.getBloodGroup = getBloodGroup;
    }

    public String getGetWeight() {
        return getWeight;
    }

    public void setGetWeight(String getWeight) {
        this.getWeight = getWeight;
    }

    public String getGetHeight() {
        return getHeight;
    }

    public void setGetHeight(String getHeight) {
        this.getHeight = getHeight;
    }

    public String getGetBloodPressure() {
        return getBloodPressure;
    }

    public void setGetBloodPressure(String getBloodPressure) {
        this.getBloodPressure = getBloodPressure;
    }

    public String getGetSugar() {
        return getSugar;
    }

    public void setGetSugar(String getSugar) {
        this.getSugar = getSugar;
    }

    public String getGetDateOfBirth() {
        return getDateOfBirth;
    }

    public void setGetDateOfBirth(String getDateOfBirth) {
        this.getDateOfBirth = getDateOfBirth;
    }

    public String getGetAllergies() {
        return getAllergies;
    }

    public void setGetAllergies(String getAllergies) {
        this.getAllergies = getAllergies;
    }
}
