package app.strings;

import com.peldetro.common.base.string.StringConvert;

/**
 * Ten more package-private getters of the same form: a fixed int array and a second int go to
 * StringConvert.decode on each call. No field holds a result, so nothing is cached and the class
 * has no state to set up first.
 */
class StringTableInner10 {
    static String getString0() {
        return StringConvert.decode(new int[]{
                82170035, 36326720, 67401116, 53490560, 63060543,
                5819860, 71158413}, 190);
    }

    static String getString1() {
        return StringConvert.decode(new int[]{
                95852203, 93992240, 23477815, 9471114, 88747685,
                26489860, 98184210}, 267);
    }

    /**
     * Its second argument, 360, matches StringTableInner1.getString9, with a different array of
     * eight ints.
     */
    static String getString2() {
        return StringConvert.decode(new int[]{
                36457713, 4500224, 94078929, 98901095, 11783316,
                5713331, 60466612, 64520471}, 360);
    }

    /**
     * Shares 565 with StringTableInner1.getString8; the two calls differ in their arrays.
     */
    static String getString3() {
        return StringConvert.decode(new int[]{
                20584410, 61208912, 28016607, 2050410, 86690404,
                14847805, 91751116, 544446, 15196684, 12739874,
                29496621, 8580922}, 565);
    }

    static String getString4() {
        return StringConvert.decode(new int[]{
                48276623, 8057682, 54231105, 22200544}, 444);
    }

    /**
     * Three ints, the fewest here, as in getString6.
     */
    static String getString5() {
        return StringConvert.decode(new int[]{
                63198826, 26220228, 39677779}, 383);
    }

    static String getString6() {
        return StringConvert.decode(new int[]{
                35961103, 42003328, 12757810}, 420);
    }

    static String getString7() {
        return StringConvert.decode(new int[]{
                73203317, 95773330, 20793336, 43301117, 47160633,
                92771095, 44409981, 61930874, 36910889, 46800621,
                47448890, 50634402}, 517);
    }

    static String getString8() {
        return StringConvert.decode(new int[]{
                41590111, 82485553, 36160377, 32997812, 68845486,
                22504432, 55623326, 97903287, 91410617, 85511111,
                35500123, 94507775, 54620634}, 518);
    }

    /**
     * Sixteen ints, the longest array in this class; like the rest it is decoded anew on every
     * call.
     */
    static String getString9() {
        return StringConvert.decode(new int[]{
                30910402, 57700151, 67944463, 15130157, 29034391,
                79878871, 74574435, 48813287, 39787800, 5787709,
                28570409, 14340408, 5732228, 50830925, 27270398,
                98093300}, 553);
    }
}
