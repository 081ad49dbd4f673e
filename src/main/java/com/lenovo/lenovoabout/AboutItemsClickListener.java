/*
 * Handles taps on the contacts summary row. It first announces an accessibility message, then acts
 * on the layoutMode that AboutItemsPanel.refresh stored: it forwards the click to the single
 * contact row that mode names, or asks the activity to change page when several rows are shown.
 */
package com.lenovo.lenovoabout;

import android.view.View;

import com.jingqiriji.R;

class AboutItemsClickListener implements View.OnClickListener
{
  final AboutItemsPanel owner;
  
  AboutItemsClickListener(AboutItemsPanel owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onClick(View v) {
    String info;
    // On tablet-landscape resources, the message counts the visible rows by replacing the token
    // "num" in the string; for example, with three rows visible, "num" becomes "3".
    if (owner.activity.getResources().getBoolean(R.bool.ab_tablet_land)) {
      info = owner.activity.getResources().getString(R.string.ab_cvaa_show_items);
      info = info.replace("num", String.valueOf(owner.countVisibleItems()));
    } else {
      info = owner.activity.getResources().getString(R.string.ab_contacts);
    }
    
    owner.accessibilityHelper.announce(info);
    // Mode 0 reaches the default case and does nothing beyond the announcement; modes 1 to 8 each
    // forward to one row, and mode 9 means two or more rows are set.
    switch (owner.layoutMode) {
      case 1:
        owner.emailItem.performClick();
        break;
      case 2:
        owner.sinaItem.performClick();
        break;
      case 3:
        owner.qqGroupItem.performClick();
        break;
      case 4:
        owner.websiteItem.performClick();
        break;
      case 5:
        owner.weixinItem.performClick();
        break;
      case 6:
        owner.bbsItem.performClick();
        break;
      case 7:
        owner.otherOneItem.performClick();
        break;
      case 8:
        owner.otherTwoItem.performClick();
        break;
      case 9: 
        owner.activity.notifyPageChanged(1);
        break;
      default: 
        break;
    }
  }
}
