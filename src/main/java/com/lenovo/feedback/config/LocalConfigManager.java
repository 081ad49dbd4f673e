/*
 * Owns one DeviceConfig, AppConfig and SdkConfig plus a UserInfoHolder, and answers configuration
 * queries by delegating to the matching object. initialize must run before any getter other than
 * getUserInfo, getUserInfoHolder and getDeviceIdType, because the other getters dereference
 * objects created there. saveUserInfo also works beforehand.
 */
package com.lenovo.feedback.config;

import android.content.Context;

import com.lenovo.a.a.message.UserInfo;
import com.lenovo.message.util.Logger;
import com.lenovo.message.util.WifiHelper;

public class LocalConfigManager
{

	private DeviceConfig deviceConfig;
	private AppConfig appConfig;
	private SdkConfig sdkConfig;
	private UserInfoHolder userInfoHolder;
	private Context context;
    public LocalConfigManager()
    {      
    }

    public String getAppId()
    {
        return appConfig.getAppId();
    }

	public void initialize(Context ctx)
    {
		Logger.info("LocalConfigManager", "initialize");
		context = ctx;
         deviceConfig = new DeviceConfig();
         appConfig = new AppConfig();		
         sdkConfig = new SdkConfig();
         // AppConfig and DeviceConfig log during their init before SdkConfig.initialize sets the
         // Logger's enabled state from meta-data, so their debug output follows whatever state
         // Logger had before.
         appConfig.init(context);
         deviceConfig.init(context);
         sdkConfig.initialize(context);
         // The holder is created only once, so re-initializing replaces the three config objects
         // but keeps user info stored earlier.
         if(userInfoHolder==null) {
        	 userInfoHolder = new UserInfoHolder();
        	 userInfoHolder.clearUserInfo();
        	 }
    }
	
    public boolean saveUserInfo(UserInfo userInfo){
    	// Creates the holder on demand so user info can be saved even before initialize has run; a
    	// null UserInfo is refused and returns false.
    	if(getUserInfoHolder()==null){
            userInfoHolder = new UserInfoHolder();
            userInfoHolder.clearUserInfo();
            }
    	return getUserInfoHolder().setUserInfo(userInfo);
    }
    public String getRadioVersion(){
    	return deviceConfig.getRadioVersion();
    }
    public String getIncrementalVersion(){
    	return deviceConfig.getIncrementalVersion();
    }
    public String getChannel()
    {
    	return appConfig.getChannel();
    }
    
    public String getCountry()
    {
        return deviceConfig.getCountry();
    }
  
    public String getCpuAbi()
    {
        return deviceConfig.getCpuAbi();
    }
    public String getCpuAbi2()
    {
        return deviceConfig.getCpuAbi2();
    }
    
    public String getMacAddress()
    {
        return deviceConfig.getMacAddress();
    }
    
    public String getDeviceId()
    {
        return deviceConfig.getDeviceId();
    }

    /**
     * What the device id is: "imei", "sn" or "mac".
     */
    public String getDeviceIdType()
    {
        // Reads the tag from WifiHelper directly rather than from the copy DeviceConfig stored
        // during init.
        return WifiHelper.getDeviceTag();
    }
    
    public String getModel()
    {
        return deviceConfig.getModel();
    }
    
    public String getDensityDpi()
    {
        return deviceConfig.getDensityDpi();
    }
    public String getImei()
    {
        return deviceConfig.getImei();
    }
    public String getSubscriberId()
    {
        return deviceConfig.getSubscriberId();
    }
    public String getLanguage()
    {
       return  deviceConfig.getLanguage();
    }
    
    public UserInfoHolder getUserInfoHolder(){
    	return userInfoHolder;
    }
    
    public String getSerialNumber(){
    	return deviceConfig.getSerialNumber();
    }
    
    public String getManufacturer()
    {
        return deviceConfig.getManufacturer();
    }
    
    public String getOsVersion()
    {
        return deviceConfig.getOsVersion();
    }
    
    public String getResolution()
    {
        return deviceConfig.getResolution();
    }
    
    public String getSdkVersion()
    {
		return sdkConfig.getSdkVersion();
	}
    
    public String getHostUrl(){
        return sdkConfig.getHostUrl();
    }
    
    public String getNetworkType()
    {
        return deviceConfig.getNetworkType();
    }
    
    public UserInfo getUserInfo(){
    	// Returns null when no holder exists yet, instead of failing.
    	return (userInfoHolder!=null) ? getUserInfoHolder().getUserInfo():null;
    }
    public int getVersionCode()
    {
        return appConfig.getVersionCode();
    }

    public String getVersionName()
    {
        return appConfig.getVersionName();
    }

}
