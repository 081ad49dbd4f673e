/*
 * Shows one feedback topic as a conversation: a header with the topic's title, app name, time and
 * version, a pull-to-refresh reply list, and an editor with a send button. onCreate reads the
 * topic and orientation arguments and picks the portrait or landscape layout. onCreateView
 * inflates that layout, finds the views, and binds listeners and data. Replies are held in
 * replyInfos and copied on each refreshReplies into visibleReplies, which the adapter draws.
 * Sending appends a local reply before the request; hide and mark-replied posts come back through
 * onResult, and listener classes in the package reach private methods through the static ...For
 * methods.
 */
package com.lenovo.feedback.feedback.im;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jingqiriji.R;
import com.lenovo.feedback.dialog.DialogHelper;
import com.lenovo.feedback.feedback.FeedbackManager;
import com.lenovo.feedback.feedback.FeedbackTextBuilder;
import com.lenovo.feedback.network.FeedbackHttp;
import com.lenovo.feedback.network.ResponseCallback;
import com.lenovo.feedback.remote.FeedbackItem;
import com.lenovo.feedback.remote.FeedbackRequest;
import com.lenovo.feedback.remote.ImageDownloadListener;
import com.lenovo.feedback.remote.Picture;
import com.lenovo.feedback.remote.ProblemQueryListener;
import com.lenovo.feedback.remote.ProblemQueryRequest;
import com.lenovo.feedback.remote.ReplyInfo;
import com.lenovo.feedback.remote.ReportMeta;
import com.lenovo.feedback.remote.SendStatus;
import com.lenovo.feedback.setting.ContactStore;
import com.lenovo.feedback.util.BitmapUtils;
import com.lenovo.feedback.util.Logger;
import com.lenovo.feedback.util.NetworkUtils;
import com.lenovo.feedback.util.ToastUtils;
import com.lenovo.feedback.cache.BitmapDecoder;
import com.lenovo.feedback.widget.ImagePreviewDialog;
import com.lenovo.pulltorefresh.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class FeedbackIMFragment extends Fragment implements ResponseCallback {

    String selfUserId;
    Context context;

    EditText editor;

    PullToRefreshView pullRefresh;

    ListView replyList;

    /**
     * All replies held by this fragment; sendReply appends to it, and a successful hide removes
     * from it.
     */
    ArrayList replyInfos = new ArrayList();

    /**
     * Long ids kept next to replyInfos; a locally sent reply uses its creation time, and the hide
     * response removes by that same value.
     */
    ArrayList replyIds = new ArrayList();

    private int layoutRes;
    private View contentView;
    View infoView;

    String lastMessageId = null;

    int pictureRows;

    String orientation;


    private TextView titleView;
    private TextView timeView;
    private TextView appNameView;
    private TextView versionView;

    private com.lenovo.feedback.cache.BitmapLoader imageLoader = new com.lenovo.feedback.cache.BitmapLoader();

    String userId = "";

    private ContactStore settings;

    /**
     * The list the adapter draws. refreshReplies rebuilds it from replyInfos, and the hide
     * response indexes into it by position.
     */
    ArrayList visibleReplies = new ArrayList();

    private FeedbackHttp feedbackApi;
    /**
     * Read by onResult for hide responses as an index into visibleReplies.
     */
    int position;

    private ProblemQueryListener replyCallback = new QueryReplyCallback(this);

    private BitmapDecoder thumbnailDecoder = new ThumbnailDecoder(this);
    ImageDownloadListener downloadListener = new DownloadResultListener(this);

    private TextWatcher editorWatcher = new ReplyTextWatcher(this);

    Bitmap failImage;
    private Bitmap defaultImage;
    ImageView sendButton;

    protected ReportMeta headerInfo;
    protected FeedbackManager feedbackService;
    /**
     * Half the display size in pixels, set once in onCreate; for example, a 1080x1920 display
     * gives 540 and 960.
     */
    int halfWidth;
    int halfHeight;

    FeedbackItem feedbackInfo;

    /**
     * 初始化View
     */
    private void initViews() {
        editor = (EditText) contentView.findViewById(R.id.editor);
        // 发送
        sendButton = (ImageView) contentView.findViewById(R.id.btn_send);
        pullRefresh = (PullToRefreshView) contentView.findViewById(R.id.pull_refresh);
        // 回复列表
        replyList = (ListView) contentView.findViewById(R.id.reply_list);

        // In portrait the header fields sit in the separately inflated infoView, which bindViews
        // adds as a list header. Otherwise they are part of contentView itself.
        if ("vertical".equals(orientation)) {
            // 头部文字信息
            initInfoViews(infoView);
        } else {
            // 头部文字信息
            initInfoViews(contentView);
        }

    }

    /**
     * 顶部文字部分
     */
    private void initInfoViews(View view) {
        titleView = (TextView) view.findViewById(R.id.feedback_content);
        appNameView = (TextView) view.findViewById(R.id.feedback_appname);
        timeView = (TextView) view.findViewById(R.id.feedback_time);
        versionView = (TextView) view.findViewById(R.id.feedback_version);
    }

    // Static entry points so the listener classes of this package can reach the private methods
    static Bitmap loadImageFor(FeedbackIMFragment fragment, Picture picture) {
        return fragment.loadImage(picture);
    }

    static void refreshRepliesFor(FeedbackIMFragment fragment, int type) {
        fragment.refreshReplies(type);
    }

    static void sendReplyFor(FeedbackIMFragment fragment, String content) {
        fragment.sendReply(content);
    }

    static void markRepliedFor(FeedbackIMFragment fragment, String messageId, String replyId) {
        fragment.markReplied(messageId, replyId);
    }

    static void setRefreshHeaderFor(FeedbackIMFragment fragment, boolean isDefaultText) {
        fragment.setRefreshHeader(isDefaultText);
    }

    private void markReplied(String messageId, String replyId) {
        // Tells the server which reply of which message has been read. The response arrives in
        // onResult.
        List nameValuePairs = new ArrayList(2);
        nameValuePairs.add(new BasicNameValuePair("messageId", messageId));
        nameValuePairs.add(new BasicNameValuePair("replyId", replyId));
        feedbackApi.post(nameValuePairs,
                "http://fbserver.example/feedbackWeb/replied", this);
    }


    final void hideReply(String replyId) {
        // Asks the server to hide a reply. onResult then removes the entry at the position
        // field, so position must be set first.
        List nameValuePairs = new ArrayList(2);
        nameValuePairs.add(new BasicNameValuePair("messageID", replyId));
        nameValuePairs.add(new BasicNameValuePair("type", "hide"));
        feedbackApi.post(nameValuePairs,
                "http://fbserver.example/feedbackWeb/hide", this);
    }

    /**
     * Runs when the list header is pulled. Without a network a toast is shown and the header
     * refresh is ended here, because no query will run to end it.
     */
    final void loadMoreData() {
        Logger.log(this.getClass(), "onLoadMoreData");
        if (NetworkUtils.isNetworkAvailable(context)) {
            queryReplies(lastMessageId);
        } else {
            ToastUtils.showNoNetwork(context);
            pullRefresh.onHeaderRefreshComplete();
        }

    }

    /**
     * 回复列表更新，适配器会重新绘制，
     */
    void refreshReplies(int type) {
        // visibleReplies is rebuilt from scratch every time, so it mirrors replyInfos; a null or
        // empty replyInfos leaves it empty.
        visibleReplies.clear();

        if ((replyInfos != null) && (!replyInfos.isEmpty())) {
            visibleReplies.addAll(replyInfos);
        }
        // Type 1, used after sending, also scrolls to the last row so the new reply is visible;
        // any other type only redraws.
        if (type == 1) {
            replyAdapter.notifyDataSetChanged();
            // 设置listview在最底部
            replyList.smoothScrollToPosition(replyList.getCount() - 1);
        } else {
            replyAdapter.notifyDataSetChanged();
        }
    }

    MessageAdapter replyAdapter;

    /**
     * 发送回复
     */
    private void sendReply(String content) {
        Logger.log(this.getClass(), "onClickSendBtn");
        // The reply is added and shown before the request is made. SendReplyCallback receives this
        // same object along with the outcome.
        ReplyInfo reply = new ReplyInfo();
        reply.content = content;
        reply.userName = settings.getUserName();
        reply.userId = settings.getUserId();
        reply.time = System.currentTimeMillis();
        reply.status = SendStatus.SENDING;
        replyInfos.add(reply);
        // The creation time serves as the entry in replyIds and as the request's requestId,
        // linking the request to its row.
        replyIds.add(Long.valueOf(reply.time));
        refreshReplies(1);
        FeedbackRequest request = new FeedbackRequest();
        request.topicId = feedbackInfo.id;
        request.userEmail = settings.getUserEmail();
        request.userPhone = settings.getUserPhone();
        request.content = reply.content;
        request.requestId = reply.time;
        request.userId = reply.userId;
        request.userName = reply.userName;
        feedbackService.submitReply(request,
                new SendReplyCallback(this, reply));
    }

    private void setRefreshHeader(boolean isDefaultText) {
        if (isDefaultText) {
            pullRefresh.setDefaultHeaderTexts();
        } else {
            // 加载更多操作中文案
            pullRefresh.setHeaderTexts(context.getString(R.string.fb_pull_load),
                    context.getString(R.string.fb_release_load), context.getString(R.string.fb_loading),
                    null);
        }
    }

    /**
     * Ignores its receiver and builds a new fragment whose arguments carry the item and
     * orientation; onCreate reads them back under the same keys.
     */
    public FeedbackIMFragment newInstance(FeedbackItem info, String orientation) {
        FeedbackIMFragment fragment = new FeedbackIMFragment();
        Bundle args = new Bundle();
        args.putSerializable("feedback", info);
        args.putString("orientation", orientation);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 加载图片
     */
    private Bitmap loadImage(Picture picture) {
        Bitmap bitmap = null;
        // downloadState 2 loads the thumbnail asynchronously, 3 shows the download-failed image, and
        // anything else shows the default image. The placeholder bitmaps are decoded once and then
        // reused.
        if (picture.downloadState == 2) {
            bitmap = imageLoader.loadBitmap(picture.thumbnail, thumbnailDecoder);
        } else {
            if (picture.downloadState == 3) {
                if (failImage == null) {
                    failImage = BitmapFactory.decodeResource(getResources(), R.drawable.fb_download_fail);
                }
                bitmap = failImage;
            } else {
                if (defaultImage == null) {
                    defaultImage = BitmapFactory.decodeResource(getResources(), R.drawable.fb_def_image);
                }
                bitmap = defaultImage;
            }
        }
        return bitmap;
    }

    /**
     * Marks the topic read; the header then offers older replies (or the default texts).
     */
    void makeRead(boolean isDefaultText) {
        feedbackService.markRead(feedbackInfo.id);
        setRefreshHeader(isDefaultText);
    }

    void saveReplyId(String topicId, String replyId) {
        // Only logs the ids; nothing is stored.
        Logger.log(this.getClass(), "reply " + replyId + " sent to topic " + topicId);
    }

    private void bindListeners() {
        editor.addTextChangedListener(editorWatcher);

        sendButton.setOnClickListener(new SendClickListener(this));

        // Only the header pull is used, to load older replies; footer loading is disabled and its
        // view hidden.
        pullRefresh.setPullLoadEnabled(false);
        pullRefresh.hideFooterView();

        pullRefresh.setOnHeaderRefreshListener(new RefreshListener(this));

    }

    private void queryReplies(String startId) {

        ProblemQueryRequest request = new ProblemQueryRequest();
        request.topicId = feedbackInfo.id;
        // Queries replies for this topic, starting from the given reply id. lastMessageId is null on
        // the first load.
        request.startId = startId;
        feedbackService.queryReplies(request, replyCallback);
    }

    public void onClickImage(Picture picture) {
        Logger.log(this.getClass(), "onClickImage");
        // 1 does nothing, 2 previews the thumbnail, and any other value asks for confirmation
        // before the image download.
        switch (picture.downloadState) {
            case 1:
                break;
            case 2:
                new ImagePreviewDialog(getActivity(), picture.thumbnail).show();
                break;
            default:
                new DialogHelper(context).confirmThen("isNoWarnFlowMyfeedback",
                        new DownloadRetryCallback(this, picture)
                );
                break;
        }
    }

    private void bindViews() {
        // Send starts disabled; SendConfirmCallback disables it again after each send.
        sendButton.setEnabled(false);
        // The header strings are built from the feedback item once and kept in headerInfo.
        headerInfo = FeedbackTextBuilder.toFeedbackInfo(context, feedbackInfo);
        titleView.setText(headerInfo.title);
        appNameView.setText(headerInfo.appName);
        timeView.setText(headerInfo.time);
        versionView.setText(headerInfo.version);
        // 回复列表
        replyAdapter = new MessageAdapter(this);
        if ("vertical".equals(orientation)) {
            // The platform expects header views to be added before setAdapter; in portrait this
            // makes the info header scroll as the list's first row.
            replyList.addHeaderView(infoView);// 竖屏模式下为ListView添加头部
        }
        replyList.setAdapter(replyAdapter);
        // The first load goes through confirmThen with this key, and RefreshCallback runs once it
        // is confirmed.
        new DialogHelper(context).confirmThen("isNoWarnFlowMyfeedbackIm",
                new RefreshCallback(this)
        );
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
        this.feedbackApi = FeedbackHttp.getInstance();
        settings = ContactStore.getInstance(context);
        this.feedbackService = FeedbackManager.getInstance(context);
        // Half the display size is computed once here, from the host activity's default display.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.halfWidth = (dm.widthPixels * 1 / 2);
        this.halfHeight = (dm.heightPixels * 1 / 2);
        this.selfUserId = settings.getUserId();
        this.feedbackInfo = (FeedbackItem) getArguments().getSerializable("feedback");
        orientation = getArguments().getString("orientation");
        // Any orientation other than "vertical", including null, selects the landscape layout.
        if ("vertical".equals(orientation)) {
            layoutRes = R.layout.fb_im_fragment;
        } else {
            layoutRes = R.layout.fb_im_fragment_land;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (container == null) {
            // With no container, no view is created and the setup steps below are skipped.
            return null;
        }

        Logger.log(this.getClass(), "进入我的反馈IM界面FbIMFragment  onCreateView");
        //加载布局
        contentView = inflater.inflate(layoutRes, container, false);
        //头布局
        infoView = inflater.inflate(R.layout.fb_im_info, null);
        // The info header starts hidden.
        infoView.setVisibility(View.GONE);

        //初始化
        initViews();

        bindListeners();

        bindViews();

        return contentView;
    }

    @Override
    public void onDestroy() {
        // Releases the loader's cached bitmaps and the two placeholder bitmaps, then unregisters
        // this fragment from the feedback manager.
        imageLoader.clearAll();

        BitmapUtils.recycle(failImage);

        BitmapUtils.recycle(defaultImage);

        this.feedbackService.unregister(this);

        super.onDestroy();
    }

    @Override
    public void onResult(Integer errorCode, String requestTag,
                  String responseData) {
        // -2 and -1 both show the load-failure toast and -3 is ignored. For 0, the request tag is
        // compared with the hide endpoint string to choose the action.
        if (errorCode == -2)
        {
            Toast.makeText(context, R.string.fb_load_fail,
                    Toast.LENGTH_SHORT).show();
        } else if (errorCode == -1)
        {
            Toast.makeText(context, R.string.fb_load_fail,
                    Toast.LENGTH_SHORT).show();
        } else if (errorCode == -3)
        {
        } else if (errorCode == 0) {
            //表示是删除的响应请求，修改界面获取数据
            if (requestTag.equalsIgnoreCase("http://fbserver.example/feedbackWeb/hide")) {
                try {
                    // The hidden reply is taken from visibleReplies at position and removed from
                    // all three lists, matched in replyIds by its time. A bad position is logged,
                    // and only the redraw below still happens.
                    ReplyInfo reply = (ReplyInfo) visibleReplies.get(position);
                    replyInfos.remove(reply);
                    replyIds.remove(Long.valueOf(reply.time));
                    visibleReplies.remove(position);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error(this.getClass(), "mFormReplyInfos.get(mPosition) ", e);
                }
                replyAdapter.notifyDataSetChanged();

            } else {
                // Any other successful post, such as mark-replied, is only logged.
                Logger.log(this.getClass(), "NewReply Notify Success");

            }
        }
    }
}
