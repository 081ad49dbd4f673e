/*
 * Tests the My feedback list (MyFeedbackActivity) and the reply thread (FeedbackIMActivity) end to
 * end against a local FeedbackServer on port 80. Feedback is submitted through FeedbackManager the
 * way the form does it, and the screens are read back through their adapters. The checks cover
 * replies, deletion, paging, sharing, picture download and offline caching, both in the views and
 * in what the server recorded. Setup resets singletons, turns off four warnings and starts the
 * server. The tests then use the helpers send, openList, openThread, typeAndSend and delete, idle
 * the main looper after UI steps and give waitFor a condition for background work.
 */
package com.lenovo.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jingqiriji.R;
import com.lenovo.feedback.feedback.FeedbackManager;
import com.lenovo.feedback.feedback.im.FeedbackIMActivity;
import com.lenovo.feedback.feedback.query.MyFeedbackActivity;
import com.lenovo.feedback.remote.CommitListener;
import com.lenovo.feedback.remote.FeedbackItem;
import com.lenovo.feedback.remote.FeedbackRecord;
import com.lenovo.feedback.remote.FeedbackResult;
import com.lenovo.feedback.remote.ReplyInfo;
import com.lenovo.feedback.remote.SendStatus;
import com.lenovo.feedback.setting.ContactStore;
import com.lenovo.feedback.util.CacheUtils;
import com.lenovo.pulltorefresh.PullLoadListener;
import com.lenovo.pulltorefresh.PullToRefreshView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.BindException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * My feedback list and the reply thread, against the feedback server stand-in (port 80;
 * feedback.example and fbserver.example are this machine through stubs/hosts).
 */
@RunWith(RobolectricTestRunner.class)
public class MyFeedbackTest {
    private FeedbackServer server;
    private Context app;
    /**
     * Controller of the list most recently opened by openList; the rotation test needs it for
     * configurationChange.
     */
    private ActivityController<MyFeedbackActivity> list;

    @Before
    public void setUp() throws Exception {
        // Must run before FeedbackManager.getInstance below, so the manager configured here is the
        // one the test uses.
        SingletonReset.clearFeedbackSingletons();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
        FeedbackManager manager = FeedbackManager.getInstance(app);
        // Disables the warnings under these four keys so no prompt interrupts the steps;
        // backOnTheDataWarningEndsThePullDown turns the first one back on.
        for (String key : new String[] {"isNoWarnFlowMyfeedback", "isNoWarnFlowMyfeedbackIm", "isNoWarnFlowDeleteFeedback", "isNoWarnFlowIMLong"}) {
            manager.disableWarning(key);
        }
        server = new FeedbackServer(80);
        startServer();
    }

