/*
 * Ten static getters each hand an int array literal and a constant int to StringConvert.decode and
 * return its result directly. The array is created anew on every call and nothing is stored, so
 * getters are independent, order-free and repeat their work each time they are called.
 */
package app.strings;

import com.peldetro.common.base.string.StringConvert;

/**
 * No fields and no instance use; callers outside app.strings cannot reach it.
 */
class StringTableInner3 {
    /**
     * Fifteen ints, the longest array in this table; the shortest are getString8's four.
     */
    static String getString0() {
        return StringConvert.decode(new int[]{
                54530732, 66330986, 96970460, 14371114, 39140966,
                18640976, 81675500, 88980198, 11674459, 83718808,
                59254455, 14808941, 84965507, 89865576, 17730731}, 103);
    }

    static String getString1() {
        return StringConvert.decode(new int[]{
                11477806, 90480378, 94050616, 18408795, 34521101,
                38473345, 38543346}, 517);
    }

    static String getString2() {
        return StringConvert.decode(new int[]{
                13039911, 59568961, 85585584, 6894458, 72870089}, 248);
    }

    static String getString3() {
        return StringConvert.decode(new int[]{
                6911101, 44582221, 51080545, 9177689, 25305544,
                48780037, 98093302}, 448);
    }

    static String getString4() {
        return StringConvert.decode(new int[]{
                80310103, 87190601, 56331115, 92990615, 27797741,
                33861111, 71461110, 37046570, 90776630, 79483302}, 244);
    }

    static String getString5() {
        return StringConvert.decode(new int[]{
                3806690, 41363358, 28310892, 51870647, 50741099,
                61238837, 91012202, 59000134}, 531);
    }

    static String getString6() {
        return StringConvert.decode(new int[]{
                46653291, 84250982, 43240995, 43972190, 49074451,
                19570988, 35437713, 97390208, 50100221}, 362);
    }

    static String getString7() {
        return StringConvert.decode(new int[]{
                37643292, 18960794, 55786729, 41221095, 64536691,
                11592203, 9040033, 10476694, 30518840, 14475559,
                31008881}, 430);
    }

    /**
     * Four ints paired with 578; changing the array or that int changes only what this getter
     * returns.
     */
    static String getString8() {
        return StringConvert.decode(new int[]{
                48305510, 94240174, 15222195, 7880425}, 578);
    }

    /**
     * Returns decode's output as is, with no checks here.
     */
    static String getString9() {
        return StringConvert.decode(new int[]{
                71003195, 3452199, 96914397, 31950616, 42298903,
                13228929}, 259);
    }
}
