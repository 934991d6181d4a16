/*
 * Holds nine package-private static getters, each rebuilding one string on every call from a fixed
 * int array and offset through StringConvert.decode. Since decode emits one byte per int, each
 * string's byte length equals its array length, from 14 up to 32 here. No result is cached and no
 * state is shared, so the getters can be called in any order and from any thread.
 */
package com.peldetro.common.base.string;

/**
 * Declares no fields, so it is only a container for static getters, reachable only from its own
 * package.
 */
class BaseStrTableInner9 {
    /**
     * Gives 14 bytes; the offset 117 is subtracted only from entries whose thousands digit is
     * zero, while other entries divide their last three digits by that digit.
     */
    static String getString0() {
        return StringConvert.decode(new int[]{
                52431101, 18726720, 47214396, 74035505, 55408896,
                76095580, 93846630, 72544444, 82279990, 82605225,
                59841108, 8388888, 26699927, 9711050}, 117);
    }

    /**
     * Gives 14 bytes.
     */
    static String getString1() {
        return StringConvert.decode(new int[]{
                85413303, 67757840, 56558792, 59921101, 53634448,
                49444464, 41181105, 39241111, 39183330, 23451045,
                5512216, 7903333, 71653309, 97845255}, 234);
    }

    /**
     * Gives 15 bytes.
     */
    static String getString2() {
        return StringConvert.decode(new int[]{
                24734404, 23434480, 72384396, 52487707, 23388896,
                27541116, 32826630, 9861111, 19696660, 97535225,
                35083315, 19818896, 16405585, 74044456, 39952216}, 579);
    }

    /**
     * Gives 16 bytes.
     */
    static String getString3() {
        return StringConvert.decode(new int[]{
                71569909, 7401120, 74761099, 251101, 57411112,
                53588928, 4131105, 51141111, 86811110, 13814180,
                11392200, 79116666, 10644436, 2005485, 62615525,
                69192220}, 133);
    }

    /**
     * Gives 31 bytes. The arrays in this class grow longer from here on, but the decoding rule
     * stays the same.
     */
    static String getString4() {
        return StringConvert.decode(new int[]{
                29439648, 53678928, 1471116, 79085560, 98687469,
                32596648, 84126630, 85165505, 41665550, 398928,
                17053216, 66863303, 70703324, 58333336, 30825505,
                82325570, 28009288, 73694412, 90783303, 64783348,
                77949612, 64428880, 67381115, 36248544, 10135555,
                23595545, 19127679, 55421105, 6253330, 53529522,
                97942064}, 306);
    }

    /**
     * Gives 27 bytes.
     */
    static String getString5() {
        return StringConvert.decode(new int[]{
                33246432, 10933348, 51694464, 19614448, 38473201,
                60297756, 11188840, 12403303, 49115550, 42668928,
                8293216, 53668808, 99144432, 33298896, 81974404,
                56511114, 74567224, 75304412, 4323303, 31176696,
                60319657, 99023336, 86674340, 27935570, 33774432,
                33534232, 28043096}, 396);
    }

    /**
     * Gives 32 bytes.
     */
    static String getString6() {
        return StringConvert.decode(new int[]{
                11597504, 74196696, 88121116, 19571112, 8935335,
                88741108, 242210, 77048808, 85723330, 46344464,
                33564288, 80717707, 47062216, 25016672, 1094404,
                27436684, 60886192, 30503312, 43768928, 27127812,
                33782224, 55752166, 90158808, 35866660, 43985500,
                85457224, 27323324, 16555555, 18583309, 66967357,
                70104232, 5817224}, 482);
    }

    /**
     * Gives 32 bytes, with its own offset; swapping offsets between getters would change every
     * zero-factor byte.
     */
    static String getString7() {
        return StringConvert.decode(new int[]{
                10931072, 51111116, 95277812, 41848896, 12102134,
                88766648, 6135525, 28519909, 41983330, 68902232,
                95204288, 34013303, 87688864, 97508896, 90545505,
                87607798, 64461032, 12869936, 3738928, 22696696,
                27452224, 63686498, 58586606, 93549990, 32775500,
                79833096, 48959972, 16008888, 2299927, 72789450,
                19943174, 56852064}, 327);
    }

    /**
     * Gives 32 bytes.
     */
    static String getString8() {
        return StringConvert.decode(new int[]{
                53133216, 8724464, 14034464, 50425560, 90959603,
                93112216, 80232210, 62903303, 17713330, 2113348,
                42362144, 36317707, 37825540, 37042224, 52804404,
                83041114, 57698256, 67663312, 54898928, 24756696,
                44815560, 4284332, 18964404, 89406660, 55558800,
                45009288, 32399972, 3142222, 93906618, 4044196,
                95963174, 77514128}, 443);
    }
}
