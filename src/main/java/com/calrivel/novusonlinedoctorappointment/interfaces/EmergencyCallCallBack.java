/*
 * Callback with one method, showContact, taking no arguments.
 */
package com.calrivel.novusonlinedoctorappointment.interfaces;

public interface EmergencyCallCallBack {
    void showContact();
}
