/*
 * Decoders for BaseStrTable entries 0 to 9. Each getStringN passes its own int array and int to
 * StringConvert.decode and returns the result. Nothing is cached, and BaseStrTable calls each
 * method once during its static initialization, so these arrays are built only then unless other
 * code in the package calls the methods.
 */
package com.peldetro.common.base.string;

/**
 * Package-private: only com.peldetro.common.base.string reaches these methods, through
 * BaseStrTable's public fields.
 */
class BaseStrTableInner0 {
    static String getString0() {
        return StringConvert.decode(new int[]{
                82295493, 74686584, 26560659, 39740901, 79082191,
                25223298, 45930911, 8730653, 68592219, 41987779,
                50700398, 97017669, 57120403, 65160144}, 544);
    }

    static String getString1() {
        // Backs BaseStrTable.KEY_GAID, the preference key for the stored advertising id.
        return StringConvert.decode(new int[]{
                26963309, 59885489, 65120620, 5387703}, 515);
    }

    static String getString2() {
        // Backs Base_Param_NAME_UTF8, the charset name that UrlQuery passes to URLEncoder.
        return StringConvert.decode(new int[]{
                79774340, 22870409, 29440651, 82128364, 93973169}, 325);
    }

    static String getString3() {
        return StringConvert.decode(new int[]{
                19242191, 28747549, 31718556, 88565436, 42185476,
                51873207, 32660384, 33917469, 45269621, 34144320,
                67991084, 29621073, 38890887, 93562157}, 296);
    }

    static String getString4() {
        return StringConvert.decode(new int[]{
                97550320, 16600141, 74128801, 90443322, 61401095,
                66690656, 73000383, 39295573, 95440855}, 282);
    }

    static String getString5() {
        return StringConvert.decode(new int[]{
                5046673, 57584428, 8762207}, 244);
    }

    static String getString6() {
        return StringConvert.decode(new int[]{
                51930966, 55804467, 29938780, 50868763, 59530711,
                73360450, 35880958, 75160440, 89837776}, 339);
    }

    static String getString7() {
        return StringConvert.decode(new int[]{
                40761111, 69472225, 21324406, 83447774, 22901095,
                89488847, 50610020}, 432);
    }

    static String getString8() {
        return StringConvert.decode(new int[]{
                35730535, 52742195, 61937738, 68277701}, 176);
    }

    static String getString9() {
        return StringConvert.decode(new int[]{
                61586694, 70899901, 54801107, 56817668, 63765590,
                88125509, 73191114}, 277);
    }
}
