/*
 * Holds ten package-private static getters, each rebuilding one string at call time by passing its
 * own fixed int array and offset to StringConvert.decode. Nothing is cached, so every call
 * allocates a fresh array and a fresh String. The getters share no state and can be called in any
 * order.
 */
package com.peldetro.common.base.string;

/**
 * Declares no fields, so it only serves as a namespace for the getters, and callers must sit in
 * the same package.
 */
class BaseStrTableInner8 {
    /**
     * decode turns each int into one byte, so this array yields 21 bytes before new String applies
     * the platform charset; the offset only affects entries whose thousands digit is zero.
     */
    static String getString0() {
        return StringConvert.decode(new int[]{
                1346690, 14473348, 19679873, 61323135, 94708928,
                3993303, 23971115, 42668928, 77618368, 90562208,
                76763291, 90078864, 39386666, 84331097, 18933336,
                54448, 62876690, 85276276, 86835495, 54968888,
                81139981}, 145);
    }

    /**
     * Gives 18 bytes. In entries with a zero factor digit, value minus offset can fall outside
     * byte range, and the cast wraps it modulo 256.
     */
    static String getString1() {
        return StringConvert.decode(new int[]{
                8972194, 90916270, 82723345, 59487812, 87682194,
                95174184, 8296624, 72264388, 5616648, 46617777,
                88747679, 6417784, 59788896, 99354460, 91608368,
                54281099, 13804444, 27329981}, 587);
    }

    /**
     * Gives 18 bytes.
     */
    static String getString2() {
        return StringConvert.decode(new int[]{
                64018792, 30986270, 5925575, 74645580, 88943291,
                43346276, 83122208, 86798776, 19706648, 81748888,
                59375485, 70816672, 13346672, 87551115, 40874184,
                15253297, 11791111, 57442218}, 303);
    }

    /**
     * Gives 14 bytes and shares offset 145 with getString0; offsets differ per getter and are not
     * interchangeable.
     */
    static String getString3() {
        return StringConvert.decode(new int[]{
                59922210, 78068368, 25579936, 32059873, 84916648,
                24403333, 5963291, 31307784, 70706672, 76063345,
                71209414, 13897693, 1027777, 33066654}, 145);
    }

    /**
     * Gives 17 bytes.
     */
    static String getString4() {
        return StringConvert.decode(new int[]{
                44863345, 24395580, 58376582, 76248928, 74746276,
                20369936, 6179873, 1993324, 24085555, 26919873,
                91193336, 35206672, 88021115, 53779414, 63889891,
                10612222, 52822218}, 524);
    }

    /**
     * Gives 20 bytes.
     */
    static String getString5() {
        return StringConvert.decode(new int[]{
                33756582, 90399990, 54069990, 17872090, 64953345,
                78177812, 19295485, 54891046, 37292208, 4762194,
                34419972, 6082222, 54632194, 85383336, 57213336,
                94286690, 61038368, 10781099, 99613333, 77041109}, 502);
    }

    /**
     * Gives 21 bytes.
     */
    static String getString6() {
        return StringConvert.decode(new int[]{
                59642208, 35028928, 3494464, 99845560, 2014232,
                20488376, 95837329, 91479477, 65402100, 58657322,
                33669504, 84317399, 53339414, 27732098, 94383156,
                21277336, 55501046, 37547343, 7035250, 77972100,
                49863141}, 503);
    }

    /**
     * Gives 11 bytes.
     */
    static String getString7() {
        return StringConvert.decode(new int[]{
                222234, 4946660, 51519963, 52389999, 92405595,
                87358880, 17149936, 61631111, 79618920, 48936696,
                14461045}, 441);
    }

    /**
     * Gives 10 bytes, the shortest array in this class.
     */
    static String getString8() {
        return StringConvert.decode(new int[]{
                48543357, 47166606, 1522196, 28085500, 45186660,
                22198920, 46765225, 97732222, 72393321, 27332090}, 169);
    }

    /**
     * Gives 11 bytes.
     */
    static String getString9() {
        return StringConvert.decode(new int[]{
                59665595, 30748808, 70309882, 99173300, 15894440,
                28416690, 18298360, 37287770, 44791111, 42572214,
                73291045}, 396);
    }
}
