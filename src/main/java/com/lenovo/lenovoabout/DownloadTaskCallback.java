/*
 * A DownloadTask that redraws its owning UpdateChecker when a download finishes and when the file
 * is ready, so the row's text follows the download state.
 */
package com.lenovo.lenovoabout;

import android.content.Context;

import com.lenovo.lenovoabout.config.DownloadTask;

import java.io.File;

class DownloadTaskCallback extends DownloadTask
{
  final UpdateChecker owner;
  
  DownloadTaskCallback(UpdateChecker owner, Context context, String packageName)
  {
    super(context, packageName);
    this.owner = owner;
  }
  
  @Override
  public void onFinish()
  {
    owner.redraw();
  }
  
  @Override
  public void onFileReady(File file) {
    owner.redraw();
  }
}
