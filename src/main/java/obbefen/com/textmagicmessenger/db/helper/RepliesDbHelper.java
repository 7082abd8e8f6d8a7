/*
 * Caches reply records in the SQLite table "reply_table". Rows are keyed by the server reply id in
 * "reply_id", with a separate local row key in "id". The static worker methods run synchronously
 * and are meant for a background thread. Each async wrapper runs one of them in
 * AsyncDbLoader.doInBackground and passes the result to an optional DbCallback in onPostExecute.
 * Writes look up the local id for a reply id first, then update that row or insert a new one. The
 * pagination loader holds a shared static monitor while it deletes the rows of the affected page
 * or pages and then writes the fresh list.
 */
package obbefen.com.textmagicmessenger.db.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.instance.TMReply;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.db.AsyncDbLoader;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.DbOrder;
import obbefen.com.textmagicmessenger.db.DbTransactionState;
import obbefen.com.textmagicmessenger.util.data.PriorityThread;

/**
 * Supplies BaseTableHelper with the table name, the record id column and the pagination order and
 * filter, plus a loader that refreshes pages of replies.
 */
public class RepliesDbHelper extends BaseTableHelper<TMReply> {

    /**
     * Static, so every RepliesDbHelper instance's pagination loader locks the same object; two
     * page refreshes cannot interleave their delete and write steps.
     */
    private static final Object asyncMonitor = new Object();

    /**
     * Passes the reply in as loader input data and reports the boolean from the synchronous
     * overload; the callback may be null, in which case the result is dropped.
     */
    public static void createOrUpdate(TMReply reply, DbCallback<Boolean> callback) {
        new AsyncDbLoader<TMReply, Void, Boolean, Boolean>(callback, reply) {
            @Override
            public Boolean doInBackground(Void... nothing) {

                TMReply in = getInputData();

                return createOrUpdate(DataBaseHelper.getInstance().getWritableDbIgnoreLocker(), in);

            }

            @Override
            public void onPostExecute(Boolean result) {
                DbCallback<Boolean> callback = getDbCallback();
                if (callback != null) callback.onResult(result);
            }

        }.startLoader();
    }

    /**
     * should run on the separate thread
     */
    public static boolean createOrUpdate(SQLiteDatabase db, TMReply reply) {
        if (reply != null) {
            // getId returns -1 when no row matches or the query fails. For example, reply 42
            // already cached at local id 7 gives 7 and an update of that row, while an uncached
            // reply gives -1 and an insert.
            int id = getId(db, reply.getId());
            ContentValues values = getContentValues(reply, id);
            // getContentValues returns null when the reply id is zero or negative, so such replies
            // are never written.
            if (values != null) {
                if (id > 0) {
                    // update returns the number of rows changed and insert returns the new row id
                    // or -1, so both comparisons turn into true only on a real write.
                    return db.update("reply_table", values, "id=?", new String[]{String.valueOf(id)}) > 0;
                } else {
                    return db.insert("reply_table", null, values) > 0;
                }
            } else {
                // A null reply skips this whole block and falls through to false without touching
                // the database.
                Log.e(RepliesDbHelper.class.getSimpleName(), RepliesDbHelper.class.getSimpleName() + ", createOrUpdate method, contentValues is Null");
            }
        }
        return false;
    }


    /**
     * Removes every row in the table, whatever its app_user_id, by calling deleteAllReplies on the
     * loader thread; any throwable is logged and reported as false.
     */
    public static void deleteAllMessages(DbCallback<Boolean> callback) {
        new AsyncDbLoader<Void, Void, Boolean, Boolean>(callback) {
            @Override
            public Boolean doInBackground(Void... nothing) {
                try {
                    deleteAllReplies(DataBaseHelper.getInstance().getWritableDbIgnoreLocker(), true);
                    return true;
                } catch (Throwable thr) {
                    Log.e(RepliesDbHelper.class.getSimpleName(), "deleteAllMessages", thr);
                    return false;
                }
            }

            @Override
            public void onPostExecute(Boolean result) {
                DbCallback<Boolean> callback = getDbCallback();
                if (callback != null) callback.onResult(result);
            }

        }.startLoader();
    }

