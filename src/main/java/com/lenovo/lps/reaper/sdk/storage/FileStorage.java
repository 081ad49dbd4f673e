/*
 * Manages one data file opened read-write through a RandomAccessFile and its FileChannel, offering
 * positioned reads, writes and forced syncs. Built with a Context, open() builds the app's files
 * directory under the data directory, creates it, deletes older files that share the name prefix
 * but not the current suffix, and then targets the fixed file name; built with a path, it opens
 * that path as given. write, seek, sync and read all use the channel that open() sets, so open()
 * must succeed first.
 */
package com.lenovo.lps.reaper.sdk.storage;

import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import com.lenovo.lps.reaper.sdk.util.ReaperLog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public final class FileStorage {
	private Context context;
	private FileChannel channel;
	private RandomAccessFile file;
	private String filePath;
	private String directory;
	private boolean initialized;

	public FileStorage(Context context) {
		this.context = context;
	}

	public FileStorage(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * Keeps only prefixed files ending in the current suffix, so the active file survives. Any
	 * exception, including a null listing, is logged and swallowed so that open() can continue.
	 */
	private void deleteStaleFiles() {
		try {
			File[] files = new File(this.directory).listFiles();
			for (int i = 0; i < files.length; ++i) {
				String filename = files[i].getName();
				if (filename.startsWith("lenovo_reaper.db") && !filename.endsWith(String.valueOf(13))) {
					if (!files[i].delete()) {
						ReaperLog.d("FileStorage", "Delete fail: " + files[i].getAbsolutePath());
					}
				}
			}
		} catch (Exception exception) {
			ReaperLog.error("FileStorage", "Delete DataFile Exception. " + exception.getMessage(), exception);
		}
	}

	/**
	 * Close failures are ignored so that a reopen still goes ahead.
	 */
	private void closeStreams() {
		try {
			if (this.channel != null) {
				this.channel.close();
				SystemClock.sleep(20);
			}
		} catch (IOException e) {
			// Failures on close are ignored
		}
		try {
			if (this.file != null) {
				this.file.close();
				SystemClock.sleep(20);
			}
		} catch (IOException e) {
			// Failures on close are ignored
		}
	}

	public final int write(ByteBuffer buffer) throws IOException {
		return this.channel.write(buffer);
	}

	public final void open() throws IOException {
		if (this.context != null) {
			// Directory setup and cleanup run only until the first successful open; later opens
			// reuse the stored directory.
			if (!this.initialized) {
				this.directory = new StringBuilder(Environment.getDataDirectory().getAbsolutePath())
						.append("/data/").append(this.context.getPackageName()).append("/files/").toString();
				File directory = new File(this.directory);
				if (!directory.exists() && !directory.mkdirs()) {
					throw new IOException("Create directory fail.");
				}
				this.deleteStaleFiles();
			}
			this.filePath = new StringBuilder(this.directory).append("lenovo_reaper.db13").toString();
		}
		try {
			// Releases any handles from an earlier open before the file is opened again.
			this.closeStreams();
			this.file = new RandomAccessFile(new File(this.filePath), "rw");
			this.channel = this.file.getChannel();
		} catch (IOException e) {
			// Open failures are logged and passed on to the caller.
			Log.e("FileStorage", "Error to Close or Create DataFile. " + e.getMessage());
			throw e;
		}
		this.initialized = true;
	}

	/**
	 * A null offset throws when it is unboxed.
	 */
	public final void seek(Long offset) throws IOException {
		this.channel.position(offset.longValue());
	}

	public final void sync() throws IOException {
		this.channel.force(true);
	}

	/**
	 * Clearing first lets the read fill the buffer from position 0; flipping afterwards leaves
	 * exactly the bytes read ready for the caller.
	 */
	public final void read(ByteBuffer buffer) throws IOException {
		((Buffer) buffer).clear();
		this.channel.read(buffer);
		((Buffer) buffer).flip();
	}

}
