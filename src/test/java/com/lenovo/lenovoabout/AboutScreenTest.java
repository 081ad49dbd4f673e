/*
 * Robolectric tests of the About activity: its contact rows and what taps and long presses on them
 * start, the region and system-property switches that hide rows or show prompts, the contacts
 * subpage, and a hidden debug dialog. setUp runs the calendar's settings screen once, and tests
 * needing other values change the about_config preferences or system properties before calling
 * open. Rows are looked up by id as ListItemView, and started activities are read from the
 * application's shadow.
 */
package com.lenovo.lenovoabout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;


import com.jingqiriji.R;
import com.lenovo.lenovoabout.config.AboutConfig;
import com.lenovo.lenovoabout.debuginfo.item.GroupItem;
import com.lenovo.lenovoabout.debuginfo.item.InfoItem;
import com.lenovo.lenovoabout.ui.ListItemView;
import com.lenovo.lenovoabout.update.NetworkPromptDialog;
import com.lenovo.physiologicalcycle.AppStart;
import com.lenovo.physiologicalcycle.AppStartTest;
import com.lenovo.physiologicalcycle.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AboutScreenTest {

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // What the calendar's settings screen stores for About.
        Robolectric.buildActivity(SettingsActivity.class).setup();
    }

    /**
     * Builds the activity with the given intent through the full create, start and resume sequence
     * that setup performs, and returns the instance.
     */
    LenovoAboutActivity open(Intent intent) {
        return Robolectric.buildActivity(LenovoAboutActivity.class, intent).setup().get();
    }

    LenovoAboutActivity open() {
        return open(new Intent(app, LenovoAboutActivity.class));
    }

    static String text(LenovoAboutActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static ListItemView row(LenovoAboutActivity activity, int id) {
        return (ListItemView) activity.findViewById(id);
    }

    @Test
    public void calendarGridOpensAboutWithManifestNameVersionAndConfiguredContacts() throws Exception {
        // Clearing about_config drops what setUp's settings run stored, so the values checked
        // below must come from the settings screen built from the grid's intent.
        app.getSharedPreferences("about_config", Context.MODE_PRIVATE).edit().clear().commit();
        AppStartTest.storeFirstData();
        Activity main = AppStart.launch();
        GridView grid = (GridView) main.findViewById(R.id.main_grid);
        // Grid position 2 starts the settings screen, which is built from its intent so that its
        // setup runs; position 3 then starts About. Each getNextStartedActivity call takes the
        // intent it returns off the queue.
        grid.performItemClick(null, 2, 2);
        Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        grid.performItemClick(null, 3, 3);
        LenovoAboutActivity activity = open(shadowOf(main).getNextStartedActivity());
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);

        assertEquals(info.applicationInfo.loadLabel(app.getPackageManager()).toString(), text(activity, R.id.tvAppName));
        // The version line is the manifest versionName with a V in front, so a versionName of 1.0
        // shows as V1.0.
        assertEquals("V" + info.versionName, text(activity, R.id.tvAppVersion));
        assertEquals("support@mail.example", row(activity, R.id.tivEmail).getSummaryView().getText().toString());
        assertEquals("000000000", row(activity, R.id.tivQQGroup).getSummaryView().getText().toString());
        assertEquals("http://social.example/app", row(activity, R.id.tivSina).getSummaryView().getText().toString());
        assertEquals(View.VISIBLE, row(activity, R.id.tivEmail).getVisibility());
        // Nothing configures the website and BBS rows.
        assertEquals(View.GONE, row(activity, R.id.tivWebsite).getVisibility());
        assertEquals(View.GONE, row(activity, R.id.tivBBS).getVisibility());
    }

    @Test
    public void emailRowComposesMailAndLongPressCopiesAddress() {
        LenovoAboutActivity activity = open();

        row(activity, R.id.tivEmail).performClick();
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@mail.example", mail.getDataString());

        // performLongClick returns true only when the long-click listener consumed the press.
        assertTrue(row(activity, R.id.tivEmail).performLongClick());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("support@mail.example", clipboard.getText().toString());
    }

    @Test
    public void feedbackRowOpensFeedbackActivity() {
        LenovoAboutActivity activity = open();
        assertEquals(View.VISIBLE, row(activity, R.id.tivFeedback).getVisibility());

        row(activity, R.id.tivFeedback).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.lenovo.feedback.feedback.FeedbackActivity", intent.getComponent().getClassName());
        assertEquals("about", intent.getStringExtra("entry"));
        assertEquals(app.getPackageName(), intent.getStringExtra("pkgname"));
    }

    @Test
    public void summaryRowOpensTheOnlyContactOrTheContactsPage() {
        // Several contacts: the summary row opens the contacts page, and Back returns to the main page.
        LenovoAboutActivity activity = open();
        row(activity, R.id.tivContact).performClick();
        // Flipper index 1 is the contacts page and index 0 the main page. While the subpage is
        // shown, Back steps back a page instead of finishing the activity.
        assertEquals(1, activity.getFlipperIndex());
        assertEquals(app.getString(R.string.ab_contacts), text(activity, R.id.title));
        activity.onBackPressed();
        assertEquals(0, activity.getFlipperIndex());
        assertFalse(activity.isFinishing());

        // One contact: the summary row acts as that row.
        new AboutConfig(app).begin().setContactNumber("").setSocialUrl("").apply();
        activity = open();
        row(activity, R.id.tivContact).performClick();
        assertEquals("mailto:support@mail.example", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void overseasRegionHidesDomesticRowsUpdateAndFeedback() {
        // The test treats the region value row as overseas. The override is set before open so
        // that the activity sees it.
        ShadowSystemProperties.override("ro.lenovo.region", "row");
        LenovoAboutActivity activity = open();
        // nor does it check by itself: no check starts, so none arms the next check's alarm
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());

        assertEquals(View.GONE, row(activity, R.id.tivSina).getVisibility());
        assertEquals(View.GONE, row(activity, R.id.tivQQGroup).getVisibility());
        assertEquals(View.GONE, row(activity, R.id.tivCheckUpdate).getVisibility());
        assertEquals(View.GONE, row(activity, R.id.tivFeedback).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tvCopyrightCN).getVisibility());
    }

    @Test
    public void backgroundDataPromptIsNotShownAgainOnceConfirmed() {
        // With the cta property true and background data off, opening About shows a prompt;
        // confirming it stores background data as enabled in AboutConfig.
        ShadowSystemProperties.override("ro.lenovo.cta", "true");
        ShadowSystemProperties.override("persist.backgrounddata.enable", "false");
        open();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(new AboutConfig(app).isBackgroundDataEnabled());

        // reset clears the latest dialog, so a null after the second open shows that no new prompt
        // was created.
        ShadowAlertDialog.reset();
        open();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void networkPromptRunsTheActionOnConfirmAndRemembersTheBox() {
        ShadowSystemProperties.override("ro.lenovo.cta", "true");
        LenovoAboutActivity activity = open();
        // A one-element array lets the anonymous Runnable count its runs.
        final int[] runs = { 0 };
        Runnable action = new Runnable() {
            @Override
            public void run() {
                runs[0]++;
            }
        };
        NetworkPromptDialog prompt = new NetworkPromptDialog(activity);

        // The action waits for the user, so it has not run while the dialog is up.
        prompt.promptIfNeeded("cmcc_prompt_btn", action);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(0, runs[0]);
        ((CheckBox) dialog.findViewById(R.id.lenovo_about_cmcc_checkbox)).setChecked(true);
        // Confirming with the box checked runs the action once the main looper runs, and stores
        // the choice under the given key.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, runs[0]);

        ShadowAlertDialog.reset();
        // The same key now runs the action at once and shows no dialog.
        prompt.promptIfNeeded("cmcc_prompt_btn", action);
        assertEquals(2, runs[0]);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    ExpandableListAdapter openDebugDialog() throws Exception {
        File marker = new File("/sdcard/about_feedback.debug");
        marker.getParentFile().mkdirs();
        marker.createNewFile();
        try {
            LenovoAboutActivity activity = open();
            for (int id : new int[] { R.id.ivAppIcon, R.id.ivAppIcon, R.id.llCopyright, R.id.llCopyright }) {
                activity.findViewById(id).performClick();
            }
        } finally {
            // The marker is removed even if a tap throws. Deleting the parent removes that
            // directory only when it is empty.
            marker.delete();
            marker.getParentFile().delete();
        }
        return ((ExpandableListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog())
                .getView()).getExpandableListAdapter();
    }

    @Test
    public void debugDialogListsItsGroups() throws Exception {
        ExpandableListAdapter groups = openDebugDialog();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < groups.getGroupCount(); i++) {
            titles.add(((GroupItem) groups.getGroup(i)).getTitle());
        }
        // Titles are compared in order; group 1 is the manifest check used below.
        assertEquals(Arrays.asList("系统配置信息", "About Manifest 检查", "系统信息", "经期日记-应用信息",
                "Preference-about_config", "功能"), titles);
        // the manifest check finds every entry the About and update code reads
        assertEquals(1, groups.getChildrenCount(1));
        assertEquals("检查通过", ((InfoItem) groups.getChild(1, 0)).getTitle());

        // a manifest without meta-data: the check lists both keys as missing
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = null;
        // The changed package info takes effect on the next open, so the dialog is opened again.
        // Its two children are the missing keys, in this order.
        groups = openDebugDialog();
        assertEquals(2, groups.getChildrenCount(1));
        assertEquals("SUS_APPKEY", ((InfoItem) groups.getChild(1, 0)).getTitle());
        assertEquals("SUS_CHANNEL", ((InfoItem) groups.getChild(1, 1)).getTitle());
    }
}
