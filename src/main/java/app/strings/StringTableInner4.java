/*
 * Ten package-private getters return strings produced by StringConvert.decode from an int array
 * literal and a fixed int each. Every call builds a new array and decodes again, nothing is
 * cached, and no getter calls another, so they can be used in any order.
 */
package app.strings;

import com.peldetro.common.base.string.StringConvert;

/**
 * Stateless holder with only static members, reachable from app.strings.
 */
class StringTableInner4 {
    /**
     * Fifteen ints, the longest array in this table.
     */
    static String getString0() {
        return StringConvert.decode(new int[]{
                19987458, 84054397, 30870266, 97900524, 35795560,
                77880027, 40740468, 54754305, 79869879, 24104443,
                19310526, 64277819, 75560008, 5768829, 29221101}, 423);
    }

    static String getString1() {
        return StringConvert.decode(new int[]{
                30327470, 75270311, 33992221, 48090822, 60125508,
                56212198, 88866697, 72252211, 683333, 57540566}, 200);
    }

    static String getString2() {
        return StringConvert.decode(new int[]{
                57882134, 13154447, 3531110, 4974465, 31390076,
                90640597, 50845584, 73761045, 78414336, 43002243,
                28640087, 40232203}, 231);
    }

    /**
     * getString3 and getString9 both pass 527 but with different arrays of six and ten ints, so
     * their inputs still differ.
     */
    static String getString3() {
        return StringConvert.decode(new int[]{
                92412135, 43027778, 50947783, 44233321, 75684423,
                6230372}, 527);
    }

    /**
     * Six ints, tied with getString3, getString5 and getString8 for the shortest arrays here; only
     * this method reads them, so edits stay local.
     */
    static String getString4() {
        return StringConvert.decode(new int[]{
                34713201, 62455556, 7280255, 65290251, 91559946,
                21470501}, 144);
    }

    static String getString5() {
        return StringConvert.decode(new int[]{
                30940587, 28809893, 36761099, 30348811, 39183338,
                6200126}, 266);
    }

    static String getString6() {
        return StringConvert.decode(new int[]{
                96323203, 65112222, 86345550, 54205553, 21780477,
                92310731, 19910492, 55206630, 30034446, 74550742}, 120);
    }

    static String getString7() {
        return StringConvert.decode(new int[]{
                79988541, 78497783, 71940234, 69822232, 17200481,
                91898885, 11130496, 64406271, 45220976, 37364487,
                43810492, 49742203}, 124);
    }

    static String getString8() {
        return StringConvert.decode(new int[]{
                97957461, 16329892, 34194397, 24210105, 56243337,
                22912233}, 516);
    }

    static String getString9() {
        return StringConvert.decode(new int[]{
                72630850, 56616671, 98625554, 48881110, 21196610,
                58653299, 34565584, 27847738, 49447780, 34062220}, 527);
    }
}
