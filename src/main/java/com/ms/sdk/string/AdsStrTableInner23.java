/*
 * Offers ten package-private static methods, each returning the String that StringConvert.convert
 * gives for one literal int array and one literal int. The methods keep no state between calls and
 * do not depend on each other, so none of them needs to be called before another. A new array is
 * allocated on every call, and no result is stored for reuse.
 */
package com.ms.sdk.string;

class AdsStrTableInner23 {
    static String mth0() {
        // The array has three elements, paired with 585. mth3 is the only other three-element case
        // here, paired with 175.
        return StringConvert.convert(new int[]{
                75511116, 80276697, 96355541}, 585);
    }

    static String mth1() {
        return StringConvert.convert(new int[]{
                59654433, 72638895, 78543311, 27883285, 93323326,
                68747710, 93997827, 24287709, 64816653}, 171);
    }

    static String mth2() {
        // Fourteen elements paired with 274 make this the longest array in the class.
        return StringConvert.convert(new int[]{
                22336668, 32280642, 40406607, 81386661, 29740113,
                71906686, 17019913, 8568902, 5475555, 81638913,
                35827812, 64952210, 44350896, 91711103}, 274);
    }

    static String mth3() {
        return StringConvert.convert(new int[]{
                747832, 19959910, 83916684}, 175);
    }

    static String mth4() {
        return StringConvert.convert(new int[]{
                63680278, 77435550, 33145488, 23151108, 31332242,
                770552, 8826630, 59361115, 40508760, 36700030,
                93204440, 41460286, 61232233}, 437);
    }

    static String mth5() {
        return StringConvert.convert(new int[]{
                58490130, 14308919, 7197777, 29234400, 59983351,
                82860117, 41793348, 46672191, 79854421, 21369900}, 530);
    }

    static String mth6() {
        return StringConvert.convert(new int[]{
                44410904, 52106626, 13624388, 16786660, 20006664,
                49211101, 24267761, 63968763, 89200910, 91547700}, 293);
    }

    static String mth7() {
        return StringConvert.convert(new int[]{
                48040777, 29469702, 69137487, 30256527, 57395479,
                45169751, 44673206, 60256450, 31408766, 37020243,
                72270248, 78384293, 31026507}, 426);
    }

    static String mth8() {
        // The value 295 is close to mth6's 293 and mth9's 297, but each is a separate argument,
        // matched with a different array of twelve, ten and seven elements respectively.
        return StringConvert.convert(new int[]{
                45760134, 45359702, 38261069, 36163261, 30241095,
                51329606, 69621070, 35688569, 87930646, 15810363,
                15325383, 73292136}, 295);
    }

    static String mth9() {
        return StringConvert.convert(new int[]{
                67978763, 37715475, 32590140, 42934444, 59253351,
                74475554, 41360157}, 297);
    }
}
