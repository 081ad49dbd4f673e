/*
 * Gathers screen, telephony, network, locale, build and hardware identifiers of the device in a
 * single init call and exposes them through getters. init reads each source in turn, joins the two
 * reported IMEIs when they differ, and chooses a radio-version lookup by API level. It then runs
 * escapeFields, which turns null strings into empty ones and replaces unsafe characters.
 * phoneNumber, deviceId and deviceTag are not passed through escapeFields. Getters return null
 * until init has run.
 */
package com.lenovo.feedback.config;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.lenovo.message.util.Logger;
import com.lenovo.message.util.StringUtil;
import com.lenovo.message.util.WifiHelper;

import java.lang.reflect.Method;
import java.util.Locale;

public class DeviceConfig {
	//构建参数属性
	private String resolution; // 设备屏幕尺寸（格式：output = [MaxY] x [MaxX]）
	private String language; //系统语言/地域设置
	private String country; // 所在国家
	private String macAddress; // 设备MAC地址
	private String deviceId; // 设备ID
	private String osVersion; // 操作系统版本
	private String model; // 设备型号
	private String manufacturer; // 设备制造商
	/**
	 * Holds one IMEI, or two joined with a comma.
	 */
	private String imei; // 设备IMEI
	private String subscriberId; // 设备IMSI
	private String phoneNumber; //设备所在的电话号码
	private String networkType; // 网络类型
	private String densityDpi;//dpi
	private String serialNumber;
	private String radioVersion;
	private String incrementalVersion;
    private String deviceTag;	//设备标签信息
    private String cpuAbi;
    private String cpuAbi2;
	
    private Locale locale;
	
	/**
	 * Must run after every assignment in init; fields set later would skip both the null check and
	 * the character replacement.
	 */
	private void escapeFields(){
		osVersion = osVersion == null ? "" : StringUtil.replaceUnsafeChars(osVersion);
		model = model == null ? "" : StringUtil.replaceUnsafeChars(model);
		manufacturer = manufacturer == null ? "" : StringUtil.replaceUnsafeChars(manufacturer);
		resolution = resolution == null ? "" : StringUtil.replaceUnsafeChars(resolution);
		language = language == null ? "" : StringUtil.replaceUnsafeChars(language);
		country = country == null ? "" : StringUtil.replaceUnsafeChars(country);
		macAddress = macAddress == null ? "" : StringUtil.replaceUnsafeChars(macAddress);
		radioVersion = radioVersion == null ? "" : StringUtil.replaceUnsafeChars(radioVersion);
		incrementalVersion = incrementalVersion == null ? "" : StringUtil.replaceUnsafeChars(incrementalVersion);
		serialNumber = serialNumber == null ? "" : StringUtil.replaceUnsafeChars(serialNumber);
		imei = imei == null ? "" : StringUtil.replaceUnsafeChars(imei);	
		subscriberId = subscriberId == null ? "" : StringUtil.replaceUnsafeChars(subscriberId);
		networkType = networkType == null ? "" : StringUtil.replaceUnsafeChars(networkType);
		cpuAbi = cpuAbi == null ? "" : StringUtil.replaceUnsafeChars(cpuAbi);
		cpuAbi2 = cpuAbi2 == null ? "" : StringUtil.replaceUnsafeChars(cpuAbi2);
		densityDpi = densityDpi == null ? "" : StringUtil.replaceUnsafeChars(densityDpi);	
	}

