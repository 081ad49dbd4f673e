/*
 * Shows the user's own feedback topics as a pull-to-refresh list, plus a detail pane on layouts
 * that include one. onCreate runs loadData (intent extras), bindListeners (view lookups),
 * onDataReady (listener wiring) and onRefresh (adapter and first page), in that order, and each
 * step relies on the ones before it. Pages come first from the cache file or local store through
 * loadLocalFeedbacks, with a fallback to a server query whose reply QueryResultCallback merges
 * into allFeedbacks. setFeedbackList mirrors allFeedbacks into visibleFeedbacks. Static
 * FeedbackFlags carry entry and detail-pane state, and onDestroy resets them.
 */
package com.lenovo.feedback.feedback.query;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jingqiriji.R;
import com.lenovo.feedback.BaseActivity;
import com.lenovo.feedback.FeedbackConfig;
import com.lenovo.feedback.db.FeedbackDbHelper;
import com.lenovo.feedback.dialog.DialogHelper;
import com.lenovo.feedback.feedback.BugType;
import com.lenovo.feedback.feedback.FeedbackManager;
import com.lenovo.feedback.feedback.im.FeedbackIMFragment;
import com.lenovo.feedback.flags.FeedbackFlags;
import com.lenovo.feedback.network.FeedbackHttp;
import com.lenovo.feedback.network.ResponseCallback;
import com.lenovo.feedback.remote.FeedbackItem;
import com.lenovo.feedback.remote.TopicQueryListener;
import com.lenovo.feedback.remote.TopicQueryRequest;
import com.lenovo.feedback.setting.ContactStore;
import com.lenovo.feedback.util.DateUtils;
import com.lenovo.feedback.util.IntentUtils;
import com.lenovo.feedback.util.Logger;
import com.lenovo.feedback.api2.TopicApi;
import com.lenovo.pulltorefresh.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyFeedbackActivity extends BaseActivity implements ResponseCallback
{
    private ListView listView;

    private BugType bugType;

    String packageName;

    /**
     * Set to the id of the last item in allFeedbacks after each load, or to null when that list is
     * empty. A null start makes queryFeedbacks ask for the first page.
     */
    String nextStartId;// 下一页的起始id

    PullToRefreshView refreshView;

    ArrayList<FeedbackItem> allFeedbacks = new ArrayList<FeedbackItem>();// 当前列表所有的反馈

    /**
     * A copy of allFeedbacks that setFeedbackList rebuilds. Delete positions and onResult index
     * this list.
     */
    ArrayList<FeedbackItem> visibleFeedbacks = new ArrayList<FeedbackItem>();

    public boolean fromAbout = false;// 从关于进入

    public boolean fromIndependentApp = false;// 独立入口的标示位

    FeedbackListAdapter adapter;

    FeedbackManager feedbackManager;

    private FeedbackHttp requester;

    /**
     * Set by DeleteClickListener after the hide request is sent, and read when onResult
     * reports success.
     */
    int deletePosition;// 要删除的反馈所在的下标

    /**
     * The spinner shown while a hide request runs. onResult dismisses it and sets the field back
     * to null.
     */
    ProgressDialog progressDialog;

    private View divider;

    /**
     * Null when the layout has no detail pane. Tap, reload and query handling test it to choose
     * between the pane and a separate screen.
     */
    FrameLayout detailContainer;

    /**
     * Read from the MYFB_NEED_REFRESH_DATA extra. When set, it forces a server refresh on the
     * first load and on new intents.
     */
    private boolean needRefresh = false;

    private boolean wasFromNotification = false;

    /**
     * A single instance is kept so that onPause and onDestroy remove the same object that
     * queryFeedbacks hands to the manager.
     */
    TopicQueryListener queryCallback = new QueryResultCallback(this);

    TextView emptyView;

    /**
     * Replaces whatever the detail pane holds with a new conversation fragment for this feedback.
     * Callers check detailContainer or detailShown first, because the replace targets that pane's
     * id.
     */
    void showFeedbackDetail(FeedbackItem feedback)
    {
        FeedbackIMFragment fragment = new FeedbackIMFragment().newInstance(feedback, "vertical");
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fb_im_detail_lyt, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commit();
    }

    /**
     * startId 为 null 时从第一页开始查询
     * 
     * @param startId
     */
    void queryFeedbacks(String startId)
    {
        // A first-page query hides the empty text and shows the list up front, so the header
        // spinner is visible while the reply is pending.
        if (startId == null)
        {
            emptyView.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
            Logger.log(getClass(), "queryPage, startId:null");
        }
        else
            Logger.log(getClass(), "queryPage, startId:" + startId);
        // A user id asks for the user's own topics (TopicQueryTask).
        TopicQueryRequest request = new TopicQueryRequest();
        request.startId = startId;
        request.userId = ContactStore.getInstance(this).getUserId();
        // An empty or null package name leaves packageName unset rather than sending an empty value.
        if (!TextUtils.isEmpty(packageName))
        {
            request.packageName = packageName;
        }
        // Without a bugType extra, request.bugType is left unset.
        if (bugType != null)
        {
            request.bugType = bugType.code;
        }
        request.refreshKey = "myfeedback";
        // The reply arrives in queryCallback; this method does not change the list itself.
        feedbackManager.queryTopics(request, queryCallback);
    }

    /**
     * 本地没有取到数据时返回true
     * 
     * @param startPosition
     * @return
     */
    private boolean loadLocalFeedbacks(int startPosition)
    {
        List<FeedbackItem> newFeedbaks = new ArrayList<FeedbackItem>();
        try
        {
            List<FeedbackItem> feedbacks = feedbackManager.readCachedFeedbacks(".fb_message.json"); // 从共享文件获取数据
            int totalSize = feedbacks.size();

            // The cache file is sliced one page at a time from startPosition. For example, with 25
            // cached items, a page size of 10 and startPosition 20, endSize is 30, which exceeds
            // 25, so the slice is items 20 to 24.
            if (!feedbacks.isEmpty() && startPosition < totalSize)
            {
                Logger.log(getClass(), "共享文件我的反馈不为空，offset：" + startPosition);
                int endSize = TopicApi.getInstance(appContext).getPageSize()+ startPosition;
                if (totalSize >= endSize)
                {
                    // subList returns a view of the cached list, and the addAll below copies its
                    // items into allFeedbacks.
                    newFeedbaks = feedbacks.subList(startPosition, endSize);
                }
                else
                {
                    newFeedbaks = feedbacks.subList(startPosition, totalSize);
                }
            }
            else
            {
                Logger.log(getClass(), "共享文件我的反馈为空，offset：" + startPosition);
                // When the cache file is empty or already exhausted at this offset, the page comes
                // from feedbackManager.loadFeedbacks at the same offset.
                newFeedbaks = feedbackManager.loadFeedbacks(startPosition, true);
            }
        }
        catch (Exception e)
        {
            // Every throwing call here comes before its assignment, so a failure leaves
            // newFeedbaks as the empty list and the method reports an empty load.
            Logger.log(getClass(), "获取本地数据异常！", e);
        }
        boolean loadEmpty = newFeedbaks == null || newFeedbaks.isEmpty();
        if (!loadEmpty)
        {
            allFeedbacks.addAll(newFeedbaks);
        }
        // nextStartId always follows the last item in allFeedbacks, whether or not this call added
        // anything.
        if (allFeedbacks.isEmpty())
            nextStartId = null;
        else
            nextStartId = allFeedbacks.get(allFeedbacks.size() - 1).id;
        return loadEmpty;
    }

    /**
     * The share sits behind the same confirmThen step as a refresh. ShareCallback does the work
     * and reads allFeedbacks at this position.
     */
    final void shareFeedback(int position)
    {
        Logger.log(getClass(), "onLongClickFeedbackItem:" + position);
        new DialogHelper(appContext).confirmThen("isNoWarnFlowMyfeedback", new ShareCallback(this, position));
    }

    /**
     * The second confirmation for a delete. Only the positive button creates a
     * DeleteClickListener; the negative button, which has a null listener, just closes the dialog.
     */
    final void showDeleteDialog(int position)
    {
        AlertDialog.Builder builder = new DialogHelper(appContext).createBuilder();
        builder.setMessage(R.string.fb_dialog_topic_delete);
        builder.setPositiveButton(R.string.fb_sure, new DeleteClickListener(this, position));
        builder.setNegativeButton(R.string.fb_cancel, null);
        builder.show();
    }

    /**
     * Completes the hide request sent by hideFeedback. Codes -2 and -1 show a load-failure toast.
     * Code 0 removes the item at deletePosition from both lists, resets nextStartId, updates the
     * detail pane and saves visibleFeedbacks. Any other code only closes the spinner.
     */
    @Override
    public void onResult(Integer code, String requestUrl, String response)
    {
        if (code == -2)
        {
            Toast.makeText(appContext, R.string.fb_load_fail, Toast.LENGTH_SHORT).show();
        }
        else if (code == -1)
        {
            Toast.makeText(appContext, R.string.fb_load_fail, Toast.LENGTH_SHORT).show();
        }
        else if (code != -3 && code == 0)
        {
            FeedbackItem deletedFeedback = visibleFeedbacks.get(deletePosition);
            visibleFeedbacks.remove(deletePosition);
            // allFeedbacks is matched by object rather than by index, so the equal item is removed
            // there even if its position differs.
            allFeedbacks.remove(deletedFeedback);
            if (visibleFeedbacks.isEmpty())
            {
                nextStartId = null;
                // The detail pane is only refreshed when detailShown is set; reloadFirstPage and
                // QueryResultCallback set that flag whenever a detail container exists, and
                // onDestroy clears it.
                if (FeedbackFlags.detailShown)
                {
                    emptyView.setVisibility(View.VISIBLE);
                    refreshView.setVisibility(View.GONE);
                    detailContainer.removeAllViews();
                }
            }
            else
            {
                // After a delete, the pane moves to the first remaining item. For example,
                // deleting row 0 of three shows the former row 1, which is now at index 0.
                FeedbackItem feedback = visibleFeedbacks.get(0);
                nextStartId = visibleFeedbacks.get(visibleFeedbacks.size() - 1).id;
                if (FeedbackFlags.detailShown)
                {
                    showFeedbackDetail(feedback);
                    adapter.setSelectedPosition(0);
                }
            }
            FeedbackManager feedbackManager = FeedbackManager.getInstance(appContext);
            feedbackManager.saveFeedbacks(visibleFeedbacks);
            adapter.notifyDataSetChanged();
        }
        // The spinner is closed whatever the code, including failures and unhandled codes.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Posts the hide request; the outcome arrives through onResult.
     */
    public void hideFeedback(String messageID)
    {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("messageID", messageID));
        params.add(new BasicNameValuePair("type", "hide"));
        String url = "http://feedback.example/feedbackWeb/hide";
        // Passing this as the ResponseCallback routes the reply to onResult.
        requester.post(params, url, this);
    }

    /**
     * Rebuilds visibleFeedbacks from the given list and switches between the empty text and the
     * list. The argument is often allFeedbacks itself, which works because only visibleFeedbacks
     * is cleared before the copy.
     */
    public void setFeedbackList(ArrayList params)
    {
        visibleFeedbacks.clear();
        if (params != null && params.size() > 0)
        {
            visibleFeedbacks.addAll(params);
        }
        if (visibleFeedbacks.isEmpty())
        {
            emptyView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        }
        else
        {
            emptyView.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
        if (visibleFeedbacks.isEmpty())
        {
            // An empty list resets the refresh header's last-updated text to
            // DateUtils.formatTime(0L).
            refreshView.setLastUpdated(DateUtils.formatTime(0L));
        }
    }

    /**
     * 不改变UI 获取数据
     */
    @Override
    protected void loadData()
    {
        super.loadData();
        Intent intent = getIntent();
        packageName = IntentUtils.getString(intent, "pkgname");
        // The entry extra selects one of three modes; any other value, or no value, leaves every
        // mode flag as it was.
        String entry = intent.getStringExtra("entry");
        bugType = (BugType)IntentUtils.getSerializable(intent, "bugType");
        needRefresh = intent.getBooleanExtra("MYFB_NEED_REFRESH_DATA", false);
        // The long-press notification entry sets fromNotificationLong and clears fromNotification for
        // as long as this screen lives; onDestroy clears the one and gives the other back.
        if ("notificationcenter_long".equals(entry))
        {
            wasFromNotification = FeedbackFlags.fromNotification;
            FeedbackFlags.fromNotificationLong = true;
            FeedbackFlags.fromNotification = false;
        }
        else if ("about".equals(entry))
        {
            fromAbout = true;
        }
        else if ("independent_application".equals(entry))
        {
            fromIndependentApp = true;
        }
    }

    /**
     * 不改变UI 绑定控件
     */
    @Override
    protected void bindListeners()
    {
        super.bindListeners();
        refreshView = (PullToRefreshView)findViewById(R.id.pull_refresh);
        listView = (ListView)findViewById(R.id.myFeedbackListView);
        divider = findViewById(R.id.fbActionBarDivider);
        // Returns null on layouts without the detail pane, which is how the rest of the class
        // tells the two layouts apart.
        detailContainer = (FrameLayout)findViewById(R.id.fb_im_detail_lyt);
        emptyView = (TextView)findViewById(R.id.emptyTv);
    }

    @Override
    protected void onRefresh()
    {
        super.onRefresh();
        setTitle(R.string.fb_my_feedback);
        if (FeedbackFlags.fromNotificationLong)
        {
            onFeedbackSuccess();
            onFeedbackFailed();
        }
        else if (fromAbout)
        {
            onFeedbackSuccess();
            onFeedbackFailed();
        }
        // The adapter must exist before reloadFirstPage, because that method calls
        // setFeedbackList, which notifies the adapter.
        adapter = new FeedbackListAdapter(this);
        listView.setAdapter(adapter);
        reloadFirstPage();
        // The divider under the action bar is hidden only for the independent-app entry.
        if (fromIndependentApp)
        {
            divider.setVisibility(View.GONE);
        }
        else
        {
            divider.setVisibility(View.VISIBLE);
        }
    }

    private AdapterView.OnItemLongClickListener itemLongClickListener = new ItemLongClickListener(this);

    /**
     * Wires the pull, tap, long-press and focus listeners. It runs after bindListeners so that
     * refreshView and listView are already found.
     */
    @Override
    protected void onDataReady()
    {
        super.onDataReady();
        refreshView.setOnHeaderRefreshListener(new HeaderRefreshListener(this));
        refreshView.setOnFooterRefreshListener(new FooterRefreshListener(this));
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setOnItemLongClickListener(itemLongClickListener);
        listView.setOnFocusChangeListener(new FocusChangeListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        FeedbackDbHelper.initialize(this);
        FeedbackConfig.theme = getIntent().getStringExtra("theme");
        applyTheme();
        setContentView(R.layout.fb_activity_myfeedback);
        initPage();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Logger.log(getClass(), "进入我的反馈界面MyFeedbackActivity");
        // feedbackManager and requester are set before onRefresh, because reloadFirstPage uses the
        // manager straight away.
        feedbackManager = FeedbackManager.getInstance(this);
        requester = FeedbackHttp.getInstance();
        loadData();
        bindListeners();
        onDataReady();
        onRefresh();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The menu is inflated only for the long-press notification entry and the about entry;
        // other entries fall back to the inherited menu.
        if (FeedbackFlags.fromNotificationLong || fromAbout)
        {
            getMenuInflater().inflate(R.menu.fb_my_feedbacks, menu);
            return true;
        }
        else
        {
            return super.onCreateOptionsMenu(menu);
        }
    }

    /**
     * Rebuilds page one from local data. It then either starts a header refresh, whose listener
     * leads through the confirm step to the server, or, when no refresh is needed and a detail
     * pane exists, opens the first item in the pane.
     */
    private void reloadFirstPage()
    {
        allFeedbacks.clear();
        loadLocalFeedbacks(0);
        setFeedbackList(allFeedbacks);
        // A server refresh is forced when the manager is busy or has pending work, when nothing is
        // stored locally, or when the intent asked for a refresh.
        if (feedbackManager.isBusy() || allFeedbacks.isEmpty() || feedbackManager.hasPending() || needRefresh)
        {//从意见反馈进入需要刷新，需要查服务器数据
            refreshView.startHeaderRefresh();
        }
        else if (detailContainer != null && !allFeedbacks.isEmpty())
        {
            FeedbackFlags.detailShown = true;
            FeedbackItem feedback = allFeedbacks.get(0);
            adapter.setSelectedPosition(0);
            showFeedbackDetail(feedback);
        }
    }

    /**
     * Tries the next local page at offset allFeedbacks.size(), and asks the server, starting after
     * nextStartId, only when that local page comes back empty.
     */
    final void loadNextPage()
    {
        Logger.log(getClass(), "queryNextPage");
        if (loadLocalFeedbacks(allFeedbacks.size()))
        {
            // The footer spinner stays on here, and QueryResultCallback ends it when the reply
            // arrives.
            queryFeedbacks(nextStartId);
        }
        else
        {
            setFeedbackList(allFeedbacks);
            refreshView.onFooterRefreshComplete();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // These flags are static and outlive this activity unless they are reset here.
        FeedbackFlags.fromNotificationLong = false;
        FeedbackFlags.detailShown = false;
        if (wasFromNotification)
        {
            FeedbackFlags.fromNotification = true;
        }
        // Removes the queryCallback instance that queryFeedbacks passed to the manager.
        feedbackManager.removeCallback(queryCallback);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        Logger.log(getClass(), "进入我的反馈界面onNewIntent");
        // getIntent is not replaced in this method, so needRefresh still holds the value that
        // loadData read at creation.
        if (feedbackManager.isBusy() || feedbackManager.hasPending() || needRefresh)
        {//从意见反馈进入需要刷新，需要查服务器数据
            reloadFirstPage();
        }
        else
        {
            if (adapter != null)
            {
                // Otherwise the list is kept and its highlighted row is cleared with -1.
                adapter.setSelectedPosition(-1);
            }
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        feedbackManager.removeCallback(queryCallback);
        // Whichever spinner is running is stopped here, because queryCallback, which normally ends
        // it, has just been removed.
        if (refreshView.isHeaderRefreshing())
        {
            refreshView.onHeaderRefreshComplete();
        }
        else
        {
            refreshView.onFooterRefreshComplete();
        }
    }

}
