/*
 * Stores TMUser objects in users_table and removes them once no contact, list or note points at
 * them. Each row carries two ids: the local row id in column id and the user's own id in user_id.
 * getId maps the second to the first and returns -1 when no row matches. Writes go through
 * getContentValues, which stores -1 or empty strings for a missing currency, country or time zone,
 * and fromCursor reads those same sentinels back as absent objects. Deletion checks
 * isUserRequireForAnyRecords first, except in deleteAllUsers and the two deleteIgnoreDependencies
 * methods.
 */
package obbefen.com.textmagicmessenger.db.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.instance.TMCountry;
import com.obbefen.sdk.resource.instance.TMCurrency;
import com.obbefen.sdk.resource.instance.TMFullTimeZone;
import com.obbefen.sdk.resource.instance.TMTimeZone;
import com.obbefen.sdk.resource.instance.TMUser;

import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.db.AsyncDbLoader;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.DbCallback;

public class UserHelper {

	/**
	 * Updates the row found by getId, otherwise inserts. getId reads through the shared readable
	 * database, not the one passed in. A null user does nothing. The first update is outside any
	 * try, so its exceptions reach the caller.
	 */
	public static void createOrUpdate(SQLiteDatabase sqLiteDatabase, TMUser tmUser) {
		if (tmUser != null) {
			Integer userId = tmUser.getId();
			Integer userDbId = getId(userId);
			ContentValues values = getContentValues(tmUser);
			if (values != null) {
				if (userDbId != -1) {
					sqLiteDatabase.update("users_table", values, "id=?",
							new String[] {
								String.valueOf(userDbId)
							});
				} else {
					try {
						sqLiteDatabase.insertOrThrow("users_table", null, values);
					} catch (SQLiteConstraintException e) {
						sqLiteDatabase.update("users_table", values, "user_id=?",
								new String[] {
									String.valueOf(userId)
								});
					} catch (Throwable e) {
						Log.e(UserHelper.class.getSimpleName(), "createOrUpdate", e);
					}
				}
			}
		}
	}

	/**
	 * Instance shortcut that runs the static delete on the writable database.
	 */
	public boolean delete(int userId) {
		return delete(DataBaseHelper.getInstance().getWritableDatabase(), userId);
	}

	/**
	 * Takes a user_id and resolves it to the row id. It deletes by row id only when the user is
	 * present and unreferenced. It returns false when the user is absent, still referenced or an
	 * error occurs.
	 */
	public static boolean delete(SQLiteDatabase sqLiteDatabase, Integer userId) {
		try {
			Integer dbUserId = getId(userId);
			if (dbUserId != -1 && !isUserRequireForAnyRecords(sqLiteDatabase, userId)) {
				return deleteIgnoreDependencies(sqLiteDatabase, dbUserId);
			}
		} catch (Throwable e) {
			Log.e(UserHelper.class.getSimpleName(), "delete", e);
		}
		return false;
	}

	/**
	 * Removes every row without any reference check.
	 */
	public static void deleteAllUsers(SQLiteDatabase sqLiteDatabase) {
		sqLiteDatabase.execSQL("delete from users_table");
	}

	/**
	 * Deletes by row id in column id, unlike the instance overload with swapped arguments, which
	 * deletes by user_id. It returns true when a row was removed.
	 */
	public static boolean deleteIgnoreDependencies(SQLiteDatabase sqLiteDatabase, int userId) {
		try {
			int ret = sqLiteDatabase.delete("users_table", "id=?",
					new String[] {
						String.valueOf(userId)
					});
			return ret > 0;
		} catch (Throwable e) {
			Log.e(UserHelper.class.getSimpleName(), 
					"deleteIgnoreDependencies", e);
		}
		return false;
	}

	/**
	 * Walks all user_ids and deletes each one that no contact, list or note references. getUserIds
	 * reads through the shared readable database, while the checks and deletes use the one passed
	 * in.
	 */
	public void deleteUselessUsersInTable(SQLiteDatabase sqLiteDatabase) {
		int[] userIds = getUserIds();
		if (userIds.length > 0) {
			for (int i : userIds) {
				if (!isUserRequireForAnyRecords(sqLiteDatabase, i)) {
					deleteIgnoreDependencies(i, sqLiteDatabase);
				}
			}
		}
	}

