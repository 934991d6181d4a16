package app.strings;

import com.peldetro.common.base.string.StringConvert;

/**
 * Ten static getters visible only inside app.strings, each returning StringConvert.decode of a
 * fixed int array and a fixed second int. No field caches a result, so repeated calls rebuild the
 * array and decode it again.
 */
class StringTableInner15 {
    static String getString0() {
        return StringConvert.decode(new int[]{
                3020917, 99525562, 55771095, 17890393, 33925547}, 545);
    }

    static String getString1() {
        return StringConvert.decode(new int[]{
                90136697, 15732225, 34901095, 69030993, 92521116}, 121);
    }

    /**
     * Two ints, the shortest input among these string tables.
     */
    static String getString2() {
        return StringConvert.decode(new int[]{
                26130334, 57918930}, 218);
    }

    /**
     * Eighteen ints, the longest input among these string tables.
     */
    static String getString3() {
        return StringConvert.decode(new int[]{
                13076697, 60387838, 6005525, 5623349, 96416699,
                55726610, 51700599, 1550580, 56395488, 19680858,
                48293350, 14820589, 15015476, 37568931, 6533334,
                81956645, 52616608, 47397776}, 485);
    }

    static String getString4() {
        return StringConvert.decode(new int[]{
                95435580, 46340965, 38526634, 95836699, 14145582,
                69280691, 62590448, 63271095, 12410695, 80999908}, 334);
    }

    /**
     * Seventeen ints, the second longest here.
     */
    static String getString5() {
        return StringConvert.decode(new int[]{
                52750337, 12552239, 1695527, 77121116, 62870593,
                81970322, 51272229, 32538760, 71864469, 18075575,
                21322202, 28051114, 31780828, 41219995, 92134389,
                6918874, 40550834}, 221);
    }

    static String getString6() {
        return StringConvert.decode(new int[]{
                417814, 86962242, 42920919, 40630140}, 295);
    }

    static String getString7() {
        return StringConvert.decode(new int[]{
                11890076, 83088901, 42474464, 62490576, 83683327,
                61135507}, 471);
    }

    /**
     * Takes 407, as StringTableInner14.getString4 does.
     */
    static String getString8() {
        return StringConvert.decode(new int[]{
                93940780, 26877806, 55588812, 58808913, 43323287,
                16006630, 3803302}, 407);
    }

    /**
     * 501 with twelve ints; the second arguments here run from 121 to 545.
     */
    static String getString9() {
        return StringConvert.decode(new int[]{
                98998947, 63661101, 63824458, 59750616, 37622211,
                31165556, 80072221, 45583287, 17214399, 85011111,
                38405503, 94070602}, 501);
    }
}
