package com.peldetro.common.base.string;

public class StringConvert {
    /**
     * Each entry's last four digits hold a factor (thousands digit) and a value (last three digits):
     * a zero factor means the byte is value minus offset, otherwise it is value divided by the factor.
     */
    public static String decode(int[] arr, int offset) {
        // Both null and empty input decode to an empty string rather than failing.
        if (arr == null || 0 == arr.length) {
            return "";
        }
        byte[] result = new byte[arr.length];
        final int divisor = 10000;
        final int dividend = 1000;
        for (int i = 0; i < arr.length; i++) {
            // Worked example: 1233195 gives t = 3195, factor 3, value 195, byte 65. With factor 0,
            // an entry 200 and offset 100 give byte 100.
            int t = arr[i] % divisor;
            int type = t / dividend;
            int value = t % dividend;
            if (0 == type) {
                result[i] = (byte) (value - offset);
            } else {
                // Integer division truncates. Results outside -128..127 wrap when cast to byte.
                result[i] = (byte) (value / type);
            }
        }
        return new String(result);
    }
}
