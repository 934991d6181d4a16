/*
 * Ten package-private getters each build a fresh int array literal and pass it, together with a
 * fixed int, to StringConvert.decode, returning whatever String that call produces. Nothing is
 * cached or shared between calls, so each call repeats the allocation and the decode, and callers
 * that need a value often may want to keep the result.
 */
package app.strings;

import com.peldetro.common.base.string.StringConvert;

/**
 * Holds no state and has no instance members; all access goes through the static getters from
 * within app.strings.
 */
class StringTableInner17 {
    static String getString0() {
        return StringConvert.decode(new int[]{
                89383292, 773298, 71830082, 47861105, 27064444,
                57843332}, 222);
    }

    static String getString1() {
        return StringConvert.decode(new int[]{
                12210244, 25564450, 55323337, 50063286, 93440510,
                62720760, 29762242}, 403);
    }

    static String getString2() {
        return StringConvert.decode(new int[]{
                4110496, 34297679, 10186696, 56908812, 71910500,
                85096666, 29425572, 16083364}, 397);
    }

    static String getString3() {
        return StringConvert.decode(new int[]{
                56503299, 4781104, 74529878, 13990144, 81947771,
                81590391, 61098871}, 546);
    }

    static String getString4() {
        return StringConvert.decode(new int[]{
                5236597, 80627759, 99030326, 81565507, 48160587,
                42081116, 47620828, 66250326, 10466602}, 221);
    }

    static String getString5() {
        return StringConvert.decode(new int[]{
                76230831, 53385489, 53477812, 95265486, 6337667,
                62310329, 22746582, 35866657, 66625509}, 475);
    }

    static String getString6() {
        return StringConvert.decode(new int[]{
                44247701, 37200721, 5040482, 64375525, 97404399,
                89695509, 87895475, 3350725, 83980730, 82711102,
                47562223}, 364);
    }

    static String getString7() {
        return StringConvert.decode(new int[]{
                67096604, 77927736, 69689985, 61432203, 65080179,
                51115578, 16949946, 98565557, 49544442}, 325);
    }

    /**
     * Five ints, the shortest array here; the length of each array and its paired int differ per
     * getter, and changing either changes only this getter's result.
     */
    static String getString8() {
        return StringConvert.decode(new int[]{
                58039914, 17666720, 11664467, 28315570, 99995485}, 133);
    }

    static String getString9() {
        return StringConvert.decode(new int[]{
                68747750, 5678808, 6561121, 81891095, 43581100,
                29110960, 21293355, 12630964, 48697698, 58610960}, 347);
    }
}
