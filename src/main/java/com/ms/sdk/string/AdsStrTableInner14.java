/*
 * Same layout as the other tables. Each of mth0 to mth9 builds a new int array per call, passes it
 * with a second fixed int to StringConvert.convert, and returns that result. The class keeps no
 * state and stores no result. Array lengths vary, for example 19 values in mth2 and 4 in mth7.
 */
package com.ms.sdk.string;

/**
 * Package-private with static members only, so callers outside com.ms.sdk.string cannot reach it.
 */
class AdsStrTableInner14 {
    static String mth0() {
        return StringConvert.convert(new int[]{
                345556, 55553330, 1457758, 16711121, 26713286,
                7882238, 16380180, 87194408, 96365527}, 331);
    }

    static String mth1() {
        return StringConvert.convert(new int[]{
                41065503, 69479914, 22971108, 71279873, 71286731,
                76572, 78875579, 76900529, 80588894, 84878953}, 425);
    }

    static String mth2() {
        return StringConvert.convert(new int[]{
                48180252, 28548839, 64813335, 7646716, 56959858,
                77059879, 32420237, 37623287, 99100237, 52053293,
                30092210, 35669980, 98325605, 27162190, 47405584,
                12110498, 45110246, 94272202, 23208925}, 393);
    }

    static String mth3() {
        return StringConvert.convert(new int[]{
                96393347, 75570281, 33741111, 30120552, 76086570,
                3078893, 72748918, 40814403, 85410022, 36096684}, 433);
    }

    static String mth4() {
        return StringConvert.convert(new int[]{
                85269986, 8445525, 26399998, 64275477, 47938918,
                1484404, 36890427, 48051097, 1416685, 895501,
                80140659, 54791116, 4185525, 64885545, 38458808}, 564);
    }

    static String mth5() {
        return StringConvert.convert(new int[]{
                31290340, 77108884, 63967738, 34036701, 25572191,
                5655550, 43541117, 46392219, 18650845, 26401101,
                53200349}, 235);
    }

    static String mth6() {
        return StringConvert.convert(new int[]{
                56163347, 47920725, 24591111, 7810228, 39860,
                57359874, 22820209}, 109);
    }

    static String mth7() {
        return StringConvert.convert(new int[]{
                66392194, 86076616, 77584409, 78600727}, 356);
    }

    static String mth8() {
        return StringConvert.convert(new int[]{
                69270891, 61952204, 78932204, 14868766, 63241110,
                59373292, 99550903, 31520639}, 282);
    }

    static String mth9() {
        return StringConvert.convert(new int[]{
                90894389, 25147714, 17316612, 42840772, 14070784,
                44156606, 17348972}, 421);
    }
}
