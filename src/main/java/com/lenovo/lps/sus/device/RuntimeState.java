/*
 * Holds process-wide SDK state in public static fields, each read through a plain getter, and any
 * code may write these fields directly without synchronization.
 */
package com.lenovo.lps.sus.device;

public final class RuntimeState {
	
	/**
	 * Holds a SusConfig reference, which stays null until some code assigns it.
	 */
	public static com.lenovo.lps.sus.SusConfig listener = null;
	public static boolean initialized = false;
	public static boolean connected = false;
	public static boolean customUi = false;
	public static boolean ready = false;
	public static boolean paused = false;
	public static boolean debug = false;
	public static String appKey = null;
	public static long startTime = 0;
	public static long lastUpdateTime = 0;
	public static boolean fromCache = false;
	public static int installType = 0;
	public static boolean forceUpdate = false;
	public static boolean silent = false;
	
	public static boolean isReady(){
		return ready;
	}
	
	public static boolean isCustomUi(){
		return customUi;
	}
	
	public static boolean isConnected(){
		return connected;
	}
	
	public static boolean isDebug(){
		return debug;
	}
	
	public static boolean isSilent(){
		return silent;
	}
	
	public static int getInstallType() {
		return installType;
	}
	
	public static boolean isFromCache(){
		return fromCache;
	}
	
	public static boolean isInitialized(){
		return initialized;
	}
	
	public static boolean isPaused(){
		return paused;
	}
	
	public static boolean isForceUpdate(){
		return forceUpdate;
	}
	
	/**
	 * Idle means there is no forced update, the state is not paused, and the custom-UI flag is off.
	 */
	public static boolean isIdle(){
		// With every field at its default, all three flags are false, so the state counts as idle.
		return  !isForceUpdate() 
				&& !isPaused()
				&& !isCustomUi()
				;
	}

}
