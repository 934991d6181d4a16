/*
 * Returns ten Strings through static methods named mth0 to mth9, each of which delegates to
 * StringConvert.convert with its own constant int array and constant int. The methods do not read
 * or write any shared state, so their results depend only on those literals and on
 * StringConvert.convert. Each invocation allocates a new array, and exceptions from the conversion
 * propagate to the caller.
 */
package com.ms.sdk.string;

class AdsStrTableInner19 {
    static String mth0() {
        return StringConvert.convert(new int[]{
                53415492, 97140248, 93882233, 65208928, 46450754,
                54926662, 814382, 52800758, 55830748, 89750253,
                46293305}, 387);
    }

    static String mth1() {
        return StringConvert.convert(new int[]{
                20520226, 91260245, 10217818, 10887816, 90257779,
                7330494, 72455478, 5893327, 53609902, 90113160}, 128);
    }

    static String mth2() {
        // Five elements paired with 265 make this the shortest array in the class.
        return StringConvert.convert(new int[]{
                79166698, 36802210, 50036696, 63317758, 90670110}, 265);
    }

    static String mth3() {
        return StringConvert.convert(new int[]{
                57284451, 14934389, 78892199, 54712214, 84403292,
                52140873, 93323305, 12040097, 50050112, 11862195,
                16245547, 28273303}, 514);
    }

    static String mth4() {
        return StringConvert.convert(new int[]{
                78240912, 26800900, 83134456, 87857754, 16385505,
                68730407, 530898, 73530152, 19722229, 77740911}, 547);
    }

    static String mth5() {
        return StringConvert.convert(new int[]{
                65027698, 92462190, 37654466, 21068969, 10260548,
                39150025}, 436);
    }

    static String mth6() {
        return StringConvert.convert(new int[]{
                67315597, 6487709, 42278845, 29637722, 71128834,
                84678935}, 141);
    }

    static String mth7() {
        return StringConvert.convert(new int[]{
                85973334, 21487789, 99394407, 75293332, 63698767,
                73501116, 25290276, 89040779, 87460512}, 155);
    }

    static String mth8() {
        return StringConvert.convert(new int[]{
                81358931, 69650090, 78200329, 36229896, 47102214,
                74908841, 45656660, 10472206, 21643287, 67860093,
                32660858, 90996652}, 488);
    }

    static String mth9() {
        // This is the longest array here, fourteen elements, paired with 388. That value sits next
        // to mth0's 387, but the two are distinct arguments with different arrays.
        return StringConvert.convert(new int[]{
                12235498, 91905544, 52262211, 91560743, 97937749,
                40440995, 6554397, 68567680, 80707759, 73317762,
                53587689, 90453292, 50105499, 17358861}, 388);
    }
}
