package com.lenovo.lenovoabout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jingqiriji.R;
import com.lenovo.lps.sus.UpdateServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

/** The About screen's "check update" row against the update server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    UpdateServer server;
    File apk;

    void startServer(int versionCode) throws Exception {
        byte[] bytes = new byte[40000];
        new Random(7).nextBytes(bytes);
        apk = File.createTempFile("update", ".apk");
        Files.write(apk.toPath(), bytes);
        server = new UpdateServer("com.lenovo.physiologicalcycle", versionCode, "1.1(beta)", "Faster calendar", apk)
                .start(0);
        System.setProperty("sus.server", "http://sus.example:" + server.getPort());
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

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
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    static LenovoAboutActivity clickCheckUpdate() {
        LenovoAboutActivity about = Robolectric.buildActivity(LenovoAboutActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        about.findViewById(R.id.tivCheckUpdate).performClick();
        return about;
    }

    @Test
    public void olderAppOpensUpdateDialogThatDownloadsAndInstalls() throws Exception {
        startServer(2);
        Context context = clickCheckUpdate();
        Intent dialogIntent = waitForActivity(null);
        assertEquals(LenovoUpdateInfoActivity.class.getName(), dialogIntent.getComponent().getClassName());

        Robolectric.buildActivity(LenovoUpdateInfoActivity.class, dialogIntent).setup();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        String info = ((TextView) dialog.findViewById(R.id.tvVersionInfo)).getText().toString();
        assertTrue(info, info.contains(context.getString(R.string.SUS_CURRENT_VERSION) + ":   1.0\n"));
        assertTrue(info, info.contains(context.getString(R.string.SUS_NEW_VERSION) + ":   1.1\n"));
        assertTrue(info, info.endsWith(Formatter.formatFileSize(context, apk.length())));
        assertEquals("Faster calendar", ((TextView) dialog.findViewById(R.id.tvDescription)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = waitForActivity(Intent.ACTION_VIEW);
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void forcedUpdateDialogHasNoWayOut() throws Exception {
        startServer(2);
        server.forced = true;
        clickCheckUpdate();
        Robolectric.buildActivity(LenovoUpdateInfoActivity.class, waitForActivity(null)).setup();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void sameVersionShowsLatestVersionToast() throws Exception {
        startServer(1);
        Context context = clickCheckUpdate();
        assertEquals(context.getString(R.string.SUS_MSG_LATESTVERSION), waitForToast());
    }

    @Test
    public void noNetworkShowsNetworkToast() throws Exception {
        startServer(2);
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        clickCheckUpdate();
        assertEquals(context.getString(R.string.SUS_MSG_FAIL_NETWORKUNAVAILABLE), waitForToast());
    }
}
