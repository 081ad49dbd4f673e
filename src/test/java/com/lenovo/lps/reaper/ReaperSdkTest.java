package com.lenovo.lps.reaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.lenovo.lps.reaper.sdk.config.ReaperSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;

@RunWith(RobolectricTestRunner.class)
public class ReaperSdkTest {

  /** What the app's start runs: init builds the addresses from the manifest and keeps the device id. */
  @Test
  public void initReadsManifestAndKeepsDeviceIdOnSecondStart() {
    Application app = RuntimeEnvironment.getApplication();
    ReaperSdk sdk = ReaperSdk.getInstance();
    sdk.init(app);

    assertEquals(URI.create("http://reaper.example/reaper/server/post2"), sdk.getPostUri());
    assertEquals("http://reaper.example/reaper/server/config2", sdk.getConfigUrl());
    assertEquals("http://reaper.example/reaper/server/message2", sdk.getMessageUrl());
    assertEquals("reaper-app-token", sdk.getApplicationToken());
    assertEquals("default", sdk.getChannel());
    String deviceId = sdk.getDeviceId();
    assertNotNull(deviceId);

    sdk.init(app);
    assertEquals(deviceId, sdk.getDeviceId());
  }

  /** An empty custom server counts as none: the default host, and message addresses on their own host. */
  @Test
  public void emptyCustomServerFallsBackToDefaultHosts() {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
        .applicationInfo.metaData.putString("lenovo:customReaperServer", "");
    ReaperSdk sdk = ReaperSdk.getInstance();
    sdk.init(app);

    assertEquals(URI.create("http://analytics.example/reaper/server/post2"), sdk.getPostUri());
    assertEquals("http://message.analytics.example/reaper/server/message2", sdk.getMessageUrl());
  }
}
