/*
 * Copies the period database and four shared-preference XML files, in either direction, between
 * app-private storage and a GirlsNoteBackup folder on external storage, off the UI thread. The
 * command in params[0] picks the direction. backupOrRestore does the copying through copyFile and
 * encodes the outcome as "text;code". showResultToast then turns that code into a toast on the UI
 * thread. A successful restore also reloads the preferences, broadcasts the calendar update action
 * and calls back into the owning SettingsActivity, so the context must be that activity.
 */
package com.lenovo.physiologicalcycle;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.lenovo.physiologicalcycle.database.DayInfoCache;
import com.lenovo.physiologicalcycle.util.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Raw AsyncTask: parameters arrive as Object[] and the result as Object, and both are cast back to
 * String[] and String below.
 */
public class DataBackupTask extends AsyncTask {
    /**
     * Recomputed from the context's data directory on every run; only backupOrRestore reads these
     * path fields.
     */
    private String appDataDir;
    private String infoPrefsPath;
    private String markPrefsPath;
    private String aboutPrefsPath;
    private String remindPrefsPath;

    private Context context;

    public DataBackupTask(Context context) {
        this.context = context;

    }


    /**
     * Copies the whole of src over dst through file channels, creating or truncating dst. A
     * missing src throws from the first line, before any stream to dst is opened.
     */
    private void copyFile(File src, File dst) throws  IOException {
        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = null;
        try {
            outChannel = new FileOutputStream(dst).getChannel();
            // Transfers from position 0 for the full current size of src.
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } catch (IOException e) {
            e.printStackTrace();
            // Logged and rethrown, so the caller's catch decides the result code.
            throw e;
        } finally {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }


    /**
     * Runs on the background thread. params[0] must be exactly "backupDatabase" or
     * "restroeDatabase"; any other value returns null. It returns "absolute backup path;1" when a
     * backup succeeds and "fail;2" when it fails. It returns "success;3" when a restore succeeds
     * and "fail;4" when it fails.
     */
    protected String backupOrRestore(String[] params) {


        // Each backup file keeps the name of the file it mirrors, so the same name pairs work in
        // both directions.
        File dbPhysiologicalFile = context.getDatabasePath(DayInfoCache.DATABASE_NAME);
        File backupFilePath = new File(Environment.getExternalStorageDirectory(), "GirlsNoteBackup");


        appDataDir = context.getApplicationInfo().dataDir;
        // Each preference file is dataDir/shared_prefs/<name>.xml, the file behind
        // getSharedPreferences(name).
        infoPrefsPath = appDataDir + "/shared_prefs/" + AppConfig.infoSettingName + ".xml";
        markPrefsPath = appDataDir + "/shared_prefs/" + AppConfig.markSettingName + ".xml";
        aboutPrefsPath = appDataDir + "/shared_prefs/" + "about_config.xml";
        remindPrefsPath = appDataDir + "/shared_prefs/" + "remindtime" + ".xml";

        File infoPrefs = new File(infoPrefsPath);
        File markPrefs = new File(markPrefsPath);
        File aboutPrefs = new File(aboutPrefsPath);
        File remindPrefs = new File(remindPrefsPath);

        // Created for both commands; a restore from a new, empty folder then fails on its first
        // copy.
        if (!backupFilePath.exists())
            backupFilePath.mkdirs();

        File backupDbPhysiologicalFile = new File(backupFilePath, dbPhysiologicalFile.getName());
        File backupInfoPrefsFile = new File(backupFilePath, infoPrefs.getName());
        File backupMarkPrefsFile = new File(backupFilePath, markPrefs.getName());
        File backupAboutPrefsFile = new File(backupFilePath, aboutPrefs.getName());
        File backupRemindPrefsFile = new File(backupFilePath, remindPrefs.getName());

        if (params[0].equals("backupDatabase")) {
            Log.d("restore", "backup_layout111");
            // Files are copied in this order; if one throws, the ones before it are already
            // written and the whole backup reports fail;2.
            try {
                backupDbPhysiologicalFile.createNewFile();
                copyFile(dbPhysiologicalFile, backupDbPhysiologicalFile);
                copyFile(infoPrefs, backupInfoPrefsFile);
                copyFile(markPrefs, backupMarkPrefsFile);
                copyFile(aboutPrefs, backupAboutPrefsFile);
                copyFile(remindPrefs, backupRemindPrefsFile);
                Log.d("backup", "ok");
                return backupFilePath.getAbsolutePath() + ";1";
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("backup", "fail");
                return "fail;2";
            }

        } else if (params[0].equals("restroeDatabase")) {
            Log.d("restore", "restore_layout111");
            try {
                // Overwrites the live database and preference files in the same order. A failure
                // part way leaves the earlier files already replaced and returns fail;4.
                copyFile(backupDbPhysiologicalFile, dbPhysiologicalFile);
                copyFile(backupInfoPrefsFile, infoPrefs);
                copyFile(backupMarkPrefsFile, markPrefs);
                copyFile(backupAboutPrefsFile, aboutPrefs);
                copyFile(backupRemindPrefsFile, remindPrefs);
                // The running app keeps preferences in memory: have it read the restored files.
                for (String name : new String[]{AppConfig.infoSettingName, AppConfig.markSettingName, "about_config", "remindtime"}) {
                    context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
                }

                // Lets receivers of the calendar update action reload after the restore.
                Intent intent = new Intent();
                intent.setAction(AppConfig.calendarUpdateAction);
                context.sendBroadcast(intent);
                Log.d("restore", "success");
                return "success;3";
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("restore", "fail");
                return "fail;4";
            }
        }
        return null;
    }


    /**
     * Runs on the UI thread. Splits the result on ';' and acts only when there are exactly two
     * parts, choosing by the code in the second; a backup path containing ';' would give more
     * parts and no toast.
     */
    protected void showResultToast(String result) {
        super.onPostExecute(result);
        String[] str = result.split(";");
        if (str.length == 2) {
            if (str[1].equals("1")) {
                Toast.makeText(context, "备份成功 文件存储在:" + str[0], Toast.LENGTH_SHORT).show();
            } else if (str[1].equals("2")) {
                Toast.makeText(context, "备份失败", Toast.LENGTH_SHORT).show();
            } else if (str[1].equals("3")) {
                // After the success toast, refreshes the reminder views through the context cast
                // to SettingsActivity.
                Toast.makeText(context, "恢复成功", Toast.LENGTH_SHORT).show();
                ((SettingsActivity) context).showReminder();
            } else if (str[1].equals("4")) {
                Toast.makeText(context, "恢复失败", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    protected Object doInBackground(Object[] params) {
        // Works because callers pass a String[] to execute, so the varargs array is itself a
        // String[]; an Object[] holding strings would fail this cast.
        return backupOrRestore((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResultToast((String) result);
    }
}
