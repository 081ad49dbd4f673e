/*
 * Zips a directory off the main thread and reports to a ZipHandler. execute takes the source
 * directory and the destination path. doInBackground sends HANDLE_READY, zips every file under the
 * source with best compression and, by default, deletes the source after success. Progress goes
 * out as HANDLE_PROGRESS, and the path, or null on failure, arrives as HANDLE_RESULT 500 ms after
 * completion. A null handler silences all messages.
 */
package com.lenovo.feedback.logcompress;

import android.os.AsyncTask;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 日志压缩线程
 * 
 */
public class ZipTask extends AsyncTask<String, Integer, String> {
	private final ZipHandler handler;
	/**
	 * True with the one-argument constructor.
	 */
	private final boolean deleteSource;

	public ZipTask(ZipHandler handler) {
		this(handler, true);
	}

	public ZipTask(ZipHandler handler, boolean deleteSource) {
		this.handler = handler;
		this.deleteSource = deleteSource;
	}

	private String compressDirectory(String sourceDir, String destZip) {
		File rootItem = new File(sourceDir);
		// A missing or empty source gives an empty list, so the ZIP holds only the root entry.
		List itemList = ZipUtils.listFilesRecursive(rootItem);
		byte[] buffer = new byte[1024];
		String compressDir = null;
		try {
			// Open the ZIP file
			ZipOutputStream zipstream = new ZipOutputStream(new FileOutputStream(destZip));
			zipstream.setMethod(ZipOutputStream.DEFLATED);
			zipstream.setLevel(Deflater.BEST_COMPRESSION);

			// Compress the files
			Iterator iter = itemList.iterator();
			// A root entry named after the directory goes first, e.g. "logs/" for source /x/logs;
			// files follow as "logs/a/b.txt".
			ZipEntry zipEntry = new ZipEntry(rootItem.getName() + File.separator);
			zipstream.putNextEntry(zipEntry);

			// With no files the loop never runs, so there is no division by a zero size.
			int size = itemList.size();
			int progress = 0;
			int lastProgress = 0;
			int newProgress = 0;
			while (iter.hasNext()) {
				File item = (File) iter.next();

				// Add ZIP entry to output stream.
				zipEntry = new ZipEntry(ZipUtils.relativePath(rootItem, item));
				zipEntry.setSize(item.length());
				zipEntry.setTime(item.lastModified());
				zipstream.putNextEntry(zipEntry);

				// Transfer bytes from the file to the ZIP file
				InputStream in = new BufferedInputStream(new FileInputStream(item));
				int length;
				while ((length = in.read(buffer, 0, 1024)) != -1) {
					zipstream.write(buffer, 0, length);
				}
				in.close();

				progress++;
				// Percent of files done, not bytes; the integer division comes first, e.g. 7 of 30
				// files gives 23.
				newProgress = (int) Math.floor(100 * progress / size);
				// 只有进度比上次发布的多出1%以上时才发布
				if (newProgress - lastProgress > 1) {
					publishProgress(newProgress);
				} else {
					// Keeps lastProgress at the last published value rather than the last computed
					// one.
					newProgress = lastProgress;
				}
				lastProgress = newProgress;
			}
			zipstream.close();
			// Set only after close succeeds; any IOException returns null instead.
			compressDir = destZip;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			compressDir = null;
		} catch (IOException e) {
			e.printStackTrace();
			compressDir = null;
		}
		return compressDir;
	}

	protected String compressInBackground(String... params) {
		// Fewer than two arguments return null with no ready message, but onPostExecute still
		// sends HANDLE_RESULT with null.
		if (params.length < 2) {
			return null;
		}

		if (handler != null) {
			handler.sendEmptyMessage(ZipHandler.HANDLE_READY);
		}

		String result = compressDirectory(params[0], params[1]);
		// The source is kept when compression failed and result is null.
		if (deleteSource && result != null) {
			ZipUtils.deleteRecursively(new File(params[0]));
		}
		return result;
	}

	protected void sendResult(String result) {
		if (handler != null) {

			Message msg = handler.obtainMessage(ZipHandler.HANDLE_RESULT);
			msg.obj = result;
			handler.sendMessageDelayed(msg, 500);
		}
	}

	protected void sendProgress(Integer... progress) {
		if (handler != null) {
			Message msg = handler.obtainMessage(ZipHandler.HANDLE_PROGRESS);
			// Only the first value is forwarded; publishProgress here always passes one.
			msg.obj = progress[0];
			handler.sendMessage(msg);
		}
	}

	@Override
	protected String doInBackground(String... params) {
		// Runs on a worker thread, while onPostExecute and onProgressUpdate run on the main
		// thread.
		return compressInBackground(params);
	}

	@Override
	protected void onPostExecute(String result) {
		sendResult(result);
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		sendProgress(progress);
	}
}
