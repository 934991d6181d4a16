/*
 * Bundles ten argument-free static methods whose only work is one call to StringConvert.convert
 * with a literal int array and a literal int. The returned String passes straight back to the
 * caller. The class keeps no fields and needs no particular order of calls. Arrays are rebuilt on
 * every invocation.
 */
package com.ms.sdk.string;

class AdsStrTableInner27 {
    static String mth0() {
        return StringConvert.convert(new int[]{
                66683352, 77330162, 99176609, 41258914, 6792147,
                58400669, 31210149, 2905559}, 303);
    }

    static String mth1() {
        // Thirteen elements paired with 476 make this the longest array in the class.
        return StringConvert.convert(new int[]{
                62516571, 10165477, 74027709, 40640586, 21827693,
                60366666, 30611100, 64330577, 5530571, 65911099,
                47091111, 56675551, 65459920}, 476);
    }

    static String mth2() {
        return StringConvert.convert(new int[]{
                18717665, 20018762, 56052203, 23786662, 49288794,
                82065559, 21600383, 51920128, 84338762, 57676650,
                70166606, 59684440}, 283);
    }

    static String mth3() {
        // The array has four elements, paired with 101, the smallest second argument in this
        // class.
        return StringConvert.convert(new int[]{
                16320714, 20425477, 25961105, 51790713}, 101);
    }

    static String mth4() {
        return StringConvert.convert(new int[]{
                3923293, 3150350, 93929918, 35634383, 1780609,
                71358885, 39958819, 67002223}, 504);
    }

    static String mth5() {
        return StringConvert.convert(new int[]{
                34254388, 17264401, 88315475, 49672210, 85508800}, 598);
    }

    static String mth6() {
        return StringConvert.convert(new int[]{
                20093342, 62675507, 10732226, 10910094, 24248842,
                98380867}, 255);
    }

    static String mth7() {
        return StringConvert.convert(new int[]{
                86730427, 32069951, 58765545, 54080924}, 311);
    }

    static String mth8() {
        // Three elements paired with 479 make this the shortest array here.
        return StringConvert.convert(new int[]{
                35010076, 31341115, 14832207}, 479);
    }

    static String mth9() {
        return StringConvert.convert(new int[]{
                81200460, 58405528, 46171102, 91920702}, 341);
    }
}
