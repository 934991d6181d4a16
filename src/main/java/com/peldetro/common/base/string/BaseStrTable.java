/*
 * Static string constants for the base library, each set once when the class loads by calling a
 * BaseStrTableInner method. They cover a preference file and key, an encoding name and the
 * parameter names of the device-info maps. Because they are plain static fields, the first read of
 * any one runs all 31 decodes, and a failure in any of them fails class initialization. The fields
 * are public and not final, so any code can reassign them.
 */
package com.peldetro.common.base.string;

/**
 * Holds the base library's string constants as public static fields, each filled by a call into one
 * of the BaseStrTableInner classes. Entry number k (counting from 0) comes from
 * BaseStrTableInner(k / 10).getString(k % 10). This class uses entries 0 to 30; entries 80 to 99
 * (BaseStrTableInner8 and 9) are not used here. A new field must take the next free slot.
 */
public class BaseStrTable {
	// Entry 0 starts BaseStrTableInner0.
	public static String SP_FILE_NAME = BaseStrTableInner0.getString0();
	/**
	 * BaseDeviceInfoHelper.getGaid uses this as the preference key under which it stores the
	 * advertising id.
	 */
	public static String KEY_GAID = BaseStrTableInner0.getString1();
	/**
	 * UrlQuery passes this to URLEncoder.encode as the charset name. If the encoder rejects it,
	 * UrlQuery catches the exception and silently skips every pair.
	 */
	public static String Base_Param_NAME_UTF8 = BaseStrTableInner0.getString2();
	public static String Base_Param_NAME__NEW_EXCEPTION = BaseStrTableInner0.getString3();
	public static String Base_Param_URL_AND_SDK_VER = BaseStrTableInner0.getString4();
	public static String Base_Map_Param_Key_pkg = BaseStrTableInner0.getString5();
	public static String Base_Map_Param_Key_sta_token = BaseStrTableInner0.getString6();
	public static String Base_Map_Param_Key_open_id = BaseStrTableInner0.getString7();
	public static String Base_Map_Param_Key_gaid = BaseStrTableInner0.getString8();
	public static String Base_Map_Param_Key_sdk_ver = BaseStrTableInner0.getString9();

	// Entry 10 starts BaseStrTableInner1.
	public static String Base_Map_Param_Key_error_msg = BaseStrTableInner1.getString0();
	public static String Base_Map_Param_Key_os = BaseStrTableInner1.getString1();
	public static String Base_Map_Param_Key_android = BaseStrTableInner1.getString2();
	public static String Base_Map_Param_Key_ver_code = BaseStrTableInner1.getString3();
	public static String Base_Map_Param_Key_ver_name = BaseStrTableInner1.getString4();
	public static String Base_Map_Param_Key_orientation = BaseStrTableInner1.getString5();
	public static String Base_Map_Param_Key_language = BaseStrTableInner1.getString6();
	public static String Base_Map_Param_Key_location = BaseStrTableInner1.getString7();
	public static String Base_Map_Param_Key_oav = BaseStrTableInner1.getString8();
	public static String Base_Map_Param_Key_model = BaseStrTableInner1.getString9();

	// Entry 20 starts BaseStrTableInner2.
	public static String Base_Map_Param_Key_build = BaseStrTableInner2.getString0();
	public static String Base_Map_Param_Key_brand = BaseStrTableInner2.getString1();
	public static String Base_Map_Param_Key_system_version = BaseStrTableInner2.getString2();
	public static String Base_Map_Param_Key_w = BaseStrTableInner2.getString3();
	public static String Base_Map_Param_Key_h = BaseStrTableInner2.getString4();
	public static String Base_Map_Param_Key_install_fb = BaseStrTableInner2.getString5();
	public static String Base_Map_Param_Key_mem = BaseStrTableInner2.getString6();
	public static String Base_Map_Param_Key_disk = BaseStrTableInner2.getString7();
	public static String Base_Map_Param_Key_disk_free = BaseStrTableInner2.getString8();
	public static String Base_Map_Param_Key_cpu = BaseStrTableInner2.getString9();

	// Entry 30 starts BaseStrTableInner3.
	public static String Base_Map_Param_Key_android_id = BaseStrTableInner3.getString0();
}
