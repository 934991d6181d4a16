/*
 * Holds ten static lookups, mth0 to mth9, that take no arguments and return
 * StringConvert.convert's result for a fixed int array and a fixed second int. No field or call
 * order links them. A fresh array is allocated on every call and the method keeps no reference to
 * it, so no two calls share an array. The result is returned as is, without any check on it.
 */
package com.ms.sdk.string;

class AdsStrTableInner16 {
    static String mth0() {
        // The second argument here is 294, the same as in mth2. The seven-element array differs
        // from mth2's eight-element one, so the two calls still hand StringConvert.convert
        // different input.
        return StringConvert.convert(new int[]{
                32554390, 69308900, 13400655, 51744382, 9045539,
                67620139, 11842242}, 294);
    }

    static String mth1() {
        return StringConvert.convert(new int[]{
                86017809, 50530750, 28810749, 61024464, 76406573,
                49925525, 72720738}, 382);
    }

    static String mth2() {
        return StringConvert.convert(new int[]{
                90076659, 76258811, 1086602, 12973317, 15676582,
                39480645, 76398841, 12092200}, 294);
    }

    static String mth3() {
        // mth3 and mth4 pass this class's longest arrays, twelve elements each, paired with 532
        // and 592 respectively.
        return StringConvert.convert(new int[]{
                3410388, 16727825, 15162196, 33290640, 25879953,
                3565575, 10217733, 54061101, 55527803, 80256571,
                75584422, 62680120}, 532);
    }

    static String mth4() {
        return StringConvert.convert(new int[]{
                58606587, 69496602, 7120947, 43796670, 25925540,
                88191111, 7576660, 97038974, 9175478, 12924421,
                91157706, 54970451}, 592);
    }

    static String mth5() {
        // The value 364 appears again in mth9. Only the whole array-and-int pair tells the calls
        // apart, never the int alone.
        return StringConvert.convert(new int[]{
                20256690, 72488806, 93326643, 85183287, 11911107,
                81213305, 82622243}, 364);
    }

    static String mth6() {
        return StringConvert.convert(new int[]{
                98280543, 23440808, 15230293, 59250033, 80463332,
                18954466, 53970027, 49741105, 9180544}, 444);
    }

    static String mth7() {
        return StringConvert.convert(new int[]{
                73830959, 14485564, 47580685, 4370431, 24220177,
                47024383, 99295528, 46477701}, 332);
    }

    static String mth8() {
        return StringConvert.convert(new int[]{
                33121108, 24156671, 80330593, 99310079, 80640866,
                76938846, 44300861, 64998883}, 494);
    }

    static String mth9() {
        return StringConvert.convert(new int[]{
                41538920, 27053325, 48710731, 21677818, 75422191,
                7332211, 48040464}, 364);
    }
}
