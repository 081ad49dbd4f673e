/*
 * Opens the SQLite database and, when it is first created, builds the day_info table from the
 * column names that DayInfoCache declares. Every column is varchar text: the date, several per-day
 * fields, symptom and note text of up to 200 characters, and the weekday. onUpgrade only logs, so
 * a version bump keeps the existing schema.
 */
package com.lenovo.physiologicalcycle.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lenovo.physiologicalcycle.util.Logger;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * 创建一个数据库
     */
    public DatabaseHelper(Context context, String DATABASE_NAME, int DATABASE_VERSION) {
        this(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The version passed here decides whether SQLiteOpenHelper runs onCreate or onUpgrade when the
     * database is opened.
     */
    public DatabaseHelper(Context context, String DATABASE_NAME, SQLiteDatabase.CursorFactory factory,
                          int version) {
        super(context, DATABASE_NAME, factory, version);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.log("create a Database");
        String sql = "create table " + DayInfoCache.TABLE_NAME + "("
                + DayInfoCache.COLUMN_DATE + " varchar(10)," +
                DayInfoCache.COLUMN_SAME_ROOM + " varchar(10),"
                + DayInfoCache.COLUMN_SAFE_TAO + " varchar(10),"
                + DayInfoCache.COLUMN_BIYUN_YAO + " varchar(10),"
                + DayInfoCache.COLUMN_SYMPTOM + " varchar(200),"
                + DayInfoCache.COLUMN_BEI_ZHU + " varchar(200),"
                + DayInfoCache.COLUMN_DAY_OF_WEEK + " varchar(10),"
                + DayInfoCache.COLUMN_LIU_LIANG + " varchar(10),"
                + DayInfoCache.COLUMN_TONG_JING + " varchar(10)" + ")";
        db.execSQL(sql);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.log("update a Database");
    }

}
