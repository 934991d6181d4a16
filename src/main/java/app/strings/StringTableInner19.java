/*
 * Exposes ten strings: each static getter builds its own int array and passes it with a fixed int
 * to StringConvert.decode, returning that result without checking or storing it. Getters are
 * independent, keep no state and need no particular call order, and every call repeats the decode.
 */
package app.strings;

import com.peldetro.common.base.string.StringConvert;

/**
 * No constructor or fields are declared, so the class is used only through its static methods
 * inside the package.
 */
class StringTableInner19 {
    static String getString0() {
        return StringConvert.decode(new int[]{
                42874389, 33640183, 98223300, 75936688, 21430184,
                61260690, 11897704}, 329);
    }

    static String getString1() {
        return StringConvert.decode(new int[]{
                48970785, 69692229, 90082228, 89690795, 26638912}, 428);
    }

    static String getString2() {
        return StringConvert.decode(new int[]{
                24730622, 73750410, 75131116, 70212218, 16365540}, 306);
    }

    static String getString3() {
        return StringConvert.decode(new int[]{
                50866583, 3600340, 61688840, 19133302}, 494);
    }

    static String getString4() {
        return StringConvert.decode(new int[]{
                18580955, 7372210, 80850439, 97570702, 14484432,
                32781097, 95049928}, 344);
    }

    static String getString5() {
        return StringConvert.decode(new int[]{
                30978797, 25546702, 29958925, 94625583, 66877783,
                75744436, 91810410, 54352229, 6318760, 21160926,
                4796603}, 565);
    }

    static String getString6() {
        return StringConvert.decode(new int[]{
                37428821, 90770310, 93970831, 28690064, 92423348,
                7534382, 76666632, 47660059, 86041115, 33533348,
                48950302, 66570057, 63551108}, 461);
    }

    static String getString7() {
        return StringConvert.decode(new int[]{
                43833317, 75724443, 91294460, 98382232, 29990549,
                83948867, 16450560, 97814383, 94287784, 60740809,
                94165551, 36709902, 10011105, 11407773, 14824412}, 452);
    }

    /**
     * Sixteen ints, the longest array in this table.
     */
    static String getString8() {
        return StringConvert.decode(new int[]{
                88999951, 41840715, 92790464, 7395583, 8490702,
                78660969, 71835540, 32417671, 65053342, 85490706,
                40390205, 64520460, 96294458, 65231116, 44740194,
                63120449}, 349);
    }

    /**
     * Three ints, the shortest; as in every getter, the array and its int are passed together, and
     * changing either only changes what this method returns.
     */
    static String getString9() {
        return StringConvert.decode(new int[]{
                97221107, 51727707, 84112242}, 279);
    }
}
