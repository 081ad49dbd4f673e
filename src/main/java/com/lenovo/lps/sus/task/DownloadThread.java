/*
 * Downloads one file over HTTP on a background thread into saveDir/fileName and reports the
 * outcome as messages posted through AffairManager.sendToHandler. run() first compares any file
 * already on disk with the expected size: an equal file is reported finished at once, a larger one
 * is deleted and fetched again, and a smaller one is resumed with a Range request. Data arrives in
 * 2048-byte chunks that are appended to the file, with throttled progress messages along the way,
 * until the stream ends or finish()/exit() sets stopFlag from another thread. The connection and
 * streams are kept in fields so closeResources() can release them on every exit path. Success
 * sends a finish message; anything else waits two seconds and sends an exception event carrying
 * the bytes received in this run.
 */
package com.lenovo.lps.sus.task;

import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import com.lenovo.lps.sus.device.EventCodes;
import com.lenovo.lps.sus.util.SusLog;

public class DownloadThread extends Thread {
	/**
	 * Copied into every message so the receiver can tell which update the message belongs to.
	 */
	private long updateAffairId = -1;
	
	/**
	 * Volatile so a stop request made on another thread is seen by the read loop, which checks it
	 * before each read.
	 */
	private volatile boolean stopFlag = false;
	private String saveDir = null;
	private String url = null;
	/**
	 * Expected full size in bytes; a run succeeds only when the bytes on disk end up exactly equal
	 * to it.
	 */
	private long fileSize = 0;
	private String fileName = null;
	private String filePath = null;
	
	/**
	 * Adds one second per retry to the connect timeout and is reported in the finish message; a
	 * resume adds one and an oversized file resets it to zero.
	 */
	private int retryCount = 0;
	private long lastProgressTime = 0;
	private int lastProgress = 0;
	
	private HttpParams httpParams = null;
	private HttpGet httpGet = null;
	private HttpClient httpClient = null;
	private HttpResponse httpResponse = null;
	private InputStream inputStream = null;
	private FileOutputStream outputStream = null;
	private Header contentLengthHeader = null;
	
  /**
   * A negative retry count is clamped to zero.
   */
  public DownloadThread(long updateAffairId, int retries, String dir, String url, long filesize, String filename) {
      SusLog.debugLog("DownloadThread constructor updateAffairId="+updateAffairId);
      this.updateAffairId = updateAffairId;
    retryCount = retries < 0 ? 0 : retries;
    saveDir = dir;
    this.url = url;
    this.fileName = filename;
    this.fileSize = filesize;
  }

  /**
   * existingBytes is what was already on disk before this run, so the receiver can separate it
   * from bytesCount.
   */
  private void notifyDownloadFinished(String fileName, int failnum, long costTime, long bytesCount, String downloadType, long existingBytes) {
    Message msg = new Message();
    if ( msg != null ) {
      msg.what = EventCodes.toCode(EventCodes.SUS_DOWNLOADTHREAD_FINISH);
      msg.obj = fileName;
      msg.getData().putLong("UpdateAffairId", updateAffairId);
      msg.getData().putInt("downloadFailNum", failnum);
      msg.getData().putLong("dualtime", costTime);
      msg.getData().putLong("downloadsize", bytesCount);
      msg.getData().putString("downloadType", downloadType);
      msg.getData().putLong("downloadedfileSize", existingBytes);
      AffairManager.sendToHandler(msg);
    }
  }

  /**
   * Throttles progress messages using lastProgress and lastProgressTime; expectedSize must be
   * positive for the divisions.
   */
  private void notifyProgress(String itemName, long bytesSoFar, long expectedSize, String downloadType, boolean showUI) {
    long timeNow = System.currentTimeMillis();
    long normalizedProgress = 100L * bytesSoFar;
    // Compares 100*bytes with lastProgress*size to avoid dividing; e.g. size 1000, lastProgress 5,
    // bytes 51 gives 5100 > 5000, so a message is sent once 400 ms have passed, even though the
    // percent is still 5.
    if ((showUI) || ((normalizedProgress > lastProgress * expectedSize) && (timeNow >= lastProgressTime + 400L))) {
      int progress = (int)(normalizedProgress / expectedSize);
      // Bytes can exceed the expected size, so the percent is capped.
      if (progress > 100) {
        progress = 100;
      }
      Message msg = new Message();
      if (msg != null) {
        msg.what = EventCodes.toCode(EventCodes.SUS_DOWNLOADTHREAD_NOTIFICATIONDOWNLOADPROGRESS);
        msg.getData().putLong("UpdateAffairId", updateAffairId);
        msg.getData().putInt("progress", progress);
        msg.getData().putLong("filesize", expectedSize);
        msg.getData().putString("filename", itemName);
        msg.getData().putLong("downloadsize", bytesSoFar);
        msg.getData().putString("downloadType", downloadType);
      AffairManager.sendToHandler(msg);
      }

      lastProgress = (int)(normalizedProgress / expectedSize);
      lastProgressTime = timeNow;
    }
  }

