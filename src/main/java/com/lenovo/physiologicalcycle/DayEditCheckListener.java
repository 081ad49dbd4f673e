/*
 * Resets two of DayEditActivity's text fields to "..." whenever the watched check image becomes
 * unchecked; checking it changes nothing.
 */
package com.lenovo.physiologicalcycle;

import com.lenovo.physiologicalcycle.view.CheckChangeListener;
import com.lenovo.physiologicalcycle.view.CheckImageView;

class DayEditCheckListener
  implements CheckChangeListener
{
  final DayEditActivity editActivity;
  
  DayEditCheckListener(DayEditActivity activity)
  {
    this.editActivity = activity;
  }

  @Override
  public void onCheckChanged(CheckImageView view, boolean checked)
  {
		if (!checked) {
			// "..." is the same placeholder that MyWeight reads as no recorded value.
			editActivity.checkText6.setText("...");
			editActivity.checkText7.setText("...");
		}
  }
}
