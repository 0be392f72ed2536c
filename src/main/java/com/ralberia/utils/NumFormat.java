package com.ralberia.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumFormat {

    /**
     * Formats a numeric string with a DecimalFormat pattern, e.g. (",###,###", "12345") gives
     * "12,345". A null or empty amount comes back unchanged.
     */
    public static String parseMoney(String pattern, String money) {
        if (StringUtil.isEmpty(money)) {
            return money;
        }
        return new DecimalFormat(pattern).format(new BigDecimal(money));
    }
}
