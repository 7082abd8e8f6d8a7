/*
 * Keeps the local unsubscribers_table in step with a list of TMUnsubscriber objects and reads it
 * back. The static methods map objects to and from ContentValues and cursor rows. They write rows
 * one at a time, updating by id when the row exists and inserting otherwise.
 * createOrUpdateUnsubscribers runs on an AsyncDbLoader: it reads the whole table, drops entries
 * whose fields all match on both sides, deletes the stored rows left over, writes the incoming
 * ones left over and reports a DbTransactionState to the callback. getUnsubscibers hands a cursor
 * over the whole table to its callback.
 */
package obbefen.com.textmagicmessenger.db.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.obbefen.sdk.resource.instance.TMUnsubscriber;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.db.AsyncDbLoader;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.DbOrder;
import obbefen.com.textmagicmessenger.db.DbTransactionState;

public class UnsubscribersHelper{
	/**
	 * Static, so the background sync of every instance of this class is serialized through this
	 * one lock, and the read, compare and write steps of two loaders cannot interleave.
	 */
	private static final Object asyncMonitor = new Object();

	/**
	 * Writes each item through createOrUpdateUnsubscriberData. A null or empty list returns false.
	 * It returns true once the loop ends without throwing, even when single items reported false.
	 * A throw stops at that item, leaves earlier writes in place and returns false.
	 */
	public static boolean createOrUpdate(SQLiteDatabase sqLiteDatabase,
			List<TMUnsubscriber> unsubscribers) {
		if (unsubscribers != null && unsubscribers.size() > 0) {
			try {
				for (int i = 0; i < unsubscribers.size(); i++) {
					createOrUpdateUnsubscriberData(sqLiteDatabase, unsubscribers.get(i));
				}
				return true;
			} catch (Throwable e) {
				Log.e(UnsubscribersHelper.class.getSimpleName(),
						"createOrUpdateContacts", e);
			}
		}
		return false;
	}

	/**
	 * Chooses update or insert by first checking whether a row with this id exists. update returns
	 * the number of changed rows and insert returns the new row id or -1, so both map to true only
	 * when a row was written. A null unsubscriber or any exception gives false.
	 */
	public static boolean createOrUpdateUnsubscriberData(SQLiteDatabase sqLiteDatabase,
			TMUnsubscriber unsubscriber) {
		if (unsubscriber != null) {
			try {
				ContentValues contentValues = UnsubscribersHelper.getContentValues(unsubscriber);
				boolean isContactExist = isUnsubscriberByIdExists(sqLiteDatabase, unsubscriber.getId());

				if (contentValues == null) {
					return false;
				}
				if (isContactExist) {
					int result = sqLiteDatabase.update("unsubscribers_table", contentValues,
							"id=?",
							new String[] {
									String.valueOf(unsubscriber.getId())
							});
					return result > 0;
				} else {
					long result = sqLiteDatabase
							.insert("unsubscribers_table", null, contentValues);
					return result > 0;
				}
			} catch (Throwable e) {
				Log.e(ContactHelper.class.getSimpleName(),
						"createOrUpdateContactData", e);
			}
		}
		return false;
	}

	/**
	 * Deletes every row whose id is in the IN list built by dbExec, so the placeholders in its
	 * clause must match its args in count. It goes through getWritableDbIgnoreLocker rather than
	 * getWritableDatabase. It returns true when at least one row was removed.
	 */
	public static boolean delete(DataBaseHelper.DbExec dbExec) {
		try {
			SQLiteDatabase database = DataBaseHelper.getInstance()
					.getWritableDbIgnoreLocker();
			int ret = database.delete("unsubscribers_table",
					"id IN (" + dbExec.getExecWhereClause() + ")",
					dbExec.getExecWhereArgs());
			return ret > 0;
		} catch (Throwable e) {
			Log.e(UnsubscribersHelper.class.getSimpleName(), "delete", e);
		}
		return false;
	}

	/**
	 * Wraps delete in a transaction. applyTransaction is reached only when delete returns without
	 * throwing, while endTransaction in the finally block runs on both paths. Null or empty ids
	 * return false without touching the database.
	 */
	public static boolean deleteUnsubscribers(List<Integer> ids) {
		if (ids != null && ids.size() > 0) {
			SQLiteDatabase database = null;
			try {
				database = DataBaseHelper.getInstance().getWritableDatabase();
				database.beginTransaction();
				boolean result = delete(DataBaseHelper
						.prepareListIntegersForCustomExec(ids));
				DataBaseHelper.applyTransaction(database);
				return result;
			} catch (Throwable e) {
				Log.e(UnsubscribersHelper.class.getSimpleName(), "deleteUnsubscribers", e);
			} finally {
				DataBaseHelper.endTransaction(database);
			}
			return false;
		}
		return false;
	}