    private void startServer() throws Exception {
        // Retries every 100 ms and rethrows the BindException once i reaches 600, which gives
        // binding about 60 seconds.
        for (int i = 0; ; i++) { // port 80 may still be held by another run on this machine
            try {
                server.start();
                return;
            } catch (BindException e) {
                if (i == 600) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    @After
    public void tearDown() {
        // Stopping the server after each test frees port 80 for the next setUp.
        server.stop();
    }

    @Test
    public void twoSentFeedbacksAreListedNewestFirst() throws Exception {
        send("The first one");
        send("The second one");
        MyFeedbackActivity activity = openList();

        assertEquals(2, rows(activity).size());
        assertEquals("The second one", rows(activity).get(0).content);
        assertEquals("The first one", rows(activity).get(1).content);
        // Builds row 0 through the adapter so the check covers the text the row view shows, not
        // just the item.
        View row = list(activity).getAdapter().getView(0, null, list(activity));
        assertEquals("The second one", ((TextView) row.findViewById(R.id.feedback_content)).getText().toString());
    }

    @Test
    public void heldRepliesShowOldestFirstAndTheNewestIsMarkedRead() throws Exception {
        send("Where is my data?");
        String topic = server.received().get(0).id;
        server.reply(topic, "Which phone is it?");
        String newest = server.reply(topic, "It is backed up on the card").id;
        FeedbackIMActivity thread = openThread(openList(), 0);
        // Waits until both replies appear in the thread and the server has recorded a form post.
        SingletonReset.waitFor(() -> replies(thread).size() == 2 && !server.forms().isEmpty());

        // Exactly one form post is expected: a replied notice carrying the topic and the newest
        // reply's id, with nothing for the older reply.
        assertEquals("[/feedbackWeb/replied messageId=" + topic + "&replyId=" + newest + "]", server.forms().toString());
        assertEquals("Which phone is it?", replies(thread).get(0).content);
        ReplyInfo reply = replies(thread).get(1);
        assertEquals("It is backed up on the card", reply.content);
        View row = replyRow(thread, reply);
        assertEquals("It is backed up on the card", ((TextView) row.findViewById(R.id.incoming)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.nametime)).getText().toString().startsWith(app.getString(R.string.fb_official)));
    }

    @Test
    public void typedReplyReachesServerUnderTopicAndShowsSent() throws Exception {
        send("The chart is empty");
        FeedbackServer.Message topic = server.received().get(0);
        MyFeedbackActivity list = openList();
        FeedbackIMActivity thread = openThread(list, 0);
        // Waits for the thread's first toast before typing, as the other thread tests do, so the
        // send starts after the opening load.
        SingletonReset.waitFor(() -> ShadowToast.getLatestToast() != null);
        typeAndSend(thread, "Still empty today");
        // SUCESS is the enum constant's spelling; the wait needs both the server copy and the
        // local status.
        SingletonReset.waitFor(() -> server.received().size() == 2 && replies(thread).get(0).status == SendStatus.SUCESS);

        FeedbackServer.Message reply = server.received().get(1);
        assertEquals("REPLY", reply.status);
        // The reply reaches the server as a separate message with status REPLY, linked to the
        // topic's id.
        assertEquals(topic.id, reply.topicId);
        assertEquals("Still empty today", reply.body);
        View row = replyRow(thread, replies(thread).get(0));
        assertEquals("Still empty today", ((TextView) row.findViewById(R.id.outgoing)).getText().toString());
        // The image view stays hidden for a sent reply; failedReplyIsMarkedAndResendReachesServer
        // shows it visible after a failure.
        assertEquals(View.GONE, row.findViewById(R.id.out_img_view).getVisibility());
        assertFalse(app.getString(R.string.fb_sending).equals(((TextView) row.findViewById(R.id.nametime)).getText().toString()));
        // the own reply, loaded back from the server, shows as outgoing
        FeedbackIMActivity reopened = openThread(list, 0);
        SingletonReset.waitFor(() -> replies(reopened).size() == 1);
        assertEquals("Still empty today", ((TextView) replyRow(reopened, replies(reopened).get(0)).findViewById(R.id.outgoing)).getText().toString());
    }

    @Test
    public void deletedTopicLeavesListAndServerHidesItAfterServerErrors() throws Exception {
        send("Keep me");
        send("Delete me");
        String deleted = server.received().get(1).id;
        MyFeedbackActivity activity = openList();
        // Reads FeedbackServer's private HttpServer by reflection. HttpServer routes each request
        // to the context with the longest matching path, so this handler answers hide requests
        // with a 500 until it is removed.
        Field http = FeedbackServer.class.getDeclaredField("server");
        http.setAccessible(true);
        HttpServer standIn = (HttpServer) http.get(server);
        standIn.createContext("/feedbackWeb/hide", exchange -> {
            // The length 5 matches the bytes of "error".
            exchange.sendResponseHeaders(500, 5);
            exchange.getResponseBody().write("error".getBytes());
            exchange.close();
        });
        // Both deletes must fail with the load-failure toast. The toast is reset before each one
        // so the wait picks up the new toast.
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            delete(activity, 0);
            SingletonReset.waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals(app.getString(R.string.fb_load_fail), ShadowToast.getTextOfLatestToast());
        }
        // Once the context is removed, hide requests go back to the server's own handling, so the
        // third delete succeeds.
        standIn.removeContext("/feedbackWeb/hide");
        delete(activity, 0);
        SingletonReset.waitFor(() -> rows(activity).size() == 1);

        assertEquals("Keep me", rows(activity).get(0).content);
        // The forms list is the failure message, so a mismatch shows everything the server
        // recorded.
        assertTrue(server.forms().toString(), server.forms().contains("/feedbackWeb/hide messageID=" + deleted + "&type=hide"));
        assertTrue(server.received().get(1).hidden);
        // A fresh list load must not bring the hidden topic back.
        assertEquals(1, rows(openList()).size());
    }

    @Test
    public void serverDownShowsCachedTopicsAndLoadFailure() throws Exception {
        send("Cached topic");
        openList();
        // The first openList ran while the server was up, so the topic was stored before the
        // server stops.
        server.stop();
        ActivityController<MyFeedbackActivity> controller = Robolectric.buildActivity(MyFeedbackActivity.class,
                new Intent(app, MyFeedbackActivity.class).putExtra("MYFB_NEED_REFRESH_DATA", true)).setup();
        MyFeedbackActivity activity = controller.get();
        SingletonReset.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(app.getString(R.string.fb_load_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(activity).size());
        assertEquals("Cached topic", rows(activity).get(0).content);
        // opened once more while it is on top: still each topic once
        ShadowToast.reset();
        // Delivers a new intent to the activity that is already running; the row count must stay
        // at 1, with no duplicates.
        controller.newIntent(new Intent(app, MyFeedbackActivity.class));
        SingletonReset.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(1, rows(activity).size());
        // a feedback sent from the form clears the cache folder; the topics then come from the database
        CacheUtils.clearCache();
        ShadowToast.reset();
        MyFeedbackActivity fromDatabase = Robolectric.buildActivity(MyFeedbackActivity.class,
                new Intent(app, MyFeedbackActivity.class).putExtra("MYFB_NEED_REFRESH_DATA", true)).setup().get();
        SingletonReset.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Cached topic", rows(fromDatabase).get(0).content);
        // send() never sets model, so Build.MODEL here comes from where the record was stored on
        // the device side.
        assertEquals(Build.MODEL, rows(fromDatabase).get(0).model);
    }

    @Test
    public void backOnTheDataWarningEndsThePullDown() throws Exception {
        send("Pull me");
        MyFeedbackActivity activity = openList();
        // Sets the stored noWarn flag for isNoWarnFlowMyfeedback back to false so the pull-down
        // meets the warning dialog again.
        app.getSharedPreferences("feedback_state", 0).edit().putBoolean("noWarn.isNoWarnFlowMyfeedback", false).commit();
        PullToRefreshView pull = (PullToRefreshView) activity.findViewById(R.id.pull_refresh);
        pull.startHeaderRefresh();
        idle();
        // Pressing back on the dialog, rather than choosing a button, must still end the header
        // refresh.
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        idle();

        assertFalse(pull.isHeaderRefreshing());
    }

    @Test
    @Config(qualifiers = "large-land")
    public void deleteAfterTurningFromTwoPanesToOneStaysOnTheList() throws Exception {
        send("Keep me");
        send("Delete me");
        openList();
        RuntimeEnvironment.setQualifiers("port");
        list.configurationChange();
        // Read after configurationChange because the controller may now hold a recreated activity.
        MyFeedbackActivity activity = list.get();
        idle();
        assertEquals(2, rows(activity).size());
        delete(activity, 0);
        SingletonReset.waitFor(() -> rows(activity).size() == 1);

        assertEquals("Keep me", rows(activity).get(0).content);
    }

    // ---- faults the jobs rest on

    @Test
    public void noFeedbackShowsEmptyView() throws Exception {
        MyFeedbackActivity activity = openList();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyTv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pull_refresh).getVisibility());
    }

