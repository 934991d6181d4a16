/*
 * Decoders for BaseStrTable entries 20 to 29, the device-map keys from build through cpu. Each
 * method hands a fixed int array and int to StringConvert.decode, and the method number is the
 * entry's last digit.
 */
package com.peldetro.common.base.string;

class BaseStrTableInner2 {
    static String getString0() {
        return StringConvert.decode(new int[]{
                38601098, 1471117, 75935526, 86582217, 95470123}, 535);
    }

    static String getString1() {
        return StringConvert.decode(new int[]{
                61940340, 55710868, 71900083, 17906661, 14801100}, 242);
    }

    static String getString2() {
        return StringConvert.decode(new int[]{
                6221115, 55578974, 44240583, 29096699, 98702203,
                38414436, 50893286, 81838945, 18327707, 54191114,
                37520583, 7646631, 5040067, 40937776}, 212);
    }

    static String getString3() {
        // A single int; backs Base_Map_Param_Key_w, entry 23.
        return StringConvert.decode(new int[]{
                57321119}, 589);
    }

    static String getString4() {
        // A single int; backs Base_Map_Param_Key_h, entry 24.
        return StringConvert.decode(new int[]{
                28882208}, 190);
    }

    static String getString5() {
        return StringConvert.decode(new int[]{
                85376635, 71270572, 17250321, 50004466, 41560559,
                38986648, 65698867, 89014381, 12086615, 23179887}, 462);
    }

    static String getString6() {
        return StringConvert.decode(new int[]{
                46976655, 75439909, 32528879}, 189);
    }

    static String getString7() {
        return StringConvert.decode(new int[]{
                67890599, 9470348, 18620870, 75878858}, 499);
    }

    static String getString8() {
        return StringConvert.decode(new int[]{
                65158805, 52010143, 34484460, 72330401, 82650901,
                49840396, 58577802, 41338815, 54664404}, 294);
    }

    static String getString9() {
        // Backs Base_Map_Param_Key_cpu, entry 29, the last entry of this class; entry 30 is in
        // BaseStrTableInner3.
        return StringConvert.decode(new int[]{
                24974399, 27390471, 71853351}, 103);
    }
}
