package com.lenovo.lps.reaper;

import static org.junit.Assert.assertEquals;

import com.lenovo.lps.reaper.sdk.config.ReaperSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;

@RunWith(RobolectricTestRunner.class)
public class ReaperSdkTest {

  /** What the app's start runs: init reads the manifest's lenovo:* settings. */
  @Test
  public void initReadsTheManifestSettings() {
    ReaperSdk sdk = ReaperSdk.getInstance();
    sdk.init(RuntimeEnvironment.getApplication());

    assertEquals(URI.create("http://reaper.example/reaper/server/post2"), sdk.getPostUri());
    assertEquals("reaper-app-token", sdk.getApplicationToken());
    assertEquals("default", sdk.getChannel());
  }
}