    /**
     * When executeInTheSameThread is false, the delete runs on a new PriorityThread and this
     * method returns at once, so the caller cannot see when it finishes or whether it failed.
     */
    public static void deleteAllReplies(final SQLiteDatabase db, boolean executeInTheSameThread) {
        if (executeInTheSameThread) {

            //sql statement
            String sqlDelete = "delete from reply_table";

            //we are going to execute statement
            db.execSQL(sqlDelete);

        } else {
            //Execute deletion only on the separate thread
            new PriorityThread(new Runnable() {
                @Override
                public void run() {

                    //sql statement
                    String sqlDelete = "delete from reply_table";

                    //we are going to execute statement
                    db.execSQL(sqlDelete);

                }
            }).start();
        }
    }

    /**
     * Matches on reply_id (server ids), not the local id column; a failure is logged and
     * swallowed, so the caller gets no signal.
     */
    public static void deleteMessages(SQLiteDatabase db, List<Integer> messagesIds) {

        DataBaseHelper.DbExec exec = DataBaseHelper.prepareListIntegersForCustomExec(messagesIds);

        //Delete replies from the local cash (DB)
        try {
            db.delete("reply_table", "reply_id IN (" + exec.getExecWhereClause() + ")", exec.getExecWhereArgs());
        } catch (Throwable thr) {
            Log.e(RepliesDbHelper.class.getSimpleName(), "deleteMessages", thr);
        }
    }

    public static void deleteMessages(List<Integer> messagesIds, DbCallback<Boolean> callback) {
        new AsyncDbLoader<List<Integer>, Void, Boolean, Boolean>(callback, messagesIds) {
            @Override
            public Boolean doInBackground(Void... nothing) {

                List<Integer> ids = getInputData();

                // A null or empty list returns false and never reaches the database.
                if (ids != null && ids.size() > 0) {

                    deleteMessages(DataBaseHelper.getInstance().getWritableDbIgnoreLocker(), ids);

                    return true;
                }

                return false;

            }

            @Override
            public void onPostExecute(Boolean result) {
                DbCallback<Boolean> callback = getDbCallback();
                if (callback != null) callback.onResult(result);
            }
        }.startLoader();
    }

    /**
     * should run on the separate thread
     */
    public static void deleteRepliesByIds(Integer[] ids) {

        // Prepare data before executing SQL statement
        DataBaseHelper.DbExec exec = DataBaseHelper.prepareListIntegersForCustomExec(ids);

        //Delete replies from the local cash (DB)
        try {
            // Takes the database from the DataBaseHelper singleton instead of accepting one,
            // unlike the other deleteMessages overload.
            DataBaseHelper.getInstance().getWritableDbIgnoreLocker().delete("reply_table", "reply_id IN (" + exec.getExecWhereClause() + ")", exec.getExecWhereArgs());
        } catch (Throwable thr) {
            Log.e(RepliesDbHelper.class.getSimpleName(), "deleteRepliesByIds", thr);
        }
    }

    /**
     * Unlike the other async deletes, this uses getWritableDatabase inside an explicit
     * transaction.
     */
    public static void deleteReply(int replyId, DbCallback<Boolean> callback) {
        new AsyncDbLoader<Void, Void, Boolean, Boolean>(callback) {
            @Override
            public Boolean doInBackground(Void... nothing) {
                SQLiteDatabase db = null;
                try {
                    db = DataBaseHelper.getInstance().getWritableDatabase();
                    db.beginTransaction();
                    db.delete("reply_table", "reply_id=?", new String[]{String.valueOf(replyId)});
                    db.setTransactionSuccessful();
                    return true;
                } catch (Throwable thr) {
                    Log.e(RepliesDbHelper.class.getSimpleName(), "deleteReply", thr);
                } finally {
                    // Runs on both success and failure; without setTransactionSuccessful the
                    // delete is rolled back. db is still null here if getWritableDatabase threw.
                    DataBaseHelper.endTransaction(db);
                }
                return false;
            }

            @Override
            public void onPostExecute(Boolean result) {
                DbCallback<Boolean> callback = getDbCallback();
                if (callback != null) callback.onResult(result);
            }
        }.startLoader();
    }

