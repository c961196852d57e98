/*
 * Pins down ValidationUtils' mail and mobile checks with plain JUnit, no Robolectric, using sample
 * inputs that sit just inside or just outside each rule.
 */
package com.calrivel.novusonlinedoctorappointment.comman;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidationUtilsTest {

    @Test
    public void mailNeedsNameAtDomainWithALetterSuffix() {
        assertTrue(ValidationUtils.isValidMail("asha.rao@example.co.in"));
        assertFalse(ValidationUtils.isValidMail("asha.rao@example"));
        assertFalse(ValidationUtils.isValidMail("asha rao@example.com"));
        assertFalse(ValidationUtils.isValidMail("example.com"));
    }

    @Test
    public void mobileIsSixToThirteenCharactersAndNotOnlyLetters() {
        assertTrue(ValidationUtils.isValidMobile("987654"));
        assertTrue(ValidationUtils.isValidMobile("+919876543210"));
        // The limits are six and thirteen characters. 987654 (six) passes and 98765 (five) fails.
        // +919876543210 (thirteen, the plus counted) passes and the fourteen-character one fails.
        assertFalse(ValidationUtils.isValidMobile("98765"));
        assertFalse(ValidationUtils.isValidMobile("+9198765432101"));
        assertFalse(ValidationUtils.isValidMobile("abcdefgh"));
    }
}
