/*
 * Reads and writes feedback topics in the feedback_topic table and vote marks in feedback_vote,
 * all through the static handle from FeedbackDbHelper, which must be initialized first. Writes map
 * a topic to column values, with the belong flag splitting the rows into two sets. Loads reverse
 * the mapping and add a voted flag looked up per row in the vote table. clearTopics and
 * batchInsert each act on one belong value at a time, and loadTopics pages the results newest
 * first.
 */
package com.lenovo.feedback.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lenovo.feedback.remote.FeedbackItem;
import com.lenovo.feedback.remote.Picture;
import com.lenovo.feedback.setting.ContactStore;
import com.lenovo.feedback.util.Logger;
import com.lenovo.feedback.api2.TopicApi;

import java.util.ArrayList;
import java.util.Iterator;

public class TopicDao {
    private static Object lock = new Object();

    /**
     * belong is stored as 1 or 0; images are joined with line breaks, so a path keeps its spaces.
     */
    private static ContentValues toContentValues(FeedbackItem topic, boolean belong) {
        ContentValues contentValues = new ContentValues();
        // The email is kept in the ffemailtime column and read back from it in loadTopics.
        contentValues.put("fid", topic.id);
        contentValues.put("fuid", topic.userId);
        contentValues.put("ftime", topic.time);
        contentValues.put("fmsg", topic.content);
        contentValues.put("ftype", topic.bugType);
        contentValues.put("fname", topic.userName);
        contentValues.put("fphone", topic.phone);
        contentValues.put("ffemailtime", topic.email);
        contentValues.put("appName", topic.appName);
        contentValues.put("pkgName", topic.packageName);
        contentValues.put("versionCode", topic.versionCode);
        contentValues.put("versionName", topic.versionName);
        contentValues.put("model", topic.model);
        contentValues.put("hardwareVersion", topic.hardwareVersion);
        // Extras are flattened to one string by TopicApi and parsed back with TopicApi.parseExtras
        // on load.
        contentValues.put("ext", TopicApi.formatExtras(topic.extras));
        contentValues.put("log", topic.log);
        contentValues.put("resolution", topic.resolution);
        contentValues.put("softwareVersion", topic.osVersion);
        contentValues.put("fLoginType", topic.account);
        // versionName is written to both versionName and fVersionName; loadTopics reads
        // fVersionName last, so that column's value wins.
        contentValues.put("fVersionName", topic.versionName);
        contentValues.put("latestReplyTime", topic.latestReplyTime);
        contentValues.put("vote", topic.vote);
        
        if (belong) {
            contentValues.put("belong", 1);
        } else {
            contentValues.put("belong", 0);
        }
        // With no pictures, the imageList column is left out and stored as NULL, and loadTopics
        // then leaves pictures at the item's default.
        if (topic.pictures != null && topic.pictures.size() > 0) {
            // image paths are stored one per line
            String imagePathList = null;
            Iterator it = topic.pictures.iterator();
            while (it.hasNext()) {
                Picture image = (Picture) it.next();
                // For paths "a.jpg" and "b.jpg" this gives "a.jpg\nb.jpg".
                imagePathList = (imagePathList == null ? image.path : imagePathList + "\n" + image.path);
            }
            contentValues.put("imageList", imagePathList);
        }
        return contentValues;
    }

    /**
     * Runs a query on feedback_topic with no grouping. The order-by string goes straight into the
     * SQL, which is how loadTopics carries its LIMIT and OFFSET.
     */
    public static Cursor query(String[] columns, String selection, String[] selectionArgs, String orderBy, String limit) {
        return FeedbackDbHelper.getDatabase().query(
                "feedback_topic",
                columns,
                selection,
                selectionArgs,
                null,
                null,
                orderBy,
                limit);
    }
    
