/*
 * Stores and reads contact notes in the SQLite table notes_table, with each row tied to the
 * signed-in app user through an app_user_id column. Methods that take a DbCallback do their
 * database work in an AsyncDbLoader background step and pass the Boolean or Cursor result to the
 * callback in onPostExecute. Overloads that take an SQLiteDatabase run on the caller's thread. The
 * ContentValues builder get(int, TMContactNote, int) is shared by the single upsert and by
 * resetNotes, which reconciles one contact's stored notes against an incoming list; cursors handed
 * to callbacks are not closed here.
 */
package obbefen.com.textmagicmessenger.db.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.obbefen.sdk.resource.instance.TMContactNote;
import com.obbefen.sdk.resource.instance.TMUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.db.AsyncDbLoader;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.DbOrder;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.util.AppUtil;

public class NotesHelper {

    /**
     * Lock held for the whole of each resetNotes run, so two reconciliations never interleave
     * their reads and writes; no other method here takes it, so those writes are not ordered
     * against a running reset.
     */
    private static final Object monitor = new Object();

    /**
     * Upserts one note, matched by its note id, contactId and the current app user. With no match
     * a new row is inserted; with a match that row's local id is reused so the update overwrites
     * it. The callback gets TRUE once an insert or update call has been made, and FALSE for a null
     * note or when anything throws.
     */
    public static void createOrUpdate(TMContactNote note, int contactId, DbCallback<Boolean> callback) {
        new AsyncDbLoader<TMContactNote, Void, Boolean, Boolean>(callback, note) {
            @Override
            public Boolean doInBackground(Void... params) {
                Boolean result = Boolean.FALSE;
                TMContactNote inputData = getInputData();
                if (inputData != null) {
                    Cursor cursor = null;
                    try {
                        SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();

                        // A null note id makes intValue() throw; the catch below logs it and the
                        // result stays FALSE.
                        cursor = NotesHelper.get(db, inputData.getId().intValue(), contactId);
                        if (DataBaseHelper.isCursorEmpty(cursor)) {
                            // Passing -1 tells the builder to leave out the id column, so SQLite
                            // assigns the local primary key.
                            ContentValues values = NotesHelper.get(contactId, inputData, -1);
                            if (values != null) {
                                db.insert("notes_table", null, values);
                                result = Boolean.TRUE;
                            }
                        } else {
                            // The local primary key of the matching row is read so the update
                            // below targets exactly that row and no other copy with the same note
                            // id.
                            int databaseId = cursor.getInt(cursor.getColumnIndex("id"));
                            ContentValues values = NotesHelper.get(contactId, inputData, databaseId);
                            if (values != null) {
                                // The count of updated rows is not checked; TRUE is reported as
                                // soon as the values were built and the call returned.
                                db.update("notes_table", values, "id=?", new String[]{String.valueOf(databaseId)});
                                result = Boolean.TRUE;
                            }
                        }
                    } catch (Throwable e) {
                        Log.e(NotesHelper.class.getSimpleName(), "createOrUpdate", e);
                    } finally {
                        // Runs on every path, including when the query threw and cursor is still
                        // null.
                        DataBaseHelper.closeCursor(cursor);
                    }
                }
                return result;
            }

            @Override
            public void onPostExecute(Boolean result) {
                DbCallback<Boolean> dbCallback = getDbCallback();
                if (dbCallback != null) {
                    dbCallback.onResult(result);
                }
            }
        }.startLoader();
    }

    /**
     * Deletes by the local primary key column id, not by the server note id, on the caller's
     * thread; errors are logged and swallowed.
     */
    public static void delete(int databaseId, SQLiteDatabase database) {
        try {
            database.delete("notes_table", "id=?", new String[]{String.valueOf(databaseId)});
        } catch (Throwable e) {
            Log.e(NotesHelper.class.getSimpleName(), "delete", e);
        }
    }

    /**
     * Removes every row whatever its contact or app_user_id, on the caller's thread; nothing is
     * caught here, so SQL errors reach the caller.
     */
    public static void deleteAllNotes(SQLiteDatabase database){
        database.execSQL("delete from notes_table");
    }

