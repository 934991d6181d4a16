/*
 * Decoder for entry 30, Base_Map_Param_Key_android_id, the only entry this class holds.
 */
package com.peldetro.common.base.string;

class BaseStrTableInner3 {
    static String getString0() {
        return StringConvert.decode(new int[]{
                22551097, 63655550, 61422201, 61692229, 22090049,
                25383317, 77637704, 13509856, 76102210, 30870294}, 450);
    }
}
