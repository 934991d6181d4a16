/*
 * Contains ten static methods that each feed a constant int array and a constant int to
 * StringConvert.convert and return what it gives back, with no further processing. No fields
 * exist, so the methods cannot affect each other and their order of use is free. The arrays here
 * are among the longest in the package, reaching eighteen elements.
 */
package com.ms.sdk.string;

class AdsStrTableInner24 {
    static String mth0() {
        return StringConvert.convert(new int[]{
                24709862, 66090118, 61900365, 56050895, 52980135,
                5710107, 39190622, 71849644, 970391, 74976410,
                27549690, 21210620, 58340119, 61847526}, 296);
    }

    static String mth1() {
        return StringConvert.convert(new int[]{
                22770024, 58408627, 92331069, 52334349, 57080536,
                95350764, 84503210, 18688574, 37830024, 52617479,
                48304307, 1120765, 47301078, 91900776, 67758603}, 441);
    }

    static String mth2() {
        // This array has seventeen elements, paired with 472. Only mth9, with eighteen, is longer
        // in this class.
        return StringConvert.convert(new int[]{
                99550055, 15040806, 75584279, 29262174, 52100567,
                81373256, 27405419, 95580285, 65565340, 70335479,
                81795344, 83586418, 31187495, 58190793, 12847597,
                25010036, 76873252}, 472);
    }

    static String mth3() {
        // Four elements paired with 203 make this the shortest array in the class.
        return StringConvert.convert(new int[]{
                44167706, 74775486, 74590319, 73377680}, 203);
    }

    static String mth4() {
        return StringConvert.convert(new int[]{
                68032231, 65052233, 9059879, 96170336, 63600593,
                2464461}, 220);
    }

    static String mth5() {
        // mth5 and mth7 both pass 587 with ten-element arrays. Their array contents differ, so the
        // pairs given to StringConvert.convert are not the same.
        return StringConvert.convert(new int[]{
                8449875, 88039897, 18808799, 54716667, 11221117,
                58494440, 31994466, 71950938, 34590436, 47874401}, 587);
    }

    static String mth6() {
        return StringConvert.convert(new int[]{
                75848781, 16693302, 29180285, 54374465, 86387848,
                77110814, 84673303}, 446);
    }

    static String mth7() {
        return StringConvert.convert(new int[]{
                19905497, 86110940, 92761099, 81125524, 9575507,
                45271095, 43784464, 64179953, 34389987, 25089916}, 587);
    }

    static String mth8() {
        return StringConvert.convert(new int[]{
                76242201, 97065509, 85990551, 5084388, 12680820,
                17460794, 63196635, 82610297, 43520036, 74984465}, 187);
    }

    static String mth9() {
        // This is the longest array here, eighteen elements, paired with 321.
        return StringConvert.convert(new int[]{
                8510436, 17535524, 25170944, 9587838, 47210928,
                37742228, 10244407, 88888879, 92335557, 50252237,
                93954405, 75410160, 98082194, 8647701, 53208765,
                23807767, 65771115, 14440680}, 321);
    }
}
