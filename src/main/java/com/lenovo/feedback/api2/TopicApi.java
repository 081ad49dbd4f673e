/*
 * Wraps RpsFeedback for the feedback community: posting topics and replies, querying topic lists
 * and reply lists, and pushing the stored contact identity. A single instance, created by
 * getInstance, registers a MainThreadSendCallback as the send listener; each send returns a
 * message id, under which the caller's callback and any compressed picture files are stored in the
 * maps here. When the send outcome arrives, SendSuccessTask or SendFailTask runs on the main
 * thread, deletes those files through removeFiles, then removes and calls the matching callback.
 * Topic metadata travels as a key(value) string joined by "/ /", built by buildTopicInfo and read
 * back by parseExtras.
 */
package com.lenovo.feedback.api2;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.feedback.setting.ContactStore;
import com.lenovo.feedback.util.BitmapUtils;
import com.lenovo.feedback.util.Logger;
import com.lenovo.feedback.api.RpsFeedback;
import com.lenovo.a.a.message.Attachment;
import com.lenovo.a.a.message.AttachmentType;
import com.lenovo.a.a.message.MessageField;
import com.lenovo.a.a.message.MessageQuery;
import com.lenovo.a.a.message.UserInfo;
import com.lenovo.feedback.listener.SendMessageListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 反馈社区帖子接口部分
 */
public class TopicApi {

    /**
     * 回调接口的队列 <br>
     * key值为该消息的消息编号 <br>
     * value为回调接口
     */
    HashMap<String, TopicCallback> topicCallbacks = new HashMap<String, TopicCallback>();
    /**
     * Like topicCallbacks, keyed by the returned message id; each entry is removed and called once
     * by SendSuccessTask or SendFailTask on the main thread.
     */
    HashMap<String, ReplyCallback> replyCallbacks = new HashMap<String, ReplyCallback>();
    HashMap<String, ResultCallback> resultCallbacks = new HashMap<String, ResultCallback>();
    /**
     * 待删除文件队列
     */
    private HashMap<String, List<String>> pendingFiles = new HashMap<String, List<String>>();
    /**
     * Page size for all-topics and my-topics queries, exposed by getPageSize; reply queries use
     * replyPageSize.
     */
    private int pageSize = 13;
    private int replyPageSize = 13;

    /**
     * Context
     */
    private Context context;

    /**
     * Created once and reused; its context is the one from the first getInstance call.
     */
    private static TopicApi instance;

    /**
     * 返回Instance
     * 
     * @param context
     *            Context
     * @return TopicApi
     */
    public synchronized static TopicApi getInstance(Context context) {
        // Later calls keep the first context and ignore the one passed in.
        if (null == instance) {
            instance = new TopicApi(context);
        }
        // Runs on every call, so each lookup pushes the current ContactStore identity to
        // RpsFeedback.
        instance.syncUserInfo();
        return instance;
    }

    private TopicApi(Context context) {
        this.context = context;
        // Registers the main-thread send listener; if this throws, the error is logged and the
        // instance is still built, but this instance has then registered no
        // MainThreadSendCallback.
        try {
            RpsFeedback.setOnSendMessageListener(this.context, createCallback());
        } catch (Exception e) {
            Logger.log(getClass(), "AvatarApi", e);
        }
    }

    private String buildSimpleInfo(String pkg, String type) {
        // Only package and type; -1 and the nulls make buildTopicInfo skip every other field, so
        // the result is pkg(x), type(y), both joined by "/ /", or null.
        return buildTopicInfo(pkg, type, null, -1, null, null, null, null, null);
    }

