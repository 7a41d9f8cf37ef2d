/*
 * Wraps a SQLite database named "TempDB" holding two tables: APPDetail for offer apps and
 * LauAppDetails for launched apps looked up by package name. open() must be called first; it
 * creates the helper and stores a writable handle in db, which every other method uses, and
 * close() releases it through the helper. The helper creates both tables on first use and, on a
 * version change, drops and recreates them. Launch rows can be inserted, listed, checked and
 * deleted by package, while clearTable only empties APPDetail.
 */
package com.jalvanor.rechargehalwa;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataBaseAdapter {
	/** The name of the database we will use for this application */
	static final String dbName = "TempDB";

	/** Name of the table will we use to store data */
	static final String appDetailTable = "APPDetail";

	/**
	 * Table of launched apps; its column names are the lau* constants below.
	 */
	static final String lauAppdetails = "LauAppDetails";

	/* Columns of the APPDetail table */
	static final String colAppName = "AppName";
	static final String colImageURL = "AppImageURL";
	static final String colAppCompanyName = "AppCompanyName";
	static final String colCredit = "AppCredit";
	static final String colAppURL = "AppUrl";
	static final String colAppID = "AppID";
	static final String colAppofferId = "AppOfferID";
	static final String colAppTrackurl = "AppTrackURL";
	/**
	 * INTEGER PRIMARY KEY makes this column SQLite's rowid, so it is filled automatically on
	 * insert.
	 */
	static final String colID = "ID";

	/** Name of the columns of the LauAppDetails table */
	static final String lauAppName = "LaunchAppName";
	static final String lauAppCredit = "LaunchAppCredit";
	static final String lauAppId = "LaunchAppId";
	static final String lauAppNameValue = "LaunchAppNameValue";
	/**
	 * Same column name as colAppofferId, but it belongs to LauAppDetails.
	 */
	static final String lauAppofferId = "AppOfferID";
	static final String lauID = "LauId";

	/** Context of the application using the database. */
	private Context ctx;

	/** Variable to access the database */
	private SQLiteDatabase db;
	private SQLiteDatabase dbgt;
	private DataBaseHelper dbh;
	private String DB_PATH = "";

	public DataBaseAdapter(Context ctx) {
		this.ctx = ctx;
		// The app's default database directory, built from the package name.
		DB_PATH = "/data/data/"
				+ ctx.getApplicationContext().getPackageName()
				+ "/databases/";
	}

	private SQLiteDatabase getReadableDatabase() {
		return null;
	}

	/** Creating a new class that will help us to create a database */
	private class DataBaseHelper extends SQLiteOpenHelper {
		/**
		 * Version 4; raising this number triggers onUpgrade, which drops both tables.
		 */
		public DataBaseHelper(Context context) {
			super(context, dbName, null, 4); 
		}

		/**
		 * Creates a new database only when one currently does not exist.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.v("db table", "before created");
			db.execSQL(APP_DETAILS);
			db.execSQL(LAUNCH_APP_DETAILS);
		}

		@Override
		public synchronized void close() {
			// Closes the adapter's own db handle before the helper; if open() was never called, db
			// is null and nothing is closed.
			if (db != null) {
				db.close();
				super.close();
			}
		}

		/** This is used to upgrade the database. */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Drops and recreates both tables whatever the old and new versions are, so every
			// upgrade discards all stored rows.
			db.execSQL(UPGRADE_APPDETAIL);
			db.execSQL(UPGRADE_LAUNCH);
			onCreate(db);
		}
	}

	/**
	 * lauAppId is UNIQUE, so inserting a row with an existing app id fails; SQLiteDatabase.insert
	 * then returns -1 instead of throwing.
	 */
	private static final String LAUNCH_APP_DETAILS = "CREATE TABLE LauAppDetails ("
			+ lauID
			+ " INTEGER PRIMARY KEY , "
			+ lauAppName
			+ " TEXT,"
			+ lauAppCredit
			+ " TEXT,"
			+ lauAppId
			+ " TEXT UNIQUE,"
			+ lauAppNameValue
			+ " TEXT," + lauAppofferId + " TEXT)";
	/**
	 * colAppID is UNIQUE in the same way for APPDetail rows.
	 */
	private static final String APP_DETAILS = "CREATE TABLE APPDetail ("
			+ colID + " INTEGER PRIMARY KEY , " + colAppName + " TEXT,"
			+ colAppCompanyName + " TEXT," + colImageURL + " TEXT," + colCredit
			+ " TEXT," + colAppURL + " TEXT," + colAppID + " TEXT UNIQUE,"
			+ colAppofferId + " TEXT," + colAppTrackurl + " TEXT)";

	private static final String UPGRADE_LAUNCH = "drop table if exists LauAppDetails;";
	private static final String UPGRADE_APPDETAIL = "drop table if exists APPDetail;";


	/**
	 * Must run before any query or insert; each call builds a new helper and handle.
	 */
	public DataBaseAdapter open() {
		dbh = new DataBaseHelper(ctx);
		db = dbh.getWritableDatabase();
		return this;
	}

	public void close() {
		dbh.close();

	}

	/**
	 * lauAppName holds the package name and lauAppNameValue holds the display name. The
	 * transaction is marked successful even if a duplicate app id makes the insert return -1, so
	 * nothing else is rolled back.
	 */
	void InsertLaunchAppDetails(LaunchDetails lau) {
		ContentValues cv = new ContentValues();
		db.beginTransaction();
		cv.put(lauAppName, lau.getPackageName());
		cv.put(lauAppCredit, lau.getAppCredits());
		cv.put(lauAppId, lau.getAppId());
		cv.put(lauAppNameValue, lau.getAppName());
		cv.put(lauAppofferId, lau.getAppOfferId());
		// lauID is passed as the null-column hack, letting SQLite insert a row even if cv were
		// empty.
		db.insert(lauAppdetails, lauID, cv);
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Returns true when at least one row with that package name was removed.
	 */
	public boolean deleteLaunchApp(String packageName) {

		System.out.println("db name got is " + packageName);

		return db.delete(lauAppdetails, lauAppName + "=?", new String[] { packageName }) > 0;
	}

	/**
	 * The cursor comes back already moved to its first row. On an empty table there is no row, so
	 * callers should check getCount before reading, and they must close the cursor themselves.
	 */
	public Cursor getAllLaunchAppRows() {

		Cursor cur = db.query(lauAppdetails, new String[] { lauAppName,
				lauAppCredit, lauAppId, lauAppNameValue, lauAppofferId }, null,
				null, null, null, null, null);
		if (cur != null) {
			cur.moveToFirst();
		}
		return cur;
	}

	/**
	 * Returns true when any LauAppDetails row has lauAppName equal to pkg, which lets callers
	 * avoid inserting the same package twice.
	 */
	public Boolean appinsertdatacheck(String pkg) {

		System.out.println("checking for duplicate entry in db " + pkg);
		Boolean flag;
		Cursor cur = db.query(lauAppdetails, new String[] { lauAppName,
				lauAppCredit, lauAppId, lauAppNameValue, lauAppofferId },
				lauAppName + "=?", new String[] { pkg }, null, null, null, null);
		if (cur.moveToFirst()) {
			System.out.println("db return true");
			flag = true;
		} else {
			System.out.println("db return false");
			flag = false;
		}

		return flag;

	}


	/**
	 * Deletes every APPDetail row; LauAppDetails is untouched.
	 */
	public void clearTable() {

		db.delete(appDetailTable, null, null);
		System.out.println("Database rows deleted");
	}

}
