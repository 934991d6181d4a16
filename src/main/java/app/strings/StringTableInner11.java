package app.strings;

import com.peldetro.common.base.string.StringConvert;

/**
 * Ten more decode getters, package-private and static, each handing StringConvert.decode a literal
 * int array and a literal second argument. This class keeps no state between calls, so each getter
 * decodes afresh every time and the order of calls to it makes no difference here.
 */
class StringTableInner11 {
    static String getString0() {
        return StringConvert.decode(new int[]{
                65570781, 16540770, 79878882, 30060008, 23996704,
                73371097, 81234415, 20547713}, 161);
    }

    /**
     * Takes 417, as getString7 does; only the arrays tell the two calls apart.
     */
    static String getString1() {
        return StringConvert.decode(new int[]{
                72734434, 43123335, 93141099, 15064389, 87865544,
                71192203}, 417);
    }

    static String getString2() {
        return StringConvert.decode(new int[]{
                1912217, 97860038, 7428824, 9409953, 8550549,
                17231095, 27984460, 40940812, 62977699, 13690026,
                52944404, 82910554, 15585575}, 183);
    }

    static String getString3() {
        return StringConvert.decode(new int[]{
                87710817, 33998889, 90408828, 61197740, 14609996,
                34950548, 86144464, 27842243, 16981112, 59900042}, 453);
    }

    /**
     * Five ints, the shortest array in this class.
     */
    static String getString4() {
        return StringConvert.decode(new int[]{
                81690386, 81725556, 64030633, 6754404, 76529975}, 277);
    }

    static String getString5() {
        return StringConvert.decode(new int[]{
                23975551, 64560221, 35116607, 50390476, 66294382,
                86840729, 94981117, 84141116, 73674419}, 120);
    }

    /**
     * Fourteen ints, the longest array in this class.
     */
    static String getString6() {
        return StringConvert.decode(new int[]{
                74680027, 64234406, 26487812, 46283359, 20717780,
                14608914, 83260792, 78365475, 27608921, 11270801,
                32438778, 11575580, 84004470, 25842230}, 173);
    }

    static String getString7() {
        return StringConvert.decode(new int[]{
                17074443, 68200518, 77221116, 28424479, 53962222,
                7535573, 41793322, 45260768, 19978935, 3890538,
                27116675, 16993305}, 417);
    }

    /**
     * Its second argument, 442, is the same as StringTableInner12.getString2's.
     */
    static String getString8() {
        return StringConvert.decode(new int[]{
                47460553, 84430042, 10902202, 26580808, 43730281,
                72843316, 6550030}, 442);
    }

    static String getString9() {
        return StringConvert.decode(new int[]{
                53470698, 63531112, 37640176, 47538882, 42820426,
                64330436, 14923302, 4832190, 1360191, 87673334,
                77774429, 9090688, 23071110}, 331);
    }
}