    private String buildTopicInfo(String pkg,
                                  String type,
                                  String appName,
                                  int versionCode,
                                  String versionName,
                                  String status,
                                  String isBuiltIn,
                                  String deviceId,
                                  HashMap<String, String> extras) {
        // Each non-empty field becomes key(value) and fields are joined by "/ /"; e.g. pkg "a",
        // type "b", versionCode 3 and the rest empty gives "pkg(a)/ /type(b)/ /versionCode(3)".
        StringBuilder sb = new StringBuilder();
        // Tracks whether a field was written so the separator goes only between fields.
        boolean anyInfo = false;

        if (!TextUtils.isEmpty(pkg)) {
            anyInfo = true;
            sb.append(formatKeyValue("pkg", pkg));
        }

        if (!TextUtils.isEmpty(type)) {
            if (anyInfo) {
                sb.append("/ /");
            }
            anyInfo = true;
            sb.append(formatKeyValue("type", type));
        }

        if (!TextUtils.isEmpty(appName)) {
            if (anyInfo) {
                sb.append("/ /");
            }
            anyInfo = true;
            sb.append(formatKeyValue("appName", appName));
        }

        // -1 means no version code; 0 and every other value are written.
        if (versionCode != -1) {
            if (anyInfo) {
                sb.append("/ /");
            }
            anyInfo = true;
            sb.append(formatIntPair("versionCode", versionCode));
        }

        if (!TextUtils.isEmpty(versionName)) {
            if (anyInfo) {
                sb.append("/ /");
            }
            anyInfo = true;
            sb.append(formatKeyValue("versionName", versionName));
        }

        // status and deviceId go out under the keys "source" and "internalVer", which is how
        // parseExtras will return them.
        if (!TextUtils.isEmpty(status)) {
            if (anyInfo) {
                sb.append("/ /");
            }
            anyInfo = true;
            sb.append(formatKeyValue("source", status));
        }

        if (!TextUtils.isEmpty(isBuiltIn)) {
            if (anyInfo) {
                sb.append("/ /");
            }
            anyInfo = true;
            sb.append(formatKeyValue("isBuiltIn", isBuiltIn));
        }

        if (!TextUtils.isEmpty(deviceId)) {
            if (anyInfo) {
                sb.append("/ /");
            }
            anyInfo = true;
            sb.append(formatKeyValue("internalVer", deviceId));
        }

        // Extras come last, already joined by formatExtras, so they simply extend the list.
        String extraInfo = formatExtras(extras);
        if (!TextUtils.isEmpty(extraInfo)) {
            if (anyInfo) {
                sb.append("/ /");
            }
            anyInfo = true;
            sb.append(extraInfo);
        }

        // Null, not an empty string, when nothing was written; sendTopic then adds no info suffix
        // to its log line.
        if (anyInfo) {
            return sb.toString();
        } else {
            return null;
        }

    }

