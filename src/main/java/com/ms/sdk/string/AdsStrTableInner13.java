/*
 * Ten static methods, mth0 to mth9, each hand StringConvert.convert a freshly built int array and
 * a second fixed int, and return the result as it is. There are no fields and no caching, so
 * repeated calls repeat the conversion. Array sizes differ per method, for example 11 values in
 * mth0 and 8 in mth2.
 */
package com.ms.sdk.string;

/**
 * Visible only inside com.ms.sdk.string, and used through static calls alone.
 */
class AdsStrTableInner13 {
    static String mth0() {
        return StringConvert.convert(new int[]{
                48611095, 65790427, 51998781, 47610176, 84140427,
                65917805, 25565584, 28130685, 85098928, 39441117,
                49804460}, 332);
    }

    static String mth1() {
        return StringConvert.convert(new int[]{
                82360328, 95960840, 72200842, 49468821, 84975513,
                11407665, 85344423, 58768881, 83787716, 61855556}, 489);
    }

    static String mth2() {
        return StringConvert.convert(new int[]{
                39040168, 29744382, 86311114, 86923305, 58840954,
                18802191, 23177740, 47936600}, 585);
    }

    static String mth3() {
        return StringConvert.convert(new int[]{
                61678763, 33346571, 67910183, 62884409, 35650956,
                19283285, 50156686, 970187, 23560439, 5036603,
                15525607}, 342);
    }

    static String mth4() {
        return StringConvert.convert(new int[]{
                51720692, 77019863, 70131114, 754405, 64160712,
                56049858, 38927817, 79117852, 32362224, 61880954}, 341);
    }

    static String mth5() {
        return StringConvert.convert(new int[]{
                43860568, 53803285, 50274389, 83510573, 19186573,
                61093349, 92142242, 52885562, 51392203}, 473);
    }

    static String mth6() {
        return StringConvert.convert(new int[]{
                6880029, 76087776, 45100808, 40349913, 89454457,
                60201115, 5228932, 29529947, 95960552, 20607738,
                40970533, 86800032}, 180);
    }

    static String mth7() {
        return StringConvert.convert(new int[]{
                46116687, 60973303, 2052238, 98950431, 86840448,
                68304403, 28884407, 89493300}, 334);
    }

    static String mth8() {
        return StringConvert.convert(new int[]{
                50191108, 9126670, 92834391, 10264403, 50796574,
                82712231, 14670991, 43868940, 10807704, 31070228}, 107);
    }

    static String mth9() {
        return StringConvert.convert(new int[]{
                92817695, 28970844, 62320824, 65687694, 78128866,
                91953335, 3893346, 30152202}, 217);
    }
}