    /**
     * should run on the separate thread
     */
    public static TMReply fromCursor(Cursor c) {

        if (c == null) return null;

        //ignore all exceptions
        try {
            //Cursor.getPosition() Returns the current position of the cursor in the row set
            //Returns
            // a zero-based cursor position, or -1 if the cursor has not been initialized
            if (c.getPosition() == -1) {
                // Position -1 means the cursor has not been moved yet, so it is moved to the first
                // row; an empty cursor yields null. A cursor already on a row is read where it
                // stands, so callers can step through rows themselves.
                if (!c.moveToFirst()) return null;
            }

            TMReply reply = new TMReply((RestClient) null);//new instance to do not share fields.

            // A missing column gives index -1 and the read throws; the catch below turns that into
            // a null result. The local "id" column is never read into the reply.
            reply.setId(c.getInt(c.getColumnIndex("reply_id")));
            // Rows written by getContentValues hold -1 here when the reply had no message time.
            reply.setMessageTime(c.getLong(c.getColumnIndex("message_time")));
            reply.setReceiver(c.getString(c.getColumnIndex("receiver")));
            reply.setText(c.getString(c.getColumnIndex("text")));
            reply.setSender(c.getString(c.getColumnIndex("sender")));
            reply.setContactId(c.getInt(c.getColumnIndex("contact_id")));
            reply.setFirstName(c.getString(c.getColumnIndex("first_name")));
            reply.setLastName(c.getString(c.getColumnIndex("last_name")));
            reply.setAvatar(c.getString(c.getColumnIndex("avatar")));

            return reply;

        } catch (Throwable thr) {
            Log.e(RepliesDbHelper.class.getSimpleName(), "fromCursor", thr);
        }

        return null;
    }

    /**
     * should run on the separate thread
     */
    public static synchronized List<TMReply> getAll() {

        // Synchronized on the class and unfiltered by app_user_id, so it returns every cached
        // reply. It returns an empty list on any error, and the cursor is closed only after
        // listFromCursor has read every row.
        Cursor c = null;
        try {
            c = DataBaseHelper.getInstance().getReadableDatabase().query("reply_table", null, null, null, null, null, null);

            return listFromCursor(c);

        } catch (Throwable thr) {
            Log.e(RepliesDbHelper.class.getSimpleName(), "getAll", thr);
        } finally {
            DataBaseHelper.closeCursor(c);
        }

        return new ArrayList<>();
    }

    public static void getByReplyId(int replyId, DbCallback<TMReply> callback) {
        new AsyncDbLoader<Void, Void, TMReply, TMReply>(callback) {
            @Override
            public TMReply doInBackground(Void... nothing) {

                Cursor c = null;

                try {

                    // Filters on both reply_id and the current session user, so a reply cached
                    // under another user id comes back as null here, although getId would still
                    // find it.
                    c = DataBaseHelper.getInstance().getReadableDatabase()
                            .query("reply_table", null, "reply_id=? AND app_user_id=?",
                                    new String[]{String.valueOf(replyId), String.valueOf(SessionModule.getUserIdOrInvalidCode())}, null, null, null);

                    if (!DataBaseHelper.isCursorEmpty(c)) {

                        // fromCursor moves to the first row itself if the cursor is still
                        // unpositioned.
                        return fromCursor(c);

                    }
                } catch (Throwable thr) {
                    Log.e(RepliesDbHelper.class.getSimpleName(), "getByReplyId", thr);
                } finally {
                    DataBaseHelper.closeCursor(c);
                }

                return null;
            }

            @Override
            public void onPostExecute(TMReply result) {
                DbCallback<TMReply> callback = getDbCallback();
                if (callback != null) callback.onResult(result);
            }
        }.startLoader();
    }

    /**
     * fills content values for query
     */
    public static ContentValues getContentValues(TMReply reply, int id) {
        // Returns null for a null reply or a non-positive reply id; callers treat null as "skip
        // this reply".
        ContentValues values = null;
        if (reply != null) {

            int replyId = reply.getId();
            if (replyId <= 0) return null;

            values = new ContentValues();

            //- put replyId
            values.put("reply_id", replyId);

            //- put id
            if (id > 0) {
                // The local id is set only for updates; for inserts the column is left out of the
                // values.
                values.put("id", id);
            }

            //- put sender
            values.put("sender", reply.getSender());

            //- put text
            values.put("text", reply.getText());

            //- put receiver
            values.put("receiver", reply.getReceiver());

            //- put message time
            Date replyMessageTime = reply.getMessageTime();
            // A null message time is stored as -1 rather than NULL.
            values.put("message_time", replyMessageTime != null ? replyMessageTime.getTime() : -1L);

            //- put contact id
            values.put("contact_id", reply.getContactId());

            //- put last name
            values.put("last_name", reply.getLastName());

            //- put avatar
            values.put("avatar", reply.getAvatar());

            //- put first name
            values.put("first_name", reply.getFirstName());

            //- put app user id
            values.put("app_user_id", SessionModule.getUserIdOrInvalidCode());

        }

        return values;
    }

