/*
 * Static entry point that sets up global state from a Context and gates the creation of update
 * affairs. init captures the application context, or pendingContext in remote mode, initializes
 * DeviceIdentity, AppConfig, UpdatePrompts, DeviceInfo and AffairManager, records failure flags,
 * and then applies switches from up to two property files on external storage. createAffair calls
 * init lazily, then runs an ordered chain of checks and returns null at the first one that fails.
 * The network, WLAN and limit failures are also reported through UpdatePrompts and
 * AffairManager.dispatchEvent.
 */
package com.lenovo.lps.sus.task;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;

import com.lenovo.lps.sus.ResultCode;
import com.lenovo.lps.sus.SusConfig;
import com.lenovo.lps.sus.SusSwitches;
import com.lenovo.lps.sus.device.AffairParams;
import com.lenovo.lps.sus.device.AppConfig;
import com.lenovo.lps.sus.device.DeviceInfo;
import com.lenovo.lps.sus.device.RuntimeState;
import com.lenovo.lps.sus.device.UpdateAffair;
import com.lenovo.lps.sus.util.DeviceIdentity;
import com.lenovo.lps.sus.util.RequestBuilder;
import com.lenovo.lps.sus.util.SusLog;

import java.io.File;
import java.util.Properties;

/**
 * SUS SDK的初始化类，和应用方的应用进行交互的入口类<br>
 */
public final class SusSdk
{
    /**
     * 保存全局的context信息
     */
    private static Context appContext = null;

    /**
     * 判断用户是否这是是否禁用SUS sdk
     */
    private static boolean bSusSDKDisableByUserFlag = false;

    /**
     * 判断是不是已经初始化过了<br>
     * true：表示已经初始化过了<br>
     * false:表示还没有初始化<br>
     */
    private static boolean bMSgInitedFlag = false;

    /**
     * 判断初始化环境失败<br>
     * true：表示初始化失败，不能使用SUS sdk<br>
     * false:表示初始化成功，可以使用SUS sdk<br>
     */
    private static boolean bInitFailFlag = false;

    /**
     * 初始化失败时置为true<br>
     * true：表示不能使用SUS sdk<br>
     * false:表示可以使用SUS sdk<br>
     *
     */
    private static boolean bSDKDisabledFlag = false;

    /**
     * 同时允许存在的最大升级事物个数
     */
    private static int nMaxAffairNum = 1;

    /**
     * When true, init ignores its ctx argument and takes appContext from pendingContext.
     */
    private static boolean isRemoteEnabled = false;

    public static boolean isRemoteEnabled()
    {
        return isRemoteEnabled;
    }

    /**
     * Used by init in place of the caller's context only when isRemoteEnabled is true.
     */
    private static Context pendingContext = null;

    private static int iflagValue = 0;

    private static boolean overloadFlag = false;

    /**
     * Get SDK info flag value, value 0 by default
     *
     * @return int
     *            , return 0 by default
     */
    public static int getFlagValue()
    {
        return iflagValue;
    }

    /**
     * Determine if it is in overload mode
     *
     * @return boolean
     *            , return true if it is in overload mode
     */
    public static boolean isOverloadFlag()
    {
        return overloadFlag;
    }

    private static NotificationManager notificationManager = null;