    @Test
    public void pullUpAfterDeleteLoadsTheRestWithoutRepeats() throws Exception {
        // Worked count: 15 topics, 13 on the first page, 12 after deleting Topic 15 at the top.
        // The load-more must then add only Topic 2 and Topic 1, for 14 rows, with no row from the
        // first page repeated.
        for (int i = 1; i <= 15; i++) {
            send("Topic " + i);
        }
        MyFeedbackActivity activity = openList();
        assertEquals(13, rows(activity).size());
        delete(activity, 0);
        SingletonReset.waitFor(() -> rows(activity).size() == 12);
        PullToRefreshView pull = (PullToRefreshView) activity.findViewById(R.id.pull_refresh);
        // The footer listener is private, so it is reached by reflection and onLoadMore is called
        // directly instead of using a drag gesture.
        Field footer = PullToRefreshView.class.getDeclaredField("footerListener");
        footer.setAccessible(true);
        ((PullLoadListener) footer.get(pull)).onLoadMore(pull);
        SingletonReset.waitFor(() -> rows(activity).size() == 14);

        assertEquals("Topic 14", rows(activity).get(0).content);
        assertEquals("Topic 2", rows(activity).get(12).content);
        assertEquals("Topic 1", rows(activity).get(13).content);
    }

    @Test
    public void failedReplyIsMarkedAndResendReachesServer() throws Exception {
        send("Alarm is silent");
        FeedbackIMActivity thread = openThread(openList(), 0);
        SingletonReset.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The server is stopped after the thread has loaded, so only the reply send fails.
        server.stop();
        typeAndSend(thread, "Any news?");
        SingletonReset.waitFor(() -> replies(thread).get(0).status == SendStatus.FAIL);
        View row = replyRow(thread, replies(thread).get(0));
        assertEquals(View.VISIBLE, row.findViewById(R.id.out_img_view).getVisibility());

        startServer();
        // For a failed reply, the first long-press item resends it over the restarted server.
        shadowOf(row).getOnLongClickListener().onLongClick(row);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // After the resend there must still be a single reply, not a failed copy plus a sent one.
        SingletonReset.waitFor(() -> replies(thread).size() == 1 && replies(thread).get(0).status == SendStatus.SUCESS);
        assertEquals("Any news?", server.received().get(1).body);
        assertEquals(server.received().get(0).id, server.received().get(1).topicId);
    }

