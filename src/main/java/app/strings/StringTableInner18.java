/*
 * Serves ten String values through static getters, each of which hands a newly allocated int array
 * and a constant int to StringConvert.decode and returns its result as is. Because the arrays are
 * array literals inside the method bodies, every call gets its own copy, and no getter depends on
 * another or on call order.
 */
package app.strings;

import com.peldetro.common.base.string.StringConvert;

/**
 * Package-private and stateless, so only code in app.strings can call it and calls share nothing
 * kept here.
 */
class StringTableInner18 {
    static String getString0() {
        return StringConvert.decode(new int[]{
                51130094, 26541097, 93933296, 83911101, 56110862}, 242);
    }

    static String getString1() {
        return StringConvert.decode(new int[]{
                6352222, 85108887, 4110712, 57710965, 15180458,
                44410961, 10683287, 99970957, 27136674, 54540460,
                24363316, 84680704}, 348);
    }

    static String getString2() {
        return StringConvert.decode(new int[]{
                99240831, 54715489, 70770306, 27701107, 45612195,
                96701103, 70988808, 51208765, 50958884, 67990816,
                41945548, 97406606}, 207);
    }

    static String getString3() {
        return StringConvert.decode(new int[]{
                60064460, 23250455, 93195537, 67149855, 26120217,
                42058813, 80834457, 26553346, 17461105, 22830722,
                41512220}, 355);
    }

    static String getString4() {
        return StringConvert.decode(new int[]{
                89440833, 21220317, 55390323, 89501114, 15967699,
                20390563}, 462);
    }

    static String getString5() {
        return StringConvert.decode(new int[]{
                73672234, 39717810, 62937707, 43940501, 8281095,
                73771105, 51879905}, 387);
    }

    /**
     * Four ints, the shortest input in this table; getString1, getString2 and getString7 pass
     * twelve.
     */
    static String getString6() {
        return StringConvert.decode(new int[]{
                34278938, 95102234, 22930851, 89240590}, 490);
    }

    static String getString7() {
        return StringConvert.decode(new int[]{
                46671118, 38703304, 58754456, 36724460, 76428846,
                28150399, 62380654, 4290639, 36150899, 45991111,
                68814403, 4885505}, 544);
    }

    static String getString8() {
        return StringConvert.decode(new int[]{
                35020303, 41234435, 61509881, 56271116, 50556617,
                96572223, 45000817, 75360812}, 447);
    }

    /**
     * Edits to these numbers affect this getter alone, since no other method reads them.
     */
    static String getString9() {
        return StringConvert.decode(new int[]{
                93055487, 6316661, 89566605, 93555570, 29350030,
                45912211, 78050019}, 175);
    }
}
