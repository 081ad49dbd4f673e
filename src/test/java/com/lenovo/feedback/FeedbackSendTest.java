/*
 * Robolectric tests that send feedback from FeedbackActivity and from the submit broadcast to a
 * local FeedbackServer, then check what reached it. setUp marks external storage as mounted,
 * starts the server and writes the server's port into the app's feedback-host meta-data, and
 * tearDown stops the server. Each test walks the user's steps through the helpers: startWithLog
 * waits until log collection has finished, addPhoto walks the pick-and-edit round trip, and submit
 * types, confirms twice and waits for the result toast. Server messages are read as topics with a
 * body, a label, and attachment types and bytes in upload order.
 */
package com.lenovo.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import org.robolectric.RuntimeEnvironment;

import com.jingqiriji.R;
import com.lenovo.feedback.feedback.FeedbackActivity;
import com.lenovo.feedback.feedback.query.FeedbackBundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/**
 * Sending a feedback, from FeedbackActivity and by broadcast, to the feedback server stand-in
 * (feedback.example is this machine through stubs/hosts; the lenovo:RPSFeedbackHost meta-data
 * gives the stand-in's port).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackSendTest {
    /**
     * Replaced in every setUp, so no test sees messages received by another test.
     */
    private FeedbackServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        SingletonReset.clearFeedbackSingletons();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
        server = new FeedbackServer(0);
        server.start();
        // The meta-data Bundle is replaced on the package manager's mutable copy of the package
        // info, which is the copy the app reads at run time.
        ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.metaData = new Bundle();
        info.metaData.putString("lenovo:RPSFeedbackHost", "http://feedback.example:" + server.port() + "/feedback/");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void feedbackWithTwoPhotosAndLogReachesServerAndThanks() throws Exception {
        FeedbackActivity activity = startWithLog();
        addPhoto(activity, photo("first.png"));
        addPhoto(activity, photo("second.png"));
        submit(activity, "The calendar shows the wrong day");

        FeedbackServer.Message topic = server.received().get(0);
        assertEquals("The calendar shows the wrong day", topic.body);
        // Attachments arrive in the order LOG, PIC, PIC: the log comes first, then the photos in
        // the order they were added.
        assertEquals(Arrays.asList("LOG", "PIC", "PIC"), topic.types);
        // The first two bytes "PK" are the ZIP signature, which shows the log is uploaded as the
        // zipped archive.
        assertEquals("PK", new String(topic.files.get(0), 0, 2, "ISO-8859-1"));
        assertTrue(topic.files.get(1).length > 0 && topic.files.get(2).length > 0);
        // The label includes pkg(...) holding the sending app's own package name.
        assertTrue(topic.label, topic.label.contains("pkg(" + app.getPackageName() + ")"));
        assertEquals(app.getString(R.string.fb_submit_ok), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serverDownShowsFailureToast() throws Exception {
        FeedbackActivity activity = startWithLog();
        // Stopping the server before submit makes the send fail, so the failure toast appears and
        // the form stays open.
        server.stop();
        submit(activity, "Nobody is listening");

        assertEquals(app.getString(R.string.fb_submit_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyTextIsRefused() throws Exception {
        FeedbackActivity activity = startWithLog();
        ((EditText) activity.findViewById(R.id.lenovo_suggest_edit)).setText("   ");
        // Text made only of blanks leaves the send button disabled. After the click, no confirm
        // dialog has been shown and nothing was sent.
        assertFalse(activity.findViewById(R.id.lenovo_suggest_btn).isEnabled());
        activity.findViewById(R.id.lenovo_suggest_btn).performClick();
        idle();

        assertEquals(app.getString(R.string.fb_submit_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(server.received().isEmpty());
    }

    @Test
    public void broadcastFeedbackReachesServerAndAnswersOne() throws Exception {
        final String[] response = new String[1];
        // The result of a broadcast submit comes back as its own broadcast, carrying a "response"
        // extra; the receiver keeps that extra for the assertion below.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                response[0] = intent.getStringExtra("response");
            }
        }, new IntentFilter("com.lenovo.feedback.response"));
        Intent intent = new Intent("com.lenovo.feedback.notificationsubmit");
        intent.putExtra("message", "Sent without a screen");
        intent.putExtra("pkgName", "com.example.caller");
        intent.putExtra("type", "suggest");
        intent.putExtra("appName", "Caller");
        intent.putExtra("versionCode", 7);
        intent.putExtra("versionName", "7.0");
        app.sendBroadcast(intent);
        // Polls until the response broadcast arrives, since the send runs off the main thread.
        SingletonReset.waitFor(() -> response[0] != null);

        assertEquals("1", response[0]);
        FeedbackServer.Message topic = server.received().get(0);
        assertEquals("Sent without a screen", topic.body);
        // The label lists pkgName, type, appName, versionCode and versionName in that order,
        // separated by "/ /"; only the log goes with a broadcast submit.
        assertTrue(topic.label, topic.label.startsWith("pkg(com.example.caller)/ /type(suggest)/ /appName(Caller)/ /versionCode(7)/ /versionName(7.0)"));
        assertEquals(Arrays.asList("LOG"), topic.types);
    }

    @Test
    public void fromMyFeedbackTheResultCarriesTheSentFeedbackAndAnUncheckedLogStaysHome() throws Exception {
        // The MYFB extra makes the form return the sent feedback as its result instead of only
        // finishing.
        Intent intent = new Intent(app, FeedbackActivity.class).putExtra("MYFB", true);
        FeedbackActivity activity = startWithLog(intent);
        ((CheckBox) activity.findViewById(R.id.log_check)).setChecked(false);
        File photo = photo("only.png");
        addPhoto(activity, photo);
        submit(activity, "Sent from my feedback list");

        FeedbackServer.Message topic = server.received().get(0);
        // With the log box unticked, only the photo is uploaded.
        assertEquals(Arrays.asList("PIC"), topic.types);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the id the server gave the topic, together with the text, package
        // name, photo paths and a positive send time.
        assertEquals(topic.id, result.getStringExtra(FeedbackBundle.KEY_MESSAGE));
        assertEquals("Sent from my feedback list", result.getStringExtra(FeedbackBundle.msg));
        assertEquals(app.getPackageName(), result.getStringExtra(FeedbackBundle.pkgName));
        assertEquals(Arrays.asList(photo.getPath()), result.getStringArrayListExtra(FeedbackBundle.image));
        assertTrue(result.getLongExtra(FeedbackBundle.time, 0) > 0);
    }

    @Test
    public void logUntickedAfterACancelledSubmitStaysHome() throws Exception {
        // The first submit is cancelled with the negative button. The log box is then unticked,
        // and the second submit must upload no attachment at all.
        FeedbackActivity activity = startWithLog();
        ((EditText) activity.findViewById(R.id.lenovo_suggest_edit)).setText("Second thoughts");
        activity.findViewById(R.id.lenovo_suggest_btn).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        ((CheckBox) activity.findViewById(R.id.log_check)).setChecked(false);
        submit(activity, "Second thoughts");

        assertEquals(Arrays.asList(), server.received().get(0).types);
    }

    @Test
    public void photosStopAtFiveRepeatsAreRefusedAndDeleteBringsBackTheAddCell() throws Exception {
        FeedbackActivity activity = startWithLog();
        GridView grid = (GridView) activity.findViewById(R.id.photo_list);
        // Five photos fill the grid. The delete mark shown on cell 4 means the add cell has been
        // replaced by a photo.
        for (int i = 0; i < 5; i++) {
            addPhoto(activity, photo("photo" + i + ".png"));
        }
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, grid.getAdapter().getView(4, null, grid).findViewById(R.id.del).getVisibility());

        // Deleting one photo keeps five cells, but cell 4 no longer shows a delete mark, because
        // the add cell is back.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.del).performClick();
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals(View.GONE, grid.getAdapter().getView(4, null, grid).findViewById(R.id.del).getVisibility());
        // The file is built directly here, because photo() would fail to copy over a file that
        // already exists. Picking an image that is already attached is refused with a toast, and
        // the count stays at five.
        addPhoto(activity, new File(Environment.getExternalStorageDirectory(), "photo1.png"));
        assertEquals(app.getString(R.string.fb_same_photo), ShadowToast.getTextOfLatestToast());
        assertEquals(5, grid.getAdapter().getCount());
    }

    @Test
    public void collectedLogStaysWhenItsArchiveCannotBeWritten() throws Exception {
        // A directory created at the archive's path stops the ZIP from being written there as a
        // file.
        File zip = new File(Environment.getExternalStorageDirectory(), ".feedback/cache/catchlog.zip");
        assertTrue(zip.mkdirs());
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent(app, FeedbackActivity.class).putExtra("entry", "about")).setup().get();
        // Completion is read from the private hasCachedLog field by reflection. The collected
        // logcat text must still be in the catchlog folder afterwards.
        Field logDone = FeedbackActivity.class.getDeclaredField("hasCachedLog");
        logDone.setAccessible(true);
        SingletonReset.waitFor(() -> logDone.getBoolean(activity));

        assertTrue(new File(zip.getParent(), "catchlog/logcat.txt").length() > 0);
    }

    @Test
    public void broadcastWithoutVersionCodeIsDropped() throws Exception {
        Intent intent = new Intent("com.lenovo.feedback.notificationsubmit");
        intent.putExtra("message", "No version");
        intent.putExtra("pkgName", "com.example.caller");
        app.sendBroadcast(intent);
        idle();
        // Real time and two seconds of looper time pass with nothing sent and no archive created,
        // because a submit without versionCode is dropped.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(server.received().isEmpty());
        assertFalse(new File(Environment.getExternalStorageDirectory(), ".feedback/cache/catchlog.zip").exists());
    }

    // ---- the user's steps

    private FeedbackActivity startWithLog() throws Exception {
        // Starts the form with the "about" entry extra.
        return startWithLog(new Intent(app, FeedbackActivity.class).putExtra("entry", "about"));
    }

    private FeedbackActivity startWithLog(Intent intent) throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        final File zip = new File(Environment.getExternalStorageDirectory(), ".feedback/cache/catchlog.zip");
        final File dir = new File(zip.getParent(), "catchlog");
        // Log collection is finished once the archive exists and the temporary catchlog folder is
        // gone. The short sleep and the one-second idle let the main thread handle what that work
        // posted.
        SingletonReset.waitFor(() -> zip.exists() && !dir.exists());
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private File photo(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        // Copies the launcher PNG from the source tree under the given name. Files.copy throws if
        // the target already exists, so each name can be made only once per test.
        Files.copy(new File("src/main/res/drawable/fb_ic_launcher.png").toPath(), file.toPath());
        return file;
    }

    /** Taps the "add" cell, picks the file, and leaves the editor untouched. */
    private void addPhoto(FeedbackActivity activity, File file) {
        GridView grid = (GridView) activity.findViewById(R.id.photo_list);
        // The last grid cell is the add cell for as long as fewer than five photos are attached.
        int last = grid.getAdapter().getCount() - 1;
        grid.performItemClick(null, last, last);
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The picker returns the file's Uri. The form then starts the image editor with that path,
        // and the editor's result returns the same path with image id -1.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ShadowActivity.IntentForResult edit = shadow.getNextStartedActivityForResult();
        assertEquals(file.getPath(), edit.intent.getStringExtra("imagePath"));
        shadow.receiveResult(edit.intent, Activity.RESULT_OK,
                new Intent().putExtra("imagePath", file.getPath()).putExtra("imageId", -1));
    }

    /** Types the text, submits, confirms the data use and sends anonymously; waits for the toast. */
    private void submit(FeedbackActivity activity, String text) throws Exception {
        ((EditText) activity.findViewById(R.id.lenovo_suggest_edit)).setText(text);
        activity.findViewById(R.id.lenovo_suggest_btn).performClick();
        idle();
        // The first positive press confirms the data use; the second sends without contacts.
        clickPositive();
        clickPositive();
        // Any toast, success or failure, ends the wait; the tests then check its text themselves.
        SingletonReset.waitFor(() -> ShadowToast.getLatestToast() != null);
    }

    private void clickPositive() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
