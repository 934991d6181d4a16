/*
 * Supplies ten static, package-private methods, each returning the String that
 * StringConvert.convert yields for one literal int array and one literal int. No fields or call
 * order tie the methods together. Every call allocates its array again and passes back the
 * conversion result without checking it.
 */
package com.ms.sdk.string;

class AdsStrTableInner30 {
    static String mth0() {
        return StringConvert.convert(new int[]{
                5982209, 30217815, 51865580, 68866672, 36330022}, 163);
    }

    static String mth1() {
        return StringConvert.convert(new int[]{
                71643329, 55790595, 87791110, 57392232, 50397712,
                90460593, 66010860, 88097680, 32480086}, 490);
    }

    static String mth2() {
        return StringConvert.convert(new int[]{
                82928894, 87535551, 46231101, 41364477, 94989879,
                98710359}, 494);
    }

    static String mth3() {
        return StringConvert.convert(new int[]{
                79687812, 18686666, 35194471, 55462233, 88077739,
                21156583, 15510219}, 364);
    }

    static String mth4() {
        // Thirteen elements paired with 183 make this the longest array in the class.
        return StringConvert.convert(new int[]{
                74055583, 46673334, 58117823, 76852232, 63258845,
                48830024, 24986671, 44020022, 85530557, 35000544,
                17751100, 89466610, 86911111}, 183);
    }

    static String mth5() {
        // Three elements paired with 219 make this the shortest array here.
        return StringConvert.convert(new int[]{
                44389933, 46110831, 63580079}, 219);
    }

    static String mth6() {
        return StringConvert.convert(new int[]{
                89590810, 29810544, 11964414, 73389986, 60341111,
                43558786}, 439);
    }

    static String mth7() {
        return StringConvert.convert(new int[]{
                89725494, 75993291, 80048845, 39304403, 1184470}, 274);
    }

    static String mth8() {
        // This twelve-element array pairs with 124, the smallest second argument in this class.
        return StringConvert.convert(new int[]{
                21750466, 67848552, 15780206, 69130207, 66373221,
                92045395, 75740202, 13500475, 22583236, 36182131,
                49746467, 87687488}, 124);
    }

    static String mth9() {
        return StringConvert.convert(new int[]{
                65270346, 24267483, 60610086, 68810087, 87772147,
                15200339, 80027547}, 260);
    }
}
