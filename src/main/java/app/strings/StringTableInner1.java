/*
 * Ten package-private static getters, each returning what StringConvert.decode makes of a fixed
 * int array and a second int. Nothing is stored: every call allocates a new array and decodes
 * again, so callers that use a value often pay for it each time. Only code in app.strings can
 * reach these methods.
 */
package app.strings;

import com.peldetro.common.base.string.StringConvert;

class StringTableInner1 {
    /**
     * Four ints, the shortest input here, the same length as getString6.
     */
    static String getString0() {
        return StringConvert.decode(new int[]{
                29532194, 50930708, 64140967, 9713302}, 350);
    }

    static String getString1() {
        return StringConvert.decode(new int[]{
                74436582, 8098881, 9888804, 34353342, 49287779,
                64593315, 82660727, 83450466, 29779947, 47480983}, 371);
    }

    static String getString2() {
        return StringConvert.decode(new int[]{
                45329875, 80407785, 15570968, 75891095, 30169947,
                64716605}, 600);
    }

    static String getString3() {
        return StringConvert.decode(new int[]{
                42393291, 55650236, 17614449, 6988766, 3118860,
                84489909, 61681121}, 124);
    }

    static String getString4() {
        return StringConvert.decode(new int[]{
                4024396, 92850004, 32276587, 38746660, 66978881,
                30476606, 67377758}, 156);
    }

    static String getString5() {
        return StringConvert.decode(new int[]{
                41230493, 7539940, 91041097, 787773, 31217772,
                59180239, 38609975, 1248766, 99664461, 72532211,
                99410497, 93272220}, 138);
    }

    /**
     * Passes 579 as getString7 does; the two calls differ only in their arrays.
     */
    static String getString6() {
        return StringConvert.decode(new int[]{
                73448797, 49717777, 78508804, 96095508}, 579);
    }

    static String getString7() {
        return StringConvert.decode(new int[]{
                52427698, 72123326, 32767781, 63645577, 26101101}, 579);
    }

    static String getString8() {
        return StringConvert.decode(new int[]{
                22342214, 17999909, 91460154, 30870677, 36521045,
                63838783, 11129973, 28291105, 57944474, 51224404}, 565);
    }

    /**
     * Thirty-three ints, against four to twelve in the other getters here; the second argument,
     * 360, also appears in StringTableInner10.getString2.
     */
    static String getString9() {
        return StringConvert.decode(new int[]{
                2210969, 72994451, 41480472, 45259975, 6483316,
                95454399, 3146584, 9325581, 58350977, 60710727,
                93861110, 85736285, 18716720, 47365227, 2725595,
                17200479, 12380479, 97462091, 75377719, 3360471,
                23787803, 21581109, 33857317, 24710989, 89491114,
                20749975, 78379917, 60410982, 40503298, 7097783,
                16454402, 89800461, 66380972}, 360);
    }
}
