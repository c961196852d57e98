/*
 * Maps one JSON object with an Integer id and an image string, the keys matching the field names
 * exactly.
 */
package com.calrivel.novusonlinedoctorappointment.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SliderImageData {

    @SerializedName("sliderImageId")
    @Expose
    private Integer sliderImageId;
    /**
     * The string is kept exactly as received; nothing here loads or checks it.
     */
    @SerializedName("sliderImage")
    @Expose
    private String sliderImage;

    public Integer getSliderImageId() {
        return sliderImageId;
    }

    public void setSliderImageId(Integer sliderImageId) {
        this.sliderImageId = sliderImageId;
    }

    public String getSliderImage() {
        return sliderImage;
    }

    public void setSliderImage(String sliderImage) {
        this.sliderImage = sliderImage;
    }

}