    /**
     * Joins non-empty extras as key(value) with "/ /"; order follows HashMap iteration and is
     * unspecified; returns null for a null, empty or all-blank map.
     */
    public static String formatExtras(HashMap<String, String> extras) {
        StringBuilder sb = new StringBuilder();
        boolean anyInfo = false;
        if (extras != null && extras.size() > 0) {
            Set<String> keys = extras.keySet();
            for (String key : keys) {
                String value = extras.get(key);
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    if (anyInfo) {
                        sb.append("/ /");
                    }
                    anyInfo = true;
                    sb.append(formatKeyValue(key, value));
                }
            }
        }
        if (anyInfo) {
            return sb.toString();
        } else {
            return null;
        }
    }

    /**
     * Reverse of the builders: splits on "/ /", trims each piece and keeps it when it fits
     * key(value) with non-empty trimmed parts. "pkg(a)/ /type(b)" yields {pkg=a, type=b}; pieces
     * without parentheses are skipped, later duplicate keys replace earlier ones, and null or
     * empty input gives an empty map, never null.
     */
    public static HashMap<String, String> parseExtras(String info) {
        HashMap<String, String> extras = new HashMap<String, String>();

        if (!TextUtils.isEmpty(info)) {
            String[] fields = info.split("/ /");
            if (fields != null && fields.length > 0) {
                for (String field : fields) {
                    if (!TextUtils.isEmpty(field)) {
                        // The first group is greedy: in "a(b(c))" the key is "a(b" and the value
                        // "c)".
                        Pattern pattern = Pattern.compile("^(.+)\\((.+)\\)$");
                        Matcher matcher = pattern.matcher(field.trim());
                        if (matcher.find()) {
                            MatchResult mr = matcher.toMatchResult();
                            String key = mr.group(1).trim();
                            String value = mr.group(2).trim();

                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                extras.put(key, value);
                            }
                        }
                    }
                }
            }
        }
        return extras;
    }

    /**
     * 压缩图片附件，返回压缩后的临时文件路径
     * 
     * @param dataSet
     */
    private List<String> collectPicPaths(List<Attachment> dataSet) {
        // Compresses each PIC attachment and rewrites its path in place, so the later send uploads
        // the compressed file; returns the new paths for deletion once the send result arrives.
        List<String> paths = new ArrayList<String>();
        if (dataSet != null && dataSet.size() > 0) {
            for (Attachment item : dataSet) {
                if (item.getType() == AttachmentType.PIC) {
                    String compressedPath = BitmapUtils.compressImage(context, item.getPath());
                    // An empty result keeps the attachment's original path and records nothing, so
                    // that file is never deleted here.
                    if (!TextUtils.isEmpty(compressedPath)) {
                        item.setPath(compressedPath);
                        paths.add(compressedPath);
                    }
                }
            }
        }
        return paths;
    }

    private static String formatKeyValue(String key, String value) {
        return key + "(" + value + ")";
    }

    private static String formatIntPair(String key, int value) {
        return key + "(" + value + ")";
    }

    final void removeFiles(String id) {
        // Removing the entry means the files for an id are deleted at most once; an unknown id
        // does nothing.
        List<String> files = pendingFiles.remove(id);
        // 删除临时文件
        if (files != null) {
            for (String path : files) {
                File file = new File(path);
                file.delete();
            }
        }
    }

    /**
     * 发表讨论稿结果回调
     * 
     * @return SendMessageListener
     */
    private SendMessageListener createCallback() {
        // One listener serves all sends; it routes outcomes by message id through the callback
        // maps.
        return new MainThreadSendCallback(this);
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * 
     * @param subject
     *            内容
     * @param pkg
     *            包名
     * @param type
     *            类型
     * @param appName
     *            应用名称
     * @param appVersionCode
     *            应用包版本
     * @param appVersionName
     *            应用包版本名
     * @param status
     *            来源
     * @param isFactory
     *            是否内置
     * @param deviceId
     *            内部版本
     * @param extras
     *            扩展字段
     * @param dataSet
     *            附件
     * @param callback
     *            回调
     * @return 发表讨论稿的编号
     */
    public String sendTopic(String subject,
                            String pkg,
                            String type,
                            String appName,
                            int appVersionCode,
                            String appVersionName,
                            String status,
                            String isFactory,
                            String deviceId,
                            HashMap<String, String> extras,
                            List<Attachment> dataSet,
                            TopicCallback callback) {
        String text = "sendTopic:" + subject;
        String info = buildTopicInfo(pkg,
                                     type,
                                     appName,
                                     appVersionCode,
                                     appVersionName,
                                     status,
                                     isFactory,
                                     deviceId,
                                     extras);
        if (info != null) {
            text += "--" + info;
        }
        Logger.log(getClass(), text);
        String result = null;
        try {
            // No attachments: the subject and info are sent without compressing anything.
            if (dataSet == null || dataSet.isEmpty()) {
                result = RpsFeedback.sendNewMessage(context, "", subject, info);
            } else {
                // Compression must come first, since it rewrites the paths inside dataSet before
                // the attachment send reads them.
                List<String> paths = collectPicPaths(dataSet);
                result = RpsFeedback.sendNewMessageWithAttachment(context, "", subject, info, dataSet);
                // 记录待删除的临时文件
                if (paths != null && paths.size() > 0 && !TextUtils.isEmpty(result)) {
                    // Recorded only under a non-empty id, since removeFiles looks files up by that
                    // id.
                    pendingFiles.put(result, paths);
                }
            }
            // 等待回调
            if (callback != null && !TextUtils.isEmpty(result)) {
                // Registered under the returned id; a null or empty id, or a thrown exception,
                // leaves no callback, so the caller sees only the return value.
                topicCallbacks.put(result, callback);
            }
        } catch (Exception e) {
            Logger.log(getClass(), "sendTopic", e);
        }
        // 返回该消息的消息编号
        text = "sendTopic:" + result;
        Logger.log(getClass(), text);
        // Null when sending threw or returned nothing.
        return result;
    }

    /**
     * 回复讨论稿
     * 
     * @param topicId
     *            讨论稿id
     * @param content
     *            回复的内容，文字
     * @param dataSet
     *            图片和语音的List
     * @param callback
     *            回调
     * @return 回复的编号
     */
    public String sendReply(String topicId, String content, List<Attachment> dataSet, ReplyCallback callback) {
        String result = null;
        try {
            if (dataSet == null || dataSet.isEmpty()) {
                // Same flow as sendTopic: plain reply without attachments, otherwise compress
                // first, then record files and callback under the returned reply id.
                result = RpsFeedback.replyMessage(context, topicId, "", content, "");
            } else {
                List<String> paths = collectPicPaths(dataSet);
                result = RpsFeedback.replyMessageWithAttachment(context, topicId, "", content, "", dataSet);
                // 记录待删除的临时文件
                if (paths != null && paths.size() > 0 && !TextUtils.isEmpty(result)) {
                    pendingFiles.put(result, paths);
                }
            }
            // 等待回调
            if (callback != null && !TextUtils.isEmpty(result)) {
                replyCallbacks.put(result, callback);
            }
        } catch (Exception e) {
            Logger.log(getClass(), "sendReply", e);
        }
        // Null if sending threw; such failures reach no ReplyCallback.
        return result;
    }

    /**
     * 查询讨论稿的回复（楼）
     * 
     * @param topicId
     *            讨论稿id
     * @param keyword
     *            关键字检索
     * @param listener
     *            回调
     */
    public void queryReplies(String topicId, String keyword, ReplyListListener listener) {
        try {
            final MessageQuery query = new MessageQuery();
            query.setKeyword(keyword);
            // Reply queries use replyPageSize; results and errors reach the listener on the main
            // thread through ReplyListCallback, but an exception here is only logged and the
            // listener is not called.
            query.setPageSize(replyPageSize);
            RpsFeedback.queryTopicReply(context, topicId, query, new ReplyListCallback(this, listener));
        } catch (Exception e) {
            Logger.log(getClass(), "queryReplies", e);
        }
    }

    /**
     * 查询系统所有的讨论稿
     * 
     * @param keyword
     *            关键字
     * @param pkg
     *            包名
     * @param type
     *            类型
     * @param listener
     *            回调
     */
    public void queryAllTopics(String keyword,
                               String pkg,
                               String type,
                               TopicListListener listener) {
        try {
            final MessageQuery query = new MessageQuery();
            query.setKeyword(keyword);
            query.setPageSize(pageSize);
            // Package and type become a label such as "pkg(x)/ /type(y)"; with neither, no label
            // is set on the query.
            String label = buildSimpleInfo(pkg, type);
            // 有标签时按标签查询
            if (!TextUtils.isEmpty(label)) {
                // The label is passed in the userId slot together with the LABEL field.
                query.setSortField(MessageField.LABEL);
                query.setUserId(label);
            }
            RpsFeedback.queryAllTopics(context, query, new TopicListCallback(this, listener));
        } catch (Exception e) {
            // On an exception the listener is never called.
            Logger.log(getClass(), "queryAllTopics", e);
        }
    }

    /**
     * 同步用户信息
     */
    public void syncUserInfo() {
        // Account types 0, 1 and 2 pick the name string; any other type returns before
        // RpsFeedback.setUserInfo, so nothing is sent.
        ContactStore store = ContactStore.getInstance(context);
        final int accountType = store.getAccountType();
        UserInfo info = new UserInfo();
        // 帐号类型依次为ITCode/LenovoId/匿名
        if (accountType == 0) {
            info.setName("itcode");
        } else if (accountType == 1) {
            info.setName("lenovoid");
        } else if (accountType == 2) {
            info.setName("anonymous");
        } else {
            // 其他帐号类型不同步
            return;
        }
        // Copies the stored contact fields into the UserInfo before it is sent.
        info.setEmail(store.getUserId());
        info.setPhone(store.getUserName());
        info.setNickname(store.getUserEmail());
        info.setAddress(store.getUserPhone());
        info.setAvatar(store.getUserQq());
        RpsFeedback.setUserInfo(info);
    }

    /**
     * 查询我的讨论稿
     * 
     * @param keyword
     *            关键字
     */
    public void queryMyTopics(String keyword, String pkg, String type, TopicListListener listener) {
        try {
            final MessageQuery query = new MessageQuery();
            query.setKeyword(keyword);
            query.setPageSize(pageSize);
            // Results arrive on the main thread via MyTopicsCallback; exceptions are only logged.
            RpsFeedback.queryMyTopics(context, query, new MyTopicsCallback(this, listener));
        } catch (Exception e) {
            Logger.log(getClass(), "queryMyTopics", e);
        }
    }
}
