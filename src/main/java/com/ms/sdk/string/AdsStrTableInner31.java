/*
 * Ten package-private static methods, each returning one string made by passing its own int array
 * and int argument to StringConvert.convert. Nothing here holds state, so each result depends only
 * on that method's two arguments and on StringConvert.
 */
package com.ms.sdk.string;

/**
 * Only code in com.ms.sdk.string can reach these methods, because the class and its methods have
 * package access.
 */
class AdsStrTableInner31 {
    /**
     * Every call builds a new array and converts it again, and nothing is cached, so a caller that
     * needs one value many times should keep the result.
     */
    static String mth0() {
        return StringConvert.convert(new int[]{
                47010507, 61345341, 31523227, 55466572, 50182172,
                96160493, 96902164, 55272167, 1484294, 70206474,
                21081078}, 424);
    }

    static String mth1() {
        return StringConvert.convert(new int[]{
                94064450, 57384429, 97756620}, 436);
    }

    static String mth2() {
        return StringConvert.convert(new int[]{
                59700736, 30122232, 40190974, 46570716, 47141116,
                61938893, 16632214, 49010978, 57090475}, 109);
    }

    static String mth3() {
        return StringConvert.convert(new int[]{
                35592222, 65280727, 40558813, 22690981, 79336575,
                57249947, 47714403}, 103);
    }

    static String mth4() {
        return StringConvert.convert(new int[]{
                75990311, 84535552, 19926604, 98721114, 13681111,
                51096630, 52087703, 3770309, 9839953, 48086601}, 214);
    }

    static String mth5() {
        return StringConvert.convert(new int[]{
                30954444, 4447811}, 525);
    }

    static String mth6() {
        return StringConvert.convert(new int[]{
                3054402, 71533317, 27490272, 65496675, 73188866,
                87280766, 56390278}, 413);
    }

    static String mth7() {
        return StringConvert.convert(new int[]{
                60490068, 41440838, 99607704, 87459913, 61030579}, 471);
    }

    static String mth8() {
        return StringConvert.convert(new int[]{
                65710687, 30812228, 1927684, 10297771, 64733302}, 589);
    }

    static String mth9() {
        return StringConvert.convert(new int[]{
                24550675, 99376730, 68210675, 39518766, 87447832,
                1657707, 57500418}, 304);
    }
}
