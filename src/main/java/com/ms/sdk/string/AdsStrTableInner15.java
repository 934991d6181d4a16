/*
 * Provides ten static methods, mth0 through mth9, that each return the String produced by
 * StringConvert.convert from an inline int array and a second int. The methods share no fields and
 * never call each other, so they can be called in any order and any number of times. Nothing is
 * cached: each call builds its array again and repeats the conversion. Both the class and its
 * methods are package-private, so only code in com.ms.sdk.string can reach them.
 */
package com.ms.sdk.string;

class AdsStrTableInner15 {
    static String mth0() {
        // The ten-element array and the trailing 233 are passed as a pair. Changing either one
        // changes the input that StringConvert.convert receives, and any exception it throws
        // reaches the caller unhandled.
        return StringConvert.convert(new int[]{
                23534389, 15487717, 98994408, 88964383, 38743337,
                74920074, 7164459, 96150074, 23900342, 44253347}, 233);
    }

    static String mth1() {
        return StringConvert.convert(new int[]{
                97678776, 19082225, 40972224, 48872191, 86390553,
                33816610, 80107847}, 446);
    }

    static String mth2() {
        return StringConvert.convert(new int[]{
                96840391, 73290650, 84180645, 14863351, 30036661,
                31049953, 95298932, 46451095, 18828844, 12043300}, 550);
    }

    static String mth3() {
        return StringConvert.convert(new int[]{
                74553291, 87106675, 19302224, 43001095, 47477741,
                93848801}, 400);
    }

    static String mth4() {
        return StringConvert.convert(new int[]{
                95241122, 76968888, 67394441, 43591101, 51709861,
                89790074, 35941100}, 481);
    }

    static String mth5() {
        return StringConvert.convert(new int[]{
                86190725, 43502203, 46670986, 21010196, 42606689,
                23753301, 96342190, 52896630, 89263300}, 355);
    }

    static String mth6() {
        // This is the longest array in the class, at twelve elements, and it is paired with 286.
        return StringConvert.convert(new int[]{
                78354450, 1541108, 62404388, 78574399, 49041101,
                52314437, 62105506, 69210396, 18222232, 75727666,
                33594420, 15207700}, 286);
    }

    static String mth7() {
        return StringConvert.convert(new int[]{
                87676711, 59476702, 60687773, 87660688, 69946653,
                74883304, 39588760, 14981105, 73610429, 56194461}, 585);
    }

    static String mth8() {
        return StringConvert.convert(new int[]{
                23490551, 60484450, 64747788, 79610037, 40610313,
                89623317, 40141103, 68620308}, 454);
    }

    static String mth9() {
        return StringConvert.convert(new int[]{
                37262194, 85500870, 63233308, 54212191, 9847816,
                34212233, 52133326}, 512);
    }
}