    public static NotificationManager getNotificationManager()
    {
        // Fetched lazily and cached; this returns null until init has set appContext, and once
        // cached the same manager is returned on later calls.
        if (notificationManager == null && appContext != null)
        {
            notificationManager = (NotificationManager) appContext
                            .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * 根据指定的信息构造出一个升级事务<br>
     *
     * @param context
     *            上下文,有可能是服务的上下文，或activity，thread的context
     * @param cbs
     *            指定的回调接口类，异步调用
     * @param params
     *            指定的传入参数，系统会根据这些参数而进行相应的处理
     * @return UpdateAffair 用来处理本次更新事务的标识，
     *         如果是空的话：表示不能增加这个新事物到现在的更新事务列表中（注意！绝对不能使用这个更新事物去做一次新的更新）
     */
    public static UpdateAffair createAffair(final Context context,
                                            SusConfig cbs, AffairParams params)
    {
        // Only context and params are required; cbs is passed on unchecked to the prompts and the
        // new UpdateAffair.
        if (context == null || params == null)
        {
            SusLog.debugLog("invalid params=" + params);
            return null;
        }
        // isInitialized becomes true after any init call, even a failed one, so a failed init is
        // not retried here and the readiness check below then returns null.
        if (!isInitialized())
        {
            // 避免内部没有调用init函数，这个地方先进行初始化
            init(context);
        }
        if (!isSdkReady())
        {
            SusLog.debugLog("SDKReadyFlag=" + isSdkReady());
            return null;
        }
        // 首先判断是不是已经禁用了SDK的使用，如果是的话，则不能进行sdk的使用
        if (isSdkDisabledByUser())
        {
            SusLog.debugLog("abort! bSDKDisableByUserFlag="
                            + isSdkDisabledByUser());
            return null;
        }
        // 判断是否已有单实例事务
        if (params.singleInstance && AffairManager.hasPendingSingleInstance())
        {
            // Reached only when the new request asks for single-instance mode and AffairManager
            // already holds such an affair.
            SusLog.debugLog("SingleInstanceAffairNum=1");
            return null;
        }
        // 判断事务量是否超过阀值
        if (AffairManager.getAffairCount() >= getMaxAffairNum())
        {
            // nMaxAffairNum is 1, so a second affair is refused while one is still registered in
            // AffairManager.
            SusLog.debugLog("AffairsNum>=MaxNum");
            // 任务中最大的事物数已经达到这个最大的值，那么，只能等待已有事物完成，不能再增加新的事务了
            return null;
        }
        // 未设定starttime时使用当前时间
        if (0 >= params.startTime)
        {
            // A start time of zero or less is replaced with the current time, which is then passed
            // to the prompts below.
            params.startTime = RequestBuilder.getCurrentTime();
        }
        // 判断一下网络接口,不能上网,就中断直接报错返回
        if (params.checkNetwork && !DeviceInfo.canUseNetwork(context))
        {
            // The event is dispatched with affair id -1 because no affair exists yet; the same
            // pattern is used for the WLAN and limit cases.
            UpdatePrompts.notifyNetworkUnavailable(
                            params.startTime, cbs, false,
                            params.forceUpdate);
            AffairManager.dispatchEvent(-1, RuntimeState.listener,
                            ResultCode.SUS_FAIL_NETWORKUNAVAILABLE,
                            "Network unavailable!", null);
            return null;
        }
        // WLAN未连接
        if (!params.allowMobile && RuntimeState.isInitialized()
                        && !DeviceInfo.isWifiConnected(context))
        {
            // Reached only when mobile data is not allowed, RuntimeState is initialized and Wi-Fi
            // is not connected; before RuntimeState is initialized the WLAN check is skipped.
            UpdatePrompts.notifyWlanNotConnected(params.startTime, cbs,
                            false, params.forceUpdate);
            AffairManager.dispatchEvent(-1, RuntimeState.listener,
                            ResultCode.SUS_FAIL_NOWLANCONNECTED,
                            "Please open the WLAN!", null);
            return null;
        }
        // 更新受限时挂起
        if (params.notify && AffairManager.isOverLimit(false))
        {
            // This check runs only for requests with notify set.
            UpdatePrompts.notifyUpdatePending(params.startTime, cbs, false,
                            params.forceUpdate);
            AffairManager.dispatchEvent(-1, RuntimeState.listener,
                            ResultCode.SUS_WARNING_PENDING,
                            "Update pengding!", null);
            return null;
        }

        // The only path that returns an affair; every earlier check returns null.
        return new UpdateAffair(cbs, params);
    }

    /**
     * SUS sdk初始化类<br>
     * 完成对sus 相关的一些全局对象以及与配置文件相关的初始化动作<br>
     *
     */
    public static void init(Context ctx)
    {
        SusLog.debugLog("SUS SDK version=2.1.0"); // 打印相关的SDK版本号
        // In remote mode ctx is only logged; the context comes from pendingContext.
        if (isRemoteEnabled())
        {
            appContext = pendingContext;
            SusLog.debugLog("context=" + ctx);
        }
        else
        {
            // A null ctx leaves appContext unchanged, so a second init(null) after a successful
            // call still proceeds with the earlier context.
            if (ctx != null)
            {
                appContext = ctx.getApplicationContext();
            }
            SusLog.debugLog("AppContext=" + appContext);
        }
        if (appContext != null)
        {

            // Cleared before reinitializing, but bSDKDisabledFlag is only ever set to true, so
            // after one failed init isSdkReady stays false even if a later init succeeds.
            SusSdk.bInitFailFlag = false;
            // An exception in any of these steps skips the rest of the block but does not mark
            // init as failed; only the result of AffairManager.init, which runs after the catch,
            // sets bInitFailFlag.
            try
            {
                DeviceIdentity.init(appContext);
                AppConfig.init(appContext); // 首先初始化SUS sdk的配置参数

                // 初始化升级提示模块
                UpdatePrompts.setContext(appContext);

                // 初始化设备信息
                DeviceInfo.init(appContext);

            }
            catch (Exception e)
            {
            }
            // 初始化事物管理对象
            SusSdk.bInitFailFlag = !AffairManager.init(appContext);
        }
        else
        {
            // Without a context init counts as failed, and the SDK is disabled below.
            SusSdk.bInitFailFlag = true;
        }
        if (SusSdk.bInitFailFlag)
        {
            SusSdk.bSDKDisabledFlag = true;
        }

        // Runs even after a failed init; any exception here, including one raised because
        // appContext is null, is caught, so init still reaches the initialized flag.
        try
        {
            // 读取外部存储中的sussdk2.0配置文件，设置调试、测试模式和补丁更新等开关
            if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED))
            {
                File externalDirPath = Environment
                                .getExternalStorageDirectory();
                // The shared file is read first and the package-specific file second, so for any
                // key that both files set to true or false, the second file wins.
                executeConfigFile(ctx, externalDirPath.getParent()
                                + "/"
                                + externalDirPath.getName()
                                + "/sussdk2.0_configfile.dat");

                // Example: with external storage at /storage/emulated/0 and package a.b, this
                // reads /storage/emulated/0/a.b/sussdk2.0_configfile.dat.
                executeConfigFile(ctx, externalDirPath.getParent()
                                + "/"
                                + externalDirPath.getName()
                                + "/"
                                + appContext.getPackageName()
                                + "/sussdk2.0_configfile.dat");
            }
        }
        catch (Exception e)
        {
        }

        // Set last and on every path, so isInitialized reports true whether or not setup
        // succeeded.
        SusSdk.bMSgInitedFlag = true;
    }

