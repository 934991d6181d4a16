/*
 * Defines ten package-private static accessors that each pass a literal int array and an int to
 * StringConvert.convert and return the result unchanged. They share nothing, so any subset can be
 * called in any order. Every call reallocates its array, so repeated calls cost the same as the
 * first.
 */
package com.ms.sdk.string;

class AdsStrTableInner2 {
    static String mth0() {
        // The array has three elements, paired with 462. mth1 and mth8 also pass three-element
        // arrays, paired with 190 and 362.
        return StringConvert.convert(new int[]{
                73798761, 89289857, 83684485}, 462);
    }

    static String mth1() {
        return StringConvert.convert(new int[]{
                53770029, 75263285, 33880555}, 190);
    }

    static String mth2() {
        return StringConvert.convert(new int[]{
                76288760, 39638763, 7060888, 3967806, 88099678,
                44312210, 61787706}, 271);
    }

    static String mth3() {
        return StringConvert.convert(new int[]{
                96675540, 4372222, 60350748, 29178915, 88437711,
                45210246, 10678767, 77710238, 17632200}, 133);
    }

    static String mth4() {
        return StringConvert.convert(new int[]{
                41157684, 71022201, 27454458, 31885508, 68240222,
                59468762, 1071105, 47820209}, 365);
    }

    static String mth5() {
        return StringConvert.convert(new int[]{
                74194402, 59221105, 96990580, 63435537, 61718766,
                89764408}, 465);
    }

    static String mth6() {
        return StringConvert.convert(new int[]{
                11436698, 71091105, 61699982, 54550962, 96425476,
                14518792}, 349);
    }

    static String mth7() {
        return StringConvert.convert(new int[]{
                32029903, 98690254, 27267807, 93793322, 23457671,
                66888934}, 405);
    }

    static String mth8() {
        return StringConvert.convert(new int[]{
                67482229, 41570479, 59550728}, 362);
    }

    static String mth9() {
        // At ten elements paired with 407, this is the largest array in the class.
        return StringConvert.convert(new int[]{
                48835477, 72130758, 53987683, 93270765, 81640509,
                70133286, 14062210, 7454442, 37262204, 49280006}, 407);
    }
}
