/*
 * Gathers ten static methods that each produce a String by passing one constant int array and one
 * constant int to StringConvert.convert. Every method is self-contained: no shared fields, no
 * calls between them, and no caching, so each call redoes the allocation and conversion. Any
 * exception raised during conversion propagates unhandled. Array lengths in the class range from
 * five to eighteen elements.
 */
package com.ms.sdk.string;

class AdsStrTableInner28 {
    static String mth0() {
        return StringConvert.convert(new int[]{
                11491105, 87485576, 81951095, 14101114, 27254407,
                69432195, 22060520, 25688972}, 164);
    }

    static String mth1() {
        // Five elements paired with 428 make this the shortest array in the class.
        return StringConvert.convert(new int[]{
                41321112, 85390798, 97087738, 36940271, 95825508}, 428);
    }

    static String mth2() {
        return StringConvert.convert(new int[]{
                6082195, 93852201, 46968767, 43440779, 57826668,
                95229965, 99890252, 91208883}, 407);
    }

    static String mth3() {
        return StringConvert.convert(new int[]{
                17970970, 30070465, 6050204, 85660199, 58740733,
                42602221, 44281105, 76790983, 2154443}, 360);
    }

    static String mth4() {
        return StringConvert.convert(new int[]{
                11690551, 37010814, 47490809, 38520036, 22395533,
                55132231, 61047777, 85769993}, 453);
    }

    static String mth5() {
        // Eighteen elements paired with 578 make this the longest array here. mth8 comes next with
        // fifteen elements, paired with 588.
        return StringConvert.convert(new int[]{
                70225476, 58214313, 90210647, 22812174, 15028760,
                67620400, 93958672, 39075476, 33549638, 72469714,
                74240663, 35132157, 94879613, 3092190, 81699585,
                73289612, 5665369, 56914272}, 578);
    }

    static String mth6() {
        return StringConvert.convert(new int[]{
                35938766, 36583287, 87278792, 49914451, 22698767,
                3662195, 76681100, 89922190, 58409951, 17486601}, 441);
    }

    static String mth7() {
        // The second argument, 112, is the smallest in this class, and it is paired with a
        // thirteen-element array.
        return StringConvert.convert(new int[]{
                99540207, 62779706, 1350437, 47104351, 5068761,
                55978535, 79006493, 44850689, 61872191, 84110195,
                29856437, 80480703, 46990199}, 112);
    }

    static String mth8() {
        return StringConvert.convert(new int[]{
                49700939, 75928629, 2269629, 23758698, 60366571,
                71848534, 36600414, 76995327, 77507671, 44040927,
                56715361, 32945397, 82162175, 77052158, 54255376}, 588);
    }

    static String mth9() {
        return StringConvert.convert(new int[]{
                91590062, 68127546, 96141069, 15829789, 47968762,
                34629601, 46994330, 23320032, 12225477, 39183203,
                82081076, 9540552, 16580802, 13610042}, 223);
    }
}
