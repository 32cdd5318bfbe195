/*
 * Plain JUnit checks of StringUtils' validators and formatters, with no Robolectric runner. Each
 * check pairs accepted inputs with near misses that must be refused.
 */
package com.galtevan.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The form checks the booking screens rest on, and the price / distance texts of the lists.
 */
public class StringUtilsTest {

    @Test
    public void checksContactFields() {
        // Surrounding spaces are accepted. A number that does not start with 1, and one of only 10
        // digits, are refused.
        assertTrue(StringUtils.isMobileNumber(" 13812345678 "));
        assertFalse(StringUtils.isMobileNumber("23812345678"));
        assertFalse(StringUtils.isMobileNumber("1381234567"));

        assertTrue(StringUtils.isEmail("zhang.san@example.com"));
        assertFalse(StringUtils.isEmail("zhang.san@example"));

        assertTrue(StringUtils.isValidName("张三"));
        assertTrue(StringUtils.isValidName("ZHANG/SAN"));
        assertFalse(StringUtils.isValidName("张3"));
    }

    @Test
    public void idCardNumberNeedsItsCheckDigit() {
        // Either case of the final X passes, and changing the last character to 1 fails. A
        // 15-digit number passes, and 14 digits fail.
        assertTrue(StringUtils.isIdCardNumber("11010519491231002X"));
        assertTrue(StringUtils.isIdCardNumber("11010519491231002x"));
        assertFalse(StringUtils.isIdCardNumber("110105194912310021"));
        assertTrue(StringUtils.isIdCardNumber("110105491231002"));
        assertFalse(StringUtils.isIdCardNumber("11010519491231"));
    }

    @Test
    public void formatsPricesAndDistances() {
        // The examples show the rules: 1280.0 loses its '.0', 99.50 drops the trailing zero, 0.005
        // rounds up to 0.01, and 0 stays '0'.
        assertEquals("1280", StringUtils.formatPrice(1280.0));
        assertEquals("99.5", StringUtils.formatPrice(99.50));
        assertEquals("0.01", StringUtils.formatPrice(0.005));
        assertEquals("0", StringUtils.formatPrice(0));
        // 12345 / 1000 rounded to 1 place is 12.3, and formatDecimal keeps that one place.
        assertEquals("12.3", StringUtils.formatDecimal(StringUtils.divide(12345, 1000d, 1), 1));
    }

    @Test
    public void emptyAndBlankDiffer() {
        // isEmpty counts one space as not empty, while isBlank treats whitespace and newlines as
        // blank. normalize trims and upper-cases, and turns null into ''.
        assertTrue(StringUtils.isEmpty(null));
        assertFalse(StringUtils.isEmpty(" "));
        assertTrue(StringUtils.isBlank(" \n"));
        assertEquals("WOMAN", StringUtils.normalize(" woman "));
        assertEquals("", StringUtils.normalize(null));
    }
}
