package com.calrivel.novusonlinedoctorappointment.presenters;

public interface MyDoctorsFragmentPressenter {

    /**
     * Takes one int id; its parameter name repeats the method name.
     */
    public void getMyDoctors(int getMyDoctors);
}