    /**
     * should run on the separate thread
     */
    public static int getId(SQLiteDatabase db, int replyId) {
        // Looks up by reply_id alone, ignoring app_user_id, and returns the id of the first
        // matching row; it returns -1 both when nothing matches and when the query throws.
        Cursor c = null;
        try {
            c = db.query("reply_table", new String[]{"id"}, "reply_id=?", new String[]{String.valueOf(replyId)}, null, null, null);
            if (!DataBaseHelper.isCursorEmpty(c)) return c.getInt(c.getColumnIndex("id"));
        } catch (Throwable thr) {
            Log.e(RepliesDbHelper.class.getSimpleName(), "getId", thr);
        } finally {
            DataBaseHelper.closeCursor(c);
        }
        return -1;
    }

    public static void isRecordAvailable(Integer replyId, DbCallback<Boolean> callback) {
        new AsyncDbLoader<Integer, Void, Boolean, Boolean>(callback, replyId) {
            @Override
            public Boolean doInBackground(Void... nothing) {

                Integer id = getInputData();

                // Because getId also returns -1 on a query error, a failed lookup is reported as
                // "not available".
                return getId(DataBaseHelper.getInstance().getReadableDatabase(), id) != -1;

            }

            @Override
            public void onPostExecute(Boolean result) {
                DbCallback<Boolean> callback = getDbCallback();
                if (callback != null) callback.onResult(result);
            }
        }.startLoader();
    }

    /**
     * should run on the separate thread
     */
    public static List<TMReply> listFromCursor(Cursor c) {

        List<TMReply> replies = new ArrayList<>();

        // The loop below reads the current row before calling moveToNext, and unlike fromCursor it
        // never calls moveToFirst itself.
        if (DataBaseHelper.isCursorEmpty(c)) return replies;

        // Column indexes are resolved once, before the loop, rather than per row.
        final int columnIdIndex = c.getColumnIndex("reply_id");
        final int columnMessageTimeIndex = c.getColumnIndex("message_time");
        final int columnReceiverIndex = c.getColumnIndex("receiver");
        final int columnTextIndex = c.getColumnIndex("text");
        final int columnSenderIndex = c.getColumnIndex("sender");
        final int columnContactIdIndex = c.getColumnIndex("contact_id");

        final int columnFirstNameIndex = c.getColumnIndex("first_name");
        final int columnLastNameIndex = c.getColumnIndex("last_name");
        final int columnPhotoIndex = c.getColumnIndex("avatar");

        do {
            TMReply reply = new TMReply((RestClient) null);//new instance to do not share fields.
            reply.setId(c.getInt(columnIdIndex));//id always must be > 0
            reply.setMessageTime(c.getLong(columnMessageTimeIndex));
            reply.setReceiver(c.getString(columnReceiverIndex));
            reply.setText(c.getString(columnTextIndex));
            reply.setSender(c.getString(columnSenderIndex));
            reply.setContactId(c.getInt(columnContactIdIndex));
            reply.setFirstName(c.getString(columnFirstNameIndex));
            reply.setLastName(c.getString(columnLastNameIndex));
            reply.setAvatar(c.getString(columnPhotoIndex));
            replies.add(reply);
        } while (c.moveToNext());

        return replies;

    }

