/*
 * Parses strings into boxed numbers that are null instead of throwing on bad or null input, and
 * tests inclusive ranges.
 */
package com.jalriria.playlinksdk.system.utilities;

public class NumberUtilities {

    /**
     * The broad catch covers Double.parseDouble, which throws NullPointerException on null; the
     * Integer and Long parsers throw NumberFormatException for null instead.
     */
    public static Double parseNullableDouble (String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return null;
        }
    }

    public static Integer parseNullableInt (String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Long parseNullableLong (String value) {
        try {
            return Long.parseLong(value);
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Both ends count, so 5 is in [1, 5]. If min is above max, the result is always false.
     */
    public static boolean isNumberInRangeInclusive(int num, int min, int max) {
        return num >= min && num <= max;
    }
}
