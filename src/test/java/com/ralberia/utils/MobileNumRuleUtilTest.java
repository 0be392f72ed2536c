/*
 * Checks under Robolectric that checkMobileNumRule accepts one eleven-digit number and rejects bad
 * lengths, prefixes and null.
 */
package com.ralberia.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MobileNumRuleUtilTest {

    @Test
    public void takesElevenCharactersFromOneUnlessTheSecondIsOneTwoSixOrNine() {
        assertTrue(MobileNumRuleUtil.checkMobileNumRule("13800138000"));
        // Rejected in turn: ten and twelve digits, a leading 2, and second digits 1, 2, 6 and 9.
        for (String phone : new String[]{"1380013800", "138001380001", "23800138000",
                "11812345678", "12812345678", "16812345678", "19812345678"}) {
            assertFalse(phone, MobileNumRuleUtil.checkMobileNumRule(phone));
        }
        // Null gives false rather than an exception.
        assertFalse(MobileNumRuleUtil.checkMobileNumRule(null));
    }
}
