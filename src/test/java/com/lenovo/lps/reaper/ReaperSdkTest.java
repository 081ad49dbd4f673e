package com.lenovo.lps.reaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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
}
