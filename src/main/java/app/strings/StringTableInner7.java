/*
 * Holds ten static getters, each returning StringConvert.decode's result for an int array written
 * inline and a constant int. A fresh array is made on every call and no result is stored, so
 * callers get a newly decoded value each time and the getters have no order or shared state
 * between them.
 */
package app.strings;

import com.peldetro.common.base.string.StringConvert;

/**
 * Package-private with no fields; used only through its static methods.
 */
class StringTableInner7 {
    static String getString0() {
        return StringConvert.decode(new int[]{
                91500117, 22690900, 69185561, 32437670, 12942220,
                23201097, 73805546, 47974404}, 276);
    }

    static String getString1() {
        return StringConvert.decode(new int[]{
                17941097, 45727821, 43546601, 51280371, 54707782,
                29140361, 17968878, 97405559, 57106602, 15296606}, 266);
    }

    static String getString2() {
        return StringConvert.decode(new int[]{
                90036593, 38344390, 66973350, 64581116, 12110794,
                9712229, 35980046, 92060532, 40736650, 12791101,
                2554474, 77334407, 82484434}, 437);
    }

    /**
     * Fifteen ints, the longest array in this table.
     */
    static String getString3() {
        return StringConvert.decode(new int[]{
                10265493, 22000534, 54210799, 98541101, 80472232,
                44182223, 6207778, 28614467, 73217729, 59031095,
                60482231, 31917818, 89636582, 55310542, 61309914}, 426);
    }

    static String getString4() {
        return StringConvert.decode(new int[]{
                59960429, 1660954, 94508895, 58488929, 76275476,
                10693349, 59717741, 89470440, 57295507}, 331);
    }

    /**
     * Five ints, the shortest; each getter's array and int travel together, so changing one of
     * them changes only this getter's output.
     */
    static String getString5() {
        return StringConvert.decode(new int[]{
                62185494, 16638919, 21386585, 45626662, 69090012}, 424);
    }

    static String getString6() {
        return StringConvert.decode(new int[]{
                44120024, 24560296, 89930287, 53859935, 95800030,
                5466697, 40540548, 17750283, 18356693, 65577805}, 182);
    }

    static String getString7() {
        return StringConvert.decode(new int[]{
                87483298, 68652194, 12696599, 78832209, 35777709,
                59750140, 6680391, 59627738, 24677702}, 552);
    }

    static String getString8() {
        return StringConvert.decode(new int[]{
                52078792, 81361097, 44154398, 12754418, 39977707,
                57010582, 11120321, 23656635, 6914440, 19077818}, 482);
    }

    /**
     * As everywhere here, the result passes through untouched, with no null or empty handling in
     * this class.
     */
    static String getString9() {
        return StringConvert.decode(new int[]{
                66300300, 46621097, 55310315, 28388916, 93045527,
                25960302, 68790827}, 201);
    }
}
