/*
 * Wraps the system ClipboardManager, which is looked up once at construction. copyText puts plain
 * text on the clipboard, replacing what was there.
 */
package com.lenovo.lenovoabout;

import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardHelper
{
  private final ClipboardManager clipboard;
  
  public ClipboardHelper(Context context)
  {
    this.clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
  }
  
  public void copyText(String text) {
    clipboard.setText(text);
  }
}
