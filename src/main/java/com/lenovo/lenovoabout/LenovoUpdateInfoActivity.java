/*
 * Shows one update dialog for the package named in the intent's package_name extra, defaulting to
 * this app. onCreate picks a dark or light theme from AboutConfig. loadUpdateInfo then reads that
 * package's app info, update preferences, download task and cached UpdateInfo. showUpdateDialog
 * builds, fills and shows the dialog, and any exception on that path finishes the activity. A new
 * intent detaches the dismiss listener, dismisses and drops the current dialog, and runs the same
 * load-and-show path again.
 */
package com.lenovo.lenovoabout;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jingqiriji.R;
import com.lenovo.lenovoabout.config.AboutConfig;
import com.lenovo.lenovoabout.config.DownloadTask;
import com.lenovo.lenovoabout.ui.ThemedDialogFactory;
import com.lenovo.lenovoabout.update.AppInfo;
import com.lenovo.lenovoabout.update.UpdatePreferences;
import com.lenovo.lenovoabout.helper.NetworkChecker;
import com.lenovo.lenovoabout.helper.Toaster;
import com.lenovo.lenovoabout.utils.UpdateInfo;

public class LenovoUpdateInfoActivity extends Activity {

    DownloadTask downloadTask;
    AboutConfig themeConfig;
    NetworkChecker networkMonitor;
    Dialog updateDialog;
    TextView descriptionView;
    TextView versionInfoView;
    CheckBox promptCheckBox;
    String packageName;
    Toaster toaster;
    UpdatePreferences updateSettings;
    ThemedDialogFactory dialogBuilder = new ThemedDialogFactory();
    UpdateInfo updateInfo;
    AppInfo appInfo;
    ImageView appIcon;

    /**
     * Must run before showUpdateDialog. An empty or missing package_name falls back to this app's
     * package. updateInfo comes from the cache only; if it is null, the dialog code throws and
     * showUpdateDialog finishes the activity.
     */
    private void loadUpdateInfo() {
        packageName = getIntent().getStringExtra("package_name");
        if (TextUtils.isEmpty(packageName)) {
            packageName = getPackageName();
        }
        appInfo = new AppInfo(this, packageName);
        updateSettings = new UpdatePreferences(this, packageName);
        downloadTask = new DownloadTask(this, packageName);
        updateInfo = updateSettings.getCachedInfo();
    }

    /**
     * buildDialog must come first, because it looks up the views that fillDialogContent writes.
     * The dismiss listener is attached before show.
     */
    private void showUpdateDialog() {
        try {
            buildDialog();
            fillDialogContent();
            attachDismissListener();
            updateDialog.show();
        } catch (Exception e) {
            finish();
        }
    }

    private void buildDialog() {
        // The dialog is built once; onNewIntent drops it so that the new package gets its own
        // title and buttons.
        if (updateDialog == null) {
            AlertDialog.Builder builder = dialogBuilder.createDialogBuilder(this, themeConfig);
            builder.setTitle(appInfo.label + " " + getString(R.string.SUS_FIND_NEW_VERSION));
            // When fileMd5 equals "Yes", the dialog gets the back key listener and no cancel
            // button, so update is the only button. Any other value adds a plain cancel button
            // instead.
            if ("Yes".equals(updateInfo.fileMd5)) {
                builder.setOnKeyListener(backKeyListener).setCancelable(true);
            }
            else {
                builder.setNegativeButton(android.R.string.cancel, null);
            }
            builder.setPositiveButton(R.string.SUS_UPDATE, new PositiveClickListener(this));
            // Inflated with no parent. The child views are kept in fields so fillDialogContent can
            // write them on every show.
            View layout = LayoutInflater.from(this).inflate(R.layout.ab_update_new_version_dialog, null);
            versionInfoView = (TextView)layout.findViewById(R.id.tvVersionInfo);
            descriptionView = (TextView)layout.findViewById(R.id.tvDescription);
            promptCheckBox = (CheckBox)layout.findViewById(R.id.cbNewVersionPrompt);
            appIcon = (ImageView)layout.findViewById(R.id.ivAppIcon);
            builder.setView(layout);
            updateDialog = builder.create();
        }
    }

    /**
     * Re-attached on every show. onNewIntent clears it before its own dismiss, so DismissListener
     * does not run for a dialog that is being replaced.
     */
    private void attachDismissListener() {
        updateDialog.setOnDismissListener(new DismissListener(this));
    }

    /**
     * Builds three labelled lines: current version, new version and size. With a patch, the full
     * size (for example "12 MB") is followed by a patch line, and the strikethrough spans exactly
     * the full-size characters, from sb.length() to sb.length() + sizeTxt.length().
     */
    private void fillDialogContent() {
        String sizeTxt = Formatter.formatFileSize(this, updateInfo.source.fileSize);
        String sb = getString(R.string.SUS_CURRENT_VERSION) + ":   " + appInfo.versionName + "\n"
                + getString(R.string.SUS_NEW_VERSION) + ":   " + updateInfo.getVersionBaseName() + "\n"
                + getString(R.string.SUS_UPDATEVERPROMPT_VERSIZE);
        if (updateInfo.source.hasPatch) {
            String patchSizeTxt = Formatter.formatFileSize(this, updateInfo.source.patchSize);
            SpannableString spanTxt = new SpannableString(sb + sizeTxt + " \n" + getString(R.string.ab_patch_update) + ": " + patchSizeTxt);
            StrikethroughSpan span = new StrikethroughSpan();
            // strike through the full size when a smaller patch is offered
            spanTxt.setSpan(span, sb.length(), sb.length() + sizeTxt.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            versionInfoView.setText(spanTxt);
        }
        else {
            versionInfoView.setText(sb + sizeTxt);
        }
        appIcon.setImageDrawable(appInfo.loadIcon());
        appIcon.setContentDescription(appInfo.label);
        descriptionView.setText(updateInfo.updateDescription);
        // The checkbox starts from the saved new-version prompt setting.
        promptCheckBox.setChecked(updateSettings.isNewVersionPrompt());
    }

    /**
     * A field initializer, so it exists before onCreate and before buildDialog reads it. Every
     * dialog this activity builds shares it.
     */
    public DialogInterface.OnKeyListener backKeyListener = new BackKeyListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeConfig = new AboutConfig(this);
        // Set before any dialog is built. Only the exact value "dark" selects the dark style;
        // anything else, including null, gives the light one.
        if ("dark".equals(themeConfig.getTheme())) {
            setTheme(R.style.UpdateActivityTheme_Dark);
        } else {
            setTheme(R.style.UpdateActivityTheme_Light);
        }
        networkMonitor = new NetworkChecker(this);
        toaster = new Toaster(this);
        loadUpdateInfo();
        showUpdateDialog();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes loadUpdateInfo read the new package_name instead of the launch intent's.
        setIntent(intent);
        // Clearing the listener first keeps this forced dismiss from triggering DismissListener.
        // Nulling the field makes buildDialog create a fresh dialog with the new package's title.
        if (updateDialog != null) {
            updateDialog.setOnDismissListener(null);
            updateDialog.dismiss();
            updateDialog = null;
        }
        loadUpdateInfo();
        showUpdateDialog();
    }
}
