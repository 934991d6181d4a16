package app.strings;

import com.peldetro.common.base.string.StringConvert;

/**
 * Decoding getters of the same shape: each static, package-private method hands
 * StringConvert.decode a literal int array and a literal int and returns its result unchanged.
 * Nothing is held between calls, so each call allocates and decodes again. Only classes in
 * app.strings can reach these methods.
 */
class StringTableInner14 {
    /**
     * Four ints, the shortest array in this class.
     */
    static String getString0() {
        return StringConvert.decode(new int[]{
                99210076, 18248845, 84828830, 55330839}, 473);
    }

    static String getString1() {
        return StringConvert.decode(new int[]{
                57393346, 63124420, 55276656, 71608765, 41967810,
                18266696, 78101097, 28040106, 61450603}, 246);
    }

    static String getString2() {
        return StringConvert.decode(new int[]{
                82823345, 95391111, 47318940, 80585571, 36740335,
                76385506}, 236);
    }

    static String getString3() {
        return StringConvert.decode(new int[]{
                74192230, 30676666, 62166705, 91542228, 17470898,
                79458809, 63745475, 19155584, 4772242, 90280911,
                66881101}, 543);
    }

    /**
     * Thirteen ints, the longest here; its 407 is also StringTableInner15.getString8's second
     * argument.
     */
    static String getString4() {
        return StringConvert.decode(new int[]{
                97852230, 68298930, 26272222, 6808912, 85400508,
                56224402, 76137670, 41240521, 67906608, 4084396,
                61325557, 60310521, 22651100}, 407);
    }

    static String getString5() {
        return StringConvert.decode(new int[]{
                25386691, 40044478, 65490132, 70443349, 89158797,
                69630387, 80440378, 21980904, 41378780, 23471112}, 283);
    }

    /**
     * 118, the smallest second argument here.
     */
    static String getString6() {
        return StringConvert.decode(new int[]{
                50860746, 84430735, 37670227, 73988813, 26998976,
                1460741, 35290996, 41096607}, 118);
    }

    /**
     * 549, the largest second argument in this class.
     */
    static String getString7() {
        return StringConvert.decode(new int[]{
                42790921, 80170660, 20847749, 22100138, 70487776}, 549);
    }

    /**
     * Shares 314 with StringTableInner13.getString1.
     */
    static String getString8() {
        return StringConvert.decode(new int[]{
                10978934, 48757778, 47484464, 40380667, 10564434,
                12913286, 43414439, 96637713, 90649987, 19360169,
                49306685, 97652243}, 314);
    }

    static String getString9() {
        return StringConvert.decode(new int[]{
                14544464, 51390308, 36962191, 22041104, 64480807}, 196);
    }
}
