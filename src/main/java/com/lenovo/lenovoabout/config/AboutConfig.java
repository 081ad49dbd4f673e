/*
 * Reads and writes the About-screen settings kept in one private SharedPreferences file. Each
 * getter reads one key with a fixed default, and several also mix in system checks from AboutUtil.
 * The nested Editor collects string, boolean and int writes until apply(). The region checks feed
 * the feature switches: an international build turns off update checks and feedback whatever the
 * stored flags say. Several methods are plain aliases of another getter or setter, so both names
 * always give the same result.
 */
package com.lenovo.lenovoabout.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lenovo.lenovoabout.helper.AboutUtil;
import com.lenovo.lenovoabout.helper.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Settings of the About screen, stored in the preferences "about_config". The host app writes them
 * through begin() (or edit() with an AboutItem); the About, update and feedback screens read them.
 */
public class AboutConfig {

    /**
     * Every instance opens this same file, so values written through one instance are read by the
     * others.
     */
    static final String PREFS_NAME = "about_config";

    Context context;
    SharedPreferences prefs;

    public AboutConfig(Context context) {
        this.context = context;
        // MODE_PRIVATE keeps the file readable only by this app.
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call starts a new SharedPreferences editor. Writes made on one Editor stay pending
     * until its own apply().
     */
    public Editor begin() {
        return new Editor(prefs.edit());
    }

    public Editor edit() {
        return begin();
    }

    public int getIconResId() {
        // 0 means no icon was set; getNotificationIcon then falls back to the application icon.
        return prefs.getInt("icon_res_id", 0);
    }

    public int getNotificationIcon() {
        int icon = getIconResId();
        // Any positive resource id is used as it is. 0 or a negative value gives the icon from the
        // app's ApplicationInfo.
        return icon > 0 ? icon : context.getApplicationInfo().icon;
    }

    /**
     * Overseas build: the system region, or a region other than "PRC" set by the host app.
     */
    public boolean isInternational() {
        // With no stored region the default "PRC" applies, so only isRow decides. The comparison
        // ignores case, so a stored "prc" still counts as home, while "US" makes the build
        // international.
        return isRow() || !"PRC".equalsIgnoreCase(prefs.getString("region", "PRC"));
    }

    public boolean isRow() {
        return AboutUtil.isRowRegion();
    }

    public boolean isCmcc() {
        return AboutUtil.isCmccOperator();
    }

    /**
     * Operator and CTA builds ask the user before a network operation.
     */
    public boolean isNetworkPromptEnabled() {
        return isCmcc() || AboutUtil.isCtaEnabled();
    }

    public boolean isCheckUpdateEnabled() {
        // The stored "visible" flag (written by Editor.setVisible, default true) can turn the
        // check off, but can never turn it on for an international build.
        return prefs.getBoolean("visible", true) && !isInternational();
    }

    public boolean isFeedbackEnabled() {
        // Uses the same pattern with the "enabled" flag from Editor.setEnabled.
        return prefs.getBoolean("enabled", true) && !isInternational();
    }

    /**
     * The automatic check needs background data, and is never made on operator or overseas builds.
     */
    public boolean isCheckEnabled() {
        return isBackgroundDataEnabled() && !isCmcc() && !isInternational();
    }

    public boolean isAutoCheckEnabled() {
        return isCheckEnabled();
    }

    public boolean isWifiOnly() {
        return prefs.getBoolean("wifi_only", false);
    }

    public boolean isNetworkCheckRequired() {
        return prefs.getBoolean("network_check_required", false);
    }

    public boolean isUpdateBlocked() {
        return prefs.getBoolean("update_blocked", false);
    }

    public boolean isInternalBuild() {
        return prefs.getBoolean("internal_build", false);
    }

    public boolean isDataPromptDisabled() {
        // Returns the inverse of AboutUtil's CTA check: true exactly when that check is off.
        return !AboutUtil.isCtaEnabled();
    }

    public boolean isDataPromptConfirmed() {
        // Confirmation is the background-data flag itself, so setBackgroundDataEnabled(true) also
        // counts as confirming the prompt.
        return isBackgroundDataEnabled();
    }

    public boolean isBackgroundDataEnabled() {
        // Once a choice has been stored, it wins. Until then, the system value from AboutUtil is
        // used, and it is read again on each call.
        return prefs.getBoolean("background_data", AboutUtil.isBackgroundDataEnabled());
    }

    public void setBackgroundDataEnabled(boolean enabled) {
        // apply() writes to disk in the background, but later reads see the new value at once.
        prefs.edit().putBoolean("background_data", enabled).apply();
    }

    /**
     * The app tag names the theme; "dark" selects the dark dialogs.
     */
    public String getTheme() {
        // Reads the key that Editor.setAppTag writes; the result is empty when the host app set
        // none.
        return prefs.getString("app_tag", "");
    }

    public String getFeedbackTheme() {
        return getTheme();
    }

    public void setThemeColor(int color) {
        prefs.edit().putInt("theme_color", color).apply();
    }

    /**
     * -1 keeps the default header colour.
     */
    public int getHeadColor() {
        return prefs.getInt("theme_color", -1);
    }

    public boolean shouldShowWarning() {
        return prefs.getBoolean("show_warning", true);
    }

    /**
     * The other packages whose updates the About screen checks; never null.
     */
    public List<String> getPackageList() {
        String packages = prefs.getString("package_list", "");
        // A missing or empty value returns a new empty list without calling StringUtils.split.
        // Otherwise the text is split on commas.
        return TextUtils.isEmpty(packages) ? new ArrayList<String>() : new StringUtils().split(packages, ",");
    }

    public List<String> getPackageNames() {
        return getPackageList();
    }

    public String getTargetPackageName() {
        return prefs.getString("target_package", "");
    }

    public String getChannelKey() {
        return prefs.getString("channel_key", "");
    }

    public long getCheckUpdateInterval() {
        // The default is one day: 24 × 60 × 60 × 1000 = 86,400,000 milliseconds.
        return prefs.getLong("check_update_interval", 24L * 60 * 60 * 1000);
    }

    /** QQ group row. */
    public String getQqNumber() {
        return prefs.getString("qq", "");
    }

    /** Weibo row. */
    public String getWeiboUrl() {
        return prefs.getString("weibo", "");
    }

    /** E-mail row. */
    public String getEmail() {
        return prefs.getString("email", "");
    }

    /** Website row. */
    public String getUrl() {
        return prefs.getString("url", "");
    }

    /** Weixin row. */
    public String getWechatId() {
        return prefs.getString("wechat", "");
    }

    /** BBS row. */
    public String getBbsUrl() {
        return prefs.getString("bbs", "");
    }

    public String getSeventhItemTitle() {
        return prefs.getString("seventh_title", "");
    }

    public String getSeventhItemSummary() {
        return prefs.getString("seventh_summary", "");
    }

    public String getEighthItemTitle() {
        return prefs.getString("eighth_title", "");
    }

    public String getEighthItemSummary() {
        return prefs.getString("eighth_summary", "");
    }

    /**
     * Chained writer; nothing is stored before apply().
     */
    public static class Editor {
        /**
         * The underlying editor. Every setter writes into it and returns this for chaining.
         */
        SharedPreferences.Editor editor;

        Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        /**
         * A null value removes the key, as SharedPreferences.Editor.putString does with null, so
         * the matching getter falls back to its default.
         */
        Editor put(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        public Editor setRegion(String region) {
            return put("region", region);
        }

        public Editor setAppName(String appName) {
            return put("app_name", appName);
        }

        public Editor setAppTag(String appTag) {
            return put("app_tag", appTag);
        }

        public Editor setTitle(String title) {
            return put("title", title);
        }

        public Editor setType(String type) {
            return put("type", type);
        }

        public Editor setContactNumber(String number) {
            // Writes the same "qq" key as setQqNumber, so whichever of the two runs last before
            // apply() wins.
            return put("qq", number);
        }

        public Editor setQqNumber(String number) {
            return put("qq", number);
        }

        public Editor setSocialUrl(String url) {
            // Shares the "weibo" key with setWeiboUrl; the last call before apply() wins.
            return put("weibo", url);
        }

        public Editor setWeiboUrl(String url) {
            return put("weibo", url);
        }

        public Editor setEmail(String email) {
            return put("email", email);
        }

        public Editor setUrl(String url) {
            return put("url", url);
        }

        public Editor setWechatId(String wechatId) {
            return put("wechat", wechatId);
        }

        /**
         * The first two entries (title to summary) fill the seventh and eighth rows.
         */
        public Editor setExtras(Map extras) {
            // A null map leaves the iterator null, so both rows are written as empty strings.
            Iterator it = extras == null ? null : extras.entrySet().iterator();
            String[] rows = { "seventh", "eighth" };
            for (String row : rows) {
                // Entries are taken in the map's own iteration order. For example, a one-entry map
                // {"Help"="Tips"} fills the seventh row with "Help" and "Tips" and clears the
                // eighth; entries after the second are ignored.
                Map.Entry entry = it != null && it.hasNext() ? (Map.Entry) it.next() : null;
                // String.valueOf turns a null key or value into the text "null", not an empty
                // string.
                put(row + "_title", entry == null ? "" : String.valueOf(entry.getKey()));
                put(row + "_summary", entry == null ? "" : String.valueOf(entry.getValue()));
            }
            return this;
        }

        public Editor setAttributes(Map attributes) {
            // Each entry is joined through its toString, which is key=value for standard maps, so
            // {a=1, b=2} may be stored as "a=1,b=2". A null map stores an empty string.
            return put("attributes", attributes == null ? "" : TextUtils.join(",", attributes.entrySet()));
        }

        public Editor setPosition(int position) {
            // Unlike put, the int and boolean setters call the underlying editor directly.
            editor.putInt("position", position);
            return this;
        }

        public Editor setVisible(boolean visible) {
            // Read back by isCheckUpdateEnabled.
            editor.putBoolean("visible", visible);
            return this;
        }

        public Editor setEnabled(boolean enabled) {
            // Read back by isFeedbackEnabled.
            editor.putBoolean("enabled", enabled);
            return this;
        }

        public Editor setClickable(boolean clickable) {
            editor.putBoolean("clickable", clickable);
            return this;
        }

        public Editor setBadgeVisible(boolean visible) {
            editor.putBoolean("badge_visible", visible);
            return this;
        }

        public void apply() {
            // Asynchronous: readers see the values in memory at once, while the disk write
            // finishes later.
            editor.apply();
        }
    }
}
