/*
 * Implements a content provider over one SQLite file holding two tables, syncstate (per-contact
 * rows with server id, version and dirty/deleted flags) and groupstate (version and dirty/deleted
 * flags per row). Every incoming URI is classified by the static UriMatcher into one of four
 * codes, a whole-table code or a single-row code for each table, and each CRUD method switches on
 * that code to pick the table and, for row codes, add an _id filter. All methods share one
 * DatabaseHelper, which creates the tables on first open and drops and recreates them on version
 * change. Writes call notifyChange so that cursors returned by query, which are registered on
 * their URI, can refresh. applyBatch wraps a list of operations in one transaction that commits
 * only if every operation succeeds.
 */
package com.chinamobile.icloud.im.sync.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The "Sync State" table provider stores information used
 * by the sync code to maintain sync state between
 * the local and remote data stores.
 **/
@NBSInstrumented
public class SyncStateProvider extends ContentProvider {

	/**
	 * Raising the version makes onUpgrade run on existing installs, and that drops both tables
	 * with all their rows.
	 */
	private static final String DATABASE_NAME = "note_pad.db";
	private static final int DATABASE_VERSION = 2;
	/**
	 * Projection maps handed to SQLiteQueryBuilder: each column name a caller may ask for maps to
	 * the column actually selected, and a null projection selects every value in the map.
	 */
	private static HashMap<String, String> sSyncStatesProjectionMap;
	private static HashMap<String, String> sGroupStatesprojectionMap;

	/**
	 * Match codes returned by sUriMatcher; each switch in this class relies on these four values,
	 * and anything else falls to the default branch and throws.
	 */
	private static final UriMatcher sUriMatcher;
	private static final int SYNCSTATES = 1;
	private static final int SYNCSTATE_ID = 2;
	private static final int GROUPSTATES = 3;
	private static final int GROUPSTATE_ID = 4;

	/**
	 * Set in onCreate and shared by every query and write, so all calls work on the same database.
	 */
	private DatabaseHelper mOpenHelper;

	/**
	 * Opens note_pad.db and builds or rebuilds the two tables; the database is only created when a
	 * readable or writable handle is first requested.
	 */
	@NBSInstrumented
	public static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.d("ContactManager", "Create databases");
			NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE syncstate ("
					+ "_id INTEGER PRIMARY KEY,"
					+ "raw_contact_id INTEGER," + "server_id INTEGER,"
					+ "version INTEGER," + "userid INTEGER," + "dirty INTEGER,"
					+ "deleted INTEGER" + ");");

			NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE groupstate ("
					+ "_id INTEGER PRIMARY KEY," + "version INTEGER,"
					+ "dirty INTEGER," + "deleted INTEGER" + ");");

		}

		/**
		 * Ignores oldVersion and newVersion: any version change drops both tables and recreates
		 * them empty.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Kills the table and existing data
			NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS syncstate");
			NBSSQLiteInstrumentation
					.execSQL(db, "DROP TABLE IF EXISTS groupstate");
			// Recreates the database with a new version
			onCreate(db);
		}
	}

	@Override
	public boolean onCreate() {
		// Only builds the helper; the file is not opened here, so startup stays cheap and errors
		// surface on first access.
		mOpenHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// The builder gets its table and projection map from the matched code; an item URI also
		// adds an _id condition that is ANDed with the caller's selection.
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		switch (sUriMatcher.match(uri)) {
		case SYNCSTATES:
			qb.setTables("syncstate");
			qb.setProjectionMap(sSyncStatesProjectionMap);
			break;

		case SYNCSTATE_ID:
			qb.setTables("syncstate");
			qb.setProjectionMap(sSyncStatesProjectionMap);
			// Segment 1 is the row id, e.g. syncstate/12 gives "_id=12"; the matcher's "#" pattern
			// means it is always digits.
			qb.appendWhere("_id" + "="
					+ uri.getPathSegments().get(1));
			break;
		case GROUPSTATES:
			qb.setTables("groupstate");
			qb.setProjectionMap(sGroupStatesprojectionMap);
			break;

		case GROUPSTATE_ID:
			qb.setTables("groupstate");
			qb.setProjectionMap(sGroupStatesprojectionMap);
			qb.appendWhere("_id" + "="
					+ uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		java.lang.String orderBy;
		// A null or empty sort order falls back to newest ids first, so rows 3, 2, 1 come back in
		// that order.
		if ((sortOrder == null) || (sortOrder.length() == 0)) {
			orderBy = "_id DESC";
		} else {
			orderBy = sortOrder;
		}

		SQLiteDatabase db = mOpenHelper.getReadableDatabase();

		Cursor c = qb.query(db, projection, selection, selectionArgs, null,
				null, orderBy);

		// Registers the cursor on the request URI, so a later notifyChange on that URI can tell
		// its observers to reload.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public String getType(Uri uri) {
		String type = null;
		// Whole-table codes return a dir MIME type and single-row codes an item type; an unmatched
		// URI throws instead of returning null.
		switch (sUriMatcher.match(uri)) {
		case SYNCSTATES:
			type = "vnd.android.cursor.dir/vnd.google.note";
			break;

		case SYNCSTATE_ID:
			type = "vnd.android.cursor.item/vnd.google.note";
			break;
		case GROUPSTATES:
			type = "vnd.android.cursor.dir/vnd.groupstate.note";
			break;

		case GROUPSTATE_ID:
			type = "vnd.android.cursor.item/vnd.groupstate.note";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		// Validate the requested uri
		if (sUriMatcher.match(uri) != SYNCSTATES
				&& sUriMatcher.match(uri) != GROUPSTATES) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		ContentValues values;
		if (initialValues != null) {
			// Copying keeps the caller's ContentValues untouched; a null argument becomes an empty
			// set.
			values = new ContentValues(initialValues);
		} else {
			values = new ContentValues();
		}

		String tabname;
		Uri retUri;
		// The returned URI is built from the contract's CONTENT_URI for the chosen table, not from
		// the request URI.
		if (sUriMatcher.match(uri) == SYNCSTATES) {
			tabname = "syncstate";
			retUri = SyncStateContract.SyncState.CONTENT_URI;
		} else {
			tabname = "groupstate";
			retUri = SyncStateContract.GroupState.CONTENT_URI;
		}

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		long rowId = NBSSQLiteInstrumentation.insert(db, tabname, null, values);
		// insert returns -1 on failure, which ends in the SQLException below; success with row 7
		// returns CONTENT_URI/7 and notifies observers of that row URI.
		if (rowId > 0) {
			Uri u = ContentUris.withAppendedId(retUri, rowId);
			getContext().getContentResolver().notifyChange(u, null);
			return u;
		}
		throw new SQLException("Failed to insert row into " + uri);
	}

	// The application layer can choose to batch operations to this provider.
	// We must assure that this batch will be executed within a transaction.
	// To do this we implement the method below which is called by the content
	// framework when a batch of operations is initiated.
	@Override
	public ContentProviderResult[] applyBatch(
			ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		// Each operation calls back into insert, update or delete on this provider, which fetch
		// the writable database from the same helper, so their writes share this transaction.
		final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		ContentProviderResult[] results;
		db.beginTransaction();
		try {
			final int numOperations = operations.size();
			results = new ContentProviderResult[numOperations];

			for (int i = 0; i < numOperations; i++) {
				final ContentProviderOperation operation = operations.get(i);
				// Passing results and the index lets an operation use the outcome of an earlier
				// one, such as a new row id, as a back-reference.
				results[i] = operation.apply(this, results, i);
			}
			// Reached only if no operation threw; otherwise endTransaction rolls back every change
			// in the batch and the exception propagates.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return results;
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		// Observers of the request URI are notified after every delete, even when no row matched
		// and count is 0.
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count;
		String segment;
		switch (sUriMatcher.match(uri)) {
		case SYNCSTATES:
			count = NBSSQLiteInstrumentation.delete(db,
					"syncstate", where, whereArgs);
			break;

		case SYNCSTATE_ID:
			// The id condition is combined with the caller's clause, e.g. syncstate/5 with
			// "dirty=1" becomes "_id=5 AND (dirty=1)"; the parentheses keep an OR inside the
			// caller's clause from widening the match.
			segment = uri.getPathSegments().get(1);

			if (TextUtils.isEmpty(where)) {
				where = "_id" + "=" + segment;
			} else {
				where = "_id" + "=" + segment
						+ " AND (" + where + ")";
			}
			count = NBSSQLiteInstrumentation.delete(db,
					"syncstate", where, whereArgs);
			break;
		case GROUPSTATES:
			count = NBSSQLiteInstrumentation.delete(db,
					"groupstate", where, whereArgs);
			break;

		case GROUPSTATE_ID:
			segment = uri.getPathSegments().get(1);

			if (TextUtils.isEmpty(where)) {
				where = "_id" + "=" + segment;
			} else {
				where = "_id" + "=" + segment
						+ " AND (" + where + ")";
			}
			count = NBSSQLiteInstrumentation.delete(db,
					"groupstate", where, whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		/* Sends a notification that the data at the given URI has changed */
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		// Same table and _id handling as delete; each branch notifies on the request URI after the
		// update, whatever the count.
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count;
		String segment;

		switch (sUriMatcher.match(uri)) {
		case SYNCSTATES:
			count = NBSSQLiteInstrumentation.update(db,
					"syncstate", values, where,
					whereArgs);

			/* Sends a notification that the data at the given URI has changed */
			getContext().getContentResolver().notifyChange(uri, null);
			break;

		case SYNCSTATE_ID:
			segment = uri.getPathSegments().get(1);

			if (TextUtils.isEmpty(where)) {
				where = "_id" + "=" + segment;
			} else {
				where = "_id" + "=" + segment
						+ " AND (" + where + ")";
			}
			count = NBSSQLiteInstrumentation.update(db,
					"syncstate", values, where,
					whereArgs);

			/* Sends a notification that the data at the given URI has changed */
			getContext().getContentResolver().notifyChange(uri, null);
			break;
		case GROUPSTATES:
			count = NBSSQLiteInstrumentation.update(db,
					"groupstate", values, where,
					whereArgs);

			/* Sends a notification that the data at the given URI has changed */
			getContext().getContentResolver().notifyChange(uri, null);
			break;

		case GROUPSTATE_ID:
			segment = uri.getPathSegments().get(1);

			if (TextUtils.isEmpty(where)) {
				where = "_id" + "=" + segment;
			} else {
				where = "_id" + "=" + segment
						+ " AND (" + where + ")";
			}
			count = NBSSQLiteInstrumentation.update(db,
					"groupstate", values, where,
					whereArgs);

			/* Sends a notification that the data at the given URI has changed */
			getContext().getContentResolver().notifyChange(uri, null);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		return count;
	}


	static {
		// Both tables share one authority; "/#" only matches a numeric final segment, so
		// non-numeric ids such as syncstate/abc match nothing and throw.
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		sUriMatcher.addURI("com.chinamobile.icloud.im.hefeixinzyblxrbfandroid.sync",
				"syncstate", SYNCSTATES);
		sUriMatcher.addURI("com.chinamobile.icloud.im.hefeixinzyblxrbfandroid.sync",
				"syncstate" + "/#", SYNCSTATE_ID);
		sUriMatcher.addURI("com.chinamobile.icloud.im.hefeixinzyblxrbfandroid.sync",
				"groupstate", GROUPSTATES);
		sUriMatcher.addURI("com.chinamobile.icloud.im.hefeixinzyblxrbfandroid.sync",
				"groupstate" + "/#", GROUPSTATE_ID);

		// Identity mappings: callers use the real column names, and only columns listed here can
		// be selected through query.
		sSyncStatesProjectionMap = new HashMap<String, String>();
		sSyncStatesProjectionMap.put("_id", "_id");
		sSyncStatesProjectionMap.put("raw_contact_id",
				"raw_contact_id");
		sSyncStatesProjectionMap.put("server_id", "server_id");
		sSyncStatesProjectionMap.put("version", "version");
		sSyncStatesProjectionMap.put("dirty", "dirty");
		sSyncStatesProjectionMap.put("deleted", "deleted");

		sGroupStatesprojectionMap = new HashMap<String, String>();
		sGroupStatesprojectionMap.put("_id", "_id");
		sGroupStatesprojectionMap.put("version",
				"version");
		sGroupStatesprojectionMap.put("dirty", "dirty");
		sGroupStatesprojectionMap.put("deleted", "deleted");
	}
}
