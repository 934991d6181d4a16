package app.strings;

import com.peldetro.common.base.string.StringConvert;

/**
 * Ten package-private static getters, each passing its literal int array and literal second int to
 * StringConvert.decode and returning the result. No fields exist, so every call decodes anew and
 * callers in app.strings share no state through this class.
 */
class StringTableInner16 {
    static String getString0() {
        return StringConvert.decode(new int[]{
                74113357, 36132210, 37887716, 81687741, 11388760,
                69071115, 91458934, 53902194, 91407816, 43030882}, 525);
    }

    static String getString1() {
        return StringConvert.decode(new int[]{
                28390925, 80602225, 22273285, 7670915, 9929875,
                2352218, 62614406}, 293);
    }

    /**
     * Twelve ints, the longest length here, shared with getString4 and getString9.
     */
    static String getString2() {
        return StringConvert.decode(new int[]{
                54606682, 4632235, 47270040, 44264471, 17280808,
                64716194, 30204460, 84536630, 70700061, 40630040,
                91550253, 78168258}, 195);
    }

    static String getString3() {
        return StringConvert.decode(new int[]{
                25499936, 47800011, 6334389, 29670781, 96234405,
                58114423}, 406);
    }

    static String getString4() {
        return StringConvert.decode(new int[]{
                46899772, 71685553, 32270594, 77711116, 2212243,
                29802154, 94332203, 93850604, 37445576, 99717685,
                81436619, 82633303}, 489);
    }

    /**
     * 132, the smallest second argument here.
     */
    static String getString5() {
        return StringConvert.decode(new int[]{
                4226695, 65633353, 4876594, 50750487, 73001101,
                8080759, 50727808}, 132);
    }

    /**
     * Three ints, the shortest array in this class.
     */
    static String getString6() {
        return StringConvert.decode(new int[]{
                8443330, 48940741, 42307816}, 384);
    }

    static String getString7() {
        return StringConvert.decode(new int[]{
                33770634, 76133337, 19875508, 94316664, 82559858,
                75347735, 77859903}, 523);
    }

    static String getString8() {
        return StringConvert.decode(new int[]{
                66294445, 20834450, 50360845, 78241110, 67386572,
                75638841, 33726605}, 488);
    }

    /**
     * 599, the largest second argument in this class; no second argument repeats within it.
     */
    static String getString9() {
        return StringConvert.decode(new int[]{
                10060711, 39658778, 7880442, 31606643, 88140952,
                88080702, 28028808, 89886570, 6439993, 85351097,
                1234438, 17890188}, 599);
    }
}