    @Test
    public void deletedOwnReplyLeavesThreadAndServerHidesIt() throws Exception {
        send("Wrong week start");
        FeedbackIMActivity thread = openThread(openList(), 0);
        SingletonReset.waitFor(() -> ShadowToast.getLatestToast() != null);
        typeAndSend(thread, "Sorry, wrong topic");
        SingletonReset.waitFor(() -> replies(thread).get(0).status == SendStatus.SUCESS);
        View row = replyRow(thread, replies(thread).get(0));
        shadowOf(row).getOnLongClickListener().onLongClick(row);
        // For a sent reply, the first long-press item removes it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        SingletonReset.waitFor(() -> replies(thread).isEmpty());

        String replyId = server.received().get(1).id;
        assertTrue(server.forms().toString(), server.forms().contains("/feedbackWeb/hide messageID=" + replyId + "&type=hide"));
        assertTrue(server.received().get(1).hidden);
    }

    @Test
    public void threadPictureDownloadsToCacheOnTap() throws Exception {
        send("See the screenshot", photo());
        FeedbackIMActivity thread = openThread(openList(), 0);
        SingletonReset.waitFor(() -> ShadowToast.getLatestToast() != null);
        ListAdapter adapter = replyList(thread).getAdapter();
        // Adapter position 1 holds the topic's picture list, not a ReplyInfo, which is why
        // replies() filters by type.
        List<?> pictures = (List<?>) adapter.getItem(1);
        assertEquals(1, pictures.size());
        adapter.getView(1, null, replyList(thread)).findViewById(R.id.image).performClick();
        // The thread caches the first picture as the topic id plus "_1.jpg" in the cache
        // directory.
        File thumbnail = new File(CacheUtils.getCacheDir(), server.received().get(0).id + "_1.jpg");
        // Waits for both the file contents and the picture's downloadState of 2, because the file
        // can be non-empty before the state changes.
        SingletonReset.waitFor(() -> thumbnail.length() > 0 && ((com.lenovo.feedback.remote.Picture) pictures.get(0)).downloadState == 2);

        assertTrue(java.util.Arrays.equals(server.received().get(0).files.get(0), Files.readAllBytes(thumbnail.toPath())));
    }

    @Test
    public void shareSendsTextAndMergedPictureFromCacheDirectory() throws Exception {
        send("Share me", photo());
        String id = server.received().get(0).id;
        // Puts the picture in the cache under the expected name beforehand, so sharing finds it
        // locally.
        Files.copy(photo().toPath(), new File(CacheUtils.getCachePath(), id + "_1.jpg").toPath());
        MyFeedbackActivity activity = openList();
        ListView list = list(activity);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // The second long-press item shares the topic.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();

        // The started activity is a chooser that wraps the share intent under EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Share me"));
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared picture is a merged file named after the topic id in the cache path.
        assertEquals(new File(CacheUtils.getCachePath(), id + "_merge.jpg").getPath(), image.getPath());
        assertTrue(new File(image.getPath()).length() > 0);
    }

    // ---- the user's steps

