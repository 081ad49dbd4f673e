package com.lenovo.lenovoabout;

import android.text.TextUtils;

import com.lenovo.lenovoabout.config.AboutConfig;
import com.lenovo.lenovoabout.ui.ListItemView;
import com.lenovo.lenovoabout.ui.AboutSection;
import com.lenovo.lenovoabout.utils.AccessibilityHelper;

public class AboutItemsPanel
  implements AboutSection
{
  LenovoAboutActivity activity;
  int layoutMode = 0;
  
  ListItemView summaryItem;
  
  ListItemView firstItem;
  
  ListItemView secondItem;
  
  ListItemView thirdItem;
  
  ListItemView fourthItem;
  
  ListItemView fifthItem;
  
  ListItemView sixthItem;
  
  ListItemView seventhItem;
  
  ListItemView eighthItem;
  AccessibilityHelper clipboardHelper;
  AboutConfig settings;
  
  public AboutItemsPanel(LenovoAboutActivity activity)
  {
    this.activity = activity;
    settings = activity.aboutConfig;
    firstItem = activity.qqGroupItem;
    secondItem = activity.sinaItem;
    thirdItem = activity.emailItem;
    summaryItem = activity.contactItem;
    fourthItem = activity.websiteItem;
    fifthItem = activity.weixinItem;
    sixthItem = activity.bbsItem;
    seventhItem = activity.otherOneItem;
    eighthItem = activity.otherTwoItem;
    clipboardHelper = new AccessibilityHelper(activity);
  }
  
  /**
   * Counts only VISIBLE (0) items and excludes the summary row. Calling this before refresh counts
   * layout defaults.
   */
  public int countVisibleItems() {
    int visibleItemCount = 0;
    ListItemView[] items = { firstItem, secondItem, thirdItem, fourthItem, fifthItem, sixthItem, seventhItem, eighthItem };
    
    for (ListItemView item : items) {
      if (item.getVisibility() == 0) {
        visibleItemCount++;
      }
    }
    
    return visibleItemCount;
  }
  
  @Override
  public void refresh() {
    String emailSummary = settings.getEmail();
    String weiboSummary = settings.getWeiboUrl();
    String qqSummary = settings.getQqNumber();
    String websiteSummary = settings.getUrl();
    String wechatSummary = settings.getWechatId();
    String bbsSummary = settings.getBbsUrl();
    String otherOneTitle = settings.getSeventhItemTitle();
    String otherOneSummary = settings.getSeventhItemSummary();
    String otherTwoTitle = settings.getEighthItemTitle();
    String otherTwoSummary = settings.getEighthItemSummary();
    
    // Empty text hides the item (GONE), so an empty config entry removes that row.
    setItemText(thirdItem, emailSummary);
    setItemText(firstItem, qqSummary);
    setItemText(secondItem, weiboSummary);
    setItemText(fourthItem, websiteSummary);
    setItemText(fifthItem, wechatSummary);
    setItemText(sixthItem, bbsSummary);
    // The seventh and eighth rows get a config-supplied title, while visibility follows their
    // summary.
    seventhItem.setTitle(otherOneTitle);
    eighthItem.setTitle(otherTwoTitle);
    setItemText(seventhItem, otherOneSummary);
    setItemText(eighthItem, otherTwoSummary);
    
    // Pick the single item the summary row stands in for; 0 hides it, 9 means several are shown
    if ((TextUtils.isEmpty(emailSummary)) && (TextUtils.isEmpty(weiboSummary)) && (TextUtils.isEmpty(qqSummary)) && (TextUtils.isEmpty(websiteSummary)) && (TextUtils.isEmpty(wechatSummary)) && (TextUtils.isEmpty(bbsSummary)) && (TextUtils.isEmpty(otherOneSummary)) && (TextUtils.isEmpty(otherTwoSummary))) {
      layoutMode = 0;
    }
    else if ((TextUtils.isEmpty(emailSummary)) && (TextUtils.isEmpty(weiboSummary)) && (TextUtils.isEmpty(websiteSummary)) && (TextUtils.isEmpty(wechatSummary)) && (TextUtils.isEmpty(bbsSummary)) && (TextUtils.isEmpty(otherOneSummary)) && (TextUtils.isEmpty(otherTwoSummary))) {
      layoutMode = 3;
    }
    else if ((TextUtils.isEmpty(qqSummary)) && (TextUtils.isEmpty(weiboSummary)) && (TextUtils.isEmpty(websiteSummary)) && (TextUtils.isEmpty(wechatSummary)) && (TextUtils.isEmpty(bbsSummary)) && (TextUtils.isEmpty(otherOneSummary)) && (TextUtils.isEmpty(otherTwoSummary))) {
      layoutMode = 1;
    }
    else if ((TextUtils.isEmpty(emailSummary)) && (TextUtils.isEmpty(qqSummary)) && (TextUtils.isEmpty(websiteSummary)) && (TextUtils.isEmpty(wechatSummary)) && (TextUtils.isEmpty(bbsSummary)) && (TextUtils.isEmpty(otherOneSummary)) && (TextUtils.isEmpty(otherTwoSummary))) {
      layoutMode = 2;
    }
    else if ((TextUtils.isEmpty(emailSummary)) && (TextUtils.isEmpty(qqSummary)) && (TextUtils.isEmpty(weiboSummary)) && (TextUtils.isEmpty(wechatSummary)) && (TextUtils.isEmpty(bbsSummary)) && (TextUtils.isEmpty(otherOneSummary)) && (TextUtils.isEmpty(otherTwoSummary))) {
      layoutMode = 4;
    }
    else if ((TextUtils.isEmpty(emailSummary)) && (TextUtils.isEmpty(qqSummary)) && (TextUtils.isEmpty(weiboSummary)) && (TextUtils.isEmpty(bbsSummary)) && (TextUtils.isEmpty(websiteSummary)) && (TextUtils.isEmpty(otherOneSummary)) && (TextUtils.isEmpty(otherTwoSummary))) {
      layoutMode = 5;
    }
    else if ((TextUtils.isEmpty(emailSummary)) && (TextUtils.isEmpty(qqSummary)) && (TextUtils.isEmpty(weiboSummary)) && (TextUtils.isEmpty(wechatSummary)) && (TextUtils.isEmpty(websiteSummary)) && (TextUtils.isEmpty(otherOneSummary)) && (TextUtils.isEmpty(otherTwoSummary))) {
      layoutMode = 6;
    }
    else if ((TextUtils.isEmpty(emailSummary)) && (TextUtils.isEmpty(qqSummary)) && (TextUtils.isEmpty(weiboSummary)) && (TextUtils.isEmpty(wechatSummary)) && (TextUtils.isEmpty(websiteSummary)) && (TextUtils.isEmpty(bbsSummary)) && (TextUtils.isEmpty(otherTwoSummary))) {
      layoutMode = 7;
    }
    else if ((TextUtils.isEmpty(emailSummary)) && (TextUtils.isEmpty(qqSummary)) && (TextUtils.isEmpty(weiboSummary)) && (TextUtils.isEmpty(wechatSummary)) && (TextUtils.isEmpty(websiteSummary)) && (TextUtils.isEmpty(otherOneSummary)) && (TextUtils.isEmpty(bbsSummary))) {
      layoutMode = 8;
    } else {
      // Mode 9 covers two or more non-empty items; the summary row keeps its layout text and opens
      // page 1.
      layoutMode = 9;
    }
    switch (layoutMode) {
      case 0:
        summaryItem.setVisibility(8);
        break;
      case 1:
        summaryItem.copyFrom(thirdItem);
        break;
      case 2:
        summaryItem.copyFrom(secondItem);
        break;
      case 3:
        summaryItem.copyFrom(firstItem);
        // 4 is INVISIBLE: the arrow keeps its space but is not drawn for the QQ row.
        summaryItem.setArrowVisibility(4);
        break;
      case 4:
        summaryItem.copyFrom(fourthItem);
        break;
      case 5:
        summaryItem.copyFrom(fifthItem);
        break;
      case 6:
        summaryItem.copyFrom(sixthItem);
        break;
      case 7:
        summaryItem.copyFrom(seventhItem);
        break;
      case 8:
        summaryItem.copyFrom(eighthItem);
        break;
      case 9: 
        break;
    }
    // The listener is attached even in mode 0, while the row is hidden.
    summaryItem.setOnClickListener(new AboutItemsClickListener(this));
  }
  
  void setItemText(ListItemView itemView, String summary)
  {
    if (TextUtils.isEmpty(summary)) {
      itemView.setVisibility(8);
    }
    else {
      itemView.setVisibility(0);
      itemView.setSummary(summary);
      itemView.setSummaryVisibility(0);
    }
  }
  
  @Override
  public void onResume() {}
}