  /**
   * flag carries stopFlag so the receiver can tell a requested stop from a failure.
   */
  private void notifyException(boolean flag, long downloadByteSize) {
    Message msg = new Message();
    if ( msg != null ) {
      msg.what = EventCodes.toCode(EventCodes.SUS_DOWNLOAD_EXCEPTION_EVENT);
      msg.obj = flag;
      msg.getData().putLong("UpdateAffairId", updateAffairId);
      msg.getData().putLong("DownloadByteSize", downloadByteSize);
      AffairManager.sendToHandler(msg);
    }
  }

  /**
   * Each close or abort is followed by nulling its field, so calling this twice does no harm;
   * dropping the client and response makes the next request build fresh ones.
   */
  private void closeResources() {
    try {
      if ( inputStream != null ) {
        inputStream.close();
        inputStream = null;
      }
    } catch ( IOException ex ) {
    }
    try {
      if ( outputStream != null ) {
        outputStream.close();
        outputStream = null;
      }
    } catch ( IOException ex ) {
    }
    if ( httpGet != null ) {
      httpGet.abort();
      httpGet = null;
    }
    if ( httpClient != null ) {
        httpClient=null;
    }
    
    if ( httpResponse != null ) {
        httpResponse=null;
    }
  }

  /**
   * Only requests a stop; the loop exits after the current read returns.
   */
  public void exit() {
	  SusLog.debugLog("exit DLThread");
      finish();
  }

  public void finish() {
	  SusLog.debugLog("finish DLThread");
      stopFlag = true;
  }

	@Override
	public void run() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		// Failure by default; only an exact-size end of stream sets 200.
		int responseStatusCode = 491;
		long bytesCount = 0L;

    File file = null;
    boolean isContinueDownload = false;
    String downloadType = "CONTINUEDL";
    long actualFileSize = 0L;
    long total = 0L;
    long bytesRead = 0L;
    // Bytes received in this run only, whereas total also counts what was already on disk.
    long downslodedbytes = 0L;

    // An empty URL ends the thread without sending any message.
    if (url == null || (url != null && url.length() == 0)) {
      return;
    }

    if (saveDir == null || fileName == null) {
      closeResources();

      notifyException(stopFlag, 0L);

      return;
    }
    
    filePath = new StringBuilder(saveDir).append("/").append(fileName).toString();

    long dtstart = System.currentTimeMillis();

