/*
 * Provides ten static methods, mth0 through mth9, each of which returns StringConvert.convert's
 * String for a built-in int array and int. The methods do not interact and share no state. Each
 * call reallocates its array and runs the conversion again, and the result goes back unchecked.
 */
package com.ms.sdk.string;

class AdsStrTableInner26 {
    static String mth0() {
        return StringConvert.convert(new int[]{
                55011110, 35491101, 35330951, 73020698, 13102223,
                35963342, 12880430}, 323);
    }

    static String mth1() {
        return StringConvert.convert(new int[]{
                38736633, 77540276, 88588643, 16360258, 66342211,
                33664401}, 417);
    }

    static String mth2() {
        // At twenty elements paired with 577, this is the longest array in the class.
        return StringConvert.convert(new int[]{
                42258902, 46780179, 86930688, 39957763, 337778,
                68736697, 22125527, 23090944, 14170431, 18990388,
                72500425, 94600930, 58498882, 69425552, 76282202,
                82655540, 80890911, 6197682, 97228874, 39005508}, 577);
    }

    static String mth3() {
        return StringConvert.convert(new int[]{
                85902207, 19691097, 81270474, 83888806}, 369);
    }

    static String mth4() {
        return StringConvert.convert(new int[]{
                92730985, 47973336, 26733304, 21622221, 55087741,
                84750462}, 106);
    }

    static String mth5() {
        return StringConvert.convert(new int[]{
                43614463, 73641116, 34010405, 51528679, 39076668,
                46575538, 73891101, 8930418}, 308);
    }

    static String mth6() {
        return StringConvert.convert(new int[]{
                51388803, 69334406, 60778946, 58725529, 12230419,
                50450933, 11542146, 53069906}, 576);
    }

    static String mth7() {
        return StringConvert.convert(new int[]{
                2860494, 1035508, 54500245, 73190235, 56240236,
                89648917}, 391);
    }

    static String mth8() {
        // Three elements paired with 411 make this the shortest array in the class.
        return StringConvert.convert(new int[]{
                55366582, 50346618, 51170000}, 411);
    }

    static String mth9() {
        // The four-element array pairs with 512. mth3 also passes four elements, but with 369.
        return StringConvert.convert(new int[]{
                89060372, 61766585, 43527726, 72778921}, 512);
    }
}
