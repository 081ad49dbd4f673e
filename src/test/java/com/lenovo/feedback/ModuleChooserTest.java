/*
 * Walks the module chooser through to the feedback form. ModuleTypeActivity starts with a
 * screenshot URI and host-app extras, and its start dialog is confirmed. A tap on the first grid
 * cell must open FeedbackActivity with the first bug type's key. A tap on the last cell opens
 * ModuleAppChooseActivity, whose first cell must open FeedbackActivity with the chosen launcher
 * app's package as the module type. Both paths must carry the host package and the screenshot URI,
 * and the app path must also carry the version code.
 */
package com.lenovo.feedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;


import com.jingqiriji.R;
import com.lenovo.feedback.feedback.FeedbackActivity;
import com.lenovo.feedback.feedback.FeedbackManager;
import com.lenovo.feedback.feedback.ModuleAppChooseActivity;
import com.lenovo.feedback.feedback.ModuleTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ModuleChooserTest {

    @Test
    public void choosingModuleOrAppOpensFeedbackWithBoth() throws Exception {
        // Runs before anything calls FeedbackManager.getInstance, so the instance read in the
        // assertions is obtained within this test.
        SingletonReset.clearFeedbackSingletons();
        // Registered for the MAIN/LAUNCHER intent, so package-manager queries for launcher apps
        // return it; the test expects it in the app chooser's first cell.
        ResolveInfo notes = new ResolveInfo();
        notes.activityInfo = new ActivityInfo();
        notes.activityInfo.packageName = "com.example.notes";
        notes.activityInfo.name = "com.example.notes.Main";
        notes.nonLocalizedLabel = "Notes";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), notes);
        Uri shot = Uri.parse("file:///sdcard/shot.png");
        Intent start = new Intent(Intent.ACTION_VIEW, shot).putExtra("pkgname", "com.example.host")
                .putExtra("appName", "Host").putExtra("version_code", 7);
        ModuleTypeActivity types = Robolectric.buildActivity(ModuleTypeActivity.class, start).setup().get();
        // The module activity shows an alert when it starts; its positive button is pressed before
        // the grid is used.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) types.findViewById(R.id.moduleGridView);
        // Index of the last cell, which this test uses as the entry leading to the app chooser.
        int last = grid.getAdapter().getCount() - 1;

        // Clicks with a null view, passing the same value as position and id.
        grid.performItemClick(null, 0, 0);
        Intent module = shadowOf(types).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), module.getComponent().getClassName());
        // The module path sends the bug type key as bugModuleType, and the app path below sends a
        // package name under that same extra.
        assertEquals(FeedbackManager.getInstance(types).getBugTypes().get(0).typeKey, module.getStringExtra("bugModuleType"));
        assertEquals("com.example.host", module.getStringExtra("pkgname"));
        assertEquals(shot, module.getData());

        grid.performItemClick(null, last, last);
        Intent choose = shadowOf(types).getNextStartedActivity();
        // The intent captured from the module screen is used to build the chooser, so its extras
        // are all the chooser has to pass on.
        ModuleAppChooseActivity apps = Robolectric.buildActivity(ModuleAppChooseActivity.class, choose).setup().get();
        ((GridView) apps.findViewById(R.id.moduleGridView)).performItemClick(null, 0, 0);
        Intent app = shadowOf(apps).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), app.getComponent().getClassName());
        assertEquals("com.example.notes", app.getStringExtra("bugModuleType"));
        assertEquals("com.example.host", app.getStringExtra("pkgname"));
        // The version code 7 given to the first screen must survive both hops.
        assertEquals(7, app.getIntExtra("version_code", -1));
        assertEquals(shot, app.getData());
    }
}
