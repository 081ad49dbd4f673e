/*
 * Opens the SQLite database named feedback once per process and keeps the writable handle in a
 * static field for the data access code. Creation builds the user, permission, topic and vote
 * tables. Upgrades apply each step whose version threshold is above the old version, so an old
 * database walks through every later step in order. Each statement catches and logs its own
 * exception, so one failed step does not stop the later ones.
 */
package com.lenovo.feedback.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lenovo.feedback.util.Logger;

public class FeedbackDbHelper extends SQLiteOpenHelper {
	/**
	 * Raising this value triggers onUpgrade for existing databases, and a new step goes behind an
	 * oldVersion check against the new value.
	 */
	public static int databaseVersion = 7;

	private static SQLiteDatabase database;
	public static Context appContext;
	
	private FeedbackDbHelper(Context context) {
		super(context, "feedback", null, databaseVersion);
	}
	
	public static SQLiteDatabase getDatabase() {
		return database;
	}
	/**
	 * Synchronized so that concurrent first calls open only one database; later calls ignore their
	 * context, and getDatabase returns null until this has run.
	 */
	public static synchronized void initialize(Context context){
		if (database == null){
			FeedbackDbHelper dbHelper = new FeedbackDbHelper(context);
			database = dbHelper.getWritableDatabase();
			appContext = context;
		}
	}
	
	private void createUserTable(SQLiteDatabase db) {
		String sql = "CREATE TABLE user"
				+ "(at INTEGER PRIMARY KEY,"
				+ "userid VARCHAR(32)," + "name VARCHAR(32)"
				+ "," + "token VARCHAR(64),"
				+ "phone VARCHAR(32)," + "email VARCHAR(64),"
				+ "permission VARCHAR(32)," + "version VARCHAR(4)" + ");";
				
		try {
			db.execSQL(sql);
		} catch (Exception e) {
			Logger.logException(getClass(), "createUserTable", e);
		}
	}

	private void upgradeUserTable(SQLiteDatabase db) {
		String addPermission = "ALTER TABLE user ADD COLUMN permission VARCHAR(32)";
		String addVersion = "ALTER TABLE user ADD COLUMN version VARCHAR(4)";
		try {
			db.execSQL(addPermission);
			db.execSQL(addVersion);
		} catch (Exception e) {
			Logger.logException(getClass(), "upgradeUserTable2", e);
		}
	}
	
	private void addVoteSelfColumn(SQLiteDatabase db) {
		String sql = "ALTER TABLE feedback_topic ADD COLUMN voteSelf INTEGER";
		try {
			db.execSQL(sql);
		} catch (Exception e) {
			Logger.logException(getClass(), "upgradeTopicTable5", e);
		}
	}
	
	private void addBelongColumn(SQLiteDatabase db) {
		String sql = "ALTER TABLE feedback_topic ADD COLUMN belong INTEGER";
		try {
			db.execSQL(sql);
		} catch (Exception e) {
			Logger.logException(getClass(), "upgradeTopicTable6", e);
		}
	}

	private void createPermissionTable(SQLiteDatabase db) {
		String sql = "CREATE TABLE permission" + "(permission VARCHAR(4),"
				+ "name VARCHAR(32)," + "introduce VARCHAR(64)" + ");";
		try {
			db.execSQL(sql);
		} catch (Exception e) {
			Logger.logException(getClass(), "createPermissionTable", e);
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createUserTable(db);
		createPermissionTable(db);
		TopicDao.createTopicTable(db);
		TopicDao.createVoteTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// For example, a version 4 database skips this block, then adds voteSelf, creates the
		// topic table, adds belong and creates the vote table; creating a table that already
		// exists throws and is only logged.
		if (oldVersion < 2) {
			upgradeUserTable(db);
			createPermissionTable(db);
		}

		if (oldVersion < 5) {
			addVoteSelfColumn(db);
			TopicDao.createTopicTable(db);
		}

		if (oldVersion < 6) {
			addBelongColumn(db);
		}
		if (oldVersion < 7) {
			TopicDao.createVoteTable(db);
		}
	}
}
