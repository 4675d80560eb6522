/*
 * Collects device and app facts: installed user app names, IMEI, MAC address, Android ID, version
 * and install data, SIM operator, and a device id kept across storage. Most getters return "" on a
 * null context or a failure instead of throwing, and several keep results in static fields so
 * repeated calls skip the work. getDeviceId and saveDeviceId work together: the id is stored
 * AES-encrypted through AesEncryptUtil, once in an internal app file and once at a PathUtils path
 * written through FileUtils. Reading one copy refreshes the other.
 */
package okxx.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

/**
 * 获取设备相关的信息
 */
public class DeviceInfo {
	
	/**
	 * Lists the labels of user apps, separated by commas, and builds the list once per process. An
	 * empty result does not count as cached, so the scan runs again on the next call.
	 */
	public static String getInstalledAppNames(Context context) {
		if(!TextUtils.isEmpty(cachedAppNames)) {
			return cachedAppNames;
		}
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packagelist = pm.getInstalledPackages(0);
        int count = 0;
        StringBuilder appNames = new StringBuilder();
        for (int i = 0; i < packagelist.size(); i++) {
			PackageInfo pak = packagelist.get(i);
            // isUserApp drops apps flagged as system apps and as updated system apps.
            if(DeviceInfo.isUserApp(pak)) {
                //得到 应用名
                String appName = pak.applicationInfo.loadLabel(pm).toString();
                if(count == 0) {
                    appNames.append(appName);
                } else {
                	// The limit is tested before appending. Names for count 0 through 100 are
                	// added and the loop stops at the 102nd match, giving at most 101 names.
                	if(count > 100) {
                		break;
                	}
                    appNames.append(',');
                    appNames.append(appName);
                }

                count += 1;
            }
        }
        cachedAppNames = appNames.toString();
        
        return cachedAppNames;
    }
	
