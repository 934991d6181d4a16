package com.ms.sdk.string;

/**
 * Groups ten argument-free static methods. Each one returns whatever StringConvert.convert yields
 * for a literal int array and a literal int, and it adds no logic of its own. The methods are
 * independent of one another and hold no state. Because none of them caches a result, each call
 * repeats the conversion. Since no constructor is declared, Java supplies an implicit no-argument
 * one.
 */
class AdsStrTableInner17 {
    static String mth0() {
        return StringConvert.convert(new int[]{
                53940443, 82410692, 19620175, 87498928, 72845475,
                18562211, 25260682}, 326);
    }

    static String mth1() {
        return StringConvert.convert(new int[]{
                69375556, 80320580, 65650569, 31125550, 35830051,
                36530829, 62721095, 37292197}, 212);
    }

    static String mth2() {
        return StringConvert.convert(new int[]{
                46935529, 43248882, 34760702, 56152232, 5957668,
                13215541, 72590186, 24242237, 70480442, 20327759}, 597);
    }

    static String mth3() {
        return StringConvert.convert(new int[]{
                47898813, 94000482, 71081099, 82377760, 25697821,
                89148804, 15132202, 77410713, 80843315, 95023300}, 362);
    }

    static String mth4() {
        // The array has only three elements, paired with 241. mth9 is the other three-element case
        // here, paired with 503.
        return StringConvert.convert(new int[]{
                83083343, 9941095, 59167813}, 241);
    }

    static String mth5() {
        // At thirteen elements paired with 557, this is the longest array in the class.
        return StringConvert.convert(new int[]{
                65684422, 66200667, 91462233, 81955506, 47697803,
                9660931, 35595487, 10576652, 91934381, 39195580,
                45806634, 79853328, 85651101}, 557);
    }

    static String mth6() {
        return StringConvert.convert(new int[]{
                90676653, 56333293, 86916731, 70421111, 93615586,
                7080790}, 162);
    }

    static String mth7() {
        return StringConvert.convert(new int[]{
                99006655, 93227782, 98051114, 41596611, 40063286,
                81500059, 71011105, 10587807, 45403350}, 463);
    }

    static String mth8() {
        return StringConvert.convert(new int[]{
                48851116, 28532194, 46950591, 10474382, 80654443,
                15240585, 8450853, 14785509}, 488);
    }

    static String mth9() {
        return StringConvert.convert(new int[]{
                43423351, 2294456, 14934433}, 503);
    }
}
