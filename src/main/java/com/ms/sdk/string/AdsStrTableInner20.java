/*
 * Wraps ten calls to StringConvert.convert in static, argument-free methods, mth0 through mth9.
 * Each one supplies its own int array literal and its own int and returns the resulting String
 * directly. There is no shared field, no caching and no required call order. Because each array is
 * created inside the method, callers cannot reach or alter it.
 */
package com.ms.sdk.string;

class AdsStrTableInner20 {
    static String mth0() {
        return StringConvert.convert(new int[]{
                24940920, 90470653, 25730404, 74865598, 46122191,
                53025499, 5530134, 37080913, 17780913, 20863296,
                73680646, 30684397, 29281107}, 293);
    }

    static String mth1() {
        // Fourteen elements paired with 243 make this the longest array in the class. mth0 and
        // mth5 follow with thirteen elements each.
        return StringConvert.convert(new int[]{
                7571114, 23815507, 45152239, 87154390, 47817798,
                15010343, 21760344, 42512200, 98809861, 5222237,
                47626630, 72614403, 87875506, 81394445}, 243);
    }

    static String mth2() {
        return StringConvert.convert(new int[]{
                86800012, 83000527, 95107806, 60233285, 14870782,
                92930538, 88851110, 78146612, 20805528, 21158828}, 171);
    }

    static String mth3() {
        return StringConvert.convert(new int[]{
                45647687, 9783293, 4438884, 61847774, 71420623,
                95318912}, 522);
    }

    static String mth4() {
        return StringConvert.convert(new int[]{
                41190591, 63980578, 16126597, 64653349, 1599873,
                73997771, 97720324, 50421108, 13714407}, 477);
    }

    static String mth5() {
        return StringConvert.convert(new int[]{
                74828807, 80797712, 29352217, 57665488, 30521121,
                76808764, 14529974, 23426671, 63510376, 19529904,
                22150384, 12950645, 67377723}, 279);
    }

    static String mth6() {
        return StringConvert.convert(new int[]{
                21084420, 77473297, 97760067, 91782221, 61122190,
                56811097, 2822200, 75148924}, 468);
    }

    static String mth7() {
        return StringConvert.convert(new int[]{
                82520584, 70190571, 73002233, 21510072, 34554485,
                874380, 89270842, 4376633, 49583329, 11160571,
                74364463}, 214);
    }

    static String mth8() {
        // mth8 and mth9 pass the shortest arrays here, five elements each, paired with 381 and
        // 232.
        return StringConvert.convert(new int[]{
                39697813, 60597739, 83710746, 6356610, 56198923}, 381);
    }

    static String mth9() {
        return StringConvert.convert(new int[]{
                62888871, 72680337, 93262218, 40995529, 31230348}, 232);
    }
}