    private File photo() throws Exception {
        File file = File.createTempFile("photo", ".png", Environment.getExternalStorageDirectory());
        // The source PNG is read by a path relative to the working directory, so the tests must
        // run from the module root.
        Files.copy(new File("src/main/res/drawable/fb_def_image.png").toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    /** Sends a feedback the way FeedbackActivity hands it on, and waits for the server's answer. */
    private void send(String text, File... photos) throws Exception {
        FeedbackRecord record = new FeedbackRecord();
        record.userId = ContactStore.getInstance(app).getUserId();
        record.content = text;
        record.packageName = app.getPackageName();
        record.bugTypeName = "suggest";
        record.appName = "Diary";
        record.versionCode = 1;
        record.versionName = "1.0";
        record.photoPaths = new ArrayList<String>();
        for (File photo : photos) {
            record.photoPaths.add(photo.getPath());
        }
        // A one-element array lets the anonymous listener hand its result back to this method.
        final FeedbackResult[] result = new FeedbackResult[1];
        FeedbackManager.getInstance(app).submit(record, new CommitListener() {
            public void onResult(FeedbackResult r) {
                result[0] = r;
            }

            public boolean isCancelled() {
                return false;
            }
        });
        SingletonReset.waitFor(() -> result[0] != null);
        // A result code of 0 is required; any other code fails the test at the send step.
        assertEquals(0, result[0].code);
    }

    /** Opens My feedback and waits for its refresh from the server to end. */
    private MyFeedbackActivity openList() throws Exception {
        ShadowToast.reset();
        list = Robolectric.buildActivity(MyFeedbackActivity.class, new Intent(app, MyFeedbackActivity.class)).setup();
        final MyFeedbackActivity activity = list.get();
        // With nothing sent the list stays empty, so an empty row count must also end the wait.
        final long sent = server.received().size();
        SingletonReset.waitFor(() -> !FeedbackManager.getInstance(app).isBusy() && (rows(activity).size() > 0 || sent == 0));
        // Gives late UI updates 200 ms to be posted, then the idle runs them before the test reads
        // the list.
        Thread.sleep(200);
        idle();
        return activity;
    }

    /** Taps a topic and opens the thread that the tap starts. */
    private FeedbackIMActivity openThread(MyFeedbackActivity activity, int position) {
        ShadowToast.reset();
        list(activity).performItemClick(null, position, position);
        // The tap only starts an intent, which is then used to build the thread activity by hand.
        Intent started = shadowOf(activity).getNextStartedActivity();
        FeedbackIMActivity thread = Robolectric.buildActivity(FeedbackIMActivity.class, started).setup().get();
        idle();
        return thread;
    }

    private void typeAndSend(FeedbackIMActivity thread, String text) {
        ((EditText) thread.findViewById(R.id.editor)).setText(text);
        thread.findViewById(R.id.btn_send).performClick();
        idle();
    }

    /** Long-presses a topic, picks Delete and confirms. */
    private void delete(MyFeedbackActivity activity, int position) {
        ListView list = list(activity);
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        idle();
        // The first item opens the delete confirmation, and its positive button carries out the
        // delete.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    // ---- what the screens show

    private static ListView list(MyFeedbackActivity activity) {
        return (ListView) activity.findViewById(R.id.myFeedbackListView);
    }

    private static List<FeedbackItem> rows(MyFeedbackActivity activity) {
        List<FeedbackItem> rows = new ArrayList<FeedbackItem>();
        ListAdapter adapter = list(activity).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add((FeedbackItem) adapter.getItem(i));
        }
        return rows;
    }

    private static ListView replyList(FeedbackIMActivity thread) {
        return (ListView) thread.findViewById(R.id.reply_list);
    }

    private static List<ReplyInfo> replies(FeedbackIMActivity thread) {
        List<ReplyInfo> replies = new ArrayList<ReplyInfo>();
        ListAdapter adapter = replyList(thread).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Non-reply rows, such as the picture list at position 1, are skipped.
            if (adapter.getItem(i) instanceof ReplyInfo) {
                replies.add((ReplyInfo) adapter.getItem(i));
            }
        }
        return replies;
    }

    private static View replyRow(FeedbackIMActivity thread, ReplyInfo reply) {
        ListAdapter adapter = replyList(thread).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows are matched by object identity, so the reply passed in must come from this same
            // adapter.
            if (adapter.getItem(i) == reply) {
                return adapter.getView(i, null, replyList(thread));
            }
        }
        throw new AssertionError("no row for " + reply.content);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
