/*
 * Shows the feedback row only when the feedback activity resolves and the config enables feedback.
 * A tap opens FeedbackActivity and a long press opens MyFeedbackActivity. Both intents carry the
 * same three extras: this package name, the "about" entry and the configured theme.
 */
package com.lenovo.lenovoabout;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.jingqiriji.R;
import com.lenovo.feedback.feedback.FeedbackActivity;
import com.lenovo.feedback.feedback.query.MyFeedbackActivity;
import com.lenovo.lenovoabout.ui.AboutSection;
import com.lenovo.lenovoabout.ui.ListItemView;

import java.util.List;

public class FeedbackHelper
  implements AboutSection
{
  LenovoAboutActivity activity;
  ListItemView feedbackItem;
  PackageManager packageManager;
  
  public FeedbackHelper(LenovoAboutActivity activity)
  {
    this.activity = activity;
    // The view is looked up in the constructor, so the activity's content view must already be
    // set.
    feedbackItem = ((ListItemView)activity.findViewById(R.id.tivFeedback));
    packageManager = this.activity.getPackageManager();
  }
  
  @Override
  public void onResume() {}
  
  @Override
  public void refresh() {
    if ((hasFeedbackActivity()) && (activity.aboutConfig.isFeedbackEnabled())) {
      feedbackItem.setVisibility(View.VISIBLE);
    }
    else {
      feedbackItem.setVisibility(View.GONE);
    }
    
    // Both listeners are attached even when the row is hidden; a new pair replaces the old on each
    // refresh.
    feedbackItem.setOnClickListener(new FeedbackClickListener(this));
    
    feedbackItem.setLongClickable(true);
    feedbackItem.setOnLongClickListener(new FeedbackLongClickListener(this));
  }
  
  /**
   * Resolves the explicit feedback intent with MATCH_DEFAULT_ONLY. A null or empty result returns
   * false, which keeps the row hidden.
   */
  boolean hasFeedbackActivity()
  {
    Intent feedbackIntent = createFeedbackIntent();
    List<ResolveInfo> activities = packageManager.queryIntentActivities(feedbackIntent, PackageManager.MATCH_DEFAULT_ONLY);
    return (activities != null) && (activities.size() > 0);
  }
  
  Intent createMyFeedbackIntent() {
    Intent intent = new Intent(activity, MyFeedbackActivity.class);
    intent.putExtra("pkgname", activity.getPackageName());
    intent.putExtra("entry", "about");
    intent.putExtra("theme", activity.aboutConfig.getFeedbackTheme());
    return intent;
  }
  
  Intent createFeedbackIntent() {
    Intent intent = new Intent(activity, FeedbackActivity.class);
    intent.putExtra("pkgname", activity.getPackageName());
    intent.putExtra("entry", "about");
    intent.putExtra("theme", activity.aboutConfig.getFeedbackTheme());
    return intent;
  }
}
