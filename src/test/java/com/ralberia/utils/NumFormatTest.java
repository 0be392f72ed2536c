/*
 * Checks parseMoney with a grouping pattern on whole, fractional and empty amounts.
 */
package com.ralberia.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumFormatTest {

    @Test
    public void groupsThousandsRoundsAndLeavesEmptyAmounts() {
        assertEquals("12,500", NumFormat.parseMoney(",###,###", "12500"));
        // 1234567.5 loses its fraction, rounding to 1234568, before the commas go in.
        assertEquals("1,234,568", NumFormat.parseMoney(",###,###", "1234567.5"));
        assertEquals("", NumFormat.parseMoney(",###,###", ""));
    }
}
