/*
 * Returns ten strings, each produced by passing a freshly built int array and a fixed int to
 * StringConvert.decode. No result is kept, so every call allocates the array again and repeats the
 * decode; the getters do not call one another and their order does not matter.
 */
package app.strings;

import com.peldetro.common.base.string.StringConvert;

/**
 * Static-only and package-private, used by callers in app.strings.
 */
class StringTableInner23 {
    static String getString0() {
        return StringConvert.decode(new int[]{
                93214451, 1900440, 54660187, 14580445, 58619874,
                2050949}, 585);
    }

    static String getString1() {
        return StringConvert.decode(new int[]{
                57328931, 74677729, 8750227, 3923342, 99839908,
                78619863, 72538901, 1540731, 25410236, 3772233,
                67071121}, 378);
    }

    static String getString2() {
        return StringConvert.decode(new int[]{
                18413291, 61044448, 67220678, 20410930, 31598844,
                93279893, 11390663, 25375583, 31177737, 18131111,
                63320164, 8200613, 21565533, 30360937, 23170933,
                62533332}, 566);
    }

    /**
     * Thirty-three ints, one of the two longest arrays in this table together with getString4;
     * since the array is rebuilt per call, calling this often costs more than the short getters.
     */
    static String getString3() {
        return StringConvert.decode(new int[]{
                25080342, 83875564, 55290357, 61679977, 11970862,
                28511099, 66670854, 60887812, 7969951, 68397782,
                23034443, 12990548, 5458965, 95523137, 87916716,
                59823357, 30561119, 55820290, 70977717, 12838888,
                24054458, 25411109, 34999409, 61891117, 91830615,
                64900097, 91554405, 98297770, 50570600, 10765558,
                11624403, 74211101, 79005501}, 501);
    }

    /**
     * Also thirty-three ints, but with its own paired int, 472, instead of getString3's 501.
     */
    static String getString4() {
        return StringConvert.decode(new int[]{
                34741097, 1437784, 90990328, 26324434, 58220321,
                13563297, 17712194, 45180332, 15900833, 52030583,
                3271110, 80552094, 89070080, 55230005, 3302238,
                34245595, 77132238, 92828363, 22027718, 53254446,
                885570, 4601109, 6242091, 78865589, 81756684,
                42120580, 48000829, 816660, 55136598, 62254447,
                38182201, 99670317, 13275503}, 472);
    }

    static String getString5() {
        return StringConvert.decode(new int[]{
                37820396, 35966661, 18486694, 32545506, 28566696}, 279);
    }

    static String getString6() {
        return StringConvert.decode(new int[]{
                31701117, 43906663, 68811115, 86827711, 35182233}, 490);
    }

    static String getString7() {
        return StringConvert.decode(new int[]{
                56680440, 66867707, 72000180, 61710181, 18547737,
                13587777, 80930688}, 322);
    }

    /**
     * Two ints, the shortest array here.
     */
    static String getString8() {
        return StringConvert.decode(new int[]{
                4117737, 83925502}, 477);
    }

    /**
     * Three ints; like every getter, it returns decode's result unchanged, with no null or empty
     * check of its own.
     */
    static String getString9() {
        return StringConvert.decode(new int[]{
                65048856, 12002202, 7660036}, 427);
    }
}
