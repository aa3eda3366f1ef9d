/*
 * Checks FormatUtils' price formatting: empty input stays empty, amounts get two decimals by
 * padding or rounding, thousands get commas, and a double is rounded to two places.
 */
package com.torvavik.artstation.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormatUtilsTest {

    @Test
    public void pricesShowTwoDecimals() {
        assertEquals("", FormatUtils.getFormat2Decimal(""));
        assertEquals("12.50", FormatUtils.getFormat2Decimal("12.5"));
        assertEquals("2.34", FormatUtils.getFormat2Decimal("2.345"));
        assertEquals("1,234,567.00", FormatUtils.addComma("1234567"));
        assertEquals(2.35, FormatUtils.format(2.346), 0);
    }
}