    /**
     * Each switch changes only when its value is "true" or "false", ignoring case; a missing key
     * or any other value leaves that switch as it was, and a null Properties changes nothing.
     */
    private static void executeConfigFile(Context ctx, String configPath)
    {
        Properties pro = RequestBuilder.loadProperties(ctx, configPath);
        if (pro != null)
        {
            String bTestModeEnableFlag = (String) pro
                            .get("testModeEnableFlag");
            String bDebugModeEnableFlag = (String) pro
                            .get("debugModeEnableFlag");
            String bPatchEnableFlag = (String) pro
                            .get("patchUpdateEnableFlag");
            String bSDKDisableFlag = (String) pro
                            .get("SUSSDKDisableFlag");
            SusLog.debugLog("executeSUSConfigFileSetting entry, fileName="
                            + configPath);
            if ("true".equalsIgnoreCase(bTestModeEnableFlag))
            {
                RequestBuilder.setTestMode(true);
            }
            else if ("false".equalsIgnoreCase(bTestModeEnableFlag))
            {
                RequestBuilder.setTestMode(false);
            }

            if ("true".equalsIgnoreCase(bDebugModeEnableFlag))
            {
                SusSwitches.setDebugMode(true);
            }
            else if ("false".equalsIgnoreCase(bDebugModeEnableFlag))
            {
                SusSwitches.setDebugMode(false);
            }

            if ("true".equalsIgnoreCase(bPatchEnableFlag))
            {
                SusSwitches.setPatchUpdateEnabled(true);
            }
            else if ("false".equalsIgnoreCase(bPatchEnableFlag))
            {
                SusSwitches.setPatchUpdateEnabled(false);
            }

            // This sets a switch in SusSwitches, which is separate from bSDKDisabledFlag and
            // bSusSDKDisableByUserFlag read by isSdkReady and createAffair here.
            if ("true".equalsIgnoreCase(bSDKDisableFlag))
            {
                SusSwitches.setSdkDisabled(true);
            }
            else if ("false".equalsIgnoreCase(bSDKDisableFlag))
            {
                SusSwitches.setSdkDisabled(false);
            }
            SusLog.debugLog("executeSUSConfigFileSetting exit, fileName="
                            + configPath);
        }
    }

