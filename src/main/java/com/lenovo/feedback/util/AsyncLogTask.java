package com.lenovo.feedback.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lenovo.feedback.logcompress.ZipTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Collects the device log into a folder, zips it with ZipTask and hands the zip's path on: as
 * message 1 with "filepath" to the dispatcher's handler, or to onMessage when it has none. Start it
 * on a thread with a looper (the zip result comes back through a Handler).
 */
public class AsyncLogTask {

    final String logDir;
    final MessageDispatcher dispatcher;

    public AsyncLogTask(String logDir, MessageDispatcher dispatcher) {
        this.logDir = logDir;
        this.dispatcher = dispatcher;
    }

    public void start() {
        // Built on the calling thread before the worker starts; the zip step is posted back to it.
        final CallbackHandler zipHandler = new CallbackHandler(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                collect();
                // Zipping is posted only after collect() has returned, so the folder is complete
                // when ZipTask reads it.
                zipHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The zip goes beside the folder: "/x/log" becomes "/x/log.zip".
                        new ZipTask(zipHandler).execute(logDir, logDir + ".zip");
                    }
                });
            }
        }).start();
    }

    /**
     * Writes "logcat -d" into <logDir>/logcat.txt; when logcat can not be run, the file holds the
     * reason.
     */
    void collect() {
        File dir = new File(logDir);
        // A plain file with the folder's name would make mkdirs fail, so it is removed first.
        if (dir.isFile()) {
            dir.delete();
        }
        dir.mkdirs();
        try {
            OutputStream out = new FileOutputStream(new File(dir, "logcat.txt"));
            try {
                try {
                    Process process = Runtime.getRuntime().exec(new String[] { "logcat", "-d", "-v", "time" });
                    InputStream in = process.getInputStream();
                    byte[] buffer = new byte[4096];
                    int length;
                    while ((length = in.read(buffer)) != -1) {
                        out.write(buffer, 0, length);
                    }
                    in.close();
                } catch (Exception e) {
                    // The failure text is written into logcat.txt, so the zip still holds the
                    // file.
                    out.write(("logcat: " + e).getBytes("UTF-8"));
                }
            } finally {
                out.close();
            }
        } catch (Exception e) {
            // Errors opening or closing the file are only logged; zipping goes ahead anyway.
            Logger.log(AsyncLogTask.class, "collect " + logDir, e);
        }
    }

    /**
     * Receives the zip's path (null when zipping failed) and passes it on.
     */
    public void execute(String result) {
        Handler handler = dispatcher.getHandler();
        // With no handler the path goes straight to onMessage, on this thread.
        if (handler != null) {
            Message msg = handler.obtainMessage(1);
            Bundle data = new Bundle();
            data.putString("filepath", result);
            msg.setData(data);
            handler.sendMessage(msg);
        } else {
            dispatcher.onMessage(result);
        }
    }
}