    /**
     * Background wrapper around the synchronous clear; it reports TRUE whenever the delete
     * returns.
     */
    public static void deleteAllNotes(DbCallback<Boolean> callback) {
        new AsyncDbLoader<Void, Void, Boolean, Boolean>(callback) {
            @Override
            public Boolean doInBackground(Void... params) {
                SQLiteDatabase database = DataBaseHelper.getInstance().getWritableDatabase();
                NotesHelper.deleteAllNotes(database);
                return Boolean.TRUE;
            }

            @Override
            public void onPostExecute(Boolean result) {
                DbCallback<Boolean> dbCallback = getDbCallback();
                if (dbCallback != null) {
                    dbCallback.onResult(result);
                }
            }
        }.startLoader();
    }

    /**
     * Matches on note_id alone, so rows with that note id are removed for every contact and every
     * app user.
     */
    public static void deleteByNoteId(int noteId, SQLiteDatabase database) {
        try {
            database.delete("notes_table", "note_id=?", new String[]{String.valueOf(noteId)});
        } catch (Throwable e) {
            Log.e(NotesHelper.class.getSimpleName(), "deleteByNoteId", e);
        }
    }

    /**
     * With a valid session only the current app user's rows for the contact are removed. If
     * getting the session throws InvalidUserSessionException, the inner catch falls back to
     * removing that contact's rows for all app users. Other errors are logged and swallowed.
     */
    public static void deleteNotesByContactId(SQLiteDatabase database, int contactId) {
        try {
            try {
                Integer userSessionId = SessionModule.getSession().getUserSessionId();
                database.delete("notes_table", "contact_id=? AND app_user_id=?",
                        new String[]{String.valueOf(contactId), String.valueOf(userSessionId)});
            } catch (InvalidUserSessionException e) {
               database.delete("notes_table", "contact_id=?",
                      new String[]{String.valueOf(contactId)});
            }
        } catch (Throwable e) {
            Log.e(NotesHelper.class.getSimpleName(), "deleteNotesByContactId", e);
        }
    }

    /**
     * Builds an IN list by joining the ids with commas; for example [3, 7] gives the clause
     * note_id IN (3,7). A null list skips the delete and reports FALSE. The match is on note id
     * only, across contacts and app users.
     */
    public static void deleteNotesByIds(List<Integer> notesIds, DbCallback<Boolean> callback) {
        new AsyncDbLoader<List<Integer>, Void, Boolean, Boolean>(callback, notesIds) {
            @Override
            public Boolean doInBackground(Void... params) {
                Boolean result = Boolean.FALSE;
                List<Integer> inputData = getInputData();
                if (inputData != null) {
                    DataBaseHelper.getInstance().getWritableDatabase().delete("notes_table",
                            "note_id IN (" + TextUtils.join(",", inputData) + ")", null);
                    result = Boolean.TRUE;
                }
                return result;
            }

            @Override
            public void onPostExecute(Boolean result) {
                DbCallback<Boolean> dbCallback = getDbCallback();
                if (dbCallback != null) {
                    dbCallback.onResult(result);
                }
            }
        }.startLoader();
    }

    /**
     * Reads the current row of a cursor shaped like the aliased join in getNoteWithUserData and
     * getNotesWithUserData, without moving the cursor. Each field is set only when its alias
     * column exists, so a cursor lacking some columns still yields a partial note. Returns null
     * when DataBaseHelper.isValidCursor rejects the cursor.
     */
    public static TMContactNote fromJoinedCursor(Cursor cursor) {
        TMContactNote note = null;
        if (DataBaseHelper.isValidCursor(cursor)) {
            int pos;
            note = new TMContactNote(null);
            pos = cursor.getColumnIndex("notes_note_id");
            if (pos != -1) {
                note.setId(cursor.getInt(pos));
            }
            pos = cursor.getColumnIndex("notes_note");
            if (pos != -1) {
                note.setNoteText(cursor.getString(pos));
            }
            pos = cursor.getColumnIndex("notes_contact_id");
            if (pos != -1) {
                note.setContactId(cursor.getInt(pos));
            }
            pos = cursor.getColumnIndex("notes_user_id");
            if (pos != -1) {
                // The author is built by BaseTableHelper.getUserFromCursor from the note's user_id
                // and the users_* columns of the same row.
                note.setUser(BaseTableHelper.getUserFromCursor(cursor.getInt(pos), cursor));
            }
        }
        return note;
    }

