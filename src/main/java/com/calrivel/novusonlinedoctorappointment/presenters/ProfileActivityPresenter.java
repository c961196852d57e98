/*
 * Reads and updates a user profile, loads the country list, loads states for a country id and
 * loads cities for a state id; every call returns void.
 */
package com.calrivel.novusonlinedoctorappointment.presenters;

import com.calrivel.novusonlinedoctorappointment.pojo.UserProfileParam;

public interface ProfileActivityPresenter {
    public void getUserProfileInfo(int userId);
    public void loadCountries();
    public void loadStates(int countryId);
    public void loadCities(int stateId);
    public void updateUserProfileInfo(UserProfileParam userProfileParam);
}
