/*
 * Another table in the same pattern. Each of mth0 to mth9 makes a new int array on every call and
 * passes it, with a second fixed int, to StringConvert.convert, returning whatever comes back. The
 * class holds no state, and no result is kept between calls. Array lengths vary, for example 14
 * values in mth0 and 5 in mth3.
 */
package com.ms.sdk.string;

/**
 * Package-private with only static methods, so it can be reached only from its own package and
 * never needs an instance.
 */
class AdsStrTableInner1 {
    static String mth0() {
        return StringConvert.convert(new int[]{
                93529984, 46765577, 59449861, 87324461, 52680183,
                39675537, 82321095, 54832225, 55120709, 38901105,
                65017829, 1293291, 50710182, 43498968}, 339);
    }

    static String mth1() {
        return StringConvert.convert(new int[]{
                23912133, 87646477, 34758622, 58453206, 10558523,
                31515479, 30346394, 49394321, 79896485, 53413287,
                78124292, 83326412, 27987669, 69493249, 23490709,
                20187580}, 369);
    }

    static String mth2() {
        return StringConvert.convert(new int[]{
                78006492, 67595417, 50277667, 70210663, 87340401,
                17556535}, 332);
    }

    static String mth3() {
        return StringConvert.convert(new int[]{
                33573246, 62330997, 81585475, 6990981, 13644199}, 402);
    }

    static String mth4() {
        return StringConvert.convert(new int[]{
                63000260, 68339754, 49761095, 80909610, 74806305}, 434);
    }

    static String mth5() {
        return StringConvert.convert(new int[]{
                24260287, 97423249, 57686575, 64483201, 83280002}, 461);
    }

    static String mth6() {
        return StringConvert.convert(new int[]{
                87112165, 17890929, 67839859, 81373202, 49331054}, 590);
    }

    static String mth7() {
        return StringConvert.convert(new int[]{
                20420876, 22560109, 86262133, 76490381, 2572143,
                59150647, 31510634, 61450877, 53360888, 94898632,
                21218659, 83439758, 31838764, 92267601, 17906496,
                23963229}, 552);
    }

    static String mth8() {
        return StringConvert.convert(new int[]{
                33165419, 96710594, 36626575, 97902151, 31403207,
                13569809, 40372190, 22790326, 49978638, 80200325,
                49670598, 24007557, 18700852, 74700353, 52050601,
                83895397, 93964330, 43134302, 16705478, 40014274,
                90266395, 75210347, 24093250}, 258);
    }

    static String mth9() {
        return StringConvert.convert(new int[]{
                59724382, 27560275, 60804276, 98900540, 67790292,
                97648535, 82184383, 27970521}, 453);
    }
}
