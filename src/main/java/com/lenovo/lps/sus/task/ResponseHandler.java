/*
 * Forwards every message this handler receives to AffairManager.dispatchMessage on the handler's
 * thread.
 */
package com.lenovo.lps.sus.task;

import android.os.Handler;
import android.os.Message;

class ResponseHandler extends Handler
{

  @Override
  public void handleMessage(Message msg){
    super.handleMessage(msg);
    AffairManager.dispatchMessage(msg);
  }
}
