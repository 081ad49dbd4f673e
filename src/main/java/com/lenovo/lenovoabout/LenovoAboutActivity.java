package com.lenovo.lenovoabout;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jingqiriji.R;
import com.lenovo.lenovoabout.config.AboutConfig;
import com.lenovo.lenovoabout.ui.BaseActivity;
import com.lenovo.lenovoabout.ui.ListItemView;
import com.lenovo.lenovoabout.ui.tab.PageController;
import com.lenovo.lenovoabout.ui.tab.TabPresenter;
import com.lenovo.lenovoabout.update.AppInfo;
import com.lenovo.lenovoabout.update.BackgroundDataDialog;
import com.lenovo.lenovoabout.update.NetworkPromptDialog;
import com.lenovo.lenovoabout.helper.LinkOpener;
import com.lenovo.lenovoabout.helper.NetworkChecker;
import com.lenovo.lenovoabout.helper.PackageFilter;
import com.lenovo.lenovoabout.helper.RepeatingTimer;
import com.lenovo.lenovoabout.helper.Toaster;
import com.lenovo.lenovoabout.utils.AboutItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LenovoAboutActivity extends BaseActivity {

    Refreshable updateChecker;
    AboutItemsPanel aboutItemsPanel;
    FeedbackHelper feedbackHelper;
    AboutTapController debugGesture;

    NetworkChecker networkMonitor;
    LinkOpener linkOpener;
    AboutConfig aboutConfig;
    Toaster toaster;
    PackageFilter packageFilter;
    BackgroundDataDialog backgroundDataDialog;
    PageController pageController;
    ClipboardHelper clipboardHelper;
    NetworkPromptDialog networkPromptDialog;
    AppInfo appInfo;
    /**
     * Runs ActivityRefreshRunnable every 3000 ms. It is started in onResume and stopped in
     * onPause, so it only ticks while the screen is in front.
     */
    RepeatingTimer tickTimer = new RepeatingTimer(new ActivityRefreshRunnable(this), 3000L);

    /**
     * The index of the shown ViewFlipper page. It is saved under view_flipper_index and read back
     * in onRestoreInstanceState.
     */
    int flipperIndex = 0;
    TextView appName;
    TextView appVersion;
    TextView copyrightCn;
    TextView copyrightEn;
    TextView titleView;
    ImageView appIcon;
    
    ListItemView sinaItem;
    ListItemView emailItem;
    ListItemView qqGroupItem;
    ListItemView websiteItem;
    ListItemView weixinItem;
    ListItemView bbsItem;
    ListItemView otherOneItem;
    ListItemView otherTwoItem;
    ListItemView newVersionItem;
    ListItemView contactItem;
    ListItemView checkUpdateItem;
    ListItemView feedbackItem;
    ViewFlipper listFlipper;
    View centerLayout;
    ViewGroup listTopLayout;
    View centerLine;
    View topLine;
    
    /**
     * Comes from the intent's version_introduction extra. The new-version row is shown only when
     * this is non-null.
     */
    PendingIntent versionIntroIntent;
    /**
     * -1 when the intent has no theme_color extra. It is passed to AboutConfig and to the action
     * bar in either case.
     */
    int themeColor;
    /**
     * Set by updateListVisibility when no child of listTopLayout is visible. showCenterLayout then
     * keeps the center line hidden.
     */
    private boolean allChildrenHidden = false;

    private void refreshContent() {
        if (aboutConfig.getIconResId() > 0) {
            appIcon.setImageResource(aboutConfig.getIconResId());
        }
        else {
            appIcon.setImageDrawable(appInfo.loadIcon());
        }
        appName.setText(appInfo.label);
        appIcon.setContentDescription(appInfo.label);
        appVersion.setText("V" + appInfo.versionName);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        year = year < 2014 ? 2014 : year;
        copyrightEn.setText(getString(R.string.lenovo_about_AboutInfoCopyRight_En).replaceFirst("\\d{4}", Integer.toString(year)));
        newVersionItem.setVisibility(versionIntroIntent != null ? View.VISIBLE : View.GONE);
        if (aboutConfig.isInternational()) {
            copyrightCn.setVisibility(View.GONE);
            sinaItem.setVisibility(View.GONE);
            qqGroupItem.setVisibility(View.GONE);
            weixinItem.setVisibility(View.GONE);
        }
        if (!aboutConfig.isCheckUpdateEnabled()) {
            checkUpdateItem.setVisibility(View.GONE);
        }
        if (!aboutConfig.isFeedbackEnabled()) {
            feedbackItem.setVisibility(View.GONE);
        }
        // The background data prompt is offered only when it is not disabled, the config is not
        // international, and the user has not yet confirmed it.
        if (!aboutConfig.isDataPromptDisabled()
                && !aboutConfig.isInternational()
                && !aboutConfig.isDataPromptConfirmed()) {
            backgroundDataDialog.showIfNeeded();
        }
    }

    /**
     * Must run after setContentView, and before setItemListeners, setTitle and any refresh, all of
     * which use these fields.
     */
    private void initViews() {
        copyrightCn = (TextView)findViewById(R.id.tvCopyrightCN);
        copyrightEn = (TextView)findViewById(R.id.tvCopyrightEN);
        appIcon = (ImageView)findViewById(R.id.ivAppIcon);
        appName = (TextView)findViewById(R.id.tvAppName);
        appVersion = (TextView)findViewById(R.id.tvAppVersion);
        
        sinaItem = (ListItemView)findViewById(R.id.tivSina);
        emailItem = (ListItemView)findViewById(R.id.tivEmail);
        qqGroupItem = (ListItemView)findViewById(R.id.tivQQGroup);
        websiteItem = (ListItemView)findViewById(R.id.tivWebsite);
        weixinItem = (ListItemView)findViewById(R.id.tivWeixin);
        bbsItem = (ListItemView)findViewById(R.id.tivBBS);
        otherOneItem = (ListItemView)findViewById(R.id.tivOtherOne);
        otherTwoItem = (ListItemView)findViewById(R.id.tivOtherTwo);
        contactItem = (ListItemView)findViewById(R.id.tivContact);
        checkUpdateItem = (ListItemView)findViewById(R.id.tivCheckUpdate);
        feedbackItem = (ListItemView)findViewById(R.id.tivFeedback);
        newVersionItem = (ListItemView)findViewById(R.id.tivNewVersionIntroduction);
        listFlipper = (ViewFlipper)findViewById(R.id.vfList);
        titleView = (TextView)findViewById(R.id.title);
        centerLayout = findViewById(R.id.llCenter);
        listTopLayout = (ViewGroup)findViewById(R.id.llListTop);
        centerLine = findViewById(R.id.vCenterLine);
        topLine = findViewById(R.id.vTopLine);
    }

    /**
     * Copies only the first AboutItem of the key_about_list extra into AboutConfig, in one
     * edit()...apply() chain. Further items are ignored, and a missing or empty list leaves that
     * config untouched. Must run after aboutConfig exists and before setActionBarColor, which
     * reads themeColor.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent == null) Log.i("wanne", "null");
        else {
            Log.i("wanne", "not null");
            ArrayList<AboutItem> items = intent.getParcelableArrayListExtra("key_about_list");
            if (items != null && !items.isEmpty()) {
                AboutItem ai = items.get(0);
                aboutConfig.edit()
                .setPosition(ai.getPosition())
                .setEmail(ai.getEmail())
                .setQqNumber(ai.getQqNumber())
                .setTitle(ai.getTitle())
                .setUrl(ai.getUrl())
                .setWechatId(ai.getWechatId())
                .setWeiboUrl(ai.getWeiboUrl())
                .setExtras(ai.getExtras())
                .setAttributes(ai.getAttributes())
                .setType(ai.getType())
                .setBadgeVisible(ai.isBadgeVisible())
                .setClickable(ai.isClickable())
                .setEnabled(ai.isEnabled())
                .apply();
            }

            versionIntroIntent = intent.getParcelableExtra("version_introduction");
            themeColor = intent.getIntExtra("theme_color", -1);
            aboutConfig.setThemeColor(themeColor);
        }
    }

    /**
     * Stores the index before switching, so getFlipperIndex and onSaveInstanceState report the new
     * page.
     */
    public void showPage(int which) {
        flipperIndex = which;
        listFlipper.setDisplayedChild(flipperIndex);
    }

    /**
     * Returns true as soon as any configured package passes packageFilter. An empty list gives
     * false, and onCreate then chooses the single-app UpdateChecker.
     */
    boolean hasFilteredItem() {
        List<String> list = aboutConfig.getPackageList();
        for (String pkg:list) {
            if (packageFilter.isAllowed(pkg)) return true;
        }
        return false;
    }

    /**
     * Only ever hides views: a visible child clears the flag, but nothing is made visible again
     * here. For example, three children that are all GONE leave the flag true, which hides the
     * center line and the flipper.
     */
    void updateListVisibility() {
        allChildrenHidden = true;
        int count = listTopLayout.getChildCount();
        View child;
        for (int i = 0; i < count; ++i) {
            child = listTopLayout.getChildAt(i);
            // Both INVISIBLE and GONE count as hidden.
            switch (child.getVisibility()) {
                case View.VISIBLE:
                    allChildrenHidden = false;
                    break;
                default:
                    break;
            }
        }
        if (allChildrenHidden) {
            centerLine.setVisibility(View.GONE);
            listFlipper.setVisibility(View.GONE);
        }
    }
    
    /**
     * Forwards the page to pageController only. flipperIndex must already be set by the caller.
     */
    void notifyPageChanged(int page) {
        pageController.selectPage(page);
    }

    void redrawUpdateRows() {
        updateChecker.redraw();
    }

    public int getFlipperIndex() {
        return flipperIndex;
    }

    /**
     * The center line follows allChildrenHidden, so it stays hidden when updateListVisibility
     * found no visible row.
     */
    public void showCenterLayout() {
        centerLayout.setVisibility(View.VISIBLE);
        if (allChildrenHidden) {
            centerLine.setVisibility(View.GONE);
        }
        else {
            centerLine.setVisibility(View.VISIBLE);
        }
    }

    public void hideCenterLayout() {
        centerLayout.setVisibility(View.GONE);
        centerLine.setVisibility(View.GONE);
    }
    /**
     * Each listener receives this activity. qqGroupItem and weixinItem get only long-click
     * handlers, while websiteItem, bbsItem and newVersionItem get only click handlers.
     * contactItem, checkUpdateItem, feedbackItem and the two other rows get none here.
     */
    void setItemListeners() {
        sinaItem.setOnClickListener(new SinaClickListener(this));
        sinaItem.setOnLongClickListener(new SinaLongClickListener(this));
        sinaItem.setLongClickable(true);
        emailItem.setOnClickListener(new EmailClickListener(this));
        emailItem.setLongClickable(true);
        emailItem.setOnLongClickListener(new EmailLongClickListener(this));
        websiteItem.setOnClickListener(new WebsiteClickListener(this));
        qqGroupItem.setLongClickable(true);
        qqGroupItem.setOnLongClickListener(new QqLongClickListener(this));
        weixinItem.setLongClickable(true);
        weixinItem.setOnLongClickListener(new WeixinLongClickListener(this));
        bbsItem.setOnClickListener(new BbsClickListener(this));
        newVersionItem.setOnClickListener(new PendingIntentClickListener(this));
    }

    /**
     * The page controller sees the back key first. The activity handles back normally only when
     * the controller reports that it did not handle it.
     */
    @Override
    public void onBackPressed() {
        if (!pageController.handleBack()) {
            super.onBackPressed();
        }
    }

    /**
     * Order matters here. The helpers come first because readIntent writes into aboutConfig.
     * applyTheme precedes setContentView so the layout inflates with the theme. initViews precedes
     * setItemListeners and setTitle, whose override writes titleView. Finally,
     * updateListVisibility runs last, so it counts rows after every refresh has hidden its own.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appInfo = new AppInfo(this);
        networkMonitor = new NetworkChecker(this);
        networkPromptDialog = new NetworkPromptDialog(this);
        linkOpener = new LinkOpener(this);
        aboutConfig = new AboutConfig(this);
        toaster = new Toaster(this);
        packageFilter = new PackageFilter(this);
        clipboardHelper = new ClipboardHelper(this);
        backgroundDataDialog = new BackgroundDataDialog(this);

        super.applyTheme();
        setContentView(R.layout.ab_about);
        readIntent();
        initViews();
        setItemListeners();
        setTitle(R.string.lenovo_about);
        super.setActionBarColor(themeColor);
        pageController = new TabPresenter(this);
        feedbackHelper = new FeedbackHelper(this);
        aboutItemsPanel = new AboutItemsPanel(this);
        // Relies on aboutConfig having been filled by readIntent and on packageFilter already
        // existing.
        if (hasFilteredItem()) {
            updateChecker = new UpdatePanel(this);
        }
        else {
            updateChecker = new UpdateChecker(this, checkUpdateItem, getPackageName(), true);
        }
        debugGesture = new AboutTapController(this);

        debugGesture.refresh();
        feedbackHelper.refresh();
        aboutItemsPanel.refresh();
        updateChecker.refresh();
        // After the helpers' refresh, so that the rows an overseas build hides stay hidden.
        refreshContent();
        pageController.reset();
        updateListVisibility();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the periodic refresh while the screen is not in front.
        tickTimer.stop();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to page 0 when no index was saved.
        flipperIndex = savedInstanceState.getInt("view_flipper_index", 0);
        notifyPageChanged(flipperIndex);
    }

    @Override
    protected void onResume() {
        super.onResume();
        tickTimer.start();
        // The update section also gets onResume, after the timer has restarted.
        updateChecker.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("view_flipper_index", flipperIndex);
    }

    /**
     * Also sets the title view inside the layout, so it must not be called before initViews.
     */
    @Override
    public void setTitle(int resId) {
        titleView.setText(resId);
        super.setTitle(resId);
    }
}
