/*
 * Classifies the ROM as one of three tags, or "", by checking system properties. On API levels
 * above 25 it reads them live through the hidden SystemProperties class. On older levels it parses
 * the system build.prop file. Both paths check the MIUI keys first, then the EMUI keys, then a
 * "flyme" substring in the display id.
 */
package com.obmetro.sdk.utils;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

public class RomProperties {
	public static final String SYS_EMUI = "sys_emui";
	public static final String SYS_MIUI = "sys_miui";
	public static final String SYS_FLYME = "sys_flyme";

	public static final String PROP_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
	public static final String PROP_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
	public static final String PROP_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
	public static final String PROP_HW_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
	public static final String PROP_EMUI_VERSION = "ro.build.version.emui";
	public static final String PROP_HW_SYSTEM_VERSION = "ro.confg.hw_systemversion";


	/**
	 * 获取当前手机的rom相关类型
	 *
	 * @return rom相关类型
	 */
	public static String getRomType() {
		String rom = "";

		// Above 25, properties are read through reflection. At 25 and below, /system/build.prop is
		// loaded as a Properties file and checked only for whether each key is present.
		if (Build.VERSION.SDK_INT > 25) {
			//高于25不用获取build文件，直接获取系统属性
			if (!TextUtils.isEmpty(getSystemProperty(PROP_MIUI_VERSION_CODE, "")) ||
					!TextUtils.isEmpty(getSystemProperty(PROP_MIUI_VERSION_NAME, "")) ||
					!TextUtils.isEmpty(getSystemProperty(PROP_MIUI_INTERNAL_STORAGE, ""))) {
				// Any one of the three keys is enough. For example, a non-empty
				// ro.miui.ui.version.name alone gives SYS_MIUI.
				rom = SYS_MIUI;

			} else if (!TextUtils.isEmpty(getSystemProperty(PROP_HW_EMUI_API_LEVEL, ""))
					|| !TextUtils.isEmpty(getSystemProperty(PROP_EMUI_VERSION, ""))
					|| !TextUtils.isEmpty(getSystemProperty(PROP_HW_SYSTEM_VERSION, ""))) {
				rom = SYS_EMUI;

			} else if (getDisplayVersion().toLowerCase().contains("flyme")) {
				rom = SYS_FLYME;
			}
		} else {
			//低于26采用build文件属性
			try {
				Properties properties = new Properties();
				properties.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
				if (properties.getProperty(PROP_MIUI_VERSION_CODE, null) != null ||
						properties.getProperty(PROP_MIUI_VERSION_NAME, null) != null ||
						properties.getProperty(PROP_MIUI_INTERNAL_STORAGE, null) != null) {
					rom = SYS_MIUI;
				} else if (properties.getProperty(PROP_HW_EMUI_API_LEVEL, null) != null
						|| properties.getProperty(PROP_EMUI_VERSION, null) != null
						|| properties.getProperty(PROP_HW_SYSTEM_VERSION, null) != null) {
					rom = SYS_EMUI;
				} else if (getDisplayVersion().toLowerCase().contains("flyme")) {
					rom = SYS_FLYME;
				}
			} catch (IOException e) {
				// Any I/O or other failure while loading build.prop leaves rom as "". Other
				// throwables are swallowed silently.
				e.printStackTrace();
			} catch (Throwable e) {
			}
		}
		// The result is "" when no tag matched or detection failed.
		return rom;
	}


	/**
	 * 获取属性字符串
	 *
	 * @param propName 属性key
	 * @param def      默认值
	 * @return 字符串
	 */
	public static String getSystemProperty(String propName, String def) {
		String line;

		try {
			// SystemProperties.get is static, so the receiver passed to invoke is ignored. Any
			// reflection or invocation failure returns def.
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class, String.class);
			line = (String) get.invoke(c, propName, def);
		} catch (Exception ignore) {
			line = def;
		}

		return line;
	}

	public static String getDisplayVersion() {
		return RomProperties.getSystemProperty("ro.build.display.id", "");
	}
}
