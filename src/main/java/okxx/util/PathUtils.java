/*
 * Builds file names and relative paths for data that is persisted. Every name is the lowercase MD5
 * hex of a fixed text or of values from AppMetaData and PrefsUtils, so the same inputs always map
 * to the same file. The path methods place such a name under baseDir, inside a folder named after
 * the package or "deviceid".
 */
package okxx.util;

import android.content.Context;

import java.io.File;

public class PathUtils {
    /**
     * A relative path with File.separator between its parts. It has no storage root, so whatever
     * opens the file must resolve it.
     */
    public static String baseDir = "android" + File.separator + "data" + File.separator + "selneLix" + File.separator;
    /**
     * The context is not used; the path depends only on constants.
     */
    public static String getDeviceIdSdPath(Context context) {
        return baseDir + "deviceid" + File.separator + PathUtils.getDeviceIdFileName();
    }

    public static String getDeviceIdFileName() {
        String filename = "okgamedeviceidsavename";
        // Hashing a constant gives the same name on every call, so the internal file and the copy
        // at getDeviceIdSdPath share one name.
        filename = Md5Util.md5String(filename);

        return filename;
    }
    public static String getActivateTimeFileName(Context context) {
        String filename = "okgameactivatetimesavename";
        filename = Md5Util.md5String(filename);

        return filename;
    }

    public static String getGameKeyFileName(Context context) {
        String adidValue = AppMetaData.getOkAdId(context);
        String gameId = AppMetaData.getGameId(context);
        // Plain concatenation adds a null part as the text "null". The name changes if either the
        // game id or the ad id changes.
        String filename = gameId + adidValue;
        filename = Md5Util.md5String(filename);

        return filename;
    }

    public static String getSecretFileName(Context context) {
        String userId = PrefsUtils.getUserId(context);
        String gameId = AppMetaData.getGameId(context);
        String adidValue = AppMetaData.getOkAdId(context);
        // %s also writes null as "null". Adding the user id gives each user a separate file.
        String filename = String.format("%s%s%s", gameId, adidValue, userId);
        filename = Md5Util.md5String(filename);

        return filename;
    }
    /**
     * Each app package gets its own folder under baseDir. The same rule applies to the game, flag
     * and secret paths below.
     */
    public static String getAppPath(Context context) {
        return baseDir + context.getPackageName() + File.separator + PathUtils.getActivateTimeFileName(context);
    }

    public static String getGameFilePath(Context context) {
        return baseDir + context.getPackageName() + File.separator + PathUtils.getGameKeyFileName(context);
    }

    public static String getActivateFlagFileName(Context context) {
        String filename = null;
        String oaid = AppMetaData.getOkAdId(context);
        // A null or blank ad id falls back to the fixed name, so there is always something to
        // hash.
        if (oaid != null && !"".equals(oaid.trim())) {
            filename = oaid;
        } else {
            filename = "okgameactivateflagsavename";
        }
        filename = Md5Util.md5String(filename);

        return filename;
    }

    public static String getActivateFlagPath(Context context) {
        return baseDir + context.getPackageName() + File.separator + PathUtils.getActivateFlagFileName(context);
    }

    public static String getSecretPath(Context context) {
        return baseDir + context.getPackageName() + File.separator + PathUtils.getSecretFileName(context);
    }
}
