/*
 * Keeps scheduled messages in a local SQLite table, turning each TMSchedule into a row and rows
 * back into models. Asynchronous operations do their query or write inside an AsyncDbLoader's
 * doInBackground and pass the result to the DbCallback in onPostExecute. The static helpers that
 * take an SQLiteDatabase (createOrUpdate, getId, fromCursor, deleteSchedulesByIds) are reused
 * inside those loaders. Rows are keyed by the remote schedule id in scheduled_id, while the local
 * id column is used for updates. An instance carries a status filter for pagination, and its
 * pagination loader rewrites one page of rows at a time under a static lock.
 */
package obbefen.com.textmagicmessenger.db.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.obbefen.sdk.Parser;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.instance.TMSchedule;
import com.obbefen.sdk.resource.instance.TMScheduleList;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.db.AsyncDbLoader;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.DbOrder;
import obbefen.com.textmagicmessenger.db.DbTransactionState;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.data.PriorityThread;

import com.google.gson.reflect.TypeToken;

public class ScheduledDbHelper extends BaseTableHelper<TMSchedule> {

    /**
     * Static, so it is shared by the pagination loaders of every instance. A page rewrite started
     * from one helper therefore waits for a rewrite started from another, even when the two use
     * different status filters.
     */
    private static final Object asyncMonitor = new Object();
    private static final String TAG = "ScheduledDbHelper";

    /**
     * Read only by getPaginationWhere, which replaces a null value with ALL the first time it is
     * used.
     */
    private TMScheduleList.ScheduleStatus scheduleStatus = null;

    public static final String TABLE_NAME = "scheduled_table";

    /**
     * Column names. Several other columns (id, text, contactName, type, summary, avatar,
     * app_user_id) are written as string literals further down, so renaming a column means
     * changing both the constant and those literals.
     */
    public static final String NEXT_SEND = "nextSend";
    public static final String RRULE = "rrule";
    public static final String CONTACTS = "contacts";
    public static final String GROUPS = "groups";
    public static final String NUMBERS = "numbers";
    public static final String SCHEDULED_ID = "scheduled_id";
    public static final String COMPLETED = "completed";
    public static final String CREATED_AT = "createdAt";
    public static final String COST = "cost";
    public static final String PARTS = "parts";
    public static final String CHARS = "chars";
    public static final String ENCODING = "encoding";
    public static final String COUNTRIES = "countries";
    public static final String LAST_SENT = "lastSent";
    public static final String OCCUR_START = "occur_start";
    public static final String OCCUR_END = "occur_end";
    public static final String TIMEZONE = "timezone";

    public ScheduledDbHelper(TMScheduleList.ScheduleStatus scheduleStatus) {
        super();
        this.scheduleStatus = scheduleStatus;
    }

    /**
     * Synchronized on the class. It reads every row with no user filter and no ordering. Any
     * failure is logged and gives an empty list rather than a partial one, and the finally block
     * still closes the cursor after the early return.
     */
    public static synchronized List<TMSchedule> getAll() {
        Cursor cursor = null;
        List<TMSchedule> valuesList = new ArrayList<>();
        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
            cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
            valuesList = listFromCursor(cursor);
        } catch(Throwable throwable) {
            Log.e(TAG, "getAll", throwable);
            return new ArrayList<>();
        } finally {
            DataBaseHelper.closeCursor(cursor);
        }

