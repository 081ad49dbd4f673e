/*
 * Fills the contact rows from AboutConfig, hides the empty ones, and configures one summary row to
 * mirror the only filled row, to hide, or to lead to a separate page. refresh reads every config
 * value, sets each row through setItemText, and then derives layoutMode. AboutItemsClickListener
 * reads layoutMode at click time to route the tap. All row references are copied from the activity
 * in the constructor, so the activity's fields must be assigned before this panel is built.
 */
package com.lenovo.lenovoabout;

import android.text.TextUtils;
import android.view.View;

import com.lenovo.lenovoabout.config.AboutConfig;
import com.lenovo.lenovoabout.ui.AboutSection;
import com.lenovo.lenovoabout.ui.ListItemView;
import com.lenovo.lenovoabout.utils.AccessibilityHelper;

public class AboutItemsPanel
  implements AboutSection
{
  LenovoAboutActivity activity;
  /**
   * The modes are: 0 when no contact value is set; 1 to 8 when exactly one is set (email, weibo,
   * QQ, website, wechat, BBS, seventh, eighth); 9 when two or more are set.
   */
  int layoutMode = 0;
  
  /**
   * Taken from activity.contactItem; its content is overwritten by copyFrom in the single-item
   * modes.
   */
  ListItemView summaryItem;
  
  ListItemView qqGroupItem;
  
  ListItemView sinaItem;
  
  ListItemView emailItem;
  
  ListItemView websiteItem;
  
  ListItemView weixinItem;
  
  ListItemView bbsItem;
  
  ListItemView otherOneItem;
  
  ListItemView otherTwoItem;
  AccessibilityHelper accessibilityHelper;
  AboutConfig settings;
  
  /**
   * The constructor stores the view references as they are now, so later reassignment of the
   * activity's fields is not seen here.
   */
  public AboutItemsPanel(LenovoAboutActivity activity)
  {
    this.activity = activity;
    settings = activity.aboutConfig;
    qqGroupItem = activity.qqGroupItem;
    sinaItem = activity.sinaItem;
    emailItem = activity.emailItem;
    summaryItem = activity.contactItem;
    websiteItem = activity.websiteItem;
    weixinItem = activity.weixinItem;
    bbsItem = activity.bbsItem;
    otherOneItem = activity.otherOneItem;
    otherTwoItem = activity.otherTwoItem;
    accessibilityHelper = new AccessibilityHelper(activity);
  }
  
  /**
   * Counts only the eight contact rows, not the summary row, using the visibility that setItemText
   * sets, so the result is meaningful only after refresh. For example, with email and QQ set it
   * returns 2.
   */
  public int countVisibleItems() {
    int visibleItemCount = 0;
    // A null entry in this array would throw when getVisibility is called on it.
    ListItemView[] items = { qqGroupItem, sinaItem, emailItem, websiteItem, weixinItem, bbsItem, otherOneItem, otherTwoItem };
    
    for (ListItemView item : items) {
      if (item.getVisibility() == View.VISIBLE) {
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
    
    setItemText(emailItem, emailSummary);
    setItemText(qqGroupItem, qqSummary);
    setItemText(sinaItem, weiboSummary);
    setItemText(websiteItem, websiteSummary);
    setItemText(weixinItem, wechatSummary);
    setItemText(bbsItem, bbsSummary);
    // The two custom titles are set even when their summary is empty and setItemText then hides
    // the row.
    otherOneItem.setTitle(otherOneTitle);
    otherTwoItem.setTitle(otherTwoTitle);
    setItemText(otherOneItem, otherOneSummary);
    setItemText(otherTwoItem, otherTwoSummary);
    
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
      layoutMode = 9;
    }
    switch (layoutMode) {
      case 0:
        summaryItem.setVisibility(View.GONE);
        break;
      case 1:
        summaryItem.copyFrom(emailItem);
        break;
      case 2:
        summaryItem.copyFrom(sinaItem);
        break;
      case 3:
        summaryItem.copyFrom(qqGroupItem);
        // INVISIBLE: the arrow keeps its space but is not drawn for the QQ row.
        summaryItem.setArrowVisibility(View.INVISIBLE);
        break;
      case 4:
        summaryItem.copyFrom(websiteItem);
        break;
      case 5:
        summaryItem.copyFrom(weixinItem);
        break;
      case 6:
        summaryItem.copyFrom(bbsItem);
        break;
      case 7:
        summaryItem.copyFrom(otherOneItem);
        break;
      case 8:
        summaryItem.copyFrom(otherTwoItem);
        break;
      // Mode 9 leaves the summary row's content as it was; a tap then calls notifyPageChanged(1)
      // through the listener.
      case 9: 
        break;
    }
    // A new listener replaces the previous one on each refresh. It reads layoutMode when clicked,
    // not when attached.
    summaryItem.setOnClickListener(new AboutItemsClickListener(this));
  }
  
  /**
   * TextUtils.isEmpty is true for both null and "", so either hides the row; any other text shows
   * the row and its summary.
   */
  void setItemText(ListItemView itemView, String summary)
  {
    if (TextUtils.isEmpty(summary)) {
      itemView.setVisibility(View.GONE);
    }
    else {
      itemView.setVisibility(View.VISIBLE);
      itemView.setSummary(summary);
      itemView.setSummaryVisibility(View.VISIBLE);
    }
  }
  
  /**
   * No work is needed on resume; the content changes only through refresh.
   */
  @Override
  public void onResume() {}
}