	private String getTableName() {
		return "unsubscribers_table";
	}

	public void createOrUpdateUnsubscribers(List<TMUnsubscriber> unsubscribers,
			DbCallback<DbTransactionState> dbCallback) {
		new AsyncDbLoader<List<TMUnsubscriber>, Void, DbTransactionState, DbTransactionState>(
				dbCallback, unsubscribers) {
			@Override
			public DbTransactionState doInBackground(Void... voids) {
				synchronized (asyncMonitor) {
					// removeAll below works on the list getInputData returns, trimming it to the
					// entries still to be written.
					List<TMUnsubscriber> inUnsubscribers = getInputData();
					if (inUnsubscribers != null) {
						Cursor unsubscribersCursor = null;
						try {
							unsubscribersCursor = getAllFromTable();
							List<TMUnsubscriber> unsubscribers = unsubscribersFromCursor(unsubscribersCursor);
							List<TMUnsubscriber> unsubscribersInUpdated = new ArrayList<>();
							List<TMUnsubscriber> unsubscribersInOld = new ArrayList<>();

							// Entries identical on both sides need no work; what is left is deleted or written
							for (TMUnsubscriber unsubscriberInUpdated : inUnsubscribers) {
								// Example: the input has ids 1 and 2 and the table has ids 1 and
								// 3, with id 1 equal in every field. Id 1 lands in both matched
								// lists, so after removeAll the input holds 2 and the stored list
								// holds 3; 3 is deleted and 2 is written. A null id or
								// unsubscribeTime throws here and ends as ERROR.
								for (TMUnsubscriber unsubscriberInOld : unsubscribers) {
									if (unsubscriberInUpdated.getId().equals(unsubscriberInOld.getId())
											&& TextUtils.equals(unsubscriberInUpdated.getFirstName(), unsubscriberInOld.getFirstName())
											&& TextUtils.equals(unsubscriberInUpdated.getLastName(), unsubscriberInOld.getLastName())
											&& TextUtils.equals(unsubscriberInUpdated.getPhone(), unsubscriberInOld.getPhone())
											&& unsubscriberInUpdated.getUnsubscribeTime().equals(unsubscriberInOld.getUnsubscribeTime())) {
										unsubscribersInUpdated.add(unsubscriberInUpdated);
										unsubscribersInOld.add(unsubscriberInOld);
										break;
									}
								}
							}

							inUnsubscribers.removeAll(unsubscribersInUpdated);
							unsubscribers.removeAll(unsubscribersInOld);

							// Deletes run before writes. An id whose fields changed stays in both
							// lists, so its old row is deleted first and then written again by
							// createOrUpdate.
							if (inUnsubscribers.size() > 0 || unsubscribers.size() > 0) {
								if (unsubscribers.size() > 0) {
									List<Integer> deletingUnsubscribersIds = new ArrayList<>();
									for (TMUnsubscriber unsubscriber : unsubscribers) {
										deletingUnsubscribersIds.add(unsubscriber.getId());
									}
									if (!UnsubscribersHelper.deleteUnsubscribers(deletingUnsubscribersIds)) {
										return DbTransactionState.ERROR;
									}
								}
								if (inUnsubscribers.size() > 0) {
									if (!UnsubscribersHelper
											.createOrUpdate(
													DataBaseHelper
															.getInstance()
															.getWritableDbIgnoreLocker(),
													inUnsubscribers)) {
										return DbTransactionState.ERROR;
									}
								}

								// UPDATED is returned only when both helper calls report success.
								return DbTransactionState.UPDATED;
							} else {
								// Nothing is left on either side, so no write was made.
								return DbTransactionState.DATA_EQUAL;
							}
						} catch (Throwable e) {
							Log.e(ChatsDbHelper.class.getSimpleName(),
									"saveRecordsOnPage", e);
						} finally {
							// Closes the read cursor on every path, including the early ERROR
							// returns.
							DataBaseHelper.closeCursor(unsubscribersCursor);
						}

						return DbTransactionState.ERROR;
					}
					// Null input also gives ERROR.
					return DbTransactionState.ERROR;
				}
			}

			@Override
			public void onPostExecute(DbTransactionState result) {
				DbCallback<DbTransactionState> dbCallback = getDbCallback();
				if (dbCallback != null) {
					dbCallback.onResult(result);
				}
			}
		}.startLoader();
	}