    /**
     * 设置是否处于调试开发状态<br>
     *
     * @param debugFlag
     *            是否需要开启调试模式<br>
     *            true:表示开启调试模式<br>
     *            false:表示关闭调试模式<br>
     */
    public static void setDebugEnabled(boolean debugFlag)
    {
        SusLog.setDebug(debugFlag);
    }

    /**
     * 设置SUS系统让用户禁用，以后就不能使用SUS sdk了
     *
     * @param bSDKDisableFlag
     *            true:表示禁用SUS sdk使用<br>
     *            false:表示可以使用SUS sdk 业务<br>
     */
    public static void setSdkDisabledByUser(boolean bSDKDisableFlag)
    {
        // In this class the flag is read only by createAffair, so it blocks new affairs but does
        // not touch those already created.
        SusSdk.bSusSDKDisableByUserFlag = bSDKDisableFlag;
        SusLog.debugLog("isSDKDisableByUserFlag=" + bSDKDisableFlag);
    }

    /**
     * 获取初始化的上下文环境，一般仅仅内部会大量使用，如果外部使用，一定要注意<br>
     *
     *
     * @return Context 初始化的上下文环境
     */
    public static Context getAppContext()
    {
        return SusSdk.appContext;
    }

    /**
     * 获取用户禁用SUS SDK的状态信息<br>
     * 有可能通过设置接口设置禁用，而不需要SUS进行远程控制<br>
     *
     *
     * @return boolean 当前SUS是不是由用户主动禁用了使用<br>
     *         true:表示禁用SUS的正常使用<br>
     *         false：表示可以使用<br>
     */
    public static boolean isSdkDisabledByUser()
    {
        return SusSdk.bSusSDKDisableByUserFlag;
    }

    /**
     * 获取最大的组件更新事务数<br>
     *
     *
     * @return int 最大可以执行的更新事务数，也就是说任意时刻
     *         ，SUS系统可以保证最多有nMaxAffairNum个更新事务在相关的事物队列中<br>
     */
    public static int getMaxAffairNum()
    {
        // nMaxAffairNum starts at 1 and is not reassigned in this class.
        return SusSdk.nMaxAffairNum;
    }

    /**
     * 获取当前SusSdk是否已经初始化过<br>
     *
     */
    public static boolean isInitialized()
    {
        return SusSdk.bMSgInitedFlag;
    }

    /**
     * 当前SusSdk是否准备好并可以使用<br>
     */
    public static boolean isSdkReady()
    {
        // All three must hold; for example init with a null context sets bMSgInitedFlag but also
        // bInitFailFlag, so this returns false.
        return bMSgInitedFlag && !bInitFailFlag && !bSDKDisabledFlag;
    }

}
