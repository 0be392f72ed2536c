/*
 * Checks checkPasswordRule on passwords of six to twenty characters mixing letters, digits and
 * signs.
 */
package com.ralberia.utils.password;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PasswordUtilTest {

    @Test
    public void takesSixToTwentyLettersDigitsOrSignsOfAtLeastTwoKinds() {
        // The last one is exactly twenty characters long, the upper bound.
        for (String password : new String[]{"abc123", "abc_!x", "123_45", "Ab1!@#$%^&*()_Ab1!@#"}) {
            assertTrue(password, PasswordUtil.checkPasswordRule(password));
        }
        // Rejected: a single kind, five or twenty-one characters, and a hyphen, which is not an
        // accepted sign.
        for (String password : new String[]{"abcdef", "123456", "ab_12", "Ab1!@#$%^&*()_Ab1!@#x", "abc-123"}) {
            assertFalse(password, PasswordUtil.checkPasswordRule(password));
        }
    }
}
