/*
 * Works out which vendor ROM the device runs by reading system properties through the getprop
 * shell command. The result goes into two static fields, which act as a process-wide cache. isRom
 * fills the cache on its first call. Every is* helper and both getters then compare against or
 * return the cached values, so properties are read at most once per successful detection.
 */
package com.obmetro.sdk.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * ROM检测工具类
 * 使用方式 <br/> RomDetector.isEmui()
 *
 */
public class RomDetector {


    public static final String ROM_TAG = "Rom";

    public static final String MIUI = "MIUI";

    public static final String EMUI = "EMUI";

    public static final String FLYME = "FLYME";

    public static final String OPPO = "OPPO";

    public static final String SMARTISAN = "SMARTISAN";

    public static final String VIVO = "VIVO";

    public static final String QIKU = "QIKU";

    public static final String PROP_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    public static final String PROP_EMUI_VERSION = "ro.build.version.emui";

    public static final String PROP_OPPO_VERSION = "ro.build.version.opporom";

    public static final String PROP_SMARTISAN_VERSION = "ro.smartisan.version";

    public static final String PROP_VIVO_VERSION = "ro.vivo.os.version";

    /**
     * The detected ROM tag, or the upper-cased Build.MANUFACTURER when no known ROM matched. Null
     * means detection has not run yet.
     */
    public static String romName;

    /**
     * The version string of the matched property or Build.DISPLAY, or "unknown" when the
     * manufacturer fallback was used.
     */
    public static String romDisplayName;

    public static boolean isEmui() {

        return isRom(EMUI);
    }

    public static boolean isRom(String targetRomName) {
        // Once romName is set, every later call only compares strings and never runs getprop
        // again.
        if (romName != null) {
            return romName.equals(targetRomName);
        }

        // Probes run in a fixed order and the first non-empty property wins. A device reporting
        // both the MIUI and the EMUI property is classed as MIUI.
        romDisplayName = getSystemProp(PROP_MIUI_VERSION_NAME);
        if (!TextUtils.isEmpty(romDisplayName)) {
            romName = MIUI;
        } else {

            romDisplayName = getSystemProp(PROP_EMUI_VERSION);
            if (!TextUtils.isEmpty(romDisplayName)) {
                romName = EMUI;
            } else {

                romDisplayName = getSystemProp(PROP_OPPO_VERSION);
                if (!TextUtils.isEmpty(romDisplayName)) {
                    romName = OPPO;

                } else {

                    romDisplayName = getSystemProp(PROP_VIVO_VERSION);
                    if (!TextUtils.isEmpty(romDisplayName)) {
                        romName = VIVO;
                    } else {

                        romDisplayName = getSystemProp(PROP_SMARTISAN_VERSION);
                        if (!TextUtils.isEmpty(romDisplayName)) {
                            romName = SMARTISAN;
                        } else {

                            // The FLYME tag has no dedicated property here. It is recognised by a
                            // case-insensitive "FLYME" substring in Build.DISPLAY.
                            romDisplayName = Build.DISPLAY;

                            if (romDisplayName.toUpperCase().contains(FLYME)) {
                                romName = FLYME;
                            } else {
                                romDisplayName = "unknown";
                                // Without a known ROM, the manufacturer name becomes the tag. That
                                // is the only way isRom can match a value outside the constants,
                                // such as "360" in isQiku.
                                romName = Build.MANUFACTURER.toUpperCase();
                            }
                        }
                    }
                }
            }
        }

        return romName.equals(targetRomName);
    }

    public static String getSystemProp(String propName) {
        String line = null;
        BufferedReader input = null;
        try {
            // The first line of getprop output is the property value. Empty or null output is
            // treated as absent by the callers.
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            Log.e(ROM_TAG, "Unable to read prop " + propName, ex);
            // An IOException is logged and returns null, which isRom treats the same as an empty
            // property.
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }

    public static boolean isMiui() {
        return isRom(MIUI);
    }

    public static boolean isVivo() {
        return isRom(VIVO);
    }

    public static boolean isOppo() {
        return isRom(OPPO);
    }

    public static boolean isFlyme() {
        return isRom(FLYME);
    }

    public static boolean isQiku() {
        // Either the QIKU tag or a manufacturer fallback of "360" counts as a match.
        return isRom(QIKU) || isRom("360");
    }

    public static boolean isSmartisan() {
        return isRom(SMARTISAN);
    }

    public static String getRomName() {
        if (romName == null) {
            // An empty target is passed only to trigger and cache detection. The comparison result
            // is ignored.
            isRom("");
        }
        return romName;
    }

    public static String getRomDisplayName() {
        if (romDisplayName == null) {
            isRom("");
        }
        return romDisplayName;
    }
}
