package cn.syrivo.tickets.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Prices travel in fen; every pay screen shows them in yuan through these rules. */
@RunWith(RobolectricTestRunner.class)
public class MathUtilsTest {

    @Test
    public void fenBecomeYuanWithoutTrailingZeros() {
        assertEquals("35", MathUtils.toIntOrInt(3500));
        assertEquals("35.5", MathUtils.toIntOrInt("3550"));
        assertEquals("0.05", MathUtils.toPriceString("5"));
        // toPriceString keeps two decimals (1230 fen gives 12.30), except zero, which stays "0";
        // toIntOrInt trims them.
        assertEquals("12.30", MathUtils.toPriceString("1230"));
        assertEquals("0", MathUtils.toPriceString("0"));
        assertEquals("50", MathUtils.toIntOrIntUnFix(5000.0));
    }
}
