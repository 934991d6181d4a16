/*
 * Exposes ten static methods, mth0 through mth9, to the com.ms.sdk.string package. Each one
 * forwards a newly built int array and a constant int to StringConvert.convert and returns the
 * String it gets back. No fields are shared and no method depends on another having run first.
 * Array lengths in this class range from two to eighteen elements, and the second arguments range
 * from 115 to 479.
 */
package com.ms.sdk.string;

class AdsStrTableInner18 {
    static String mth0() {
        return StringConvert.convert(new int[]{
                62671098, 63160782, 64916604, 67722200, 14370778,
                80588916, 5854382, 15395581, 43111121, 73874451,
                32957708}, 165);
    }

    static String mth1() {
        // mth1 and mth2 pass the longest arrays here, eighteen elements each, paired with 479 and
        // 300.
        return StringConvert.convert(new int[]{
                79584398, 39807733, 51662202, 21305499, 88770330,
                22783285, 74282197, 32485556, 2580844, 58044400,
                68928779, 38575478, 4510576, 40301112, 44460079,
                87717665, 21291105, 9620323}, 479);
    }

    static String mth2() {
        return StringConvert.convert(new int[]{
                33631105, 90410922, 27618885, 8013303, 94350670,
                54829857, 40845487, 68113301, 24277810, 90560139,
                33310414, 11720657, 87690927, 4715555, 91804468,
                13438916, 70480911, 74958808}, 300);
    }

    static String mth3() {
        // The value 347 is also passed by mth4, but with a thirteen-element array here against two
        // there, so the inputs differ.
        return StringConvert.convert(new int[]{
                9250196, 14930446, 18845558, 97370713, 6260442,
                95080444, 76429900, 28860206, 87560954, 4693325,
                59790708, 57688927, 428930}, 347);
    }

    static String mth4() {
        // This is the shortest array in the class: two elements, paired with 347.
        return StringConvert.convert(new int[]{
                35398843, 94688803}, 347);
    }

    static String mth5() {
        return StringConvert.convert(new int[]{
                20110359, 9340355, 89571117, 3970358, 97721099,
                90367713}, 244);
    }

    static String mth6() {
        return StringConvert.convert(new int[]{
                75367809, 22785559, 50957820, 49990507, 55130492,
                38634407, 51117667, 42775578, 75373317, 19578983,
                17010494}, 393);
    }

    static String mth7() {
        return StringConvert.convert(new int[]{
                51227805, 67190333, 28600595, 97162229, 65235497,
                50821101, 98449861, 79189989, 96617705, 73713159}, 478);
    }

    static String mth8() {
        return StringConvert.convert(new int[]{
                8803295, 29780744, 73580231, 99890999, 19986670,
                16799994}, 115);
    }

    static String mth9() {
        return StringConvert.convert(new int[]{
                40274393, 79703353, 66126699, 81530000, 91740507,
                77889992, 94482191, 77890003, 12082223, 19060766,
                24577705, 75033346}, 140);
    }
}
