/*
 * Ten static getters pass an int array literal and a constant int to StringConvert.decode and
 * return its result. Arrays are built inside each call, nothing is cached, and the methods neither
 * share data nor call each other, so no call order is required and each call repeats the full
 * work.
 */
package app.strings;

import com.peldetro.common.base.string.StringConvert;

/**
 * Only static, package-private members; nothing here holds state.
 */
class StringTableInner8 {
    /**
     * Two ints, the shortest array in this table.
     */
    static String getString0() {
        return StringConvert.decode(new int[]{
                35355498, 94673310}, 226);
    }

    static String getString1() {
        return StringConvert.decode(new int[]{
                32549896, 32539943, 97937682, 26735552, 1692220,
                82022203, 17876653}, 313);
    }

    static String getString2() {
        return StringConvert.decode(new int[]{
                93765498, 20645523, 48363291, 78794443, 82799992,
                85959915, 86101108, 43191095, 99340509, 63580499,
                42159928, 5456663}, 394);
    }

    /**
     * Four ints; changing them or the paired 380 changes this getter's output alone.
     */
    static String getString3() {
        return StringConvert.decode(new int[]{
                77700735, 88118888, 33995503, 10584404}, 380);
    }

    static String getString4() {
        return StringConvert.decode(new int[]{
                46070043, 99764446, 72305550, 83826614, 91142211,
                19840047, 88441095, 83756592, 68152222, 48610300,
                79823365}, 456);
    }

    static String getString5() {
        return StringConvert.decode(new int[]{
                23999899, 47383334, 59480557, 35406614, 93134420,
                92982206, 37530286, 67634396, 53870807, 18605487,
                97415551, 44940045, 16339910, 92776649}, 447);
    }

    /**
     * Fifteen ints, the longest array here, rebuilt on each call like every other.
     */
    static String getString6() {
        return StringConvert.decode(new int[]{
                61900844, 92180343, 13946730, 7128765, 76102198,
                10950090, 95200089, 22590337, 20970340, 52773311,
                70910537, 32420853, 57210094, 77918895, 64186665}, 235);
    }

    static String getString7() {
        return StringConvert.decode(new int[]{
                78565499, 66760932, 82648887, 1231102, 28030670,
                25598825, 91075477, 49465578, 5407781, 66943353,
                31080167, 52526595, 38820666}, 565);
    }

    static String getString8() {
        return StringConvert.decode(new int[]{
                89590979, 77820735, 88836662, 91311110, 59913304,
                94865496, 65050996, 10676634, 47500223, 5066660}, 368);
    }

    /**
     * Returns decode's result directly, without checking or caching it.
     */
    static String getString9() {
        return StringConvert.decode(new int[]{
                49024399, 47896673, 3760775, 79630241, 89576599,
                62757782, 16048938, 64370768, 67631116}, 402);
    }
}
