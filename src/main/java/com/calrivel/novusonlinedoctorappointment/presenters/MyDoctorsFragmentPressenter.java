package com.calrivel.novusonlinedoctorappointment.presenters;

public interface MyDoctorsFragmentPressenter {

    /**
     * Takes one int id, the user's.
     */
    public void getMyDoctors(int userId);
}