    /**
     * Maps a note to notes_table columns, or returns null for a null note. An id of -1 leaves the
     * id column out; a contactId of -1 falls back to the note's own contact id. For example,
     * get(-1, note with contact 12, 5) yields id=5 and contact_id=12. created_at is stored as
     * epoch milliseconds parsed from the server string and is omitted when missing or unparseable.
     */
    public static ContentValues get(int contactId, TMContactNote note, int id) {
        ContentValues message = null;
        if (note != null) {
            message = new ContentValues();

            if (id != -1) {
                message.put("id", id);
            }
            message.put("note_id", note.getId());
            message.put("note", note.getNoteText());
            if (contactId == -1) {
                message.put("contact_id", note.getContactId());
            } else {
                message.put("contact_id", contactId);
            }
            String createdAt = note.getCreatedAt();
            if (createdAt != null) {
                Date createdAtDate = AppUtil.parserServerDate(createdAt);
                if(createdAtDate != null){
                    message.put("created_at", createdAtDate.getTime());
                }
            }
            TMUser user = note.getUser();
            if(user != null){
                message.put("user_id", user.getId());
            }
            // Set to local wall-clock time on every build, so each insert or update restamps the
            // row no matter what the server sent.
            message.put("updated_at", System.currentTimeMillis());

            // -1 means there is no valid user session
            Integer userIdOrInvalidCode = SessionModule.getUserIdOrInvalidCode();
            if (userIdOrInvalidCode != -1) {
                message.put("app_user_id", userIdOrInvalidCode);
            }
        }
        return message;
    }

    /**
     * Returns all columns of the contact's rows for the current app user, or null if the query
     * threw. Without a valid session the code -1 is bound as the app user id. The caller owns the
     * cursor and must close it.
     */
    public static Cursor get(SQLiteDatabase database, int contactId) {
        Cursor cursor = null;
        try {
            Integer userIdOrInvalidCode = SessionModule.getUserIdOrInvalidCode();
            cursor = database.query("notes_table", null, "contact_id=? AND app_user_id=?",
                    new String[]{String.valueOf(contactId), String.valueOf(userIdOrInvalidCode)}, null, null, null);
        } catch (Throwable e) {
            Log.e(NotesHelper.class.getSimpleName(), "get", e);
        }
        return cursor;
    }

    /**
     * Same as the contact query but narrowed to one server note id. createOrUpdate uses it to
     * decide between insert and update.
     */
    public static Cursor get(SQLiteDatabase database, int noteId, int contactId) {
        Cursor cursor = null;
        try {
            Integer userIdOrInvalidCode = SessionModule.getUserIdOrInvalidCode();
            cursor = database.query("notes_table", null, "contact_id=? AND app_user_id=? AND " +
                            "note_id=?",
                    new String[]{String.valueOf(contactId), String.valueOf(userIdOrInvalidCode), String.valueOf(noteId)}, null, null, null);
        } catch (Throwable e) {
            Log.e(NotesHelper.class.getSimpleName(), "get", e);
        }
        return cursor;
    }

    /**
     * Runs the single-note lookup on the readable database in the background and hands the open
     * cursor, or null on failure, to the callback.
     */
    public static void get(int noteId, int contactId, DbCallback<Cursor> callback) {
        new AsyncDbLoader<Void, Void, Cursor, Cursor>(callback) {
            @Override
            public Cursor doInBackground(Void... params) {
                Cursor result = null;
                try {
                    result = NotesHelper.get(DataBaseHelper.getInstance().getReadableDatabase(), noteId, contactId);
                } catch (Throwable e) {
                    Log.e(NotesHelper.class.getSimpleName(), "get", e);
                }
                return result;
            }

            @Override
            public void onPostExecute(Cursor result) {
                DbCallback<Cursor> dbCallback = getDbCallback();
                if (dbCallback != null) {
                    dbCallback.onResult(result);
                }
            }
        }.startLoader();
    }

