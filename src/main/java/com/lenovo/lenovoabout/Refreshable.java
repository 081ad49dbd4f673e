package com.lenovo.lenovoabout;

import com.lenovo.lenovoabout.ui.ThemeHost;

/**
 * Adds a lightweight redraw to ThemeHost's full refresh.
 */
public abstract interface Refreshable extends ThemeHost
{
  public abstract void redraw();
}
