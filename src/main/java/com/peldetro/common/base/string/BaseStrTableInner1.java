/*
 * Decoders for BaseStrTable entries 10 to 19, the device-map parameter keys from error_msg through
 * model. Each getStringN passes a fixed int array and int to StringConvert.decode. The method
 * number is the entry's last digit, so getString4 backs Base_Map_Param_Key_ver_name, which is
 * entry 14.
 */
package com.peldetro.common.base.string;

/**
 * Changing an array or its int changes the public key that BaseStrTable exposes, and so the key of
 * every map built with that constant.
 */
class BaseStrTableInner1 {
    static String getString0() {
        return StringConvert.decode(new int[]{
                10343305, 35568919, 69683342, 57166669, 20120304,
                14048767, 44120811, 67260305, 85236623}, 446);
    }

    static String getString1() {
        // Backs Base_Map_Param_Key_os, entry 11, and has the shortest array in this class.
        return StringConvert.decode(new int[]{
                80515556, 8936691}, 479);
    }

    static String getString2() {
        return StringConvert.decode(new int[]{
                46850479, 64091110, 83270994, 30622228, 70971111,
                14118846, 65981100}, 382);
    }

    static String getString3() {
        return StringConvert.decode(new int[]{
                87910968, 70276609, 91066689, 18040433, 37913299,
                21322223, 92608805, 68800183}, 338);
    }

    static String getString4() {
        return StringConvert.decode(new int[]{
                68347830, 67647710, 25362229, 77491095, 53226661,
                36250203, 43822219, 61926606}, 362);
    }

    static String getString5() {
        return StringConvert.decode(new int[]{
                84640287, 88332228, 53497741, 2450789, 44077771,
                41140804, 57996584, 45143350, 46830025, 63620799,
                36939990}, 432);
    }

    static String getString6() {
        return StringConvert.decode(new int[]{
                64350017, 53780774, 3544443, 89222207, 3540026,
                66536585, 67184414, 60465506}, 421);
    }

    static String getString7() {
        return StringConvert.decode(new int[]{
                94193325, 99201111, 56448793, 62021097, 18391116,
                52683317, 89932223, 88387775}, 478);
    }

    static String getString8() {
        return StringConvert.decode(new int[]{
                48971111, 27577681, 11550914}, 284);
    }

    static String getString9() {
        return StringConvert.decode(new int[]{
                98332219, 28110711, 29800956, 31810701, 72180452}, 344);
    }
}
