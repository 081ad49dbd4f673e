/*
 * Callback that receives a CheckableButton and its new checked state.
 */
package com.lenovo.physiologicalcycle;

public abstract interface ButtonCheckListener
{
  public abstract void onCheckChanged(CheckableButton button, boolean checked);
}
