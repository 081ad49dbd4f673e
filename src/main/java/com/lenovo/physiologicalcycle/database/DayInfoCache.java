/*
 * Keeps an in-memory copy of the day_info table, ordered by date, in a static map from date string
 * to DayRecord, and writes changes through to SQLite. load fills the map with every row, save
 * updates or inserts one row by date and mirrors it in the map, and delete removes a date from
 * both. After each change, sortAndRebuild puts the map back in calendar order, so iteration yields
 * the oldest day first. All state is static and shared, and load must run before reads can see
 * stored data.
 */
package com.lenovo.physiologicalcycle.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lenovo.physiologicalcycle.model.DayRecord;
import com.lenovo.physiologicalcycle.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DayInfoCache {
    /**
     * These table, column and file names are shared by DatabaseHelper.onCreate and by every query
     * below.
     */
    public static String DATABASE_NAME = "physiological_db";

    public static String TABLE_NAME = "day_info";

    public static String COLUMN_DATE = "date";


    public static String COLUMN_SAME_ROOM = "same_room";

    public static String COLUMN_SAFE_TAO = "safe_tao";

    public static String COLUMN_BIYUN_YAO = "biyun_yao";

    public static String COLUMN_SYMPTOM = "symptom";


    public static String COLUMN_BEI_ZHU = "bei_zhu";

    public static String COLUMN_LIU_LIANG = "liu_liang";

    public static String COLUMN_TONG_JING = "tong_jing";


    public static String COLUMN_DAY_OF_WEEK = "day_of_week";
    /**
     * Keys are date strings in the form CalendarUtils.parseCalendar reads; LinkedHashMap keeps the
     * sorted insertion order.
     */
    private static Map dayInfos = new LinkedHashMap();

    public static DayRecord getDayInfo(String day) {
        return (DayRecord) dayInfos.get(day);
    }

    public static DayRecord getRecord(String day) {
        return getDayInfo(day);
    }

    /**
     * Returns the live map, not a copy, and sortAndRebuild replaces it, so a reference held across
     * a change stops tracking the cache.
     */
    public static Map getAllDayInfos(){
        return dayInfos;
    }

    /**
     * Opens its own helper at version 1 and closes the database afterwards; an empty table leaves
     * the map cleared.
     */
    public static void load(Context context) {
        dayInfos.clear();
        DatabaseHelper dbh = new DatabaseHelper(context,
                DATABASE_NAME, 1);
        SQLiteDatabase db = dbh.getReadableDatabase();
        Cursor c = db.query(TABLE_NAME, null, null, null, null,
                null, null);
        if (c != null && c.getCount() > 0) {
            DayRecord dayRecord;
            while (c.moveToNext()) {
                dayRecord = new DayRecord();
                // The date is not stored inside the DayRecord; it serves only as the map key.
                String date = c.getString(c.getColumnIndex(COLUMN_DATE));
                String same_room = c
                        .getString(c.getColumnIndex(COLUMN_SAME_ROOM));
                String safe_tao = c
                        .getString(c.getColumnIndex(COLUMN_SAFE_TAO));
                String biyun_yao = c
                        .getString(c.getColumnIndex(COLUMN_BIYUN_YAO));
                String symptom = c
                        .getString(c.getColumnIndex(COLUMN_SYMPTOM));
                String bei_zhu = c
                        .getString(c.getColumnIndex(COLUMN_BEI_ZHU));
                String day_of_week = c
                        .getString(c.getColumnIndex(COLUMN_DAY_OF_WEEK));

                String liu_liang = c
                        .getString(c.getColumnIndex(COLUMN_LIU_LIANG));

                String tong_jing = c
                        .getString(c.getColumnIndex(COLUMN_TONG_JING));

                dayRecord.setSameRoom(same_room);
                dayRecord.setSafeTao(safe_tao);
                dayRecord.setBiyunYao(biyun_yao);
                dayRecord.setSymptom(symptom);
                dayRecord.setBeiZhu(bei_zhu);
                dayRecord.setDayOfWeek(day_of_week);
                dayRecord.setLiuLiang(liu_liang);
                dayRecord.setTongJing(tong_jing);
                dayInfos.put(date,
                        dayRecord);
            }
            // Rows come back in table order, so the map is re-sorted into calendar order.
            sortAndRebuild();
        }
        if (c != null) {
            c.close();
        }
        db.close();
    }

    public static void save(Context context, DatabaseHelper databaseHelper,
                            ContentValues cv) {


        // The cursor from this lookup is only counted, then closed.
        Cursor cursor = queryExisting(context, databaseHelper, cv);
        // A matching date means an update in place, otherwise an insert, so writes through this
        // method keep one row per date.
        boolean exists = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        if (exists) {
            // update passes cv directly to SQLite, so cv may hold only table columns.
            update(context, databaseHelper, cv);
            Logger.log("update item---->" + cv.get(COLUMN_DATE));
        } else {
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            // The nine columns are listed in the same order as the values bound below;
            // String.valueOf stores a missing value as the text null.
            String sql = "insert into " + TABLE_NAME + "(" + COLUMN_DATE + ","
                    + COLUMN_SAME_ROOM + ","
                    + COLUMN_SAFE_TAO + ","
                    + COLUMN_BIYUN_YAO + ","
                    + COLUMN_SYMPTOM + ","
                    + COLUMN_BEI_ZHU + ","
                    + COLUMN_DAY_OF_WEEK + ","
                    + COLUMN_LIU_LIANG + ","
                    + COLUMN_TONG_JING
                    + ") values (?,?,?,?,?,?,?,?,?)";
            Logger.log("insert sql is ---->" + sql);
            // values are bound as text, the same text the concatenated statement held
            db.execSQL(sql, new Object[]{
                    String.valueOf(cv.get(COLUMN_DATE)),
                    String.valueOf(cv.get(COLUMN_SAME_ROOM)),
                    String.valueOf(cv.get(COLUMN_SAFE_TAO)),
                    String.valueOf(cv.get(COLUMN_BIYUN_YAO)),
                    String.valueOf(cv.get(COLUMN_SYMPTOM)),
                    String.valueOf(cv.get(COLUMN_BEI_ZHU)),
                    String.valueOf(cv.get(COLUMN_DAY_OF_WEEK)),
                    String.valueOf(cv.get(COLUMN_LIU_LIANG)),
                    String.valueOf(cv.get(COLUMN_TONG_JING))});
            db.close();
        }

        // The map entry is rebuilt from cv after both insert and update, so the cache matches the
        // write without rereading the table.
        DayRecord dayRecord = new DayRecord();
        // These casts require String values; any other type throws ClassCastException here, after
        // the database write has already happened.
        dayRecord.setSameRoom((String) cv.get(COLUMN_SAME_ROOM));
        dayRecord.setSafeTao((String) cv.get(COLUMN_SAFE_TAO));
        dayRecord.setBiyunYao((String) cv.get(COLUMN_BIYUN_YAO));
        dayRecord.setSymptom((String) cv.get(COLUMN_SYMPTOM));
        dayRecord.setBeiZhu((String) cv.get(COLUMN_BEI_ZHU));
        dayRecord.setDayOfWeek((String) cv.get(COLUMN_DAY_OF_WEEK));
        dayRecord.setLiuLiang((String) cv.get(COLUMN_LIU_LIANG));
        dayRecord.setTongJing((String) cv.get(COLUMN_TONG_JING));
        dayInfos.put((String) cv.get(COLUMN_DATE),
                dayRecord);

        sortAndRebuild();

    }

    public static void clear() {
        dayInfos.clear();
    }

    public static void delete(Context context, DatabaseHelper databaseHelper,
                              ContentValues cv) {
        // Only dates already in the cache are deleted, so rows not loaded by load are left
        // untouched.
        if (dayInfos.containsKey(String.valueOf(cv.get(COLUMN_DATE)))) {
            String[] args = {String.valueOf(cv.get(COLUMN_DATE))};
            SQLiteDatabase sqliteDatabase = databaseHelper.getWritableDatabase();
            sqliteDatabase.delete(TABLE_NAME, COLUMN_DATE + "=?", args);
            sqliteDatabase.close();
            dayInfos.remove(String.valueOf(cv.get(COLUMN_DATE)));
            sortAndRebuild();
        }
    }


    /**
     * Copies the entries into a list, sorts them by parsed date with DayInfoComparator, and
     * refills a new LinkedHashMap in that order; the old map is cleared before it is replaced.
     */
    private static void sortAndRebuild() {
        List infoIds = new ArrayList(dayInfos.entrySet());
        Collections.sort(infoIds, new DayInfoComparator());
        Map sortedInfos = new LinkedHashMap();
        Logger.log("---infoIds is--" + infoIds);
        for (int i = 0; i < infoIds.size(); i++) {
            Map.Entry entry = (Map.Entry) infoIds.get(i);
            sortedInfos.put(entry.getKey(), entry.getValue());
        }
        dayInfos.clear();
        dayInfos = sortedInfos;
        Logger.log("---map is--" + dayInfos);
    }


    /**
     * Matches rows by the date in cv and overwrites only the columns that cv contains.
     */
    private static void update(Context context,
                               DatabaseHelper databaseHelper, ContentValues cv) {
        String[] args = {String.valueOf(cv.get(COLUMN_DATE))};
        SQLiteDatabase sqliteDatabase = databaseHelper.getWritableDatabase();
        sqliteDatabase.update(TABLE_NAME, cv, COLUMN_DATE + "=?", args);
    }

    /**
     * save uses only the row count, so the projection does not affect the result.
     */
    private static Cursor queryExisting(Context context,
                                        DatabaseHelper databaseHelper, ContentValues cv) {
        String[] args = {String.valueOf(cv.get(COLUMN_DATE))};
        SQLiteDatabase sqliteDatabase = databaseHelper.getReadableDatabase();
        return sqliteDatabase.query(TABLE_NAME, new String[]{
                        COLUMN_DATE, COLUMN_SAME_ROOM,
                        COLUMN_SAFE_TAO, COLUMN_BIYUN_YAO,
                        COLUMN_SYMPTOM,
                        COLUMN_BEI_ZHU,
                        COLUMN_DAY_OF_WEEK}, COLUMN_DATE + "=?",
                args, null, null, null);
    }
}
