/*
 * Runs the update SDK's query and download against a local UpdateServer and checks what reaches
 * the listener. setUp writes 30000 seeded bytes to a temp APK, serves it for the package, points
 * the sus.server property at the server's port and registers this class with PromptControl;
 * tearDown undoes both. await drives the main looper until a code has been reported and returns
 * what came with it. The download tests query first, because startDownload takes the UpdateBase
 * that the reply yields.
 */
package com.lenovo.lps.sus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lenovo.lps.sus.util.Md5Util;
import com.lenovo.lps.sus.util.ReflectUtil;
import com.lenovo.lps.sus.util.RequestBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.Stack;

/** The SUS SDK's query, download and reply parsing against the update server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SusSdkTest implements SusConfig {
    UpdateServer server;
    byte[] bytes = new byte[30000];
    /**
     * Parallel lists: index i of objects holds what was reported with codes[i], so both lists are
     * always added to together.
     */
    final List<ResultCode> codes = new ArrayList<ResultCode>();
    final List<Object> objects = new ArrayList<Object>();

    @Override
    public void onUpdateNotification(ResultCode code, String msg, Object payload, long affairId) {
        codes.add(code);
        // A finished download carries its file path in msg, which the tests read back; every other
        // code keeps the payload, such as the UpdateBase of a query reply.
        objects.add(code == ResultCode.SUS_DOWNLOADCOMPLETE ? msg : payload);
    }

    @Before
    public void setUp() throws Exception {
        // A fixed seed gives the same 30000 bytes on every run, so the downloaded file can be
        // compared byte for byte.
        new Random(3).nextBytes(bytes);
        File apk = File.createTempFile("calendar", ".apk");
        Files.write(apk.toPath(), bytes);
        server = new UpdateServer("com.lenovo.physiologicalcycle", 5, "2.0", "New", apk).start(0);
        System.setProperty("sus.server", "http://sus.example:" + server.getPort());
        PromptControl.setListener(this);
    }

    @After
    public void tearDown() {
        // Clearing the static listener keeps callbacks from a download still running from landing
        // in the next test's lists.
        PromptControl.setListener(null);
        server.stop();
    }

    Object await(ResultCode code) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about ten seconds; each round runs the main looper's queued
        // tasks so callbacks posted there reach onUpdateNotification.
        for (int i = 0; i < 500 && !codes.contains(code); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(code + " not in " + codes, codes.contains(code));
        // indexOf finds the first report, so a code reported twice returns its first object.
        return objects.get(codes.indexOf(code));
    }

    @Test
    public void downloadResumesPartialFileWithRange() throws Exception {
        PromptControl.startQuery(RuntimeEnvironment.getApplication(), "com.lenovo.physiologicalcycle", 1, "common");
        UpdateBase info = (UpdateBase) await(ResultCode.SUS_QUERY_RESP);
        // half of the file is left from an earlier, broken download
        File dir = new File(RequestBuilder.getDownloadDir(RuntimeEnvironment.getApplication()));
        dir.mkdirs();
        // The partial file's name joins the reply's changelog, the full size and the MD5 of the
        // APK URL; with 30000 bytes its middle reads .SUS_30000_.
        File part = new File(dir, info.changelog + ".SUS_" + bytes.length + "_" + Md5Util.getStringMD5(info.apkUrl));
        Files.write(part.toPath(), Arrays.copyOf(bytes, 12345));
        part.setLastModified(System.currentTimeMillis() - 60000);

        PromptControl.startDownload(RuntimeEnvironment.getApplication(), info);
        String path = (String) await(ResultCode.SUS_DOWNLOADCOMPLETE);
        // 12345 bytes were already on disk, so exactly one request is made, asking for the rest
        // from that offset.
        assertEquals(Arrays.asList("bytes=12345-"), server.ranges);
        assertArrayEquals(bytes, Files.readAllBytes(new File(path).toPath()));
        assertFalse(part.exists());
        assertFalse(PromptControl.isDownloading());
    }

    @Test
    public void downloadBesideFolderOfItsNameReportsTheFileItWrote() throws Exception {
        PromptControl.startQuery(RuntimeEnvironment.getApplication(), "com.lenovo.physiologicalcycle", 1, "common");
        UpdateBase info = (UpdateBase) await(ResultCode.SUS_QUERY_RESP);
        File dir = new File(RequestBuilder.getDownloadDir(RuntimeEnvironment.getApplication()));
        // A directory named like the file minus its extension sits in the download directory; the
        // reported path must still be a file holding all the bytes.
        new File(dir, info.changelog.substring(0, info.changelog.lastIndexOf('.'))).mkdirs();

        PromptControl.startDownload(RuntimeEnvironment.getApplication(), info);
        String path = (String) await(ResultCode.SUS_DOWNLOADCOMPLETE);
        assertArrayEquals(bytes, Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void replyWithEmptySizeKeepsSizeZero() throws Exception {
        server.size = "";
        PromptControl.startQuery(RuntimeEnvironment.getApplication(), "com.lenovo.physiologicalcycle", 1, "common");
        UpdateBase info = (UpdateBase) await(ResultCode.SUS_QUERY_RESP);
        assertEquals("SUCCESS", info.status);
        assertEquals(0, info.fileSize);
    }

    @Test
    public void reflectionCallsInheritedPublicMethod() {
        Stack<Integer> stack = new Stack<Integer>();
        stack.push(7);
        // elementAt is declared on Vector, which Stack extends, so the lookup has to find a public
        // method inherited from a superclass.
        assertEquals(Integer.valueOf(7), ReflectUtil.invokeMethod(stack, "elementAt", new Class<?>[] { int.class }, 0));
    }
}