        return valuesList;
    }

    /**
     * The query matches both the schedule id and the current session user. When no row is found or
     * an error occurs, the callback receives null.
     */
    public static void getByScheduleId(final int scheduleId, DbCallback<TMSchedule> cbk) {
        AsyncDbLoader<Void, Void, TMSchedule, TMSchedule> intAsyncDbLoader = new AsyncDbLoader<Void, Void, TMSchedule, TMSchedule>(cbk) {
            @Override
            public TMSchedule doInBackground(Void... params) {
                Cursor cursor = null;
                try {
                    SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
                    cursor = db.query(TABLE_NAME, null, SCHEDULED_ID + "=? AND app_user_id=?", new String[]{String.valueOf(scheduleId), String.valueOf(SessionModule.getUserIdOrInvalidCode())}, null, null, null);
                    // fromCursor moves to the first row itself if the cursor is still before it,
                    // so this call only has to rule out the empty case.
                    if (!DataBaseHelper.isCursorEmpty(cursor)) {
                        TMSchedule tmSchedule = fromCursor(cursor);
                        if (tmSchedule != null) {

                            // The country map built from DestinationCountriesDbHelper rows for
                            // this schedule replaces any map that fromCursor parsed from the
                            // countries JSON column. When the model has no text params yet, a
                            // fresh holder is created so the map has somewhere to go.
                            HashMap<String, Integer> countriesMap = DestinationCountriesDbHelper.DestinationCountryWrapper.listToMap(
                                    DestinationCountriesDbHelper.getCountriesByParent(scheduleId, db));
                            TMSchedule.TMScheduleTextParams scheduleTextParams =
                                    tmSchedule.getScheduleTextParams();
                            if (scheduleTextParams == null) {
                                scheduleTextParams = new TMSchedule.TMScheduleTextParams();
                                tmSchedule.setScheduleTextParams(scheduleTextParams);
                            }
                            scheduleTextParams.setCountries(countriesMap);
                        }
                        return tmSchedule;
                    }
                } catch (Throwable throwable) {
                    Log.e(TAG, "getByScheduleId", throwable);
                } finally {
                    DataBaseHelper.closeCursor(cursor);
                }
                return null;
            }

            @Override
            public void onPostExecute(TMSchedule schedule) {
                // The callback is optional; when none was supplied, the result is dropped.
                DbCallback<TMSchedule> dbCallback = getDbCallback();
                if (dbCallback != null) {
                    dbCallback.onResult(schedule);
                }
            }
        };
        intAsyncDbLoader.startLoader();
    }

    /**
     * Writes through getWritableDbIgnoreLocker with no transaction. A null model gives false. So
     * does a model whose id is not positive, because getContentValues then returns null, and so
     * does a write that affects nothing. Exceptions are logged and also reported as false.
     */
    public static void saveScheduledMessage(TMSchedule model, DbCallback<Boolean> cbk) {
        new AsyncDbLoader<TMSchedule, Void, Boolean, Boolean>(cbk, model) {
            @Override
            public Boolean doInBackground(Void... params) {
                TMSchedule inputData = getInputData();
                if (inputData != null) {
                    try {
                        SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
                        return createOrUpdate(db, inputData);
                    } catch (Throwable throwable) {
                        Log.e(TAG, "saveScheduledMessage", throwable);
                    }
                }
                return false;
            }

            @Override
            public void onPostExecute(Boolean aBoolean) {
                DbCallback<Boolean> dbCallback = getDbCallback();
                if (dbCallback != null) {
                    dbCallback.onResult(aBoolean);
                }
            }
        }.startLoader();
    }

    /**
     * Deletes the schedule row and its destination-country rows inside one transaction. The
     * schedule delete matches on scheduled_id alone, with no app_user_id condition.
     */
    public static void deleteSchedule(final int scheduleId, DbCallback<Boolean> cbk) {
        new AsyncDbLoader<Void, Void, Boolean, Boolean>(cbk) {
            @Override
            public Boolean doInBackground(Void... params) {
                SQLiteDatabase db = null;
                try {
                    db = DataBaseHelper.getInstance().getWritableDatabase();
                    db.beginTransaction();

                    db.delete(TABLE_NAME, SCHEDULED_ID + "=?", new String[]{String.valueOf(scheduleId)});

                    DestinationCountriesDbHelper.deleteCountriesByParent(scheduleId, db, true);

                    // Marked successful only after both deletes have run. If either one throws,
                    // this line is skipped and the transaction ends unmarked, so SQLite discards
                    // both deletes.
                    db.setTransactionSuccessful();
                    return true;

                } catch (Throwable throwable) {
                    Log.e(TAG, "deleteSchedule", throwable);
                } finally {
                    DataBaseHelper.endTransaction(db);
                }
                return false;
            }

            @Override
            public void onPostExecute(Boolean aBoolean) {
                DbCallback<Boolean> dbCallback = getDbCallback();
                if (dbCallback != null) {
                    dbCallback.onResult(aBoolean);
                }
            }
        }.startLoader();
    }

    /**
     * A null or empty list returns false without opening the database. Otherwise every id is
     * handled in one transaction. For example, ids [5, 7] cause two schedule deletes and two
     * country deletes, and a throw partway through returns false with nothing kept.
     */
    public static void deleteMessages(final List<Integer> idList, DbCallback<Boolean> cbk) {
        AsyncDbLoader<List<Integer>, Void, Boolean, Boolean> intAsyncDbLoader = new AsyncDbLoader<List<Integer>, Void, Boolean, Boolean>(cbk, idList) {
            @Override
            public Boolean doInBackground(Void... params) {
                List<Integer> scheduleIdList = getInputData();
                if (scheduleIdList != null) {
                    int size = scheduleIdList.size();
                    if (size > 0) {
                        SQLiteDatabase db = null;
                        try {
                            db = DataBaseHelper.getInstance().getWritableDatabase();
                            db.beginTransaction();

                            for (int i = 0; i < size; i++) {
                                final int scheduleId = scheduleIdList.get(i);
                                db.delete(TABLE_NAME, SCHEDULED_ID + "=?", new String[]{String.valueOf(scheduleId)});

                                DestinationCountriesDbHelper.deleteCountriesByParent(scheduleId, db, true);
                            }
                            db.setTransactionSuccessful();
                            return true;
                        } catch(Throwable throwable) {
                            Log.e(TAG, "deleteMessages", throwable);
                        } finally {
                            DataBaseHelper.endTransaction(db);
                        }
                    }
                }
                return false;
            }

            @Override
            public void onPostExecute(Boolean aBoolean) {
                DbCallback<Boolean> dbCallback = getDbCallback();
                if (dbCallback != null) {
                    dbCallback.onResult(aBoolean);
                }
            }
        };
        intAsyncDbLoader.startLoader();
    }

    /**
     * Runs the synchronous variant on the loader's background thread. It clears every row of the
     * table for all users, then reports true, or false if an exception was thrown.
     */
    public static void deleteAllScheduled(DbCallback<Boolean> cbk) {
        new AsyncDbLoader<Void, Void, Boolean, Boolean>(cbk) {
            @Override
            public Boolean doInBackground(Void... params) {
                try {
                    final SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
                    deleteAllScheduled(db, true);
                    return true;
                }
                catch (Throwable throwable) {
                    Log.e(TAG, "deleteAllScheduled", throwable);
                }
                return false;
            }

            @Override
            public void onPostExecute(Boolean aBoolean) {
                DbCallback<Boolean> dbCallback = getDbCallback();
                if (dbCallback != null) {
                    dbCallback.onResult(aBoolean);
                }
            }

        }.startLoader();
    }

    /**
     * With syncOperation true, the delete runs on the caller's thread before the method returns.
     * With false, it runs on a new PriorityThread, so the table may still hold rows after this
     * method returns, and an exception on that thread is not caught here.
     */
    public static void deleteAllScheduled(final SQLiteDatabase db, boolean syncOperation) {
        if (syncOperation) {
            db.execSQL("delete from " + TABLE_NAME);
            return;
        }
        Thread thread = new PriorityThread(new Runnable() {
            @Override
            public void run() {
                db.execSQL("delete from " + TABLE_NAME);
            }
        });
        thread.start();
    }

    /**
     * A null or empty array does nothing. Otherwise the id list is expanded by DataBaseHelper into
     * an IN clause with bound arguments. Errors are logged and swallowed, so the caller cannot
     * tell whether the delete failed.
     */
    public static void deleteSchedulesByIds(SQLiteDatabase db, Integer[] recordIds) {
        if (recordIds != null && recordIds.length > 0) {

            DataBaseHelper.DbExec dbExec = DataBaseHelper.prepareListIntegersForCustomExec(recordIds);
            try {
                db.delete(TABLE_NAME, SCHEDULED_ID + " IN (" + dbExec.getExecWhereClause() + ")",
                        dbExec.getExecWhereArgs());
            } catch (Throwable throwable) {
                Log.e(TAG, "deleteSchedulesByIds", throwable);
            }
        }
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * The record id column for the base class is scheduled_id, the remote id, not the local id
     * column.
     */
    @Override
    public String getRecordIdColumnName() {
        return SCHEDULED_ID;
    }

    /**
     * Reads the row the cursor is on, first moving to the first row if the cursor has not been
     * positioned yet (position -1). It never advances the cursor; listFromCursor does that. It
     * returns null for a null cursor, an empty cursor, or any failed column read.
     */
    public static TMSchedule fromCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                if (cursor.getPosition() != -1 || cursor.moveToFirst()) {
                    // The cast picks the constructor overload that takes a RestClient; the model
                    // is built with no client.
                    TMSchedule model = new TMSchedule((RestClient) null);
                    model.setId(cursor.getInt(cursor.getColumnIndex(SCHEDULED_ID)));

                    // -1 is stored when there is no next send time
                    final Long nextSendTimeStamp = cursor.getLong(cursor.getColumnIndex(NEXT_SEND));
                    if (nextSendTimeStamp != -1) {
                        model.setNextSend(nextSendTimeStamp);
                    } else {
                        model.setNextSend(null);
                    }

                    model.setRrule(cursor.getString(cursor.getColumnIndex(RRULE)));

                    TMSchedule.TMScheduleParams params = new TMSchedule.TMScheduleParams();
                    params.setText(cursor.getString(cursor.getColumnIndex("text")));
                    TMSchedule.TMScheduleRecipients recipients = new TMSchedule.TMScheduleRecipients();
                    // Recipient lists are stored as strings produced by
                    // AppUtil.listIntegersToString and listToString, so these parsers must stay
                    // matched with those writers.
                    recipients.setContacts(AppUtil.stringToIntegerList(cursor.getString(cursor.getColumnIndex(CONTACTS))));
                    recipients.setGroups(AppUtil.stringToIntegerList(cursor.getString(cursor.getColumnIndex(GROUPS))));
                    recipients.setNumbers(AppUtil.stringToList(cursor.getString(cursor.getColumnIndex(NUMBERS))));
                    params.setRecipients(recipients);

                    model.setTMScheduleParams(params);
                    model.setContactName(cursor.getString(cursor.getColumnIndex("contactName")));
                    model.setType(cursor.getString(cursor.getColumnIndex("type")));
                    model.setSummary(cursor.getString(cursor.getColumnIndex("summary")));
                    model.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));

                    TMSchedule.TMScheduleTextParams scheduleTextParams = new TMSchedule.TMScheduleTextParams();
                    scheduleTextParams.setCost(cursor.getDouble(cursor.getColumnIndex(COST)));
                    scheduleTextParams.setParts(cursor.getInt(cursor.getColumnIndex(PARTS)));
                    scheduleTextParams.setChars(cursor.getInt(cursor.getColumnIndex(CHARS)));
                    scheduleTextParams.setEncoding(cursor.getString(cursor.getColumnIndex(ENCODING)));
                    final String countriesStr = cursor.getString(cursor.getColumnIndex(COUNTRIES));
                    // An empty or null countries string leaves the map unset. Malformed JSON is
                    // logged and skipped so the rest of the row still loads.
                    if (!TextUtils.isEmpty(countriesStr)) {
                        try {
                            HashMap<String, Integer> countriesMap = (HashMap<String, Integer>) Parser.fromJson(countriesStr,
                                    new TypeToken<HashMap<String, Integer>>() {}.getType());
                            scheduleTextParams.setCountries(countriesMap);
                        } catch (Throwable throwable) {
                            Log.e(TAG, "fromCursor", throwable);
                        }
                    }
                    model.setScheduleTextParams(scheduleTextParams);

                    // Any positive stored value counts as completed. getContentValues stores the
                    // boolean, which SQLite keeps as 1 or 0.
                    boolean completed = cursor.getInt(cursor.getColumnIndex(COMPLETED)) > 0;
                    model.setCompleted(completed);

                    final Long lastSendTimeStamp = cursor.getLong(cursor.getColumnIndex(LAST_SENT));
                    // Timestamps are epoch milliseconds. getContentValues writes -1 for a null
                    // date, and because the test is greater than zero, both -1 and 0 come back as
                    // null. Any positive value becomes a Date.
                    model.setLastSent(lastSendTimeStamp > 0 ? new Date(lastSendTimeStamp) : null);

                    final Long createdAtTimeStamp = cursor.getLong(cursor.getColumnIndex(CREATED_AT));
                    model.setCreatedAt(createdAtTimeStamp > 0 ? new Date(createdAtTimeStamp) : null);

                    final Long firstOccurrenceStamp = cursor.getLong(cursor.getColumnIndex(OCCUR_START));
                    model.setFirstOccurrence(firstOccurrenceStamp > 0 ? new Date(firstOccurrenceStamp) : null);

                    final Long lastOccurrenceStamp = cursor.getLong(cursor.getColumnIndex(OCCUR_END));
                    model.setLastOccurrence(lastOccurrenceStamp > 0 ? new Date(lastOccurrenceStamp) : null);

                    model.setTimeZone(cursor.getString(cursor.getColumnIndex(TIMEZONE)));

                    return model;
                }
            } catch (Throwable throwable) {
                Log.e(TAG, "fromCursor", throwable);
            }
        }
        return null;

    }

    /**
     * The schedule must not be null, because its id is read before any check. getId finds the
     * local id for the remote id. A positive result leads to an update of that row; otherwise a
     * new row is inserted. getId also returns -1 on a lookup error, which leads to an insert.
     */
    public static boolean createOrUpdate(SQLiteDatabase db, TMSchedule scheduled) {
        final int id = getId(db, scheduled.getId());
        ContentValues contentValues = getContentValues(scheduled, id);
        boolean result = false;
        if (contentValues != null) {
            if (id > 0) {
                // The content values carry the same local id, so the update leaves the row's key
                // unchanged. The result is true when at least one row changed.
                result = db.update(TABLE_NAME, contentValues, "id=?", new String[]{String.valueOf(id)}) > 0;
            } else {
                // insert returns the new row id, or -1 on failure, so true means a row was added.
                result = db.insert(TABLE_NAME, null, contentValues) > 0;
            }
        }
        else {
            Log.e(TAG, "createOrUpdate, contentValues is Null");
        }
        return result;
    }

    /**
     * All items are written inside one transaction. The per-item boolean results are ignored, so
     * an item whose values cannot be built (for example, a non-positive id) is skipped while the
     * others are still written. applyTransaction is reached only if no item throws.
     */
    public static void createOrUpdate(SQLiteDatabase db, List<TMSchedule> scheduledList) {
        if (scheduledList != null) {
            try {
                final int listSize = scheduledList.size();
                db.beginTransaction();
                for (int i = 0; i < listSize; i++) {
                    TMSchedule scheduled = scheduledList.get(i);
                    createOrUpdate(db, scheduled);
                }
                DataBaseHelper.applyTransaction(db);
            }
            catch (Throwable throwable) {
                Log.e(TAG, "createOrUpdate", throwable);
            }
        }
        DataBaseHelper.endTransaction(db);
    }

    /**
     * Returns null for a null model or a non-positive remote id. The local id is included only
     * when it is positive, so an insert lets the database assign it. Null dates are written as -1,
     * which fromCursor maps back to null. Missing text params are written as null columns.
     */
    public static ContentValues getContentValues(final TMSchedule scheduled, final int id) {
        if (scheduled != null) {
            int scheduledId = scheduled.getId();
            if (scheduledId > 0) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(SCHEDULED_ID, scheduled.getId());
                if (id > 0) {
                    contentValues.put("id", id);
                }
                Date nextSend = scheduled.getNextSend();
                contentValues.put(NEXT_SEND, nextSend != null ? nextSend.getTime() : -1);
                contentValues.put(RRULE, scheduled.getRrule());
                contentValues.put("text", scheduled.getText());
                TMSchedule.TMScheduleParams params = scheduled.getTmScheduleParams();
                // Any missing link in params, recipients or the lists leaves the matching local as
                // null. That null goes to the AppUtil converters, and whatever they produce for
                // null is what gets stored.
                TMSchedule.TMScheduleRecipients recipients = null;
                List<Integer> contacts = null;
                List<Integer> groups = null;
                List<String> numbers = null;
                if (params != null) {
                    recipients = params.getRecipients();
                    if (recipients != null) {
                        contacts = recipients.getContacts();
                        groups = recipients.getGroups();
                        numbers = recipients.getNumbers();
                    }
                }
                contentValues.put(CONTACTS, AppUtil.listIntegersToString(contacts));
                contentValues.put(GROUPS, AppUtil.listIntegersToString(groups));
                contentValues.put(NUMBERS, AppUtil.listToString(numbers));

                contentValues.put("contactName", scheduled.getContactName());
                contentValues.put("avatar", scheduled.getAvatar());
                contentValues.put("type", scheduled.getType());
                contentValues.put("summary", scheduled.getSummary());
                contentValues.put(COMPLETED, scheduled.getCompleted());

                final Date createdAt = scheduled.getCreatedAt();
                contentValues.put(CREATED_AT, createdAt != null ? createdAt.getTime() : -1);

                final Date lastSent = scheduled.getLastSent();
                contentValues.put(LAST_SENT, lastSent != null ? lastSent.getTime() : -1);

                final Date occurStart = scheduled.getFirstOccurrence();
                contentValues.put(OCCUR_START, occurStart != null ? occurStart.getTime() : -1);

                final Date occurEnd = scheduled.getLastOccurrence();
                contentValues.put(OCCUR_END, occurEnd != null ? occurEnd.getTime() : -1);

                contentValues.put(TIMEZONE, scheduled.getTimeZone());

                TMSchedule.TMScheduleTextParams scheduleTextParams = scheduled.getScheduleTextParams();
                Double cost = null;
                Integer parts = null;
                Integer chars = null;
                String encoding = null;
                String countriesJson = null;
                if (scheduleTextParams != null) {
                    cost = scheduleTextParams.getCost();
                    parts = scheduleTextParams.getParts();
                    chars = scheduleTextParams.getChars();
                    encoding = scheduleTextParams.getEncoding();
                    try {
                        Map<String, Integer> countriesMap = scheduleTextParams.getCountries();
                        if (countriesMap != null) {
                            // The JSON here is the counterpart of the Parser.fromJson call in
                            // fromCursor. A serialization failure leaves the column null rather
                            // than dropping the whole row.
                            countriesJson = Parser.toJson(countriesMap);
                        }
                    } catch (Throwable throwable) {
                        Log.e(TAG, "getContentValues", throwable);
                    }
                }
                contentValues.put(COUNTRIES, countriesJson);
                contentValues.put(COST, cost);
                contentValues.put(PARTS, parts);
                contentValues.put(CHARS, chars);
                contentValues.put(ENCODING, encoding);


                // Every saved row is tagged with the current session user, and getByScheduleId
                // filters on that tag.
                contentValues.put("app_user_id", SessionModule.getUserIdOrInvalidCode());

                return contentValues;
            }
        }
        return null;
    }

    /**
     * Returns the local id of the first row with this remote id, without filtering by user. It
     * returns -1 both when no row exists and when the query fails, so callers cannot tell the two
     * apart.
     */
    public static int getId(SQLiteDatabase db, final int scheduledID) {
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_NAME, new String[]{"id"}, SCHEDULED_ID + "=?", new String[]{String.valueOf(scheduledID)}, null, null, null);
            if (!DataBaseHelper.isCursorEmpty(cursor)) {
                return cursor.getInt(cursor.getColumnIndex("id"));
            }
        }
        catch (Throwable throwable) {
            Log.e(TAG, "getId", throwable);
        }
        finally {
            DataBaseHelper.closeCursor(cursor);
        }
        return -1;
    }

    /**
     * The result is true when getId finds a row. The background work uses the captured scheduleId
     * rather than the loader's input data, and a lookup error gives false.
     */
    public static void isRecordAvailable(final int scheduleId, DbCallback<Boolean> dbCallback) {
        AsyncDbLoader asyncDbLoader = new AsyncDbLoader<Integer, Void, Boolean, Boolean>(dbCallback, Integer.valueOf(scheduleId)) {
            @Override
            public Boolean doInBackground(Void... params) {
                SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
                final int id = getId(db, scheduleId);
                return id != -1;
            }

            @Override
            public void onPostExecute(Boolean result) {
                finishExecution(result);
            }

            private void finishExecution(Boolean result) {
                DbCallback<Boolean> cbk = getDbCallback();
                if (cbk != null) {
                    cbk.onResult(result);
                }
            }
        };
        asyncDbLoader.startLoader();
    }

    /**
     * Walks forward from the row the cursor is on after isCursorEmpty until the end. A row that
     * fromCursor cannot read is skipped rather than ending the loop, and an empty cursor gives an
     * empty list.
     */
    public static List<TMSchedule> listFromCursor(Cursor cursor) {
        List<TMSchedule> list = new ArrayList<>();
        if (!DataBaseHelper.isCursorEmpty(cursor)) {

            do {
                TMSchedule scheduled = fromCursor(cursor);
                if(scheduled != null) {
                    list.add(scheduled);
                }
            } while (cursor.moveToNext());
        }
        return list;
    }

    @Override
    public String getPaginationOrder() {
        // Pages are ordered by next send time, earliest first. Rows with no next send are stored
        // as -1, so they sort ahead of any real time.
        return NEXT_SEND + " " + DbOrder.ASC.value;
    }

    @Override
    public String getPaginationWhere() {
        // A null filter is replaced with ALL here, so later calls reuse ALL.
        if (scheduleStatus == null) {
            scheduleStatus = TMScheduleList.ScheduleStatus.ALL;
        }

        // ACTUAL maps to completed = 0, COMPLETED to completed = 1, and ALL to no filter. The
        // values are written inline, which is why getPaginationWhereArgs returns null.
        switch (scheduleStatus) {
            case ACTUAL:
                return COMPLETED + " = 0";
            case COMPLETED:
                return COMPLETED + " = 1";
            case ALL:
            default:
                return null;
        }
    }

    @Override
    public String[] getPaginationWhereArgs() {
        return null;
    }

    @Override
    public PaginationAsyncDbLoader<TMSchedule> initPaginationAsyncDbLoader(PaginationAsyncDbLoader.PageManageType manageType, List<TMSchedule> models, DbCallback<DbTransactionState> dbCallback, int startIdx, int pageSize) {
        // Builds a loader that brings one page of local rows in line with a freshly fetched list.
        // It reads the record ids currently in the page range, deletes them, and then writes the
        // new list.
        PaginationAsyncDbLoader<TMSchedule> paginationAsyncDbLoader = new PaginationAsyncDbLoader<TMSchedule>(manageType, models, dbCallback) {

            @Override
            public DbTransactionState doInBackground(Void... params) {
                synchronized (asyncMonitor) {
                    // A null input list skips all database work and returns ERROR.
                    List<TMSchedule> scheduleList = getInputData();

                    if (scheduleList != null) {
                        Cursor cursor = null;
                        try {

                            // UPDATE_PAGES reads the range through getPaginationCursor. Every
                            // other manage type uses getCursorPage with the start index and page
                            // size passed as Longs.
                            if (manageType == PageManageType.UPDATE_PAGES) {
                                cursor = ScheduledDbHelper.this.getPaginationCursor(startIdx, pageSize);
                            } else {
                                cursor = ScheduledDbHelper.this.getCursorPage(Long.valueOf(startIdx), Long.valueOf(pageSize));
                            }

                            SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();

                            // The old ids in this range are deleted before the new list is
                            // written, so schedules missing from the fresh list disappear. The
                            // delete and the rewrite run as separate steps, not in one shared
                            // transaction.
                            Integer[] recordIds = ScheduledDbHelper.this.getRecordIdsFromCursor(cursor);

                            if (recordIds.length > 0) {
                                deleteSchedulesByIds(db, recordIds);
                            }

                            // Any non-empty new list gives UPDATED. With an empty list, the result
                            // depends on whether old rows were removed. For example, a page that
                            // held ids [3, 4] gives UPDATED after deleting both, while an already
                            // empty page gives DATA_EQUAL.
                            if (scheduleList.size() > 0) {
                                createOrUpdate(db, scheduleList);
                                return DbTransactionState.UPDATED;
                            } else {
                                return recordIds.length != 0 ? DbTransactionState.UPDATED : DbTransactionState.DATA_EQUAL;
                            }
                        } catch (Throwable throwable) {
                            // Any exception in the delete or the rewrite falls through to ERROR
                            // after the cursor is closed.
                            Log.e(TAG, "doInBackground", throwable);
                        } finally {
                            DataBaseHelper.closeCursor(cursor);
                        }
                        return DbTransactionState.ERROR;
                    }
                }
                return DbTransactionState.ERROR;
            }
        };
        return paginationAsyncDbLoader;
    }
}
