/*
 * Lays out two background-only TextViews, a left and a right wing, in a centered horizontal row
 * built once in the constructor. startAnimation gives each wing its own ButterflyAnimation and
 * starts both together, and stopAnimation clears and cancels them. The animating flag stops
 * repeated start calls from restarting the pair.
 */
package com.lenovo.physiologicalcycle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jingqiriji.R;
import com.lenovo.physiologicalcycle.util.Logger;

public class ButterflyLayout extends LinearLayout {
    private Context context;
    private TextView leftView; 
    private TextView rightView;
    private Animation leftAnimation;
    private Animation rightAnimation;
    /**
     * Set by startAnimation and cleared only by stopAnimation; while it is true, startAnimation
     * does nothing.
     */
    private boolean animating = false;

    public ButterflyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER);
        this.leftView = new TextView(context);
        this.leftView.setBackgroundResource(R.drawable.left);
        LinearLayout.LayoutParams llpLeftView = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.rightView = new TextView(context);
        LinearLayout.LayoutParams llpRightView = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.rightView.setBackgroundResource(R.drawable.right);
        this.addView(leftView, llpLeftView);
        this.addView(rightView, llpRightView);
    }

    public void startAnimation() {
        if (!animating) {
            Logger.log("start animation");
            // 0 为左翅膀，1 为右翅膀
            leftAnimation = new ButterflyAnimation(0);
            rightAnimation = new ButterflyAnimation(1);
            leftView.startAnimation(leftAnimation);
            rightView.startAnimation(rightAnimation);
            animating = true;
        }
    }

    /**
     * Works even when nothing was started: the null checks cover animations that were never
     * created, and resetting the flag lets the next startAnimation run.
     */
    public void stopAnimation() {
        Logger.log("stop animation");
        rightView.clearAnimation();
        leftView.clearAnimation();
        if (leftAnimation != null)
            leftAnimation.cancel();
        if (rightAnimation != null)
            rightAnimation.cancel();
        animating = false;
    }
}
