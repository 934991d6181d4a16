package app.strings;

import com.peldetro.common.base.string.StringConvert;

/**
 * Ten package-private static methods, each returning StringConvert.decode of its own literal int
 * array and literal second argument. There is no field and no caching, so the class needs no setup
 * and each getter call costs a fresh array and a decode; only app.strings code can call them.
 */
class StringTableInner13 {
    static String getString0() {
        return StringConvert.decode(new int[]{
                88842225, 49445543, 50509874, 75630236, 1246609,
                47240485, 32404380, 37020732, 45892200}, 115);
    }

    /**
     * Fourteen ints, tied with getString2 for the longest here; 314 also appears as the second
     * argument of StringTableInner14.getString8.
     */
    static String getString1() {
        return StringConvert.decode(new int[]{
                58316675, 45711114, 41288893, 1133328, 66638888,
                42634467, 2131105, 1620681, 19255553, 10958764,
                22773306, 69116653, 16435486, 7427721}, 314);
    }

    /**
     * 520, the largest second argument in this class.
     */
    static String getString2() {
        return StringConvert.decode(new int[]{
                54013342, 17450365, 60419918, 5115508, 862228,
                11057803, 53252202, 52127804, 21853286, 59997713,
                72900896, 21856700, 9190378, 97100873}, 520);
    }

    static String getString3() {
        return StringConvert.decode(new int[]{
                46250377, 25800880, 51826662, 62290622, 55590108,
                54098917, 95116571, 26153327, 32015559, 20059902,
                92245508}, 519);
    }

    static String getString4() {
        return StringConvert.decode(new int[]{
                68437802, 57297778, 95268891, 64850601, 38420068,
                89465578, 62280601, 90781097, 71334465, 52922203}, 229);
    }

    /**
     * 111, the smallest second argument in this class.
     */
    static String getString5() {
        return StringConvert.decode(new int[]{
                84300226, 21170722, 40404458, 83370724, 97862202,
                39710477, 14730462, 12722209, 33026606, 50472,
                30611103, 1832209, 94720227}, 111);
    }

    static String getString6() {
        return StringConvert.decode(new int[]{
                23070293, 38970021, 46090548, 17130791, 45532202,
                81894443, 67246575, 22296714, 36720795, 88260534,
                59895580, 89765522}, 434);
    }

    /**
     * Six ints, the shortest array here.
     */
    static String getString7() {
        return StringConvert.decode(new int[]{
                4300329, 56883302, 48820321, 36143287, 81050831,
                87121100}, 470);
    }

    static String getString8() {
        return StringConvert.decode(new int[]{
                79183345, 50600858, 70490609, 33139863, 47600876,
                45739917, 81861114, 71522231, 62188844, 10607779,
                22410100}, 502);
    }

    /**
     * Ten ints, the same length as getString4's; returns whatever decode yields for them on each
     * call.
     */
    static String getString9() {
        return StringConvert.decode(new int[]{
                51327811, 3271101, 74020586, 83131115, 27950064,
                81890838, 94892221, 10065475, 1629946, 8630827}, 215);
    }
}