	/**
	 * Reads every column of every row, newest unsubscribeTime first. The caller owns the returned
	 * cursor and must close it.
	 */
	private Cursor getAllFromTable() {
		SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
		return db.rawQuery("SELECT"+" "+" * FROM " + getTableName()+" ORDER BY " + "unsubscribeTime" + " DESC", null);
	}

	public String getPaginationOrder() {
		return "first_name " + DbOrder.ASC;
	}

	/**
	 * The cursor is passed to the callback without being closed here, so the callback owns it. On
	 * failure the callback receives null.
	 */
	public void getUnsubscibers(DbCallback<Cursor> dbCallback) {
		new AsyncDbLoader<Void, Void, Cursor, Cursor>(dbCallback) {
			@Override
			public Cursor doInBackground(Void... voids) {
				try {
					Cursor cursor = getAllFromTable();

					return cursor;
				} catch (Throwable e) {
					Log.e(ChatsDbHelper.class.getSimpleName(),
							"getUnsubscibers", e);
					return null;
				}
			}

			@Override
			public void onPostExecute(Cursor cursor) {
				DbCallback<Cursor> dbCallback = getDbCallback();
				if (dbCallback != null) {
					dbCallback.onResult(cursor);
				}
			}
		}.startLoader();
	}
	
	/**
	 * The column names must match the reads in fromCursor. A null argument gives null, which
	 * createOrUpdateUnsubscriberData treats as failure.
	 */
	public static ContentValues getContentValues(TMUnsubscriber tmUnsubscriber) {
		if (tmUnsubscriber != null) {
			ContentValues values = new ContentValues();
			values.put("id", tmUnsubscriber.getId());
			values.put("first_name", tmUnsubscriber.getFirstName());
			values.put("last_name", tmUnsubscriber.getLastName());
			values.put("phone", tmUnsubscriber.getPhone());
			values.put("unsubscribeTime",
					tmUnsubscriber.getUnsubscribeTime());
			return values;
		}
		return null;
	}

	/**
	 * Reads the row the cursor is on without moving it; unsubscribersFromCursor does the
	 * iteration. A null or closed cursor gives null.
	 */
	public static TMUnsubscriber fromCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			TMUnsubscriber tmUnsubscriber = new TMUnsubscriber(null);
			tmUnsubscriber.setId(cursor
					.getInt(cursor.getColumnIndex("id")));
			tmUnsubscriber.setFirstName(cursor.getString(cursor
					.getColumnIndex("first_name")));
			tmUnsubscriber.setLastName(cursor.getString(cursor
					.getColumnIndex("last_name")));
			tmUnsubscriber.setPhone(cursor.getString(cursor
					.getColumnIndex("phone")));
			tmUnsubscriber.setUnsubscribeTime(cursor.getString(cursor
					.getColumnIndex("unsubscribeTime")));
			return tmUnsubscriber;
		}
		return null;
	}

	public static List<TMUnsubscriber> unsubscribersFromCursor(Cursor cursor) {
		List<TMUnsubscriber> unsubscribers = new ArrayList<TMUnsubscriber>();
		// moveToFirst also covers the empty table, which yields an empty list rather than null.
		if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
			do {
				TMUnsubscriber tmUnsubscriber = fromCursor(cursor);
				if (tmUnsubscriber != null) {
					unsubscribers.add(tmUnsubscriber);
				}
			} while (cursor.moveToNext());
		}
		return unsubscribers;
	}

	/**
	 * Returns true only when a row with this id is found. A query error is logged and read as not
	 * existing, which sends createOrUpdateUnsubscriberData to insert.
	 */
	public static boolean isUnsubscriberByIdExists(
			SQLiteDatabase sqLiteDatabase, int contactId) {
		Cursor cursor = null;
		try {
			cursor = sqLiteDatabase.query("unsubscribers_table",
					new String[] {
						"id"
					}, 
					"id=?",
					new String[] {
						String.valueOf(contactId)
					},
					null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getCount() > 0;
			}
		} catch (Exception e) {
			Log.e(UnsubscribersHelper.class.getSimpleName(), "getUnsubscriberById",
					e);
		} finally {
			DataBaseHelper.closeCursor(cursor);
		}
		return false;
	}
}