    httpParams = new BasicHttpParams();
    // For example, retryCount 2 gives an 8000 ms connect timeout; the read timeout stays at 10 s.
    int timeOut = retryCount * 1000 + 6000;
    HttpConnectionParams.setConnectionTimeout(httpParams, timeOut);
    HttpConnectionParams.setSoTimeout(httpParams, 10000);
    try {
      byte[] buf = new byte[2048];
      file = new File(filePath);
      if ((file != null) && (file.exists())){
        actualFileSize = file.length();
        // With fileSize 5000: a 5000-byte file is reported finished with no network use, a
        // 6000-byte file is deleted and fetched from scratch, and a 2000-byte file is resumed from
        // byte 2000.
        if ((actualFileSize == fileSize) && (0L < fileSize)) {
          closeResources();

          notifyDownloadFinished(filePath, retryCount, 0L, 0L,
            "CONTINUEDL", actualFileSize);
          return;
        }if ((actualFileSize > fileSize) && (0L < fileSize)) {
          file.delete();

          isContinueDownload = false;
          actualFileSize = 0L;
          retryCount = 0;
        } else if (0L < actualFileSize) {
          isContinueDownload = true;
          retryCount += 1;
        }
      }
      // total starts at the bytes on disk, so progress and the completion check cover the whole
      // file.
      total = actualFileSize;

      if (!isContinueDownload) {
        downloadType = "FIRSTDL";
      }

      if ((fileSize > 0L) && (fileSize >= actualFileSize)) {
        if (actualFileSize > 0L) {
          bytesCount = actualFileSize;
        } else {
          bytesCount = 0L;
        }
        // Forced with showUI so the starting percent appears at once, e.g. 2000 of 5000 gives 40.
        notifyProgress(filePath, bytesCount, fileSize, downloadType,
          true);
      }
      if ((isContinueDownload) && (httpGet != null)) {
        closeResources();
      }
      if (httpGet == null) {
        httpGet = new HttpGet(url);
      }
      if ((isContinueDownload) && (httpGet != null)) {
        // Asks the server for the bytes from the end of the partial file onward, e.g.
        // "bytes=2000-".
        httpGet.addHeader("Range", "bytes=" + actualFileSize + "-");
        httpClient = null;
        httpResponse = null;
      }
      if (httpClient == null) {
        httpClient = new DefaultHttpClient(httpParams);
        httpResponse = httpClient.execute(httpGet);
      }

      // The labelled block lets an unusable response skip the reading while still reaching the
      // failure report after the finally block.
      response:
      if (httpResponse != null) {
        int responseCode = httpResponse.getStatusLine().getStatusCode();
        // unusable responses are reported as a failed download below
        if (responseCode == 503) {
          break response;
        }
        // A fresh download needs 200 and a resumed one needs 206 Partial Content; a 200 answer to
        // a Range request would resend the whole file, so it is rejected.
        if (((!isContinueDownload) && (responseCode != 200)) || ((isContinueDownload) && (responseCode != 206))) {
        	SusLog.errorLog("http error " + responseCode + " for download " + url);
          break response;
        }

        contentLengthHeader = httpResponse.getFirstHeader("Content-Length");
        String hCLength = null;
        if (contentLengthHeader != null) {
          hCLength = contentLengthHeader.getValue();
          if (hCLength != null) {
            // Content-Length must equal the remaining bytes, e.g. fileSize 5000 with 2000 on disk
            // needs 3000; a value that does not parse throws and ends in the catch below.
            int contentLength = Integer.parseInt(hCLength);
            if (contentLength + actualFileSize != fileSize) {
            	SusLog.errorLog("fileSize error!!! fileSize=%d" + fileSize+"; contentLength=%d" + contentLength);

              closeResources();

              notifyException(stopFlag, 0L);

              return;
            }
          }
        }

        inputStream = httpResponse.getEntity().getContent();

        long lastNotifyTotal = 0L;
        while (true) {
          if (stopFlag) {
        	  SusLog.debugLog("exit isKillThreadFlag by isKillThreadFlag, flag=" + stopFlag);
            responseStatusCode = 491;
            break;
          }

          bytesRead = inputStream.read(buf);
          // A stream that ends short or long of fileSize is a failure.
          if (bytesRead == -1) {
            SusLog.debugLog("download end!,bytesRead=" + bytesRead + "; bytesSoFar=" + total + "; hCLength=" + hCLength + ", for "+url);
            if (total == fileSize) {
            	SusLog.debugLog("download completed for "+url);
              responseStatusCode = 200;
            } else if (total > fileSize) {
              SusLog.errorLog("download fail!!! bytesSoFar=" + total + "; mFileSize="+ fileSize +". for "+url);
              responseStatusCode = 491;
            } else {
              responseStatusCode = 491;
            }
            break;
          }
          if (outputStream == null) {
            // Opened only once data arrives, and in append mode so resumed bytes follow the
            // existing ones.
            outputStream = new FileOutputStream(filePath, true);
          }
          outputStream.write(buf, 0, (int)bytesRead);

          total += bytesRead;
          downslodedbytes += bytesRead;
          long diff = total - lastNotifyTotal;

          // report progress about every 1/128 of the file
          if ((diff >= 0L) && (diff << 7 > fileSize)) {
            // diff << 7 is diff*128, so with fileSize 128000 a call happens once more than 1000
            // bytes have arrived since the last one; notifyProgress still applies its own percent
            // and 400 ms checks.
            notifyProgress(filePath, total, fileSize, downloadType, false);
            lastNotifyTotal = total;
          }

        }
      }
    } catch (Exception e) {
      // any failure is reported as a failed download below
    }
    finally{
        // Also runs on the early returns inside the try.
        closeResources();
    }

    if ((total == fileSize) && (200 == responseStatusCode)) {
      long dtend = System.currentTimeMillis();
      notifyDownloadFinished(filePath, retryCount, dtend - dtstart, total, downloadType, actualFileSize);
    } else {
      // Only an oversized file is deleted; a short partial file is kept so the next run can resume
      // from it.
      if (total > fileSize) {
        file = new File(filePath);
        if ((file != null) && (file.exists())) {
          file.delete();
        }
        SusLog.errorLog("dl fail! delete the file! file=" + filePath);
      }

      try {
         // An interrupt just ends the pause early.
         sleep(2000L); } catch (InterruptedException ex) {
      }
      notifyException(stopFlag, downslodedbytes);
    }
  }
}
