/*
 * Runs the install step of one update affair. startInstall makes the downloaded file readable,
 * passes it with the affair's id and type to installByType when the file exists, and then removes
 * the affair from AffairManager whether or not an install was started. installByType checks the
 * install permission for types 1 to 4, may reject or remap the type, and then either hands the
 * file to RequestBuilder.installApk or starts an InstallThread.
 */
package com.lenovo.lps.sus.device;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lenovo.lps.sus.task.InstallThread;
import com.lenovo.lps.sus.task.AffairManager;
import com.lenovo.lps.sus.task.SusSdk;
import com.lenovo.lps.sus.util.RequestBuilder;
import com.lenovo.lps.sus.util.SusLog;

import java.io.File;

public class AffairInfo
{
    /**
     * Stays -1 until set; installByType returns it when an install is dispatched, and startInstall
     * uses it as the key to remove the affair from AffairManager.
     */
    public long affairId = -1; // 对应事务ID

    public String filePath = null; // 安装包的具体磁盘地址

    public int installType = 0;

    public static long installByType(long affairId, String path, int int_type,
                                     boolean onlySilentInstall)
    {
        SusLog.debugLog("installPackageByInstallType reqInstallType="
                        + int_type + "; affairId=" + affairId);
        Context context = SusSdk.getAppContext();
        if (context == null)
        {
            return -1;
        }
        SusLog.debugLog("installfile =" + path + "; IType" + int_type
                        + "; isOnlySilentInstall" + onlySilentInstall);
        boolean _permissionflag = false;
        // 安装类型1到4需要检查安装权限
        if ((1 == int_type)
                        || (2 == int_type)
                        || (3 == int_type)
                        || (4 == int_type))
        {
            // The permission is queried only for types 1 to 4; for other types the flag stays
            // false and is never read.
            int _permission = context
                            .checkCallingOrSelfPermission("android.permission.INSTALL_PACKAGES");
            if (PackageManager.PERMISSION_GRANTED == _permission)
            {
                _permissionflag = true;
            }
            SusLog.debugLog("permissionflag =" + _permissionflag);
        }

        // 类型1无权限则直接返回-1
        if (1 == int_type)
        {
            if (!_permissionflag)
            {
                return -1;
            }
        }
        else
        {
            // 类型4：无权限时改为默认安装方式，有权限时改为类型1
            if (4 == int_type)
            {
                if (!_permissionflag)
                {
                    // Type 4 is remapped here: without the permission it becomes 0 and goes to
                    // installApk, with it it becomes 1 and goes to an InstallThread.
                    int_type = 0;
                }
                else
                {
                    int_type = 1;
                }
            }

        }
        // Types 1 to 3, and any negative type, take the thread branch; 0 and anything above 4 use
        // installApk.
        if ((int_type == 0) || (int_type > 4))
        // 用其他方法进行安装
        {
            RequestBuilder.installApk(context, path);
        }
        else
        // 启动安装线程，
        {
            InstallThread installThread = new InstallThread(context, affairId,
                            path, int_type);
            installThread.start();
        }

        // The returned id means only that the install was handed off; the install itself completes
        // later.
        return affairId;
    }

    public void onInstallFinished()
    {
        SusLog.debugLog("install finish affairId=" + affairId);
    }

    public long startInstall()
    {
        long result = -1;
        SusLog.debugLog("install start affairId=" + affairId);

        String file = filePath;

        if (file != null && file.length() > 0)
        {
            SusLog.debugLog("install,file=" + file);

            SusLog.debugLog("chmod 644,filename=" + file);
            // Mode 644 gives read access to group and others before the file is handed on for
            // installing.
            RequestBuilder.chmod("644", file);

            File f = new File(file);

            if (f != null && f.exists())
            {
                result = installByType(affairId, file, installType, false);
            }
            // The affair is removed right after the install is dispatched, not when it finishes,
            // so its slot in AffairManager is freed at once; with an empty path it is removed and
            // -1 is returned.
            AffairManager.removeAffair(affairId);
        }
        else
        {
            AffairManager.removeAffair(affairId);
        }
        return result;
    }
}
