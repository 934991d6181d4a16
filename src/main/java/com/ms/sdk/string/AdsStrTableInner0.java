/*
 * Ten static methods, mth0 to mth9, each build a new int array on every call and return
 * StringConvert.convert applied to that array and a second fixed int. Nothing is cached, so every
 * call converts again. The arrays differ in length from method to method, for example 7 values in
 * mth0 and 9 in mth1.
 */
package com.ms.sdk.string;

/**
 * Package-private and without instance members, so only code in com.ms.sdk.string calls these
 * methods, and calls them statically.
 */
class AdsStrTableInner0 {
    static String mth0() {
        return StringConvert.convert(new int[]{
                14780927, 7800924, 35835327, 27757669, 28246498,
                56306505, 43531082}, 598);
    }

    static String mth1() {
        return StringConvert.convert(new int[]{
                59190308, 90274319, 96729723, 91878640, 79863195,
                41054380, 87470324, 61662168, 33515414}, 497);
    }

    static String mth2() {
        return StringConvert.convert(new int[]{
                46627476, 10294315, 91251084, 36255478, 69340676,
                31645422, 69552165}, 593);
    }

    static String mth3() {
        return StringConvert.convert(new int[]{
                94650401, 46354340, 3959709, 37910147, 90810667,
                13997486, 9476574, 79811083, 83210163, 2022164}, 335);
    }

    static String mth4() {
        return StringConvert.convert(new int[]{
                88675332, 78659770, 78212156, 57982136, 94476461,
                65666415, 31541095, 26280006, 75840757, 80530514,
                98107669, 86109747, 27226504, 47833248}, 176);
    }

    static String mth5() {
        return StringConvert.convert(new int[]{
                8630830, 64510042, 90395476, 46055417, 68197591,
                88869741}, 489);
    }

    static String mth6() {
        return StringConvert.convert(new int[]{
                19195328, 286409, 22840061, 2300306, 9480311,
                12378645, 94030803, 33089857, 12134333, 6096507,
                57910816}, 478);
    }

    static String mth7() {
        return StringConvert.convert(new int[]{
                45110780, 49747493, 13480529, 84626572, 56892156,
                71588525, 38130024, 77670016, 5590298, 3948664,
                53015420, 99414329}, 459);
    }

    static String mth8() {
        return StringConvert.convert(new int[]{
                79419586, 32690922, 5130410, 11046572, 44751075,
                41296418, 84322178, 28743286, 69870935, 20210168,
                39040166}, 596);
    }

    static String mth9() {
        return StringConvert.convert(new int[]{
                18577462, 26656441, 61677478, 40308548, 85450037,
                10063248, 83545477, 85740564, 17963239, 25910299,
                44821069, 54270558, 41402191, 2690819, 46653252,
                19200562}, 480);
    }
}