	public void init(Context ctx) {
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;
        // From API 17, getRealSize gives the full display size, which can exceed the metrics size
        // when system bars are left out; older versions keep the metrics values.
        if (Build.VERSION.SDK_INT > 16) {
            Point p = new Point();
            display.getRealSize(p);
            screenHeight = p.y;
            screenWidth = p.x;
        }
                
        // Height comes first: a portrait screen 1080 pixels wide and 1920 high gives "1920x1080".
        resolution = new StringBuilder().append(screenHeight).append("x").append(screenWidth).toString();
        densityDpi = String.valueOf(dm.densityDpi);

        
        // Telephony reads can throw, for example without the phone-state permission; the warning
        // is logged and the remaining fields are still collected.
        try {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			subscriberId = tm.getSubscriberId();
			phoneNumber = tm.getLine1Number();
			// A null line number is stored as "0"; if an earlier read throws, phoneNumber stays
			// null.
			if(phoneNumber==null)
				phoneNumber="0";
		} catch (Exception e) {
			Logger.warn("DeviceConfig", e.getMessage());
		}
        WifiHelper.init(ctx);
        deviceId = WifiHelper.getDeviceId();
        macAddress = WifiHelper.getMacAddress();
        deviceTag = WifiHelper.getDeviceTag();
        
		locale = Locale.getDefault();
		// Both values are lowercased with the default locale's rules; language falls back to "en"
		// only if getLanguage returns null.
		country = locale.getDefault().getCountry() == null ? "" : locale.getDefault().getCountry().toLowerCase(locale);
		language = locale.getDefault().getLanguage() == null ? "en" : locale.getDefault().getLanguage().toLowerCase(locale);
        osVersion = android.os.Build.VERSION.RELEASE;
        model = android.os.Build.MODEL;
        manufacturer = android.os.Build.MANUFACTURER;
        serialNumber = WifiHelper.getSerialNumber();
        imei = WifiHelper.getImei(ctx);
        // The IMEI at index 1 is read as well. When both are non-empty and differ, imei becomes
        // "first,second"; otherwise the first is kept, even if it is empty.
        String imei2 = WifiHelper.getImei(ctx,1);
        // join both IMEIs when the device reports two different ones
        if(imei!=null && imei.length()>0 
        		&& imei2!=null && imei2.length()>0
        		&& !imei.equals(imei2))
        	imei = new StringBuilder(imei).append(",").append(imei2).toString();
        networkType = WifiHelper.getNetworkType();
        // Build.getRadioVersion exists from API 14; older systems fall back to reading the
        // baseband property through reflection on the hidden SystemProperties class, with
        // "unknown" as its default.
        if(Build.VERSION.SDK_INT>13)		
        	radioVersion = Build.getRadioVersion();
        else {
        	try {
    			Class<?> clazz = Class.forName("android.os.SystemProperties");
    			Method method = clazz.getMethod("get", new Class<?>[] { String.class, String.class });
    			Object obj = clazz.newInstance();
    			radioVersion = method.invoke(obj, new Object[] { "gsm.version.baseband", "unknown" }).toString();
    		} catch (Exception e) {
    			// On failure radioVersion stays null and escapeFields turns it into an empty
    			// string.
    			Logger.warn("DeviceConfig", "getRadioVersion fail");
    		}
        }
        incrementalVersion = Build.VERSION.INCREMENTAL;
        cpuAbi = Build.CPU_ABI;
        cpuAbi2 = Build.CPU_ABI2;
        escapeFields();
        // The guard skips building the log string when logging is off.
        if(Logger.isEnabled()){
        	Logger.debug("DeviceConfig", (new StringBuilder()).append(deviceId).append("; ")
							.append(macAddress).append("; ")
							.append(resolution).append("; ")
							.append(osVersion).append("; ")
							.append(locale).append("; ")
							.append(country).append("; ")
							.append(language).append("; ")
							.append(model).append("; ")
							.append(manufacturer).append(";")
							.append(densityDpi).append(";")
							.append(subscriberId).toString());
        }
    }

    public String getCpuAbi() {
		return cpuAbi;
	}


	public String getCpuAbi2() {
		return cpuAbi2;
	}
	public String getRadioVersion() {
		return radioVersion;
	}

	public String getSerialNumber() {
		return serialNumber;
	}
	
	public String getIncrementalVersion() {
		return incrementalVersion;
	}

	public String getCountry() {
        return country;
    }

    public String getLanguage() {
        return language;
    }


	public String getMacAddress() {
		return macAddress;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public String getModel() {
		return model;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public String getResolution() {
		return resolution;
	}
	
	public String getNetworkType() {
		return networkType;
	}

    public String getDensityDpi() {
        return densityDpi;
    }

	public String getImei() {
		return imei;
	}

	public String getSubscriberId() {
		return subscriberId;
	}
}
