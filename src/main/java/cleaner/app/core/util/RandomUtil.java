/*
 * Every call draws from one shared java.util.Random instance.
 */
package cleaner.app.core.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Random;

/**
 * Random figures for the tool screens.
 */
public class RandomUtil {
    private static final Random RANDOM = new Random();

    /**
     * A number drawn evenly from [min, max], rounded to scale decimals (HALF_UP); at scale 0 it
     * prints without a fraction ("17", not "17.0").
     */
    public static BigDecimal randomNumber(float max, float min, int scale) {
        // max is the first parameter: max 20, min 10 and a draw of 0.7 give 17.0, which
        // setScale(0) turns into 17.
        double value = min + RANDOM.nextDouble() * (max - min);
        // new BigDecimal(double) keeps the exact binary value, and the HALF_UP rounding is applied
        // to that value.
        return new BigDecimal(value).setScale(scale, RoundingMode.HALF_UP);
    }
}
