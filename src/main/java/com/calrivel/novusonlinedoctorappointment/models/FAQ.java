/*
 * Pairs one question string with its answer string, both set by the constructor and replaceable
 * through setters, with no checks on null or empty text.
 */
package com.calrivel.novusonlinedoctorappointment.models;

public class FAQ {
    String quetion;
    String answare;

    public FAQ(String quetion, String answare) {
        this.quetion = quetion;
        this.answare = answare;
    }

    public String getQuetion() {
        return quetion;
    }

    public void setQuetion(String quetion) {
        this.quetion = quetion;
    }

    public String getAnsware() {
        return answare;
    }

    public void setAnsware(String answare) {
        this.answare = answare;
    }
}
