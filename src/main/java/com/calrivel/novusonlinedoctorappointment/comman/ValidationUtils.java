/*
 * Static input checks: an email pattern, a loose length-and-letters test for mobile numbers, and
 * one shared TextWatcher for typing dates.
 */
package com.calrivel.novusonlinedoctorappointment.comman;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Calendar;
import java.util.regex.Pattern;

public class ValidationUtils {
    public static boolean isValidMail(String mail) {
        String EMAIL_Reg = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+" +
                "(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        return Pattern.compile(EMAIL_Reg).matcher(mail).matches();

    }

    public static boolean isValidMobile(String mobile) {

        boolean checker = true;
        // The only content it rejects is a string made wholly of letters. So "12ab34" passes,
        // "abcdef" fails, and "12345" fails on its length of 5. Lengths 6–13 are allowed.
        if (Pattern.matches("[a-zA-Z]+", mobile) || mobile.length() < 6 || mobile.length() > 13) {

            checker = false;

        }
        return checker;
    }

    public static TextWatcher mDateEntryWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            String working = s.toString();
            // before == 0 means characters were added without removing any. parseInt throws
            // NumberFormatException if the two characters are not digits, e.g. "a5".
            if (working.length() == 2 && before == 0) {

                if ((Integer.parseInt(working) >= 1)
                        && (Integer.parseInt(working) <= 12)) {

                    working = working + "/";

                }

            } else if (working.length() == 7 && before == 0) {
                // For a seven-character entry such as "05/2024", substring(3) gives "2024".
                String enteredYear = working.substring(3);
                int currYear = Calendar.getInstance()
                        .get(Calendar.YEAR);

                int enteredYr = Integer
                        .parseInt(enteredYear);
            } else if (working.length() != 10)

            {

            }

        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void afterTextChanged(Editable s) {

        }

    };

}
