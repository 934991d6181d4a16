/*
 * Returns ten strings through static getters that each pass a new int array literal and a constant
 * int to StringConvert.decode. No result is stored and no state is shared, so every call repeats
 * the decode and no call order is needed.
 */
package app.strings;

import com.peldetro.common.base.string.StringConvert;

/**
 * Stateless, package-private, with no constructor declared.
 */
class StringTableInner9 {
    static String getString0() {
        return StringConvert.decode(new int[]{
                20618795, 23520889, 20740872, 95678846, 45515503}, 521);
    }

    /**
     * Four ints, the shortest array in this table.
     */
    static String getString1() {
        return StringConvert.decode(new int[]{
                8426605, 54785488, 96350161, 53164391}, 301);
    }

    static String getString2() {
        return StringConvert.decode(new int[]{
                56182200, 9070917, 90040166, 15589953, 81451099,
                59282203, 76431095, 9000665, 15747701}, 560);
    }

    /**
     * Twelve ints, the longest here; the paired 575 goes with this array only.
     */
    static String getString3() {
        return StringConvert.decode(new int[]{
                70118807, 6430164, 22130437, 39357737, 73230418,
                94143304, 12166571, 26203348, 26256668, 3304431,
                67061101, 89750685}, 575);
    }

    static String getString4() {
        return StringConvert.decode(new int[]{
                55157711, 34335548, 23685564, 24317818, 7386726,
                79930840, 74517711, 82886722, 40623350, 91698914,
                73571097}, 233);
    }

    static String getString5() {
        return StringConvert.decode(new int[]{
                74877709, 88623329, 98310456, 50490972, 78950721,
                69020183, 32809922, 67880449, 3189913, 95852217,
                51127705}, 600);
    }

    /**
     * Five ints, as in getString0 and getString7; each getter's array and int are edited
     * independently of the others.
     */
    static String getString6() {
        return StringConvert.decode(new int[]{
                66891101, 83161118, 91707712, 32627776, 2690844}, 216);
    }

    static String getString7() {
        return StringConvert.decode(new int[]{
                58830858, 90038967, 18810105, 48157798, 54388780}, 245);
    }

    static String getString8() {
        return StringConvert.decode(new int[]{
                65133304, 24904482, 38160949, 10150435, 94140930,
                30930928, 70750882}, 321);
    }

    /**
     * Returns decode's output unchanged.
     */
    static String getString9() {
        return StringConvert.decode(new int[]{
                35820301, 45598964, 13148935, 68080570, 55348780,
                84920295, 8663151}, 456);
    }
}
