/*
 * Collects ten static methods that return StringConvert.convert's output for fixed inputs. Each
 * method builds one int array and pairs it with one int. The methods are stateless and
 * independent, and any exception from the conversion is not caught here. Array sizes in the class
 * run from four to ten elements.
 */
package com.ms.sdk.string;

class AdsStrTableInner21 {
    static String mth0() {
        return StringConvert.convert(new int[]{
                33984397, 11992217, 23234445, 10818922, 53506611,
                66347669, 25674449, 38308892, 4991115}, 495);
    }

    static String mth1() {
        return StringConvert.convert(new int[]{
                59568875, 46900633, 37910638, 78225477, 84653350,
                78123316, 28304436, 45014404}, 272);
    }

    static String mth2() {
        // mth2 and mth3 pass the shortest arrays here, four elements each, paired with 172 and
        // 114.
        return StringConvert.convert(new int[]{
                40148805, 34780017, 79530287, 97254399}, 172);
    }

    static String mth3() {
        return StringConvert.convert(new int[]{
                9270475, 13357694, 45800993, 75900224}, 114);
    }

    static String mth4() {
        return StringConvert.convert(new int[]{
                81159953, 39930249, 12906621, 4389856, 63869943}, 140);
    }

    static String mth5() {
        // At ten elements paired with 505, this matches mth8 as the largest array in the class.
        return StringConvert.convert(new int[]{
                68671105, 74873327, 99889930, 63876570, 58335522,
                45164383, 70703346, 11375526, 87255612, 96572202}, 505);
    }

    static String mth6() {
        return StringConvert.convert(new int[]{
                83765526, 8737765, 37508831, 52423286, 90090898,
                34155475, 47816654, 33483302, 68090847}, 538);
    }

    static String mth7() {
        return StringConvert.convert(new int[]{
                86029945, 96469989, 25040313, 64434381, 25243354}, 466);
    }

    static String mth8() {
        return StringConvert.convert(new int[]{
                1310051, 29520567, 44928831, 10830553, 4526709,
                97862191, 42533346, 78140051, 84850068, 2114404}, 458);
    }

    static String mth9() {
        return StringConvert.convert(new int[]{
                55525526, 69160838, 58500576, 33072190, 17632237,
                74244380, 55684439, 23333301, 36300014}, 473);
    }
}
