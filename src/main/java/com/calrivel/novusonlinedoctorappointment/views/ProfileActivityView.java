/*
 * Covers the flows of a profile screen: loading the profile, showing the country, state and city
 * lists, and saving updates. The update callbacks carry no data, and a load failure passes no
 * details even though a load success passes the whole profile.
 */
package com.calrivel.novusonlinedoctorappointment.views;

import com.calrivel.novusonlinedoctorappointment.pojo.City;
import com.calrivel.novusonlinedoctorappointment.pojo.Country;
import com.calrivel.novusonlinedoctorappointment.pojo.State;
import com.calrivel.novusonlinedoctorappointment.pojo.UserProfileInfoResponse;

import java.util.List;

public interface ProfileActivityView {
    void getUserProfileSuccess(UserProfileInfoResponse response);
    void getUSerProfileFailure();
    void showCountries(List<Country> countries);
    void showCities(List<City> city);
    void showStates(List<State> states);
    void updateUserProfileFailure();
    void updateUserProfileSuccess();
    void internetConnectionError();

}