    /**
     * Returns the topics with the given belong value as a list. The list is empty when nothing
     * matches or when the query fails, because errors are logged and swallowed. A negative offset
     * returns every match; otherwise only one page is returned.
     */
    public static ArrayList loadTopics(Context context, int offset, String limitedByUserid, boolean belong) {
        Cursor cursor = null;
        ArrayList items = new ArrayList();
        try {
            // belong is stored as 1 or 0, so the boolean maps straight onto the filter.
            String where = "belong=" + (belong ? 1 : 0);
            // The ORDER BY clause, with the page limit appended to it.
            String orderBy = "ftime DESC";
           
            if (!TextUtils.isEmpty(limitedByUserid)) { 
                String userid = ContactStore.getInstance(context).getUserId();
                where += " AND fuid= " + DatabaseUtils.sqlEscapeString(String.valueOf(userid));
            }
            
            if (offset >= 0) {
                // newest first, one page starting at the offset
                orderBy = "LIMIT " + TopicApi.getInstance(context).getPageSize() + " OFFSET " + offset;
                // For example, a page size of 20 and an offset of 40 give "ftime DESC LIMIT 20
                // OFFSET 40", which is rows 41 to 60 in newest-first order.
                orderBy = "ftime DESC" + " " + orderBy;
            }    
            cursor = query(null, where, null, orderBy, null);
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    FeedbackItem topic = new FeedbackItem();
                    topic.id = cursor.getString(cursor.getColumnIndex("fid"));
                    topic.userId = cursor.getString(cursor.getColumnIndex("fuid"));
                    topic.time = cursor.getLong(cursor.getColumnIndex("ftime"));
                    topic.content = cursor.getString(cursor.getColumnIndex("fmsg"));
                    topic.bugType = cursor.getString(cursor.getColumnIndex("ftype"));
                    topic.userName = cursor.getString(cursor.getColumnIndex("fname"));
                    topic.phone = cursor.getString(cursor.getColumnIndex("fphone"));
                    topic.email = cursor.getString(cursor.getColumnIndex("ffemailtime"));
                    topic.appName = cursor.getString(cursor.getColumnIndex("appName"));
                    topic.packageName = cursor.getString(cursor.getColumnIndex("pkgName"));
                    topic.versionCode = cursor.getInt(cursor.getColumnIndex("versionCode"));
                    topic.versionName = cursor.getString(cursor.getColumnIndex("versionName"));
                    topic.model = cursor.getString(cursor.getColumnIndex("model"));
                    topic.hardwareVersion = cursor.getString(cursor.getColumnIndex("hardwareVersion"));
                    topic.extras = TopicApi.parseExtras(cursor.getString(cursor.getColumnIndex("ext")));
                    topic.log = cursor.getString(cursor.getColumnIndex("log"));
                    topic.resolution = cursor.getString(cursor.getColumnIndex("resolution"));
                    topic.osVersion = cursor.getString(cursor.getColumnIndex("softwareVersion"));
                    topic.account = cursor.getString(cursor.getColumnIndex("fLoginType"));
                    topic.versionName = cursor.getString(cursor.getColumnIndex("fVersionName"));
                    topic.latestReplyTime = cursor.getLong(cursor.getColumnIndex("latestReplyTime"));
                    topic.vote = cursor.getInt(cursor.getColumnIndex("vote"));
                    // Each row costs one extra query against the vote table, and a topic counts as
                    // voted when any row there has its fid.
                    topic.voted = isVoted(topic.id);                    
                    String longImagePathList = cursor.getString(cursor.getColumnIndex("imageList"));
                    if (longImagePathList != null) {
                        // Splitting on line breaks reverses the join in toContentValues, giving
                        // one Picture per stored path.
                        String[] imagePathList = longImagePathList.split("\n");
                        if (imagePathList != null && imagePathList.length > 0) {
                            topic.pictures = new ArrayList();
                            for (int i = 0; i < imagePathList.length; i++) {
                                topic.pictures.add(new Picture(imagePathList[i]));
                            }
                        }
                    }                    
                    items.add(topic);
                }
            }
        } catch (Exception e) {
            Logger.logException(TopicDao.class, "query", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }


    /**
     * The column list holds every column that toContentValues and loadTopics use, including
     * voteSelf and belong, which older upgrades add with ALTER TABLE. If the table already exists,
     * the CREATE fails and is only logged.
     */
    public static void createTopicTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE feedback_topic(_id INTEGER PRIMARY KEY," 
                + "fid TEXT," 
                + "fuid TEXT,"
                + "ftime LONG," 
                + "fmsg TEXT," 
                + "ftype TEXT," 
                + "fname TEXT,"
                + "fphone TEXT," 
                + "ffemailtime TEXT,"
                + "appName TEXT," 
                + "pkgName TEXT," 
                + "versionCode INTEGER,"
                + "versionName TEXT," 
                + "model TEXT," 
                + "hardwareVersion TEXT,"
                + "ext TEXT," 
                + "log TEXT,"
                + "resolution TEXT,"
                + "softwareVersion TEXT,"
                + "fLoginType TEXT,"
                + "fVersionName TEXT,"
                + "latestReplyTime LONG,"
                + "vote TEXT,"
                + "voteSelf INTEGER,"
                + "imageList TEXT," // 图片路径
                + "belong INTEGER" + ");";
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            Logger.logException(TopicDao.class, "creatTopicTable", e);
        }
    }

    /**
     * Inserts all topics with the same belong value in one transaction. The transaction is marked
     * successful only after every insert, so an exception in the loop rolls back all of them. A
     * null or empty list does nothing.
     */
    public static void batchInsert(ArrayList topics, boolean belong) {
        if (topics != null && topics.size() > 0) {
            try {
                FeedbackDbHelper.getDatabase().beginTransaction();
                Iterator it = topics.iterator();
                while (it.hasNext()) {
                    FeedbackItem topic = (FeedbackItem) it.next();
                    ContentValues contentValues = toContentValues(topic, belong);
                    FeedbackDbHelper.getDatabase().insert("feedback_topic", null, contentValues);
                }
                FeedbackDbHelper.getDatabase().setTransactionSuccessful();
            } catch (Exception e) {
                Logger.logException(TopicDao.class, "batchInsert", e);
            } finally {
                FeedbackDbHelper.getDatabase().endTransaction();
            }
        }
    }

    /**
     * Deletes every row with the given belong value and leaves the other set and the vote table
     * untouched.
     */
    public static void clearTopics(boolean belong) {
        try {
            FeedbackDbHelper.getDatabase().delete(
                    "feedback_topic",
                    "belong=?",
                    new String[] { String.valueOf(belong ? 1 : 0) });
        } catch (Exception e) {
            Logger.logException(TopicDao.class, "clear", e);
        } 
    }

    /**
     * A topic counts as voted when feedback_vote holds at least one row with its fid; any query
     * error is logged and reads as not voted.
     */
    public static boolean isVoted(String fid) {
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = FeedbackDbHelper.getDatabase().query("feedback_vote", null, "fid=?", new String[] { fid }, null, null, null);
            result = cursor.moveToFirst();
        } catch (Exception e) {
            Logger.logException(TopicDao.class, "isVoted", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * The vote table has only a fid column and no key, so the same fid can be stored more than
     * once; isVoted only checks that one exists.
     */
    public static void createVoteTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE feedback_vote(fid TEXT);";
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            Logger.logException(TopicDao.class, "creatVoteTable", e);
        }
    }
}
