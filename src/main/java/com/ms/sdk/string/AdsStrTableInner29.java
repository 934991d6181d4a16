/*
 * Defines ten package-private static methods that each return StringConvert.convert's result for a
 * fixed int array and a fixed int. The methods hold no state and work independently, so callers
 * may use any of them in any order. A new array is built on every call, and nothing is remembered
 * between calls.
 */
package com.ms.sdk.string;

class AdsStrTableInner29 {
    static String mth0() {
        // At fifteen elements paired with 304, this is the longest array in the class.
        return StringConvert.convert(new int[]{
                41438762, 25507550, 96842139, 6696523, 17537668,
                58986501, 37679748, 1475342, 35417670, 34358544,
                86109686, 66633204, 15515391, 6020895, 5292150}, 304);
    }

    static String mth1() {
        return StringConvert.convert(new int[]{
                47940673, 60038629, 92961069, 88788700, 58563286,
                36393251, 59602166, 83730390, 60435476, 83218544,
                98330398, 20970902, 51238636, 28463225}, 578);
    }

    static String mth2() {
        return StringConvert.convert(new int[]{
                29010400, 54563236, 58686419, 34730648, 30252190,
                95829751, 32053251, 40260629, 27519860, 62230373,
                47841076, 65611068}, 305);
    }

    static String mth3() {
        return StringConvert.convert(new int[]{
                43651097, 19608807, 51915576, 66405411, 68797707,
                8470423, 84279856}, 564);
    }

    static String mth4() {
        return StringConvert.convert(new int[]{
                87071122, 42370497, 690504, 79817814, 89385548,
                91395560}, 136);
    }

    static String mth5() {
        return StringConvert.convert(new int[]{
                22736687, 90726611, 56902230, 83630250, 1092234,
                78361114, 82390750, 4399914, 16142131, 51824403,
                86085415, 30324403, 69794429}, 139);
    }

    static String mth6() {
        // Three elements paired with 448 make this the shortest array here.
        return StringConvert.convert(new int[]{
                84650050, 59080293, 36390051}, 448);
    }

    static String mth7() {
        return StringConvert.convert(new int[]{
                47386599, 48850706, 49603299, 62090201, 24081101}, 353);
    }

    static String mth8() {
        return StringConvert.convert(new int[]{
                76130502, 47672222, 50215599, 27090000, 6231084,
                29271101, 89690255, 48750514}, 402);
    }

    static String mth9() {
        // The four-element array pairs with 480. Only mth6, with three elements, is shorter in
        // this class.
        return StringConvert.convert(new int[]{
                98843313, 2981116, 33028934, 55080336}, 480);
    }
}
