package com.lenovo.physiologicalcycle;

import android.view.View;
import android.view.animation.Animation;

/**
 * Finishes a slide on DayEditActivity: when the animation ends, it moves the sliding layout up by
 * the height of yuejingComeLayout and hides editLayout3.
 */
class DayEditAnimationListener
  implements Animation.AnimationListener
{
  final DayEditActivity editActivity;
  
  DayEditAnimationListener(DayEditActivity activity)
  {
    this.editActivity = activity;
  }
  
  @Override
  public void onAnimationEnd(Animation animation)
  {
	  // Clearing the animations first drops any transform they still apply, so the views are drawn
	  // at the bounds set below.
	  editActivity.huadongLayout.clearAnimation();
	  editActivity.editLayout3.clearAnimation();
    // Example: top 300 and an offset of 120 place the layout at top 180, keeping its width and
    // height.
    int left = editActivity.huadongLayout.getLeft();
    int top = editActivity.huadongLayout.getTop();
    int offset = editActivity.yuejingComeLayout.getHeight();
    int width = editActivity.huadongLayout.getWidth();
    int height = editActivity.huadongLayout.getHeight();
    // 动画结束后把滑动布局上移一个 yuejingComeLayout 的高度
    editActivity.huadongLayout.layout(left, top + -offset, left + width, top + -offset + height);
    editActivity.editLayout3.setVisibility(View.GONE);
  }  
  
  @Override
  public void onAnimationRepeat(Animation animation)
  {
  }
  
  @Override
  public void onAnimationStart(Animation animation)
  {
  }
}
