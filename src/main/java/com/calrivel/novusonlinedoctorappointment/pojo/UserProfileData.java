/*
 * Read-only profile record that Gson fills from the "data" object of a profile reply. It holds
 * city, state and country names alongside their numeric ids, contact and address details, and
 * health fields kept as free strings. It has getters only, so its values change only through
 * parsing.
 */
package com.calrivel.novusonlinedoctorappointment.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserProfileData {

    /**
     * All ids are boxed Integers, so a missing key leaves null, and comparing with == or unboxing
     * needs a null check first.
     */
    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("userName")
    @Expose
    private String userName;
    @SerializedName("contactNo")
    @Expose
    private String contactNo;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * City, state and country come twice, as names here and as cityId, stateId and countryId
     * below; nothing in this class keeps a name and its id in step.
     */
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("pincode")
    @Expose
    private String pincode;
    @SerializedName("userImage")
    @Expose
    private String userImage;
    // the rest of the profile, which ProfileActivity shows and edits
    @SerializedName("cityId")
    @Expose
    private Integer cityId;
    @SerializedName("stateId")
    @Expose
    private Integer stateId;
    @SerializedName("countryId")
    @Expose
    private Integer countryId;
    @SerializedName("emailId")
    @Expose
    private String emailId;
    /**
     * Dates are kept as raw strings with no format parsed or checked, so comparing or sorting them
     * means parsing in the caller.
     */
    @SerializedName("registrationDate")
    @Expose
    private String registrationDate;
    @SerializedName("maritalStatus")
    @Expose
    private String maritalStatus;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("bloodGroup")
    @Expose
    private String bloodGroup;
    /**
     * Weight, height, blood pressure and sugar are strings, not numbers, so whatever the server
     * sends, units or blanks included, is kept as is, and any arithmetic needs parsing first.
     */
    @SerializedName("weight")
    @Expose
    private String weight;
    @SerializedName("height")
    @Expose
    private String height;
    @SerializedName("bloodPressure")
    @Expose
    private String bloodPressure;
    @SerializedName("sugar")
    @Expose
    private String sugar;
    @SerializedName("dateOfBirth")
    @Expose
    private String dateOfBirth;
    @SerializedName("allergies")
    @Expose
    private String allergies;

    public Integer getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getContactNo() {
        return contactNo;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getPincode() {
        return pincode;
    }

    public String getUserImage() {
        return userImage;
    }

    public Integer getCityId() {
        return cityId;
    }

    public Integer getStateId() {
        return stateId;
    }

    public Integer getCountryId() {
        return countryId;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getRegistrationDate() {
        return registrationDate;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public String getGender() {
        return gender;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public String getWeight() {
        return weight;
    }

    public String getHeight() {
        return height;
    }

    public String getBloodPressure() {
        return bloodPressure;
    }

    public String getSugar() {
        return sugar;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getAllergies() {
        return allergies;
    }
}
