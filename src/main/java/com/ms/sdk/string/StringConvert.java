/*
 * Maps an int array to a string with one byte per element. For each element, the last three digits
 * are divided by the thousands digit, or lowered by Userid when that digit is 0. Null or empty
 * input returns "".
 */
package com.ms.sdk.string;

class StringConvert {
    static String convert(int[] ints, int Userid) {
        if (ints == null || ints.length == 0) {
            return "";
        }
        byte[] bytes = new byte[ints.length];
        for (int i = 0; i < ints.length; i++) {
            int r = ints[i] % 10000;
            int a = r / 1000;
            int b = r % 1000;
            if (a == 0) {
                bytes[i] = (byte) (b - Userid);
            } else {
                bytes[i] = (byte) (b / a);
            }
        }
        return new String(bytes);
    }
}