    /**
     * A null contactId skips the query and the callback receives null.
     */
    public static void get(Integer contactId, DbCallback<Cursor> callback) {
        new AsyncDbLoader<Integer, Void, Cursor, Cursor>(callback, contactId) {
            @Override
            public Cursor doInBackground(Void... params) {
                Cursor cursor = null;
                Integer inputData = getInputData();
                if (inputData != null) {
                    try {
                        cursor = NotesHelper.get(DataBaseHelper.getInstance().getReadableDatabase(), inputData.intValue());
                    } catch (Throwable e) {
                        Log.e(NotesHelper.class.getSimpleName(), "get", e);
                    }
                }
                return cursor;
            }

            @Override
            public void onPostExecute(Cursor result) {
                DbCallback<Cursor> dbCallback = getDbCallback();
                if (dbCallback != null) {
                    dbCallback.onResult(result);
                }
            }
        }.startLoader();
    }

    /**
     * Loads one note joined with its author from users_table. The LEFT JOIN keeps the note even
     * when no user row matches; the users_* columns are then NULL. The join is limited to user
     * rows of the same app user through the bound parameter. The note filters are built from int
     * values, so they cannot change the query's shape. The aliases are the names fromJoinedCursor
     * reads.
     */
    public static void getNoteWithUserData(int noteId, int contactId, DbCallback<Cursor> callback) {
        new AsyncDbLoader<Void, Void, Cursor, Cursor>(callback) {
            @Override
            public Cursor doInBackground(Void... params) {
                Cursor cursor = null;
                try {
                    SQLiteDatabase database = DataBaseHelper.getInstance().getReadableDatabase();
                    Integer userIdOrInvalidCode = SessionModule.getUserIdOrInvalidCode();
                    cursor = database.rawQuery(
                            "SELECT "
                                    + "notes_table"
                                    + ".id AS notes_id"
                                    + ", notes_table.note_id AS notes_note_id"
                                    + ", notes_table.note AS notes_note"
                                    + ", notes_table.contact_id AS notes_contact_id"
                                    + ", notes_table.user_id AS notes_user_id"
                                    + ", notes_table.updated_at AS notes_updated_at"
                                    + ", notes_table.created_at AS notes_created_at"
                                    + ", notes_table.app_user_id AS notes_app_user_id"
                                    + ", users_table.id AS users_id"
                                    + ", users_table.user_id AS users_user_id"
                                    + ", users_table.username AS users_user_name"
                                    + ", users_table.first_name AS users_first_name"
                                    + ", users_table.last_name AS users_last_name"
                                    + " FROM "
                                    + "notes_table LEFT JOIN users_table"
                                    + " ON notes_table.user_id = users_table.user_id"
                                    + " AND users_table.app_user_id=?"
                                    + " WHERE "
                                    + "notes_table.contact_id=" + contactId
                                    + " AND notes_table.app_user_id=" + userIdOrInvalidCode
                                    + " AND notes_table.note_id=" + noteId
                            , new String[]{String.valueOf(userIdOrInvalidCode)});
                } catch (Throwable e) {
                    Log.e(NotesHelper.class.getSimpleName(), "getNoteWithUserData", e);
                }
                return cursor;
            }

            @Override
            public void onPostExecute(Cursor result) {
                DbCallback<Cursor> dbCallback = getDbCallback();
                if (dbCallback != null) {
                    dbCallback.onResult(result);
                }
            }
        }.startLoader();
    }

