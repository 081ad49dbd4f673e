/*
 * Keeps the current server-driven settings (message flag, HTTP timeout and update interval) and
 * loads them from the app's shared preferences. init registers the three items, restores their
 * defaults, then replays each stored preference through setConfig. setConfig hands the value to
 * the first registered item whose accepts matches the key. Items are added only in init, so
 * setConfig and reset called before it change nothing. The last-update timestamp comes from a
 * second preferences file.
 */
package com.lenovo.a.a.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.lenovo.message.util.Logger;

import java.util.ArrayList;
import java.util.Map;

public class ServerConfigManager {
    private long lastUpdateTimestamp;
    private Context context;
    private MsgTaskConfig msgConfig;
    private HttpTimeoutConfig httpTimeoutConfig;
    private UpdateIntervalConfig updateIntervalConfig;
    private ArrayList<ConfigItem> configItems;

    public ServerConfigManager() {
        msgConfig = new MsgTaskConfig();
        httpTimeoutConfig = new HttpTimeoutConfig();
        updateIntervalConfig = new UpdateIntervalConfig();
        configItems = new ArrayList<>();
    }

    private void loadFromPreferences() {
        try {
            Logger.verbose("ServerConfigManager", "Loading Configuration From Preferences...");

            SharedPreferences prefs = context.getSharedPreferences("FeedbackCommon",
                    Context.MODE_PRIVATE);
            Map<String, ?> map = prefs.getAll();
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                // Each stored value passes through toString whatever its type, so booleans and
                // ints reach the items as text such as "true" or "45".
                setConfig(entry.getKey(), entry.getValue().toString());
            }
            prefs = context.getSharedPreferences("FeedbackConfigUpdate", Context.MODE_PRIVATE);
            // Falls back to 0 when no timestamp is stored.
            lastUpdateTimestamp = prefs.getLong("LastUpdateTimestamp", 0);
        } catch (Exception e) {
            // A failure partway keeps the values applied so far and leaves the timestamp as it
            // was.
            Logger.warn("ServerConfigManager", "load config from preferences error. " + e.getMessage());
        }
    }

    public int getHttpTimeout() {
        return httpTimeoutConfig.getTimeoutMillis();
    }

    public void init(Context context) {
        this.context = context;
        configItems.add(msgConfig);
        configItems.add(httpTimeoutConfig);
        configItems.add(updateIntervalConfig);
        // Defaults are restored before loading, so any key missing from preferences ends up with
        // its default value.
        reset();
        loadFromPreferences();
    }

    public void setConfig(String key, String value) {
        // A value may hold several comma-separated parts applied in order. Example: "10,30" for
        // HttpTimeout sets 10 and then 30, leaving 30; a key that no item accepts is ignored.
        String values[] = value.split(",");
        for (ConfigItem item : configItems) {
            if (!item.accepts(key))
                continue;
            for (String v : values)
                item.setValue(key, v);

            // Only the first item that accepts the key receives the values.
            break;
        }

    }

    public void reset() {
        Logger.verbose("ServerConfigManager", "ServerConfigStorage is Reset");
        for (ConfigItem item : configItems)
            item.reset();

    }
}
