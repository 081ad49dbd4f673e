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

  /** A new IP server saved after the IP URIs were built is where the next requests go. */
  @Test
  public void savedIpServerReplacesTheBuiltIpUris() {
    ReaperSdk sdk = ReaperSdk.getInstance();
    sdk.init(RuntimeEnvironment.getApplication());
    // Both IP URIs are built before the save, so the test checks that saving replaces URIs already
    // built, not just ones built later.
    sdk.getPostIpUri();
    sdk.getReportIpUri();

    // Only the host is checked below; the 3600 argument has no assertion here.
    sdk.saveIpServer("http://198.51.100.7", 3600);

    assertEquals(URI.create("http://198.51.100.7/reaper/server/post2"), sdk.getPostIpUri());
    assertEquals(URI.create("http://198.51.100.7/reaper/server/report2"), sdk.getReportIpUri());
  }
}
