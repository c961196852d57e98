package com.calrivel.novusonlinedoctorappointment.comman;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the app's preference file, the one LoginActivity writes.
 */
public class AppPreferences {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(Constants.PREFRENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The chosen location's name, or null when none is chosen.
     */
    public static String getLocation(Context context) {
        return getPreferences(context).getString(Constants.KEY_LOCATION, null);
    }

    /**
     * The chosen location's city id, or 0 when none is chosen.
     */
    public static long getLocationId(Context context) {
        return getPreferences(context).getLong(Constants.KEY_LOCATION_ID, 0);
    }

    public static String getUserName(Context context) {
        return getPreferences(context).getString(Constants.KEY_USER_NAME, null);
    }

    /**
     * Keeps the location picked on the search screen: its name and city id.
     */
    public static void setLocation(Context context, String location) {
        getPreferences(context).edit().putString(Constants.KEY_LOCATION, location).commit();
    }

    public static void setLocationId(Context context, long locationId) {
        getPreferences(context).edit().putLong(Constants.KEY_LOCATION_ID, locationId).commit();
    }
}
