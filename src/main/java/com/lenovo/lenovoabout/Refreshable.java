package com.lenovo.lenovoabout;

import com.lenovo.lenovoabout.ui.AboutSection;

/**
 * Adds a lightweight redraw to AboutSection's full refresh.
 */
public abstract interface Refreshable extends AboutSection
{
  public abstract void redraw();
}
