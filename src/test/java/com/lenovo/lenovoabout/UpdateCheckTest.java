/*
 * Exercises the About screen's update check against an UpdateServer started in the test and named
 * by the sus.server system property. The cases are manual checks from the row, the automatic check
 * on opening, quiet checks from the network and alarm receivers, a download resumed with a range
 * request, forced updates and the error toasts. Each test starts a server whose version code
 * decides the outcome: 1 is the installed version and 2 is newer. Results arrive asynchronously,
 * so the helpers poll by idling the main looper and sleeping until an activity, toast or
 * notification appears. tearDown stops any server still running.
 */
package com.lenovo.lenovoabout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jingqiriji.R;
import com.lenovo.lenovoabout.config.AboutConfig;
import com.lenovo.lps.sus.UpdateServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

/** The About screen's "check update" row against the update server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    /**
     * Null when no server is running; tearDown checks this.
     */
    UpdateServer server;
    File apk;
    /**
     * Suffix for the temporary update file; one test sets it to empty before calling startServer.
     */
    String apkSuffix = ".apk";

    void startServer(int versionCode) throws Exception {
        // 40000 bytes from a Random seeded with 7, so every run serves the same payload; the
        // dialog's file-size line is checked against this size.
        byte[] bytes = new byte[40000];
        new Random(7).nextBytes(bytes);
        apk = File.createTempFile("update", apkSuffix);
        Files.write(apk.toPath(), bytes);
        // The server reports this package, a version code and the version name 1.1(beta); the
        // dialog is expected to show only 1.1.
        server = new UpdateServer("com.lenovo.physiologicalcycle", versionCode, "1.1(beta)", "Faster calendar", apk)
                .start(0);
        // The port is read from the started server, so the property can only be set after start.
        System.setProperty("sus.server", "http://sus.example:" + server.getPort());
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Polls up to 500 times, idling the main looper and sleeping 20 ms each round, about 10 s in
     * all; a null action accepts any intent. getNextStartedActivity removes each intent it
     * returns, so intents with another action are dropped for good.
     */
    static Intent waitForActivity(String action) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && (action == null || action.equals(intent.getAction()))) {
                return intent;
            }
            Thread.sleep(20);
        }
        return null;
    }

    static String waitForToast() throws InterruptedException {
        // Returns the latest toast's text as soon as one exists, or null after 500 polls.
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens About with its automatic check off, and taps "check update". */
    static LenovoAboutActivity clickCheckUpdate() {
        new AboutConfig(RuntimeEnvironment.getApplication()).setBackgroundDataEnabled(false);
        LenovoAboutActivity about = Robolectric.buildActivity(LenovoAboutActivity.class).setup().get();
        // Idling lets work posted during activity start finish before the row is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        about.findViewById(R.id.tivCheckUpdate).performClick();
        return about;
    }

    @Test
    public void olderAppOpensUpdateDialogThatDownloadsAndInstalls() throws Exception {
        // Version code 2 makes the server's version newer than the installed one.
        startServer(2);
        Context context = clickCheckUpdate();
        Intent dialogIntent = waitForActivity(null);
        assertEquals(LenovoUpdateInfoActivity.class.getName(), dialogIntent.getComponent().getClassName());

        Robolectric.buildActivity(LenovoUpdateInfoActivity.class, dialogIntent).setup();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        String info = ((TextView) dialog.findViewById(R.id.tvVersionInfo)).getText().toString();
        // Each info line is a label, a colon, three spaces and a version: the current 1.0, and the
        // server's 1.1(beta) shown as 1.1. The text ends with the APK size as Formatter prints
        // 40000 bytes.
        assertTrue(info, info.contains(context.getString(R.string.SUS_CURRENT_VERSION) + ":   1.0\n"));
        assertTrue(info, info.contains(context.getString(R.string.SUS_NEW_VERSION) + ":   1.1\n"));
        assertTrue(info, info.endsWith(Formatter.formatFileSize(context, apk.length())));
        assertEquals("Faster calendar", ((TextView) dialog.findViewById(R.id.tvDescription)).getText().toString());

        // With breakAfter at 10000, the expected ranges are a first request with no range and then
        // bytes=10000-. That means the download resumes from byte 10000 instead of starting over.
        server.breakAfter = 10000;
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = waitForActivity(Intent.ACTION_VIEW);
        assertNotNull(install);
        assertEquals(java.util.Arrays.asList("", "bytes=10000-"), server.ranges);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installed file must match the served bytes exactly, which shows the two parts were
        // joined in order.
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void apkNameWithoutExtensionDownloadsAndInstalls() throws Exception {
        // An empty suffix makes createTempFile add no extension, whereas null would add .tmp.
        apkSuffix = "";
        startServer(2);
        clickCheckUpdate();
        Robolectric.buildActivity(LenovoUpdateInfoActivity.class, waitForActivity(null)).setup();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = waitForActivity(Intent.ACTION_VIEW);
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    static int notificationCount() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications().size();
    }

    @Test
    public void openingAboutChecksByItself() throws Exception {
        startServer(2);
        // Unlike clickCheckUpdate, this test leaves background data on, so opening alone starts a
        // check that both starts the info activity and posts one notification.
        LenovoAboutActivity about = Robolectric.buildActivity(LenovoAboutActivity.class).setup().get();
        Intent dialogIntent = waitForActivity(null);
        assertEquals(LenovoUpdateInfoActivity.class.getName(), dialogIntent.getComponent().getClassName());
        assertEquals(1, notificationCount());
        // the row now offers the update, and a tap downloads it
        shadowOf(Looper.getMainLooper()).idle();
        View row = about.findViewById(R.id.tivCheckUpdate);
        assertEquals(about.getString(R.string.lenovo_about_update_now),
                ((TextView) row.findViewById(R.id.title)).getText().toString());
        row.performClick();
        assertNotNull(waitForActivity(Intent.ACTION_VIEW));
    }

    @Test
    public void wifiComingUpChecksQuietly() throws Exception {
        startServer(2);
        Context context = RuntimeEnvironment.getApplication();
        // Wi-Fi is up and is the active network, as on a device
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager connectivity = shadowOf(manager);
        for (NetworkInfo network : manager.getAllNetworkInfo()) {
            // Every existing network gets a WIFI or MOBILE type name according to its type, set by
            // reflection on the mTypeName field.
            ReflectionHelpers.setField(network, "mTypeName", network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        NetworkInfo wifiNetwork = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifiNetwork, "mTypeName", "WIFI");
        // The new network is marked available, connected and active, and the Wi-Fi manager reports
        // an RSSI of -50 dBm, all before the receiver is called.
        ReflectionHelpers.setField(wifiNetwork, "mIsAvailable", true);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiNetwork);
        connectivity.setActiveNetworkInfo(wifiNetwork);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setRssi(-50);
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // The receiver is called directly, outside the broadcast system, with a plain connectivity
        // intent that carries no extras.
        new LenovoNetReceiver().onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        for (int i = 0; i < 500 && notificationCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, notificationCount());
        // A quiet check only notifies; no activity may have been started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void alarmChecksQuietlyAndArmsTheNextAlarm() throws Exception {
        startServer(2);
        Context context = RuntimeEnvironment.getApplication();
        // An empty intent is enough to trigger the alarm receiver's check.
        new UpdateAlarmReceiver().onReceive(context, new Intent());
        for (int i = 0; i < 500 && notificationCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, notificationCount());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        // The armed alarm's PendingIntent targets UpdateAlarmReceiver again, so checks repeat.
        assertEquals(UpdateAlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void forcedUpdateDialogHasNoWayOut() throws Exception {
        startServer(2);
        server.forced = true;
        clickCheckUpdate();
        Robolectric.buildActivity(LenovoUpdateInfoActivity.class, waitForActivity(null)).setup();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // A forced update hides the cancel button, and a full Back press, down then up, leaves the
        // dialog showing.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void sameVersionShowsLatestVersionToast() throws Exception {
        // Version code 1 matches the installed app, so the latest-version toast is expected.
        startServer(1);
        Context context = clickCheckUpdate();
        assertEquals(context.getString(R.string.SUS_MSG_LATESTVERSION), waitForToast());
        // automatic checks are off: the manual check arms no alarm for a background one
        assertNull(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void updatePanelChecksEachPackageOnItsOwn() throws Exception {
        startServer(2);
        Context context = RuntimeEnvironment.getApplication();
        // A second package is installed in the shadow package manager and named in the
        // package_list preference. This makes the check show a panel, flipper child 2, with two
        // rows.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.notes";
        other.versionName = "3.0";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        shadowOf(context.getPackageManager()).installPackage(other);
        context.getSharedPreferences("about_config", Context.MODE_PRIVATE).edit()
                .putString("package_list", other.packageName).commit();
        LenovoAboutActivity about = clickCheckUpdate();
        assertEquals(2, about.listFlipper.getDisplayedChild());
        ViewGroup rows = (ViewGroup) about.findViewById(R.id.llCheckUpdates);
        assertEquals(2, rows.getChildCount());
        rows.getChildAt(1).performClick();
        // The server was started for another package name, so this row's check is expected to
        // report not found.
        assertEquals(context.getString(R.string.SUS_MSG_NOTFOUND), waitForToast());
    }

    @Test
    public void unreachableServerShowsErrorToast() throws Exception {
        startServer(2);
        // Stopped and set to null so that the check cannot connect and tearDown does not stop the
        // server a second time.
        server.stop();
        server = null;
        Context context = clickCheckUpdate();
        assertEquals(context.getString(R.string.SUS_MSG_UPDATE_EXCEPTION), waitForToast());
    }

    @Test
    public void deviceWithoutWifiChecksOverMobile() throws Exception {
        startServer(2);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Even with no Wi-Fi network info, the check is expected to reach the info activity.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        clickCheckUpdate();
        assertEquals(LenovoUpdateInfoActivity.class.getName(), waitForActivity(null).getComponent().getClassName());
    }

    @Test
    public void noNetworkShowsNetworkToast() throws Exception {
        startServer(2);
        Context context = RuntimeEnvironment.getApplication();
        // With no active network, the expected toast is the network-unavailable message.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        clickCheckUpdate();
        assertEquals(context.getString(R.string.SUS_MSG_FAIL_NETWORKUNAVAILABLE), waitForToast());
    }
}