	/**
	 * Matches on user_id, not on the row id. No result is returned, and errors are only logged.
	 */
	public void deleteIgnoreDependencies(int userId, SQLiteDatabase sqLiteDatabase) {
		try {
			sqLiteDatabase.delete("users_table", "user_id=?",
					new String[] {
						String.valueOf(userId)
					});
		} catch (Throwable e) {
			Log.e(UserHelper.class.getSimpleName(), 
					"deleteIgnoreDependencies", e);
		}
	}

	// Removes the owners of the given lists unless they are still referenced elsewhere
	public static void delete(SQLiteDatabase sqLiteDatabase, DataBaseHelper.DbExec dbExec) {
		// The query runs before the try, so a failure here reaches the caller and the finally
		// block is not involved.
		Cursor listCursor = sqLiteDatabase.query("lists_table", new String[] {
			"user_id"
		}, "list_id IN (" + dbExec.getExecWhereClause() + ")", dbExec.getExecWhereArgs(),
				null, null, null);
		try {
			// Reads from wherever isCursorEmpty leaves the cursor, as getId and getUserIds also
			// do. The reference check here is repeated inside delete(sqLiteDatabase, userId).
			if (!DataBaseHelper.isCursorEmpty(listCursor)) {
				do {
					Integer userId = listCursor.getInt(0);
					if (!isUserRequireForAnyRecords(sqLiteDatabase, userId)) {
						delete(sqLiteDatabase, userId);
					}
				} while (listCursor.moveToNext());
			}
		} catch (Throwable e) {
			Log.e(UserHelper.class.getSimpleName(), 
					"delete", e);
		} finally {
			DataBaseHelper.closeCursor(listCursor);
		}
	}

	/**
	 * LEFT JOINs contacts, lists and notes on user_id and keeps rows where any of them matched, so
	 * one row means the user is still needed. Example: user_id 7 with one note and no contacts or
	 * lists yields a row with note_id set, so the result is true. A user with no users_table row
	 * yields no rows and false, as does a query error.
	 */
	public static boolean isUserRequireForAnyRecords(SQLiteDatabase sqLiteDatabase, int userId) {
		Cursor cursor = null;
		try {
			cursor = sqLiteDatabase
					.rawQuery("SELECT contacts_table.id AS contact_id,lists_table.id AS list_id,notes_table.id AS note_id FROM users_table LEFT JOIN contacts_table ON contacts_table.user_id = users_table.user_id LEFT JOIN lists_table ON lists_table.user_id = users_table.user_id LEFT JOIN notes_table ON notes_table.user_id = users_table.user_id WHERE (contacts_table.id IS NOT NULL OR lists_table.id IS NOT NULL OR notes_table.id IS NOT NULL) AND users_table.user_id="
							+ userId, null);
			if (cursor != null && cursor.moveToFirst()) {
				return true;
			}
		} catch (Throwable e) {
			Log.e(UserHelper.class.getSimpleName(), 
					"isUserRequireForAnyRecords", e);
		} finally {
			DataBaseHelper.closeCursor(cursor);
		}
		return false;
	}

	/**
	 * Sizes the array from getCount and fills it by cursor position, so slot n holds row n. An
	 * empty table or an error gives an empty array, never null.
	 */
	public int[] getUserIds() {
		Cursor cursor = null;
		int[] userIds = new int[0];
		try {
			cursor = DataBaseHelper.getInstance().getReadableDatabase()
					.query("users_table", new String[] {
						"user_id"
					}, null, null, null, null, null);
			if (!DataBaseHelper.isCursorEmpty(cursor)) {
				userIds = new int[cursor.getCount()];
				do {
					userIds[cursor.getPosition()] = cursor.getInt(0);
				} while (cursor.moveToNext());
			}
		} catch (Throwable e) {
			Log.e(UserHelper.class.getSimpleName(), 
					"getUserIds", e);
			userIds = new int[0];
		} finally {
			DataBaseHelper.closeCursor(cursor);
		}
		return userIds;
	}

	/**
	 * Returns the local row id for a user_id, or -1 when no row matches or the query fails.
	 * createOrUpdate and delete test for this -1.
	 */
	public static int getId(Integer userId) {
		Cursor cursor = null;
		try {
			cursor = DataBaseHelper.getInstance().getReadableDatabase()
					.query("users_table", new String[] {
						"id"
					}, "user_id=?",
							new String[] {
								String.valueOf(userId)
							}, null, null, null);
			if (DataBaseHelper.isCursorEmpty(cursor)) {
				return -1;
			}
			return cursor.getInt(0);
		} catch (Throwable e) {
			Log.e(UserHelper.class.getSimpleName(), 
					"getId", e);
		}finally {
			DataBaseHelper.closeCursor(cursor);
		}
		return -1;
	}

