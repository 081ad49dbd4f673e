/*
 * Hosts the conversation screen for one feedback item, passed in the intent under "feedback".
 * onCreate requires that item, sets the layout and resize-on-keyboard mode, and runs the base page
 * setup. onRefresh then chooses the title and shows a FeedbackIMFragment. The fragment is rebuilt
 * with an orientation argument on each refresh and on each landscape or portrait configuration
 * change, and it replaces any earlier fragment in the detail container.
 */
package com.lenovo.feedback.feedback.im;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.jingqiriji.R;
import com.lenovo.feedback.BaseActivity;
import com.lenovo.feedback.feedback.BugType;
import com.lenovo.feedback.feedback.FeedbackManager;
import com.lenovo.feedback.remote.FeedbackItem;
import com.lenovo.feedback.util.Logger;

import java.util.List;

public class FeedbackIMActivity extends BaseActivity {

    private FeedbackItem feedbackInfo;

    private String title = "";

    /**
     * 显示 详情界面
     */
    private void showDetailFragment() {

        // The fragment receives only the string "horizontal" or "vertical" and picks its layout
        // from it.
        FeedbackIMFragment fragment = null;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
            fragment = new FeedbackIMFragment().newInstance(feedbackInfo, "horizontal");
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
            fragment = new FeedbackIMFragment().newInstance(feedbackInfo, "vertical");
        }
        FragmentManager fragmentManager = this.getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fb_im_detail_lyt, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commit();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        String type = feedbackInfo.bugType;
        FeedbackManager manager = FeedbackManager.getInstance(getApplicationContext());
        List<BugType> types = manager.getBugTypes();
        // With a bug type, the title is the name of the first BugType whose id matches. If none
        // matches, title keeps its previous value, initially empty. Without a bug type,
        // fallbackTitle is used instead.
        if (feedbackInfo.bugType != null && !TextUtils.isEmpty(feedbackInfo.bugType)) {
            for (BugType bugType : types) {
                if (type.equals(bugType.id)) {
                    title = bugType.name;
                    break;
                }
            }
        } else {
            title = feedbackInfo.fallbackTitle;
        }
        // An empty title, from no match or an empty fallbackTitle, falls back to the generic
        // feedback string.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        } else {
            setTitle(R.string.fb_feedback);
        }
        showDetailFragment();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only changes to landscape or portrait rebuild the fragment, so it switches to the
        // matching layout.
        if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation || Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
            showDetailFragment();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.applyTheme();

        Logger.log(this.getClass(), "进入我的反馈IM界面FeedbackIMActivity  onCreate");
        feedbackInfo = (FeedbackItem) getIntent().getSerializableExtra("feedback");

        // A missing item is a hard failure, because every later step reads feedbackInfo.
        if (feedbackInfo == null) {
            throw new IllegalArgumentException("FeedbackInfo is null");
        }

        setContentView(R.layout.fb_activity_feedback_im);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        super.initPage();

        bindListeners();

        onDataReady();

        // onRefresh runs last so that the title lookup and the fragment both use the item read
        // above.
        onRefresh();
    }


}
