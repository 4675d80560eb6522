/*
 * Collects device and app facts for the SDK: a lasting device id, telephony ids, the Wi-Fi
 * hardware address, the APK size, installed app labels, checks for two fixed package names, and
 * the first install time. All methods are static and keep no state of their own. getDeviceId and
 * saveDeviceId share one encrypted id that is kept in two copies: an app file named by OkConstants
 * and a file on external storage. clearDeviceId deletes both copies. The telephony reads return an
 * empty string when a permission check fails or a call throws.
 */
package com.obmetro.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obmetro.sdk.config.OkConstants;

import java.io.File;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class DeviceInfo {

	/**
	 * 获取设备id
	 *
	 * @param context 上下文
	 * @return 返回设备id
	 */
	public static String getDeviceId(Context context) {
		OkLogger.logDebug("OkDeviceIdUtil getDeviceId() is called");
		String deviceId = "";

		//先去本地获取是否有保存编码过的deviceId，如果有直接取出赋值
		String encodeDeviceId = FileUtil.readFile(context, OkConstants.getDeviceIdAppSaveFileName());
		// The app-private copy is tried first. Only when it is empty does the external-storage
		// copy get read.
		if (TextUtils.isEmpty(encodeDeviceId)) {
			OkLogger.logError("not get the deviceId from the app file");
			encodeDeviceId = SdCardFileUtil.readTextFromSdCard(context, OkConstants.getDeviceIdSdCardSaveFilePath(context));
			if (TextUtils.isEmpty(encodeDeviceId)) {
				OkLogger.logError("not get the deviceId from the sd card file, so generate it");
			} else {
				// The external copy is written back to the app file, so the next call finds the id
				// without touching external storage.
				OkLogger.logDebug("get the deviceId from the sd card file");
				//重新存入文件
				FileUtil.writeFile(context, OkConstants.getDeviceIdAppSaveFileName(), encodeDeviceId);
			}
		} else {
			// Rewriting the external copy keeps both copies the same. It also restores the
			// external copy if it was deleted while the app file survived.
			OkLogger.logDebug("get the deviceId from the app file");
			//重新存入文件
			SdCardFileUtil.writeTextToSdCard(context, OkConstants.getDeviceIdSdCardSaveFilePath(context), encodeDeviceId);
		}

		// When neither copy holds anything, a new id is generated and saved to both places. Later
		// calls then return that same id instead of generating another.
		if (TextUtils.isEmpty(encodeDeviceId)) {
			//获取失败，需要生成deviceId
			deviceId = DeviceIdGenerator.generate();
			//存储deviceid到app文件和sd卡中
			saveDeviceId(context, deviceId);
		} else {
			//获取成功,直接解码
			AesCipher aesCipher = new AesCipher();
			// Both stored copies hold the AesCipher-encrypted form written by saveDeviceId, so
			// callers always get back the plain id.
			deviceId = aesCipher.decrypt(encodeDeviceId);
		}
		return deviceId;
	}

	/**
	 * 反射调用TelephonyManager带卡槽参数的方法
	 *
	 * @param context    上下文
	 * @param methodName 方法名
	 * @param simId      卡槽
	 * @return 调用结果，异常时返回空字符串
	 */
	public static String invokeTelephonyMethod(Context context, String methodName, int simId) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		String imei2 = null;
		try {
			// The method is looked up on the runtime class of the TelephonyManager instance with
			// one int parameter, so it can reach a slot-taking method by name. For example,
			// "getDeviceId" with simId 1 reads the second slot.
			Class<?> telClass = Class.forName(telephonyManager.getClass()
					.getName());
			Method m = telClass.getMethod(methodName, int.class);
			Object result = m.invoke(telephonyManager, simId);
			// A successful call that returns null gives null. Any lookup or invocation failure is
			// caught below and gives an empty string.
			imei2 = result != null ? result.toString() : null;

		} catch (Exception e) {
			imei2 = "";
		}

		return imei2;
	}

	/**
	 * 存储deviceId到app文件和sd卡
	 *
	 * @param context  上下文
	 * @param deviceId 设备id
	 */
	public static void saveDeviceId(Context context, String deviceId) {
		OkLogger.logDebug("OkDeviceIdUtil saveOrUpdateDeviceId() is called");
		// An empty or null id is ignored, so neither stored copy is overwritten with nothing.
		if (!TextUtils.isEmpty(deviceId)) {
			AesCipher aesCipher = new AesCipher();
			String encryptDeviceId = aesCipher.encrypt(deviceId);
			//存储deviceId到sd卡和app中

			boolean saveToAppResult = FileUtil.writeFile(context, OkConstants.getDeviceIdAppSaveFileName(), encryptDeviceId);
			OkLogger.logDebug(saveToAppResult ? "save device id to app file successfully" : "save device id to app file failed");

			// The two writes are independent. A failure of the external write is only logged and
			// does not undo the app-file write.
			boolean saveToSdCardResult = SdCardFileUtil.writeTextToSdCard(context, OkConstants.getDeviceIdSdCardSaveFilePath(context), encryptDeviceId);
			OkLogger.logDebug(saveToSdCardResult ? "save device id to sd card file successfully" : "save device id to sd card file failed");

		}
	}

	/**
	 * 清空deviceid
	 *
	 * @param context 上下文
	 */
	public static void clearDeviceId(Context context) {
		OkLogger.logDebug("OkDeviceIdUtil clearDeviceId() is called");
		// Both copies are removed, so the next getDeviceId call generates a fresh id.
		FileUtil.deleteFile(context, OkConstants.getDeviceIdAppSaveFileName());
		SdCardFileUtil.clearSdCardFile(context, OkConstants.getDeviceIdSdCardSaveFilePath(context));
	}

	/**
	 * 获取包名
	 *
	 * @param context 上下文
	 * @return 包名
	 */
	public static String getAppPackageName(Context context) {
		return context.getPackageName();
	}


	/**
	 * 获取SIM卡运营商
	 *
	 * @param context 上下文
	 * @return 返回SIM卡运营商 1-中国移动，2-中国联通，3-中国电信，4-其他
	 */
	public static String getSimOperatorType(Context context) {
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			final String provider = telephonyManager.getSimOperator();
			// The value defaults to 4. It stays 4 for a null operator code or any code other than
			// the four listed, so "46002" gives "1" and "46011" gives "4". Any exception returns
			// "" instead.
			int rtnvalue = 4;
			if (provider != null) {
				if ((provider.equals("46000") || provider.equals("46002"))) {
					rtnvalue = 1;
				} else if (provider.equals("46001")) {
					rtnvalue = 2;
				} else if (provider.equals("46003")) {
					rtnvalue = 3;
				}
			}
			return String.valueOf(rtnvalue);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 获取IMEI号
	 *
	 * @param context 上下文
	 * @return IMEI号
	 */
	public static String getImei(Context context) {
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			// Without READ_PHONE_STATE the method returns "" before any identifier is read.
			if (!PermissionUtil.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)) {
				return "";
			}

			// When PermissionUtil reports the version check as true, the method also returns "".
			if (PermissionUtil.isPhoneVersionAboveTen(context)) {
				return "";
			}

			telephonyManager.getDeviceId();
			String imei;
			try {
				// On API 26 and above, slot 0 is tried first, then slot 1. Below 26, the default
				// getDeviceId is tried, then slot 1 through the reflective helper.
				if (Build.VERSION.SDK_INT >= 26) {
					imei = telephonyManager.getImei(0);
					if (TextUtils.isEmpty(imei)) {
						imei = telephonyManager.getImei(1);
					}

				} else {
					imei = telephonyManager.getDeviceId();
					if (TextUtils.isEmpty(imei)) {
						imei = invokeTelephonyMethod(context, "getDeviceId", 1);
					}

				}
			} catch (Exception e) {
				// If the slot-specific path throws, the plain getDeviceId() result is used. Any
				// failure in the outer block ends in "".
				imei = telephonyManager.getDeviceId();
			}
			return imei;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 获取wifi的MAC地址
	 *
	 * @param context 上下文
	 * @return MAC地址
	 */
	public static String getWlanMacAddress(Context context) {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces.hasMoreElements()) {
				NetworkInterface iF = interfaces.nextElement();
				// Only the interface named wlan0 is considered. Interfaces without a hardware
				// address are skipped.
				if (!iF.getName().equals("wlan0")) {
					continue;
				}
				byte[] addr = iF.getHardwareAddress();
				if (addr == null || addr.length == 0) {
					continue;
				}
				StringBuilder buf = new StringBuilder();
				for (byte b : addr) {
					// Each byte is printed as two uppercase hex digits followed by a colon;
					// Formatter treats negative bytes as unsigned. The trailing colon is then
					// removed, so bytes {0x0A, 0xFF} become "0A:FF".
					buf.append(String.format("%02X:", b));
				}
				if (buf.length() > 0) {
					buf.deleteCharAt(buf.length() - 1);
				}
				return buf.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This fixed value is returned when no wlan0 address is found or enumeration throws.
		return "02:00:00:00:00:00";
	}


	/**
	 * 获取APK大小
	 *
	 * @param context 上下文
	 * @return APP大小
	 */
	public static String getApkSize(Context context) {
		Integer apkSize = 0;
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			String packageName = info.packageName;
			// The app's own entry is found by scanning the installed-application list for a
			// matching package name. The size is the length in bytes of its publicSourceDir file.
			List<ApplicationInfo> appList = manager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
			for (int i = 0; i < appList.size(); i++) {
				ApplicationInfo app = appList.get(i);
				if ((app.packageName.equals(packageName))) {
					String sourceDir = app.publicSourceDir;
					File apk = new File(sourceDir);
					apkSize = Integer.valueOf((int) apk.length());
					break;
				}
			}
		} catch (Exception e) {

		}
		// The size stays "0" when no entry matches or any step throws, because the exception is
		// swallowed.
		return String.valueOf(apkSize);
	}

	/**
	 * 获取设备id
	 *
	 * @param context 上下文
	 * @return 设备id的字符串
	 */
	public static String getAndroidId(Context context) {
		// A null ANDROID_ID is turned into "" so callers never receive null.
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (androidId == null) {
			return "";
		}
		return androidId;
	}

	/**
	 * 获取当前用户手机安装的所有应用程序名称（不包含系统应用）
	 *
	 * @param context 上下文
	 * @return 安装的应用名称集合
	 */
	public static List<String> getInstalledAppNames(Context context) {
		List<String> items = new ArrayList<>();
		PackageManager pm = context.getPackageManager();
		List<ApplicationInfo> installedApps = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		for (int i = 0; i < installedApps.size(); i++) {
			ApplicationInfo app = installedApps.get(i);

			// Apps whose flags lack FLAG_SYSTEM pass the first test. For each kept app, its
			// user-visible label is added, not its package name.
			if ((((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0)) || (((app.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 1))) {
				String packageName = pm.getApplicationLabel(app).toString();
				items.add(packageName);
			}
		}
		return items;
	}


	/**
	 * 查看手机是否安装微信客户端
	 *
	 * @param context 上下文
	 * @return 是否安装
	 */
	public static boolean hasWechat(Context context) {
		boolean hasWeChat = false;
		List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
		// 循环判断是否存在微信客户端
		if (null != packageInfos) {
			for (int i = 0; i < packageInfos.size(); i++) {
				// The scan stops at the first package whose name matches exactly. A null package
				// list leaves the result false.
				if (packageInfos.get(i).packageName.equals("com.tencent.mm")) {
					hasWeChat = true;
					break;
				}
			}
		}

		return hasWeChat;
	}

	/**
	 * 查看手机是否安装QQ客户端

	 * @param context 上下文
	 * @return 是否安装
	 */
	public static boolean hasQq(Context context) {
		boolean hasQQ = false;
		List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);

		// 循环判断是否存在QQ客户端
		if (null != packageInfos) {
			for (int i = 0; i < packageInfos.size(); i++) {
				// This uses the same exact-match scan as hasWechat, with a different fixed package
				// name.
				if (packageInfos.get(i).packageName.equals("com.tencent.mobileqq")) {
					hasQQ = true;
					break;
				}
			}
		}
		return hasQQ;
	}


	/**
	 * 获取应用安装时间
	 * @param context 上下文
	 * @return 首次安装时间（秒）
	 */
	public static String getInstallTime(Context context) {
		if (context == null) {
			return "";
		}
		Context appContext = context.getApplicationContext();
		PackageManager pm = appContext.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(appContext.getPackageName(), 0);
			long firstInstallTime = pi.firstInstallTime;
			// firstInstallTime is in milliseconds, so integer division gives whole seconds. For
			// example, 1500000000123 ms becomes "1500000000".
			return String.valueOf(firstInstallTime / 1000);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// A missing package gives "0", while a null context gives "" earlier.
			return String.valueOf(0);
		}
	}
}