	/**
	 * Cached IMEI. "" means not yet found, so failed lookups are retried on the next call.
	 */
	public static String cachedImei = "";
	public static String getImei(Context context) {
		if(!TextUtils.isEmpty(cachedImei)) {
			return cachedImei;
		}
		
		if(context == null) {
			return "";
		}
		
		// Only an Activity can be passed to the permission checks below, so any other context
		// returns "" at once.
		if(!(context instanceof Activity)) {
			return "";
		}
		
		try {
			TelephonyManager tm = (TelephonyManager)(context.getSystemService(Context.TELEPHONY_SERVICE));
			String imei = "";
			// Without READ_PHONE_STATE, the empty imei falls through and "" is stored in the
			// cache.
			if(PermissionUtil2.hasPermission((Activity)context, Manifest.permission.READ_PHONE_STATE) == false) {
			} else {
				// When PermissionUtil2.isPhoneVersionAboveTen is true, no device id is requested
				// at all and "" is returned.
				if(PermissionUtil2.isPhoneVersionAboveTen((Activity)context)) {
					cachedImei = "";
					return "";
				}
				 
				String deviceId = null;
				deviceId = tm.getDeviceId();
				
				try {
					// From API 26 the IMEI of slot 0 is tried first, then slot 1. Older versions
					// use getDeviceId, then a reflective getDeviceId(int) for slot 1.
					if(Build.VERSION.SDK_INT >= 26) {
						deviceId = tm.getImei(0);
						
						if(TextUtils.isEmpty(deviceId)) {
							deviceId = tm.getImei(1);
						}
					} else {
						deviceId = tm.getDeviceId();

						if (TextUtils.isEmpty(deviceId)) {
							deviceId = invokeTelephonyString(context, "getDeviceId", 1);
						}
					}
				} catch(Exception ex) {
					// Any exception in the slot lookups falls back to the no-argument getDeviceId.
					deviceId = tm.getDeviceId();
				}
				imei = deviceId;
			}

			// The result is cached even when empty or null, but isEmpty treats both as not found,
			// so the next call looks again.
			cachedImei = imei;
			return imei;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return "";
	}
	
	// 获取解密的DeviceId
	public static String getDeviceId(Context context) {
		if(context == null) { return ""; }

		final OrderManager instance = OrderManager.getInstance();
		// Returns "" until OrderManager reports an init result, so this id is unavailable before
		// that initialisation.
		if(instance.getInitResult() == null) {
			return "";
		}
		
		OkLog.logDebug("OkDeviceIdUtil getDeviceId() is called");
		String filename = "", filename2 = "";
		filename = PathUtils.getDeviceIdFileName();
		// The app file holds the encrypted Base64 text that saveDeviceId wrote.
		String deviceId = AppFileUtils.readFile(context, filename);//读取文件中的Id
		
		if(TextUtils.isEmpty(deviceId)) {
			OkLog.logError("not get the deviceId from the app file");
			// With no internal copy, the copy at the PathUtils path is tried. If it is found, it
			// is copied back to the app file so that both places agree.
			filename2 = PathUtils.getDeviceIdSdPath(context);
			deviceId = FileUtils.readFile(context, filename2);//读取文件中的Id
			if(TextUtils.isEmpty(deviceId)) {
				OkLog.logError("not get the deviceId from the sd card file, so generate it");
			} else {
				OkLog.logDebug("get the deviceId from the sd card file");
				AppFileUtils.writeFile(context, filename, deviceId);				
			}
		} else { 
			OkLog.logDebug("get the deviceId from the app file");
			// With an internal copy present, it is written again to the other path, so a lost copy
			// there is restored.
			filename2 = PathUtils.getDeviceIdSdPath(context);
			FileUtils.writeFile(context, filename2, deviceId);
		}
		
		// When neither copy exists, a new id is generated, saved encrypted, and returned in plain
		// form. Otherwise the stored text is decrypted, which gives null if decryption fails.
		if(TextUtils.isEmpty(deviceId)) {
			deviceId = RandomIdGenerator.generateId();//随机获取一个DeviceId
			saveDeviceId(context, deviceId);//保存DeviceId
		} else {
			AesEncryptUtil desEncryptUtil = new AesEncryptUtil();
			deviceId = desEncryptUtil.decryptString(deviceId);
		}
		
		return deviceId;
	}
	
	/**
	 * Does nothing for a null context or an empty id. The id is encrypted once and the same Base64
	 * text goes to both files, so getDeviceId can read either one. Each write's result is only
	 * logged.
	 */
	public static void saveDeviceId(Context context, String deviceId) {
		if(context == null) { return; }
		
		OkLog.logDebug("OkDeviceIdUtil saveOrUpdateDeviceId() is called");
		String filename = "", filename2 = "";
		if(!TextUtils.isEmpty(deviceId)) {
			AesEncryptUtil desEncryptUtil = new AesEncryptUtil();
			//将源字符串进行加密
			deviceId = desEncryptUtil.encryptString(deviceId);
			
			//将DeviceId进行保存到文件中
			filename = PathUtils.getDeviceIdFileName();
			boolean writeSuccess = AppFileUtils.writeFile(context, filename, deviceId);//保存DeviceId到文件
			if(writeSuccess) {
				OkLog.logDebug("save device id to app file successfully");
			} else {
				OkLog.logDebug("save device id to app file failed");
			}
			
			filename2 = PathUtils.getDeviceIdSdPath(context);
			writeSuccess = FileUtils.writeFile(context, filename2, deviceId);
			if(writeSuccess) {
				OkLog.logDebug("save device id to sd card file successfully");
			} else {
				OkLog.logDebug("save device id to sd card file failed");
			}
			
			
		}
	}
	
	/**
	 * Reads the hardware address of the interface named wlan0 only.
	 */
	public static String getMacAddress(Context context) {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while(interfaces.hasMoreElements()) {
				NetworkInterface networkInterface = interfaces.nextElement();
				if(networkInterface.getName().equals("wlan0")) {
					byte[] macBytes = networkInterface.getHardwareAddress();
					// An interface with no address is skipped and the scan goes on. If no
					// interface qualifies or an exception occurs, the fixed string below is
					// returned.
					if(macBytes == null || macBytes.length == 0) {
						continue;
					}
					
					StringBuilder res1 = new StringBuilder();
					for (byte b : macBytes) {
						// Each byte becomes two uppercase hex digits plus a colon, so bytes 0x0A
						// and 0x1B give "0A:1B:". The trailing colon is removed next.
						res1.append(String.format("%02X:",b));
					}
					
					if (res1.length() > 0) {
						res1.deleteCharAt(res1.length() - 1);
					}
					
					return res1.toString();
				}
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
		return "02:00:00:00:00:00";
	}
	
	public static String getPackageName(Context context) {
		if(context == null) {
			return "";
		}
		
		return context.getPackageName();
	}
	
	/**
	 * Returns true exactly when FLAG_UPDATED_SYSTEM_APP is set in the app's flags.
	 */
	public static boolean isPersistentApp(PackageInfo packageInfo) {
        boolean isPersistentApp = false;
        if((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
        	isPersistentApp = true;
        }
        
        return isPersistentApp;
    }

    /**
     * An app counts as a user app only when neither FLAG_SYSTEM nor FLAG_UPDATED_SYSTEM_APP is
     * set.
     */
    public static boolean isUserApp(PackageInfo pInfo) {
        return (!isSystemApp(pInfo) && !isPersistentApp(pInfo));
    }

    public static boolean isSystemApp(PackageInfo pInfo) {
        boolean isSystemApp = false;
        if((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
        	isSystemApp = true;
        }
        
        return isSystemApp;
    }
    
    public static String getVersionCode(Context context) {
    	if(context == null) {
    		return "";
    	}
    	
    	PackageInfo info = null;
        PackageManager manager = context.getPackageManager();
        // Stays -1 if the lookup of this package fails, so "-1" is the error value.
        int versionCode = -1;

        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return "" + versionCode;
    }
    
    public static String getOsVersion() {
		String version = "";
		try {
			version = android.os.Build.VERSION.RELEASE;
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		return version;
	}
    
    public static String getApkSize(Context context) {
		if(context == null) { return ""; }
		
		// Stays 0, returned as "0", if this package is not found or anything throws.
		Integer apkSize = 0;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), 0);

			String appName = pinfo.packageName;
			// Scans all installed applications for the one whose package name equals this app's.
			// It takes the byte length of that app's publicSourceDir file, cast to int.
			List<ApplicationInfo> appinfo = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
			for(int i = 0; i < appinfo.size(); i++){
				ApplicationInfo info = appinfo.get(i);
				String packagenameString = info.packageName;
				if(packagenameString.equals(appName)) {
					String sourceDir = info.publicSourceDir;
					apkSize = Integer.valueOf((int)(new File(sourceDir)).length());
					break;
				}
			}
		} catch(Exception ex) {
		}
		
		return String.valueOf(apkSize);
	}
    
    public static String getSimOperatorType(Context context) {
		if(context == null) { return ""; }

		try {
			TelephonyManager telManager = (TelephonyManager)(context.getSystemService(Context.TELEPHONY_SERVICE));
			String operator = telManager.getSimOperator();
			// 4 is the result for a null operator or any code not listed below. A thrown exception
			// gives "" instead.
			int operatorType = 4;
			// 中国移动
			if (operator != null) {
				if (operator.equals("46000") || operator.equals("46002")) {
					operatorType = 1;
				}
				// 中国联通
				else if (operator.equals("46001")) {
					operatorType = 2;
				}
				// 中国电信
				else if (operator.equals("46003")) {
					operatorType = 3;
				}
			}
			
			return String.valueOf(operatorType);
		} catch (Exception e) {
			
		}
		
		return "";
	}
    
    public static String getAndroidId(Context context) {
		if(context == null) { return ""; }

		// A null from Settings becomes "", so callers never get null.
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if(androidId == null) {
			androidId = "";
		}
		return androidId;
	}
	
	public static String getLanguage() {
		String language = "";
		Locale languageLocale = Locale.getDefault();
		language = languageLocale.getLanguage();
		
		return language;
	}
	
	public static String getBrandModel() {
		String brandModel = "";
		
		try {
			// Joins brand and model with "#", so brand "abc" and model "X1" give "abc#X1".
			brandModel = android.os.Build.BRAND + "#" + android.os.Build.MODEL;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return brandModel;
	}
	
	/**
	 * Cache for getInstalledAppNames; it is declared here but used by that method above.
	 */
	public static String cachedAppNames = "";

	public static String getFirstInstallTime(Context context) {
		if(context == null) {
			return "";
		}
		
		Context context2 = context.getApplicationContext();
		long installTimeLong = 0;
		try {  
			PackageInfo packageInfo = context2.getPackageManager().getPackageInfo(context2.getPackageName(), 0);
			installTimeLong = packageInfo.firstInstallTime;
		} catch (PackageManager.NameNotFoundException e) {  
			e.printStackTrace();
		}
		
		// firstInstallTime is in milliseconds, and integer division gives whole seconds, so 1500
		// ms gives "1". A failed lookup gives "0".
		return String.valueOf(installTimeLong / 1000l);
	}
	
    // 通过反射调用 TelephonyManager 中带一个 int 参数的方法，返回其结果的字符串
    public static String invokeTelephonyString(Context paramContext, String paramString, int paramInt) {
        if(paramContext == null) { return ""; }
        
    	TelephonyManager telephonyManager = (TelephonyManager)paramContext.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Looks up a public method with this name taking one int on the TelephonyManager's
            // runtime class, then calls it with paramInt.
            Method localMethod = Class.forName(telephonyManager.getClass().getName()).getMethod(paramString, new Class[]{int.class});

            Object localObject = localMethod.invoke(telephonyManager, new Object[]{paramInt});
            // A null result is returned as null, while reflection failures give "".
            if(localObject == null) {
                return null;
            }
            if((localObject instanceof String)) {
                return (String)localObject;
            } else {
                return localObject.toString();
            }
        } catch (Exception ex) {
            return "";
        }
    }
}
