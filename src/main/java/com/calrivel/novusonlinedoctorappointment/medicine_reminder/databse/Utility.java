package com.calrivel.novusonlinedoctorappointment.medicine_reminder.databse;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Utility {
    /**
     * Today as "dd/MM/yyyy", the form the reminder screens parse back into the date key.
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());
    }

    /**
     * Today's full weekday name, the same key as CommanUtils.getCurrentDay().
     */
    public static String getCurrentDay() {
        return new SimpleDateFormat("EEEE").format(Calendar.getInstance().getTime());
    }

    /**
     * Gives the view the theme's selectable-item background, a ripple on touch.
     */
    public static void applyReppleEffect(Context context, View view) {
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        view.setBackgroundResource(outValue.resourceId);
    }
}
