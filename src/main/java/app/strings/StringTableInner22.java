/*
 * Supplies ten strings through package-private static getters; each allocates an int array literal
 * and returns StringConvert.decode applied to it and a fixed int. Getters share no state and do
 * not call one another, so they may be called in any order, and repeated calls redo the work each
 * time.
 */
package app.strings;

import com.peldetro.common.base.string.StringConvert;

/**
 * Has no fields or instance methods; nothing in it can be configured, only called statically.
 */
class StringTableInner22 {
    static String getString0() {
        return StringConvert.decode(new int[]{
                16158818, 13690495, 98657799, 58280249, 86171116,
                84158765, 293315, 4609992, 92391115, 94320506,
                37772194, 43041108, 71802217}, 390);
    }

    static String getString1() {
        return StringConvert.decode(new int[]{
                1990423, 35031111, 42860171, 16659983, 16585486,
                83146650}, 569);
    }

    static String getString2() {
        return StringConvert.decode(new int[]{
                41813338, 53700154, 75412223, 41859988, 98534444,
                38960412, 40038845, 87474447, 60240918}, 296);
    }

    /**
     * Twenty-three ints, far longer than any other array in this table, which otherwise range from
     * five to thirteen.
     */
    static String getString3() {
        return StringConvert.decode(new int[]{
                86310138, 9217801, 9887781, 75500135, 81051111,
                8104465, 37794421, 65938892, 18073331, 66442190,
                8305510, 99255525, 61060908, 12275578, 83960398,
                38588762, 44227738, 65138881, 50116694, 97940142,
                99259874, 26340390, 70052216}, 282);
    }

    static String getString4() {
        return StringConvert.decode(new int[]{
                57811115, 57774467, 96665486, 64160131, 24593352,
                49591115}, 527);
    }

    static String getString5() {
        return StringConvert.decode(new int[]{
                27180445, 700959, 92489892, 90837698, 33623303,
                32424460, 22260189}, 330);
    }

    static String getString6() {
        return StringConvert.decode(new int[]{
                10174405, 17490394, 72217707, 21331110, 49462232,
                19485579}, 276);
    }

    /**
     * The int and the array are paired per getter; altering either changes only this method's
     * result.
     */
    static String getString7() {
        return StringConvert.decode(new int[]{
                12554466, 3270434, 82180430, 44199914, 94257771}, 579);
    }

    static String getString8() {
        return StringConvert.decode(new int[]{
                37050416, 31920923, 63290413, 52676607, 32520156,
                72956670, 16230937, 83302214}, 314);
    }

    static String getString9() {
        return StringConvert.decode(new int[]{
                94510178, 20080704, 56929910, 16805575, 1890191}, 587);
    }
}