    /**
     * Same join as the single-note query but for all of the contact's notes, newest created_at
     * first through DbOrder.DESC.value.
     */
    public static void getNotesWithUserData(int contactId, DbCallback<Cursor> callback) {
        new AsyncDbLoader<Integer, Void, Cursor, Cursor>(callback, contactId) {
            @Override
            public Cursor doInBackground(Void... params) {
                Cursor cursor = null;
                try {
                    SQLiteDatabase database = DataBaseHelper.getInstance().getReadableDatabase();
                    Integer userIdOrInvalidCode = SessionModule.getUserIdOrInvalidCode();
                    cursor = database.rawQuery(
                            "SELECT "
                                    + "notes_table"
                                    + ".id AS notes_id"
                                    + ", notes_table.note_id AS notes_note_id"
                                    + ", notes_table.note AS notes_note"
                                    + ", notes_table.contact_id AS notes_contact_id"
                                    + ", notes_table.user_id AS notes_user_id"
                                    + ", notes_table.updated_at AS notes_updated_at"
                                    + ", notes_table.created_at AS notes_created_at"
                                    + ", notes_table.app_user_id AS notes_app_user_id"
                                    + ", users_table.id AS users_id"
                                    + ", users_table.user_id AS users_user_id"
                                    + ", users_table.username AS users_user_name"
                                    + ", users_table.first_name AS users_first_name"
                                    + ", users_table.last_name AS users_last_name"
                                    + " FROM "
                                    + "notes_table LEFT JOIN users_table"
                                    + " ON notes_table.user_id = users_table.user_id"
                                    + " AND users_table.app_user_id=?"
                                    + " WHERE "
                                    + "notes_table.contact_id=" + contactId
                                    + " AND notes_table.app_user_id=" + userIdOrInvalidCode
                                    + " ORDER BY notes_table.created_at " + DbOrder.DESC.value
                            , new String[]{String.valueOf(userIdOrInvalidCode)});

                } catch (Throwable e) {
                    Log.e(NotesHelper.class.getSimpleName(), "getNotesWithUserData", e);
                }
                return cursor;
            }

            @Override
            public void onPostExecute(Cursor result) {
                DbCallback<Cursor> dbCallback = getDbCallback();
                if (dbCallback != null) {
                    dbCallback.onResult(result);
                }
            }
        }.startLoader();
    }