	/**
	 * Builds a TMUser from the matching row and closes the cursor before returning. It returns
	 * null when the user is absent or on error.
	 */
	public static TMUser getUser(SQLiteDatabase sqLiteDatabase, Integer userId) {
		Cursor cursor = null;
		try {
			cursor = getCursorUser(sqLiteDatabase, userId);
			if (!DataBaseHelper.isCursorEmpty(cursor)) {
				TMUser user = fromCursor(cursor);
				return user;
			}
		} catch (Throwable e) {
			Log.e(UserHelper.class.getSimpleName(), 
					"getUser", e);
		} finally {
			DataBaseHelper.closeCursor(cursor);
		}
		return null;
	}

	/**
	 * Selects all columns; the caller must close the cursor.
	 */
	public static Cursor getCursorUser(SQLiteDatabase sqLiteDatabase, Integer userId) {
		return sqLiteDatabase.query("users_table", null, "user_id=?",
				new String[] {
					String.valueOf(userId)
				}, null, null, null);
	}

	/**
	 * Moves to the first row only when the cursor has not been positioned yet; otherwise it reads
	 * the current row. Fields stored with the sentinels from getContentValues come back as null
	 * objects.
	 */
	public static TMUser fromCursor(Cursor cursor) {
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.isBeforeFirst()) {
				cursor.moveToFirst();
			}
			TMUser tmUser = new TMUser((RestClient) null);
			tmUser.setId(cursor.getInt(cursor.getColumnIndex("user_id")));
			tmUser.setUsername(cursor.getString(cursor.getColumnIndex("username")));
			tmUser.setFirstName(cursor.getString(cursor.getColumnIndex("first_name")));
			tmUser.setLastName(cursor.getString(cursor.getColumnIndex("last_name")));
			tmUser.setEmail(cursor.getString(cursor.getColumnIndex("email")));
			tmUser.setStatus(cursor.getString(cursor.getColumnIndex("status")));
			tmUser.setBalance(cursor.getDouble(cursor.getColumnIndex("balance")));
			tmUser.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
			tmUser.setCompany(cursor.getString(cursor.getColumnIndex("company")));
			// -1 is the value getContentValues stores when the user had no currency. The currency
			// id itself is not copied back onto the TMCurrency.
			Integer currencyId = cursor.getInt(cursor.getColumnIndex("currency_id"));
			if (currencyId != -1) {
				TMCurrency tmCurrency = new TMCurrency(null);
				tmCurrency.setHtmlSymbol(cursor.getString(cursor.getColumnIndex("currency_html")));
				tmCurrency.setUnicodeSymbol(cursor.getString(cursor.getColumnIndex("currency_uni")));
				tmUser.setCurrency(tmCurrency);
			}
			String countryId = cursor.getString(cursor.getColumnIndex("country_id"));
			// country_id is read as text, so a stored -1 arrives as the string "-1". Empty text is
			// treated the same way.
			if (!TextUtils.isEmpty(countryId) && !"-1".equals(countryId)) {
				TMCountry tmCountry = new TMCountry(null);
				tmCountry.setCountryId(countryId);
				tmCountry.setCountryName(cursor.getString(cursor.getColumnIndex("country_name")));
				tmUser.setCountry(tmCountry);
			}
			Integer timeZoneId = cursor.getInt(cursor.getColumnIndex("timezone_id"));
			String timeZoneName = cursor.getString(cursor.getColumnIndex("timezone"));
			TMTimeZone tmTimeZone = null;
			// Prefers the full time-zone record from FullTimeZoneDbHelper. If none is found, it
			// builds a TMTimeZone from the stored id and name. A stored -1 with an empty name
			// leaves the time zone null.
			if (timeZoneId > 0 && !TextUtils.isEmpty(timeZoneName)) {
				TMFullTimeZone tmFullTimeZone = FullTimeZoneDbHelper.getTimeZoneByTimeZoneId(timeZoneId);
				if (tmFullTimeZone != null) {
					tmTimeZone = tmFullTimeZone.toTMTimeZone();
				} else {
					tmTimeZone = new TMTimeZone(null);
					tmTimeZone.setId(timeZoneId);
					tmTimeZone.setTimeZone(timeZoneName);
				}
			}
			tmUser.setTimeZone(tmTimeZone);
			tmUser.setAvatarUrl(cursor.getString(cursor.getColumnIndex("image")));
			tmUser.setSubAccountType(cursor.getString(cursor.getColumnIndex("sub_account_type")));
			// The flags are stored as integers, so any value above 0 reads as true.
			tmUser.setEmailAccepted(cursor.getInt(cursor.getColumnIndex("email_accepted")) > 0);
			tmUser.setPhoneAccepted(cursor.getInt(cursor.getColumnIndex("phone_accepted")) > 0);
			return tmUser;
		}
		return null;
	}

	/**
	 * Passing -1 means no id column is put, so an insert leaves the row id to the table and an
	 * update keeps the existing one.
	 */
	public static ContentValues getContentValues(TMUser tmUser) {
		return getContentValues(tmUser, -1);
	}

	/**
	 * Builds a full row. A missing currency, country or time zone is written as -1 plus empty
	 * strings. A time zone is kept only when its id is above 0 and its name is not empty, the same
	 * test fromCursor applies when reading. updated_at gets the current time in milliseconds, and
	 * app_user_id gets the session user's id from SessionModule.
	 */
	public static ContentValues getContentValues(TMUser tmUser, int userId) {
		if (tmUser != null) {
			Integer ownUserId = SessionModule.getUserIdOrInvalidCode();
			ContentValues values = new ContentValues();
			values.put("user_id", tmUser.getId());
			values.put("username", tmUser.getUsername());
			values.put("first_name", tmUser.getFirstName());
			values.put("last_name", tmUser.getLastName());
			values.put("email", tmUser.getEmail());
			values.put("status", tmUser.getStatus());
			values.put("balance", tmUser.getBalance());
			values.put("phone", tmUser.getPhone());
			values.put("company", tmUser.getCompany());
			TMCurrency currency = tmUser.getCurrency();
			if (currency != null) {
				values.put("currency_id", currency.getId());
				values.put("currency_html", currency.getHtmlSymbol());
				values.put("currency_uni", currency.getUnicodeSymbol());
			}else {
				values.put("currency_id", -1);
				values.put("currency_html", "");
				values.put("currency_uni", "");
			}
			TMCountry tmCountry = tmUser.getCountry();
			if (tmCountry != null) {
				values.put("country_id", tmCountry.getCountryId());
				values.put("country_name", tmCountry.getCountryName());
			}else {
				values.put("country_id", -1);
				values.put("country_name", "");
			}
			TMTimeZone timeZone = tmUser.getTimeZone();
			if (timeZone != null) {
				Integer timeZoneId = timeZone.getId();
				String timeZoneName = timeZone.getTimeZone();
				if (timeZoneId > 0 && !TextUtils.isEmpty(timeZoneName)) {
					values.put("timezone_id", timeZoneId);
					values.put("timezone", timeZoneName);
				} else {
					values.put("timezone_id", -1);
					values.put("timezone", "");
				}
			} else {
				values.put("timezone_id", -1);
				values.put("timezone", "");
			}
			values.put("image", tmUser.getAvatarUrl());
			values.put("sub_account_type", tmUser.getSubAccountType());
			values.put("email_accepted", tmUser.isEmailAccepted());
			values.put("phone_accepted", tmUser.isPhoneAccepted());
			values.put("updated_at", System.currentTimeMillis());
			// Only a real row id is put; -1 leaves the id column out.
			if (userId != -1) {
				values.put("id", userId);
			}
			values.put("app_user_id", ownUserId);
			return values;
		}
		return null;
	}

	/**
	 * Loads the row for a user_id in the background and hands the open cursor to the callback,
	 * which must close it. The callback receives null on error. onPostExecute uses the captured
	 * dbCallback directly rather than getDbCallback.
	 */
	public static void loadUserByUserId(int userId, final DbCallback<Cursor> dbCallback){
		new AsyncDbLoader<Integer, Void, Cursor, Cursor>(dbCallback, userId) {
			@Override
			public Cursor doInBackground(Void... voids) {
				Integer inUserId = getInputData();
				if (inUserId != null) {
					try {
						SQLiteDatabase database = DataBaseHelper.getInstance().getReadableDatabase();
						return getCursorUser( database, inUserId);
					} catch (Throwable e) {
						Log.e(UserHelper.class.getSimpleName(),
								"loadUserByUserId", e);
					}
				}
				return null;
			}

			@Override
			public void onPostExecute(Cursor cursor) {
				DbCallback<Cursor> cursorDbCallback = dbCallback;
				if (cursorDbCallback != null) {
					cursorDbCallback.onResult(cursor);
				}
			}
		}.startLoader();
	}
}
