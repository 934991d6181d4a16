package app.strings;

import com.peldetro.common.base.string.StringConvert;

/**
 * Ten package-private static getters; each builds a fixed int array and returns
 * StringConvert.decode of it with a fixed second int. This class keeps no fields, so results are
 * never cached and every call repeats the work.
 */
class StringTableInner12 {
    static String getString0() {
        return StringConvert.decode(new int[]{
                60082223, 8308923, 77420832, 65480855, 11650326,
                93010595, 63620340, 18160842, 56125555, 20356663}, 481);
    }

    /**
     * Twelve ints, the longest array here.
     */
    static String getString1() {
        return StringConvert.decode(new int[]{
                80170165, 43340662, 2423297, 77770416, 40760662,
                37360924, 64062203, 46170916, 85833330, 74155486,
                70907767, 66006606}, 309);
    }

    /**
     * First of five getters in a row that pass four ints; its 442 matches
     * StringTableInner11.getString8.
     */
    static String getString2() {
        return StringConvert.decode(new int[]{
                16985562, 64492195, 39910812, 9140747}, 442);
    }

    static String getString3() {
        return StringConvert.decode(new int[]{
                52900320, 55503292, 62710578, 78319450}, 464);
    }

    static String getString4() {
        return StringConvert.decode(new int[]{
                63703337, 49516585, 27470243, 65181053}, 385);
    }

    static String getString5() {
        return StringConvert.decode(new int[]{
                30555562, 53349877, 68464457, 56030086}, 544);
    }

    static String getString6() {
        return StringConvert.decode(new int[]{
                83033336, 99690919, 45620168, 83437391}, 310);
    }

    static String getString7() {
        return StringConvert.decode(new int[]{
                12741112, 65621097, 87113343, 79350831, 87400331,
                54541115}, 222);
    }

    /**
     * 137, the smallest second argument here.
     */
    static String getString8() {
        return StringConvert.decode(new int[]{
                30431112, 24670493, 71180765, 62350488, 78496630,
                18151100}, 137);
    }

    /**
     * Eight ints with 558, the largest second argument in this class.
     */
    static String getString9() {
        return StringConvert.decode(new int[]{
                48538898, 31585543, 69032195, 85094467, 17587717,
                32711111, 72542229, 38226659}, 558);
    }
}