    /**
     * Reconciles the stored notes of contactId for the current app user with dbNotes, matched by
     * note id. A matched row is rewritten only when created_at or text differ, a stored row with
     * no match is deleted, and incoming notes left unmatched are inserted. An empty or null list
     * deletes all the contact's stored rows. setTransactionSuccessful is reached only when no step
     * threw; any error is logged and the callback gets FALSE.
     */
    public static void resetNotes(int contactId, List<TMContactNote> dbNotes, DbCallback<Boolean> callback) {
        new AsyncDbLoader<List<TMContactNote>, Void, Boolean, Boolean>(callback, dbNotes) {
            @Override
            public Boolean doInBackground(Void... params) {
                synchronized (monitor) {
                    SQLiteDatabase database = null;
                    Cursor cursor = null;

                    Boolean result = Boolean.FALSE;
                    List<TMContactNote> inputData = getInputData();
                    // Works on a copy so that removing matched notes never touches the caller's
                    // list; whatever remains after the scan is the set of new notes.
                    List<TMContactNote> tmNotes = new ArrayList<>();
                    if (inputData != null) {
                        tmNotes.addAll(inputData);
                    }
                    try {
                        database = DataBaseHelper.getInstance().getWritableDatabase();
                        cursor = NotesHelper.get(database, contactId);
                        // moveToFirst returns false for an empty result, so isValidCursor also
                        // means there is at least one stored row to walk.
                        boolean isValidCursor = cursor != null && cursor.moveToFirst();
                        int idColumn = -1;
                        int noteIdColumn = -1;
                        int noteTextColumn = -1;
                        int createdAtColumn = -1;
                        if (isValidCursor) {
                            idColumn = cursor.getColumnIndex("id");
                            noteIdColumn = cursor.getColumnIndex("note_id");
                            noteTextColumn = cursor.getColumnIndex("note");
                            createdAtColumn = cursor.getColumnIndex("created_at");
                        }

                        // Incoming notes exist: walk the stored rows, then insert the leftovers,
                        // all inside one transaction.
                        if (tmNotes.size() > 0) {
                            database.beginTransaction();
                            if (isValidCursor) {

                                do {
                                    int noteId = cursor.getInt(noteIdColumn);
                                    boolean hasEqualNote = false;

                                    for (int i = 0; i < tmNotes.size(); i++) {
                                        TMContactNote contactNote = tmNotes.get(i);
                                        long createdAt;
                                        boolean isSameCreatedDate = false;
                                        boolean isNoteTextEqual = false;
                                        // Matches by server note id. For example, with incoming
                                        // ids [4, 9] and stored rows 4 and 6, row 4 matches and 4
                                        // is removed, leaving [9]; row 6 finds no match and is
                                        // deleted; 9 is inserted after the scan.
                                        if (contactNote.getId() == noteId) {
                                            // Removing inside the index loop is paired with the
                                            // break below, so the loop never goes on over the
                                            // shifted list.
                                            tmNotes.remove(contactNote);
                                            createdAt = cursor.getLong(createdAtColumn);
                                            String createdAtString = contactNote.getCreatedAt();
                                            if (createdAtString != null) {
                                                Date createdAtDate = AppUtil.parserServerDate(createdAtString);
                                                if (createdAtDate != null) {
                                                    // The stored milliseconds are compared with the
                                                    // parsed server date; a missing or unparseable date
                                                    // counts as different and forces an update.
                                                    isSameCreatedDate = createdAt == createdAtDate.getTime();
                                                }
                                            }
                                            if(isSameCreatedDate){
                                                String databaseNoteText = cursor.getString(noteTextColumn);
                                                String noteText = contactNote.getNoteText();
                                                // Two null texts count as equal, while one null and
                                                // one non-null text count as different.
                                                if (databaseNoteText == null && noteText == null) {
                                                    isNoteTextEqual = true;
                                                } else if (databaseNoteText != null && noteText != null) {
                                                    isNoteTextEqual = databaseNoteText.equals(noteText);
                                                }
                                            }
                                            // Rewrites the row under its existing local id, which
                                            // also restamps updated_at.
                                            if (!isSameCreatedDate || !isNoteTextEqual) {
                                                int databaseId = cursor.getInt(idColumn);
                                                ContentValues values = NotesHelper.get(contactId, contactNote, databaseId);
                                                if (values != null) {
                                                    database.update("notes_table", values, "id=?", new String[]{String.valueOf(databaseId)});
                                                }
                                            }
                                            hasEqualNote = true;
                                            break;
                                        }
                                    }

                                    // A stored note absent from the incoming list is removed
                                    // through deleteByNoteId, which deletes every row with that
                                    // note id, not only this contact's.
                                    if (!hasEqualNote) {
                                        NotesHelper.deleteByNoteId(noteId, database);
                                    }
                                } while (cursor.moveToNext());
                            }

                            // Only notes that matched no stored row remain here; each is inserted
                            // with an id assigned by SQLite.
                            for (int i = 0; i < tmNotes.size(); i++) {
                                ContentValues values = NotesHelper.get(contactId, tmNotes.get(i), -1);
                                if (values != null) {
                                    database.insert("notes_table", null, values);
                                }
                            }
                            database.setTransactionSuccessful();
                        } else if (isValidCursor) {
                            database.beginTransaction();
                            do {
                                int databaseId = cursor.getInt(idColumn);
                                NotesHelper.delete(databaseId, database);
                            } while (cursor.moveToNext());

                            database.setTransactionSuccessful();
                        }
                        // Also TRUE when there was nothing to do, that is, with an empty input and
                        // no stored rows.
                        result = Boolean.TRUE;
                    } catch (Throwable e) {
                        Log.e(NotesHelper.class.getSimpleName(), "resetNotes", e);
                    } finally {
                        // Both run whether or not the work threw, so the transaction is ended and
                        // the cursor closed on every path.
                        DataBaseHelper.endTransaction(database);
                        DataBaseHelper.closeCursor(cursor);
                    }
                    return result;
                }
            }

            @Override
            public void onPostExecute(Boolean result) {
                DbCallback<Boolean> dbCallback = getDbCallback();
                if (dbCallback != null) {
                    dbCallback.onResult(result);
                }
            }
        }.startLoader();
    }
}