    /**
     * should run on the separate thread
     */
    public void createOrUpdate(List<TMReply> replies, SQLiteDatabase db) {

        // A null list throws here before any transaction starts.
        int size = replies.size();

        //do nothing here if there is nothing to insert here
        if (size > 0) {
            try {

                // The whole batch is written in one transaction, so a failure part way through
                // leaves none of it applied.
                db.beginTransaction();

                TMReply reply;
                int i = 0, id;
                ContentValues values;
                for (; i < size; i++) {
                    reply = replies.get(i);
                    // Runs on the same database inside the open transaction, so earlier inserts
                    // from this batch are visible. If reply 42 appears twice in the list, the
                    // first pass inserts it and the second finds its new id and updates that row.
                    id = getId(db, reply.getId());

                    values = getContentValues(reply, id);

                    if (values != null) {
                        if (id > 0) {
                            db.update("reply_table", values, "id=?", new String[]{String.valueOf(id)});
                        } else {
                            db.insert("reply_table", null, values);
                        }
                    } else {
                        // Replies with non-positive ids are logged and skipped; the rest of the
                        // batch still commits.
                        Log.e(RepliesDbHelper.class.getSimpleName(), "createOrUpdate contentValues is Null");
                    }
                }

                DataBaseHelper.applyTransaction(db);

            } catch (Throwable thr) {
                Log.e(RepliesDbHelper.class.getSimpleName(), "createOrUpdate", thr);
                // Rethrown wrapped after logging; endTransaction in finally still runs, and the
                // pagination loader catches this and reports ERROR.
                throw new RuntimeException(thr);
            } finally {
                DataBaseHelper.endTransaction(db);
            }
        }
    }

    @Override
    public String getRecordIdColumnName() {
        return "reply_id";
    }

    @Override
    public String getTableName() {
        return "reply_table";
    }

    @Override
    public String getPaginationOrder() {
        // Pages are ordered by reply id, highest first.
        return "reply_id " + DbOrder.DESC.value;
    }

    @Override
    public String getPaginationWhere() {
        // With no where clause, pages span rows of every app_user_id.
        return null;
    }

    @Override
    public String[] getPaginationWhereArgs() {
        return null;
    }

    @Override
    public BaseTableHelper.PaginationAsyncDbLoader<TMReply> initPaginationAsyncDbLoader(PaginationAsyncDbLoader.PageManageType manageType,
                                                                                        List<TMReply> replies,
                                                                                        DbCallback<DbTransactionState> callback,
                                                                                        int page,
                                                                                        int pageSize) {

        return new PaginationAsyncDbLoader<TMReply>(manageType, replies, callback) {
            @Override
            public DbTransactionState doInBackground(Void... nothing) {

                // Held for the whole refresh, so the page read, the delete and the write form one
                // serialized step across all loaders.
                synchronized (asyncMonitor) {

                    List<TMReply> replies = getInputData();

                    if (replies != null) {

                        Cursor c = null;

                        try {
                            // UPDATE_PAGE reads the single page at the given number; UPDATE_PAGES
                            // reads through getPaginationCursor; any other type leaves the cursor
                            // null.
                            switch (manageType) {
                                case UPDATE_PAGE: {
                                    c = getCursorPage((long) page, (long) pageSize);
                                    break;
                                }
                                case UPDATE_PAGES: {
                                    c = getPaginationCursor(page, pageSize);
                                    break;
                                }
                                default:
                                    break;
                            }

                            // Every reply id currently in the chosen range is deleted before the
                            // new list is written. For example, if the page holds ids 90 to 71 and
                            // the server list holds 85 to 66, then all of 90 to 71 are removed and
                            // 85 to 66 are written, leaving 85 to 66.
                            Integer[] ids = getRecordIdsFromCursor(c);
                            if (ids.length > 0) {
                                //delete replies from the local DB
                                deleteRepliesByIds(ids);
                            }

                            // An empty list still leaves the earlier deletion in place and reports
                            // DATA_EQUAL.
                            if (replies.size() > 0) {
                                // The deletion ran outside the transaction that createOrUpdate
                                // opens, so it stays applied even if this write fails.
                                SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
                                //Update/create replies in the DB
                                createOrUpdate(replies, db);
                                return DbTransactionState.UPDATED;
                            }else{
                                return DbTransactionState.DATA_EQUAL;
                            }

                        } catch (Throwable thr) {
                            Log.e(RepliesDbHelper.class.getSimpleName(), "initPaginationAsyncDbLoader", thr);
                        } finally {
                            DataBaseHelper.closeCursor(c);
                        }

                        // Reached only after an exception was logged in the catch above.
                        return DbTransactionState.ERROR;

                    }else{
                        // A null input list is rejected before any cursor or deletion work.
                        Log.e(RepliesDbHelper.class.getSimpleName(), "initPaginationAsyncDbLoader replies is NULL!");
                        return DbTransactionState.ERROR;
                    }
                }
            }
        };
    }
}
