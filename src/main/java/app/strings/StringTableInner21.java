/*
 * Ten static getters, each returning the result of StringConvert.decode on an int array literal
 * and a constant int; the array is rebuilt on every call and nothing is cached, so results are
 * produced afresh each time and no getter relies on another.
 */
package app.strings;

import com.peldetro.common.base.string.StringConvert;

class StringTableInner21 {
    /**
     * One of three getters here that pass a single-element array; the others are getString7 and
     * getString9.
     */
    static String getString0() {
        return StringConvert.decode(new int[]{
                30360421}, 127);
    }

    static String getString1() {
        return StringConvert.decode(new int[]{
                43130360, 76956634, 6130631, 43217712, 16149863,
                47375589, 34712224}, 257);
    }

    static String getString2() {
        return StringConvert.decode(new int[]{
                92926673, 14030330, 99360091, 82212194, 17210086,
                86630604}, 489);
    }

    static String getString3() {
        return StringConvert.decode(new int[]{
                10160508, 47047707, 24494460, 48901117, 80098866,
                32097812}, 138);
    }

    static String getString4() {
        return StringConvert.decode(new int[]{
                76262230, 76801101, 35122221, 11810110}, 266);
    }

    static String getString5() {
        return StringConvert.decode(new int[]{
                67678826, 53781105, 15603354, 88280692, 56374128,
                10422235, 96030191}, 591);
    }

    /**
     * Fourteen ints, the longest array in this table.
     */
    static String getString6() {
        return StringConvert.decode(new int[]{
                76238779, 1663326, 15750491, 18972191, 1934461,
                90210727, 29025496, 86973344, 42740727, 73500486,
                82478767, 42426642, 23854405, 12563363}, 370);
    }

    static String getString7() {
        return StringConvert.decode(new int[]{
                89207873}, 314);
    }

    static String getString8() {
        return StringConvert.decode(new int[]{
                89630060, 96980046, 5260060, 22130828, 31604420,
                16787779, 81215551, 92103286, 25884462, 39034465,
                93717685, 61458912, 47393348}, 201);
    }

    /**
     * Passes the same int, 257, as getString1 but a different one-element array, so the two calls
     * differ in their array input.
     */
    static String getString9() {
        return StringConvert.decode(new int[]{
                645479}, 257);
    }
}
