/*
 * Keeps the local SQLite copy of contacts in step with TMContact objects from the SDK. Rows live
 * in contacts_table, keyed by the server contact_id, and list membership lives in
 * join_list_contact_table; custom fields, notes and users are handled by sibling helpers. Writes
 * go through createOrUpdateContactData, which upserts the row and then reconciles links and custom
 * fields. Deletes go through deleteContactWithDependencies or its batch and list forms, which
 * remove the row, its fields and notes, then its links. Most public entry points run this work in
 * an AsyncDbLoader and pass the result to a DbCallback from onPostExecute, and page syncs are
 * serialized on one static monitor.
 */
package obbefen.com.textmagicmessenger.db.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.instance.TMContact;
import com.obbefen.sdk.resource.instance.TMCountry;
import com.obbefen.sdk.resource.instance.TMList;
import com.obbefen.sdk.resource.instance.TMUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.db.AsyncDbLoader;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.DbOrder;
import obbefen.com.textmagicmessenger.db.DbTransactionState;
import obbefen.com.textmagicmessenger.db.helper.pager.ContactPageDbHelper;
import obbefen.com.textmagicmessenger.db.helper.pager.FavoriteEntityDbHelper;
import obbefen.com.textmagicmessenger.db.helper.pager.ListPageDbHelper;
import obbefen.com.textmagicmessenger.interfaces.BlockedState;

/**
 * Supplies the table name, record id column and pagination query pieces that BaseTableHelper
 * needs, and a page loader that merges received contacts into that table.
 */
public class ContactHelper extends BaseTableHelper<TMContact> {

    /**
     * Shared by every ContactHelper instance; in this class only the pagination loader locks it,
     * so two page syncs never compare and rewrite contact rows at the same time.
     */
    private static final Object asyncMonitor = new Object();

    /**
     * Links the given server contact ids to a list, skipping ids already linked and ids with no
     * row in contacts_table. A listId of -1 returns at once without calling the callback. Example:
     * list 4 already holds contacts 3 and 5, and ids 5 and 7 are passed; 5 is dropped as already
     * linked and only 7 is linked, provided contact 7 is stored.
     */
    public static void assignContactsToList(final List<Integer> idsToAssign, final int listId, DbCallback<Boolean> callback) {
        if (listId != -1) {
            new AsyncDbLoader<List<Integer>, Void, Boolean, Boolean>(callback, idsToAssign) {

                @Override
                public Boolean doInBackground(Void... v) {
                    Cursor cursor = null;
                    try {
                        // Copies the input so that removing already-linked ids leaves the caller's
                        // list as it was; a null input just means there is nothing to insert.
                        List<Integer> idsToInsert = new ArrayList<>();
                        List<Integer> inputData = getInputData();
                        if (inputData != null) {
                            idsToInsert.addAll(inputData);
                        }
                        SQLiteDatabase database = DataBaseHelper.getInstance().getWritableDatabase();
                        // Reads through the list query, whose aliased column contacts_contact_id
                        // holds the server id; a null filter returns every contact of the list.
                        cursor = getContactsByListId(listId, null);
                        List<Integer> listContactIds = new ArrayList<>();
                        if (!DataBaseHelper.isCursorEmpty(cursor)) {
                            // The do-while reads the current row before moving, so it expects the
                            // cursor to sit on its first row once the emptiness check passes.
                            do {
                                int index = cursor.getColumnIndex("contacts_contact_id");
                                listContactIds.add(cursor.getInt(index));
                            } while (cursor.moveToNext());
                        }

                        // For each id already in the list, only its first match is removed from
                        // idsToInsert, so duplicates in the input survive this filter.
                        for (int i = 0; i < listContactIds.size(); i++) {
                            int itemId = listContactIds.get(i);
                            boolean isContains = false;
                            int index = -1;
                            for (int j = 0; j < idsToInsert.size(); j++) {
                                if (itemId == idsToInsert.get(j)) {
                                    isContains = true;
                                    index = j;
                                    break;
                                }
                            }
                            if (isContains) {
                                try {
                                    idsToInsert.remove(index);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        for (int i = 0; i < idsToInsert.size(); i++) {
                            // The local row id serves only as an existence check; the link itself
                            // stores the server contact id.
                            int contactId = getIdByContactId(database, idsToInsert.get(i), "id");
                            if (contactId != -1) {
                                JoinedListContactTableHelper.createLinkedRecord(database, listId, idsToInsert.get(i));
                            }
                        }
                        return true;
                    } catch (Throwable throwable) {
                        Log.e("ContactHelper", "assignContactsToList", throwable);
                        return false;
                    } finally {
                        DataBaseHelper.closeCursor(cursor);
                    }
                }

                // Hands the background result to the callback when one was given; every loader in
                // this class ends the same way.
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

    /**
     * Upserts one contact row, then makes its list links match contact.getLists() and stores its
     * user and custom fields. The returned flag reflects only the row insert or update; the link,
     * user and custom-field steps do not change it. Returns false for a null contact, when
     * getContentValues returns null, or when anything throws.
     */
    public static boolean createOrUpdateContactData(SQLiteDatabase database, TMContact contact) {
        boolean isSuccess = false;
        if (contact != null) {
            try {
                int contactId = contact.getId();
                // Looks up the local primary key by server id; -1 means there is no row yet, which
                // selects insert over update.
                int dbContactId = getIdByContactId(database, contactId, "id");
                ContentValues contentValues = getContentValues(contact, dbContactId);
                if (contentValues != null) {
                    // update returns the number of changed rows and insert returns the new row id
                    // or -1, so both become a success flag through > 0.
                    if (dbContactId != -1) {
                        isSuccess = database.update("contacts_table", contentValues, "id=?",
                                new String[]{String.valueOf(dbContactId)}) > 0;

                    } else {
                        isSuccess = database.insert("contacts_table", null, contentValues) > 0;
                    }
                    UserHelper.createOrUpdate(database, contact.getUser());
                    // Copied because matched lists are removed from it below, which leaves only
                    // the lists that still need a link.
                    List<TMList> tmLists = new ArrayList<>(contact.getLists());
                    // Collects the list ids currently linked to this contact so they can be
                    // compared with the lists the contact now reports.
                    Cursor cursor = JoinedListContactTableHelper.getByContactId(database, contactId);
                    List<Integer> currentAddedListIds = new ArrayList<>();
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            int listId = cursor.getInt(cursor.getColumnIndex("list_id"));
                            currentAddedListIds.add(listId);
                        } while (cursor.moveToNext());
                    }
                    DataBaseHelper.closeCursor(cursor);

                    // Example: the stored links are lists 1 and 2 and the contact now reports
                    // lists 2 and 3. List 2 matches and is removed from tmLists, list 1 goes to
                    // unLinkedListIds, and list 3 is left to be linked.
                    List<Integer> unLinkedListIds = new ArrayList<>();
                    for (int i = 0; i < currentAddedListIds.size(); i++) {
                        Integer currentListId = currentAddedListIds.get(i);
                        boolean isContains = false;
                        for (int j = 0; j < tmLists.size(); j++) {
                            TMList tmList = tmLists.get(j);
                            if (currentListId.equals(tmList.getId())) {
                                // Removing at j and breaking at once keeps the index valid and
                                // matches each stored list at most once.
                                tmLists.remove(j);
                                isContains = true;
                                break;
                            }
                        }
                        if (!isContains) {
                            unLinkedListIds.add(currentListId);
                        }
                    }

                    // New links are created before stale ones are removed, and both steps key on
                    // the server contact id.
                    for (int i = 0; i < tmLists.size(); i++) {
                        JoinedListContactTableHelper.createLinkedRecord(database, tmLists.get(i).getId(), contactId);
                    }
                    for (int i = 0; i < unLinkedListIds.size(); i++) {
                        JoinedListContactTableHelper.deleteLinkedRecord(database, unLinkedListIds.get(i), contactId);
                    }
                    // Custom fields are written last, keyed by the server contact id like the
                    // links.
                    CustomFieldsHelper.createOrUpdateByContact(database, contactId, contact.getCustomFields());
                    return isSuccess;
                }
            } catch (Throwable throwable) {
                Log.e("ContactHelper", "createOrUpdateContactData", throwable);
            }
        }
        return false;
    }

    /**
     * Writes one contact and its connected data on the loader. A null contact reports false
     * straight to the callback on the calling thread, and no loader is started.
     */
    public static void createOrUpdateContactWithConnectedData(TMContact contact, DbCallback<Boolean> callback) {
        if (contact == null) {
            if (callback != null) {
                callback.onResult(false);
            }
        } else {
            new AsyncDbLoader<TMContact, Void, Boolean, Boolean>(callback, contact) {

                @Override
                public Boolean doInBackground(Void... v) {
                    TMContact result = getInputData();
                    if (result != null) {
                        try {
                            SQLiteDatabase database = DataBaseHelper.getInstance().getWritableDatabase();
                            return createOrUpdateContactData(database, result);
                        } catch (Throwable throwable) {
                            Log.e("ContactHelper", "createOrUpdateContactWithConnectedData", throwable);
                        }
                    }
                    return false;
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

    /**
     * Upserts each contact in order on the given database. Per-contact results are ignored and
     * createOrUpdateContactData logs its own failures, so one bad contact does not stop the rest.
     */
    public static void createOrUpdateContacts(SQLiteDatabase database, List<TMContact> tmContacts) {
        if (tmContacts != null && tmContacts.size() > 0) {
            try {
                for (int i = 0; i < tmContacts.size(); i++) {
                    TMContact contact = tmContacts.get(i);
                    createOrUpdateContactData(database, contact);
                }
            } catch (Throwable throwable) {
                Log.e("ContactHelper", "createOrUpdateContacts", throwable);
            }
        }
    }

    /**
     * Clears every custom field and note, then lets UserHelper prune users; it is called after the
     * contact rows are gone.
     */
    private void deleteAllContactDependencies(SQLiteDatabase database) {
        CustomFieldsHelper.deleteAll(database);
        NotesHelper.deleteAllNotes(database);
        new UserHelper().deleteUselessUsersInTable(database);
    }

    /**
     * Removes contact rows only; links, custom fields, notes and users are left to the caller.
     */
    public static void deleteAllContacts(SQLiteDatabase database) {
        database.execSQL("delete from contacts_table");
    }

    /**
     * Collects the distinct contacts linked to any of the given lists and deletes them, whatever
     * other lists hold them. The link lookup runs synchronously on the calling thread, and only
     * the deletion goes through the loader. With no linked contacts, the callback gets true at
     * once.
     */
    public static void deleteAllContactsFromList(List<Integer> listIds, final DbCallback<Boolean> callback) {
        SQLiteDatabase sqLiteDatabase = DataBaseHelper.getInstance().getReadableDatabase();
        Set<Integer> contactIds = JoinedListContactTableHelper.getContactsByListsIds(sqLiteDatabase, listIds);
        List<Integer> contactIdsList = new ArrayList<>(contactIds);
        deleteIgnoreLists(contactIdsList, callback);
    }

    /**
     * Removes all contacts, then custom fields, notes and pruned users, then all list links, on
     * the given database. Any exception skips the remaining steps and returns false; nothing
     * already deleted is restored, as no transaction is opened.
     */
    public static Boolean deleteAllContactsWithDependencies(SQLiteDatabase database) {
        try {
            ContactHelper contactHelper = new ContactHelper();
            deleteAllContacts(database);
            contactHelper.deleteAllContactDependencies(database);
            JoinedListContactTableHelper.deleteAllJoinedRecord(database);
            return true;
        } catch (Throwable e) {
            Log.e("ContactHelper", "deleteAllContactsWithDependencies", e);
        }
        return false;
    }

    /**
     * Runs the full contact wipe on the loader, using the database from getWritableDbIgnoreLocker.
     */
    public static void deleteAllContactsWithDependencies(final DbCallback<Boolean> callback) {
        new AsyncDbLoader<Void, Void, Boolean, Boolean>(callback) {

            @Override
            public Boolean doInBackground(Void... v) {
                SQLiteDatabase writableDbIgnoreLocker = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
                return deleteAllContactsWithDependencies(writableDbIgnoreLocker);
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
     * Deletes by the server contact_id, then the contact's user unless other rows still need it.
     * Errors are logged and swallowed, so callers carry on with the dependency and link steps.
     */
    private void deleteContact(SQLiteDatabase database, int contactId) {
        try {
            // Read before the row goes, as the user id is only found through it.
            int userId = getIdByContactId(database, contactId, "user_id");
            // Rows are matched by the server contact_id, not by the local primary key.
            database.delete("contacts_table", "contact_id=?", new String[]{String.valueOf(contactId)});
            if (userId != -1) {
                UserHelper.delete(database, userId);
            }
        } catch (Throwable throwable) {
            Log.e("ContactHelper", "deleteContact", throwable);
        }
    }

    /**
     * A null or non-positive id is treated as nothing to delete: the callback gets true at once
     * and no loader starts.
     */
    public static void deleteContact(Integer contactId, DbCallback<Boolean> callback) {
        if (contactId == null || contactId <= 0) {
            if (callback != null) {
                callback.onResult(true);
            }
        } else {
            new AsyncDbLoader<Integer, Void, Boolean, Boolean>(callback, contactId) {

                @Override
                public Boolean doInBackground(Void... v) {
                    Integer inputData = getInputData();
                    SQLiteDatabase database = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
                    return deleteContactWithDependencies(inputData, database);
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

    /**
     * Removes the contact's custom fields and notes by server contact id; the contact row and its
     * links are handled by the callers.
     */
    private void deleteContactDependencies(SQLiteDatabase database, int contactId) {
        CustomFieldsHelper.deleteCustomFieldsByContactId(database, contactId);
        NotesHelper.deleteNotesByContactId(database, contactId);
    }

    /**
     * Deletes the contact row and its user, then its custom fields and notes, then its list links.
     * The result is true whenever these steps return without throwing; deleteContact logs and
     * swallows its own failures, so those still yield true. A null id returns false without
     * touching the database.
     */
    public static boolean deleteContactWithDependencies(Integer contactId, SQLiteDatabase database) {
        boolean isSuccess = false;
        if (contactId != null) {
            try {
                ContactHelper contactHelper = new ContactHelper();
                JoinedListContactTableHelper linkedHelper = new JoinedListContactTableHelper();
                contactHelper.deleteContact(database, contactId.intValue());
                contactHelper.deleteContactDependencies(database, contactId);
                linkedHelper.deleteLinkedRecords(database, contactId);
                isSuccess = true;
            } catch (Throwable throwable) {
                Log.e("ContactHelper", "deleteContactWithDependencies", throwable);
            }
        }
        return isSuccess;
    }

    /**
     * Runs the list form of deleteContactsWithDependencies on the loader and reports its result.
     */
    public static void deleteContactsWithDependencies(List<Integer> contactIds, DbCallback<Boolean> callback) {
        new AsyncDbLoader<List<Integer>, Void, Boolean, Boolean>(callback, contactIds) {

            @Override
            public Boolean doInBackground(Void... v) {
                List<Integer> ids = getInputData();
                return deleteContactsWithDependencies(ids);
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
     * Deletes each contact synchronously on the calling thread; per-contact results are ignored
     * and null entries do nothing.
     */
    public static void deleteContactsWithDependencies(Integer[] contactId) {
        if (contactId != null && contactId.length > 0) {
            SQLiteDatabase writableDatabase = DataBaseHelper.getInstance().getWritableDatabase();
            for (Integer id : contactId) {
                deleteContactWithDependencies(id, writableDatabase);
            }
        }
    }

    /**
     * Works like the array form but reports true for any non-empty list, whatever happens to each
     * contact, and false for null or empty input.
     */
    public static boolean deleteContactsWithDependencies(List<Integer> contactId) {
        if (contactId != null && contactId.size() > 0) {
            SQLiteDatabase writableDatabase = DataBaseHelper.getInstance().getWritableDatabase();
            for (Integer id : contactId) {
                deleteContactWithDependencies(id, writableDatabase);
            }
            return true;
        }
        return false;
    }

    /**
     * Deletes every contact linked to any of the given lists, including those that other lists
     * also hold. Returns false when the array is null or empty or no contact is linked, and true
     * otherwise.
     */
    public static boolean deleteContactsWithDependenciesByListsIds(Integer[] listId) {
        if (listId != null && listId.length > 0) {
            // The link lookup uses the readable database, while the deletions below use the
            // writable one.
            SQLiteDatabase readableDatabase = DataBaseHelper.getInstance().getReadableDatabase();
            Set<Integer> contactIds = JoinedListContactTableHelper.getContactsByListsIds(readableDatabase, listId);
            if (contactIds.size() > 0) {
                Iterator<Integer> iterator = contactIds.iterator();
                SQLiteDatabase writableDatabase = DataBaseHelper.getInstance().getWritableDatabase();
                while (iterator.hasNext()) {
                    Integer contactId = iterator.next();
                    deleteContactWithDependencies(contactId, writableDatabase);
                }
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Deletes each contact's row, custom fields, notes and links without checking whether other
     * lists still hold it. Null or empty input reports true immediately on the calling thread.
     */
    public static void deleteIgnoreLists(final List<Integer> contactIds, final DbCallback<Boolean> callback) {
        if (contactIds != null && contactIds.size() > 0) {
            new AsyncDbLoader<List<Integer>, Void, Boolean, Boolean>(callback, contactIds) {

                @Override
                public Boolean doInBackground(Void... v) {
                    List<Integer> result = getInputData();
                    if (result != null) {
                        SQLiteDatabase database = DataBaseHelper.getInstance().getWritableDatabase();
                        try {
                            ContactHelper contactHelper = new ContactHelper();
                            JoinedListContactTableHelper linkedHelper = new JoinedListContactTableHelper();
                            // A thrown error stops the loop and reports false, leaving the earlier
                            // contacts deleted.
                            for (int i = 0; i < result.size(); i++) {
                                int id = result.get(i);
                                contactHelper.deleteContact(database, id);
                                contactHelper.deleteContactDependencies(database, id);
                                linkedHelper.deleteLinkedRecords(database, id);
                            }
                            return true;
                        } catch (Throwable throwable) {
                            Log.e("ContactHelper", "deleteIgnoreLists", throwable);
                        }
                    }
                    return false;
                }

                @Override
                public void onPostExecute(Boolean result) {
                    DbCallback<Boolean> dbCallback = getDbCallback();
                    if (dbCallback != null) {
                        dbCallback.onResult(result);
                    }
                }
            }.startLoader();
        } else {
            if (callback != null) {
                callback.onResult(true);
            }
        }
    }

    /**
     * Builds an SDK contact from the current row without moving the cursor, setting only the
     * fields whose columns exist, so it works on full rows and on narrower projections. It expects
     * the plain contacts_table column names; the aliased columns of getContactsByListId are not
     * recognised. Returns null only for a null cursor.
     */
    public static TMContact fromCursor(Cursor cursor) {
        TMContact contact = null;
        if (cursor != null) {
            // No RestClient is attached; the object only holds data read from the row.
            contact = new TMContact((RestClient) null);

            int firstNameColumnIndex = cursor.getColumnIndex("first_name");
            if (firstNameColumnIndex > -1) {
                contact.setFirstName(cursor.getString(firstNameColumnIndex));
            }

            int lastNameColumnIndex = cursor.getColumnIndex("last_name");
            if (lastNameColumnIndex > -1) {
                contact.setLastName(cursor.getString(lastNameColumnIndex));
            }

            int emailColumnIndex = cursor.getColumnIndex("email");
            if (emailColumnIndex > -1) {
                contact.setEmail(cursor.getString(emailColumnIndex));
            }

            int phoneColumnIndex = cursor.getColumnIndex("phone");
            if (phoneColumnIndex > -1) {
                contact.setPhone(cursor.getString(phoneColumnIndex));
            }

            int companyColumnIndex = cursor.getColumnIndex("companyName");
            if (companyColumnIndex > -1) {
                contact.setCompanyName(cursor.getString(companyColumnIndex));
            }

            int blockedColumnIndex = cursor.getColumnIndex("blocked");
            if (blockedColumnIndex > -1) {
                // Flags are stored as integers, and only 1 counts as true.
                contact.setBlocked(cursor.getInt(blockedColumnIndex) == 1);
            }

            int favoriteColumnIndex = cursor.getColumnIndex("favorite");
            if (favoriteColumnIndex > -1) {
                boolean isFavorite = cursor.getInt(favoriteColumnIndex) == 1;
                contact.setFavorited(isFavorite);
            }

            int contactIdColumnIndex = cursor.getColumnIndex("contact_id");
            if (contactIdColumnIndex > -1) {
                contact.setId(cursor.getInt(contactIdColumnIndex));
            }

            int countryIdColumnIndex = cursor.getColumnIndex("country_id");
            int countryNameColumnIndex = cursor.getColumnIndex("country_name");
            // A country is attached only when both its id column and its name column are present.
            if (countryIdColumnIndex > -1 && countryNameColumnIndex > -1) {
                TMCountry country = new TMCountry(null);
                country.setCountryId(cursor.getString(countryIdColumnIndex));
                country.setCountryName(cursor.getString(countryNameColumnIndex));
                contact.setCountry(country);
            }

            int avatarUrlIndex = cursor.getColumnIndex("image");
            if (avatarUrlIndex > -1) {
                contact.setAvatarLink(cursor.getString(avatarUrlIndex));
            }

            int userIdColumnIndex = cursor.getColumnIndex("user_id");
            if (userIdColumnIndex > -1) {
                // The user carries only its id; no other user fields are read here.
                int userId = cursor.getInt(userIdColumnIndex);

                TMUser user = new TMUser((RestClient) null);
                user.setId(userId);
                contact.setUser(user);
            }
        }
        return contact;
    }

    /**
     * Queries one contact on the loader and passes the open cursor to the callback, which must
     * close it. A null id yields a null cursor.
     */
    public static void get(final Integer contactId, DbCallback<Cursor> callback) {
        new AsyncDbLoader<Integer, Void, Cursor, Cursor>(callback, contactId) {

            @Override
            public Cursor doInBackground(Void... v) {
                Integer contactId = getInputData();
                if (contactId != null) {
                    SQLiteDatabase database = DataBaseHelper.getInstance().getReadableDatabase();
                    return getContact(contactId, database);
                }
                return null;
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
     * Looks up the blocked flag of the first contact whose phone equals this exact string. Returns
     * Undefined for an empty phone, for no match or on error, so callers can tell an unknown
     * number from UnBlocked.
     */
    public static void getBlocked(final String phoneNumber, DbCallback<BlockedState> callback) {
        new AsyncDbLoader<String, Void, BlockedState, BlockedState>(callback, phoneNumber) {

            @Override
            public BlockedState doInBackground(Void... v) {
                SQLiteDatabase database = DataBaseHelper.getInstance().getReadableDatabase();
                Cursor cursor = null;
                try {
                    String inputData = getInputData();
                    if (!TextUtils.isEmpty(inputData)) {
                        cursor = database.query("contacts_table", new String[]{"blocked"},
                                "phone=?", new String[]{inputData}, null, null, null);
                        if (!DataBaseHelper.isCursorEmpty(cursor)) {
                            // Column 0 is blocked, the only column in the projection.
                            int isBlocked = cursor.getInt(0);
                            return isBlocked == 1 ? BlockedState.Blocked : BlockedState.UnBlocked;
                        }
                    }
                } catch (Throwable throwable) {
                    Log.e("ContactHelper", "getBlocked", throwable);
                } finally {
                    DataBaseHelper.closeCursor(cursor);
                }
                return BlockedState.Undefined;
            }

            @Override
            public void onPostExecute(BlockedState blocked) {
                DbCallback<BlockedState> dbCallback = getDbCallback();
                if (dbCallback != null) {
                    dbCallback.onResult(blocked);
                }
            }
        }.startLoader();
    }

    /**
     * Returns an open cursor over the rows with this server contact id, or null on error; the
     * caller closes it. When the session has a user id above zero, rows are also limited to that
     * app user; otherwise the user filter is dropped.
     */
    public static Cursor getContact(int contactId, SQLiteDatabase database) {
        try {
            int idOrInvalidCode = SessionModule.getUserIdOrInvalidCode();
            if (idOrInvalidCode > 0) {
                return database.query("contacts_table", null, "contact_id=? AND app_user_id=?",
                        new String[]{String.valueOf(contactId), String.valueOf(idOrInvalidCode)}, null,
                        null, null);
            } else {
                return database.query("contacts_table", null, "contact_id=?",
                        new String[]{String.valueOf(contactId)}, null, null, null);
            }
        } catch (Throwable throwable) {
            Log.e("ContactHelper", "getContact", throwable);
        }
        return null;
    }

    /**
     * Reads the contacts with the given server ids in one IN query and converts every row. Returns
     * an empty list for null or empty input. On any error it also discards the rows already read,
     * so callers get either all matches or none.
     */
    public static List<TMContact> getContactsByContactIds(List<Integer> contactIds) {
        List<TMContact> contacts = new ArrayList<>();
        Cursor cursor = null;
        try {
            if (contactIds != null) {
                int contactsSize = contactIds.size();
                if (contactsSize > 0) {
                    // Builds one placeholder per id: for three ids the clause becomes contact_id
                    // IN (?,?,?), with the ids bound as strings.
                    String query = "";
                    String[] args = new String[contactsSize];
                    for (int i = 0; i < contactsSize; i++) {
                        query = query + "?";
                        if (i + 1 < contactsSize) {
                            query = query + ",";
                        }
                        args[i] = String.valueOf(contactIds.get(i));
                    }
                    SQLiteDatabase database = DataBaseHelper.getInstance().getReadableDatabase();
                    cursor = database.query("contacts_table", null, "contact_id IN (" + query + ")", args, null, null,
                            null);
                    // The do-while converts the current row first, relying on the cursor being
                    // positioned once the emptiness check passes.
                    if (!DataBaseHelper.isCursorEmpty(cursor)) {
                        do {
                            TMContact contact = fromCursor(cursor);
                            if (contact != null) {
                                contacts.add(contact);
                            }
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Throwable throwable) {
            Log.e("ContactHelper", "getContactsByContactIds", throwable);
            contacts.clear();
        } finally {
            DataBaseHelper.closeCursor(cursor);
        }
        return contacts;
    }

    /**
     * Returns an open cursor of the contacts linked to one list for the current app user, sorted
     * by first and last name, with columns renamed under contacts_ and list_contacts_ prefixes.
     * Returns null on error; the caller closes the cursor.
     */
    public static Cursor getContactsByListId(int listId, String filter) {
        try {
            SQLiteDatabase database = DataBaseHelper.getInstance().getReadableDatabase();
            // listId and the session user id are ints, so they are concatenated into the SQL. Rows
            // with no link have a null list_id and fail the WHERE, so only linked contacts are
            // returned.
            String rawQuery = "SELECT contacts_table.id AS contacts_id, " +
                    "contacts_table.contact_id AS contacts_contact_id, " +
                    "contacts_table.first_name AS contacts_first_name, " +
                    "contacts_table.last_name AS contacts_last_name, " +
                    "contacts_table.user_id AS contacts_user_id, " +
                    "contacts_table.phone AS contacts_phone, " +
                    "contacts_table.image AS contacts_image_url, " +
                    "join_list_contact_table.id AS list_contacts_id, " +
                    "join_list_contact_table.contact_id AS list_contacts_contact_id, " +
                    "join_list_contact_table.list_id AS list_contacts_list_id " +
                    "FROM contacts_table " +
                    "LEFT JOIN join_list_contact_table ON " +
                    "join_list_contact_table.contact_id = contacts_table.contact_id " +
                    "WHERE join_list_contact_table.list_id=" + listId + " AND join_list_contact_table.app_user_id=" + SessionModule.getUserIdOrInvalidCode();
            String[] args = null;
            if (!TextUtils.isEmpty(filter)) {
                // the filter text is bound as an argument instead of being put into the SQL
                String pattern = "%" + filter.trim() + "%";
                // The same pattern fills both placeholders, one for each LIKE.
                args = new String[]{pattern, pattern};
                rawQuery += " AND ( (contacts_table.first_name || "
                        + "contacts_table.last_name LIKE ?) || (contacts_table.first_name || "
                        + "contacts_table.last_name LIKE ?))";
            }
            // Appended after the optional filter so that ORDER BY stays the last clause.
            rawQuery += " ORDER BY first_name ASC, last_name ASC";
            return database.rawQuery(rawQuery, args);
        } catch (Exception e) {
            Log.e("ContactHelper", "getContactsByListId", e);
        }
        return null;
    }

    /**
     * Maps a contact to the columns of contacts_table. Returns null for a null contact, or when
     * the contact has no id and no stored row. When dbContactId is not -1 it is written as the
     * primary key, so an update keeps the same row.
     */
    public static ContentValues getContentValues(TMContact contact, int dbContactId) {
        if (contact != null) {
            Integer contactId = contact.getId();
            if (contactId != null || dbContactId != -1) {
                ContentValues contentValues = new ContentValues();
                if (dbContactId != -1) {
                    contentValues.put("id", dbContactId);
                }
                contentValues.put("first_name", contact.getFirstName());
                contentValues.put("last_name", contact.getLastName());
                contentValues.put("email", contact.getEmail());
                contentValues.put("phone", contact.getPhone());
                contentValues.put("companyName", contact.getCompanyName());
                // Booleans are stored as 1 or 0 in SQLite, matching the == 1 checks in fromCursor.
                contentValues.put("favorite", contact.isFavorite());
                contentValues.put("contact_id", contact.getId());
                // Stamped with the current time in milliseconds on every insert and update built
                // from these values.
                contentValues.put("updated_at", System.currentTimeMillis());
                contentValues.put("blocked", contact.getBlocked());
                contentValues.put("image", contact.getAvatarLink());
                TMCountry tmCountry = contact.getCountry();
                if (tmCountry != null) {
                    contentValues.put("country_id", tmCountry.getCountryId());
                    contentValues.put("country_name", tmCountry.getCountryName());
                }
                if (contactId != null) {
                    contentValues.put("contact_id", contactId);
                }
                TMUser user = contact.getUser();
                if (user != null) {
                    contentValues.put("user_id", user.getId());
                }
                // app_user_id ties the row to the signed-in user. It is left out when the session
                // reports -1, so an insert leaves it unset and an update keeps the stored value.
                Integer idOrInvalidCode = SessionModule.getUserIdOrInvalidCode();
                if (idOrInvalidCode != -1) {
                    contentValues.put("app_user_id", idOrInvalidCode);
                }
                return contentValues;
            }
        }
        return null;
    }

    /**
     * Returns the named column of the first row with this server contact id, or -1 when no row
     * matches or the query fails. With "id" it finds the local primary key; with "user_id" it
     * finds the linked user.
     */
    public static int getIdByContactId(SQLiteDatabase database, int contactId, String columnName) {
        int id = -1;
        Cursor cursor = null;
        try {
            cursor = database.query("contacts_table", new String[]{columnName}, "contact_id=?",
                    new String[]{String.valueOf(contactId)}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(columnName);
                id = cursor.getInt(columnIndex);
            }
        } catch (Exception e) {
            Log.e("ContactHelper", "getIdByContactId", e);
        } finally {
            DataBaseHelper.closeCursor(cursor);
        }
        return id;
    }

    /**
     * Converts each row in order into a contact, and gives an empty list for an empty cursor; the
     * cursor stays open for its owner to close.
     */
    public static List<TMContact> listFromCursor(Cursor cursor) {
        List<TMContact> tmContacts = new ArrayList<>();
        if (!DataBaseHelper.isCursorEmpty(cursor)) {
            do {
                TMContact contact = fromCursor(cursor);
                if (contact != null) {
                    tmContacts.add(contact);
                }
            } while (cursor.moveToNext());
        }
        return tmContacts;
    }

    /**
     * Updates an existing contact row only. A contact with no stored row is not written, and its
     * links, user and custom fields are not touched. Errors are logged.
     */
    public static void updateContact(TMContact contact) {
        try {
            SQLiteDatabase database = DataBaseHelper.getInstance().getWritableDatabase();
            int id = getIdByContactId(database, contact.getId(), "id");
            if (id != -1) {
                ContentValues contentValues = ContactHelper.getContentValues(contact, id);
                if (contentValues != null) {
                    database.update("contacts_table", contentValues, "id=?", new String[]{String.valueOf(id)});
                }
            }
        } catch (Throwable throwable) {
            Log.e("ContactHelper", "updateContact", throwable);
        }
    }

    /**
     * Clears contacts with their custom fields, notes and links, then the contact and list page
     * caches, favorites, messages, scheduled messages, sent messages and replies. The first
     * exception stops the remaining steps and reports false; nothing already deleted is restored.
     */
    public static void wipeContacts(DbCallback<Boolean> callback) {
        new AsyncDbLoader<Void, Void, Boolean, Boolean>(callback) {

            @Override
            public Boolean doInBackground(Void... v) {
                try {
                    SQLiteDatabase writableDbIgnoreLocker = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
                    deleteAllContacts(writableDbIgnoreLocker);
                    CustomFieldsHelper.deleteAllCustomFields(writableDbIgnoreLocker);
                    NotesHelper.deleteAllNotes(writableDbIgnoreLocker);
                    JoinedListContactTableHelper.deleteAllJoinedRecord(writableDbIgnoreLocker);
                    ContactPageDbHelper.deleteAll(writableDbIgnoreLocker, true);
                    ListPageDbHelper.deleteAll(writableDbIgnoreLocker, true);
                    FavoriteEntityDbHelper.deleteAllFavoriteEntities(writableDbIgnoreLocker, true);
                    MessagesDbHelper.deleteAllMessages(writableDbIgnoreLocker, true);
                    ScheduledDbHelper.deleteAllScheduled(writableDbIgnoreLocker, true);
                    HistoryMessageHelper.deleteAllSentMessages(writableDbIgnoreLocker, true);
                    RepliesDbHelper.deleteAllReplies(writableDbIgnoreLocker, true);
                    return true;
                } catch (Throwable e) {
                    Log.e("ContactHelper", "wipeContacts", e);
                    return false;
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

    /**
     * Within one transaction, deletes each contact of the list that no other list holds, together
     * with its link to this list and its custom fields and notes. Contacts that another list still
     * holds keep their row and their link to this list. A throw logs and skips
     * setTransactionSuccessful; failures inside deleteContact are swallowed there and do not cause
     * this.
     */
    public void deleteContactsByListId(SQLiteDatabase database, int listId) {
        Cursor linkedCursor = null;
        try {
            database.beginTransaction();
            linkedCursor = database.query("join_list_contact_table", null, "list_id=?",
                    new String[]{String.valueOf(listId)}, null, null, null);
            if (linkedCursor != null && linkedCursor.moveToFirst()) {
                do {
                    int contactId = linkedCursor.getInt(linkedCursor.getColumnIndex("contact_id"));
                    // Example: contact 9 is linked to lists 4 and 6. Clearing list 4 finds the
                    // link to list 6, so contact 9 is kept.
                    boolean isNotUse = isContactNotUseInLists(database, listId, contactId);
                    if (isNotUse) {
                        deleteContact(database, contactId);
                        database.delete("join_list_contact_table", "list_id=? AND contact_id=?",
                                new String[]{String.valueOf(listId), String.valueOf(contactId)});
                        deleteContactDependencies(database, contactId);
                    }
                } while (linkedCursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (Throwable throwable) {
            Log.e("ContactHelper", "deleteContactsByListId", throwable);
        } finally {
            // The transaction is ended before the cursor that was read inside it is closed.
            DataBaseHelper.endTransaction(database);
            DataBaseHelper.closeCursor(linkedCursor);
        }
    }

    /**
     * Loads one page through getCursorPage on the loader; the callback gets the open cursor, or
     * null if the query threw.
     */
    public void getContactsOnPage(final long page, final long countOnPage, DbCallback<Cursor> callback) {
        new AsyncDbLoader<Void, Void, Cursor, Cursor>(callback) {

            @Override
            public Cursor doInBackground(Void... v) {
                try {
                    return getCursorPage(page, countOnPage);
                } catch (Throwable throwable) {
                    Log.e("ContactHelper", "getContactsOnPage", throwable);
                    return null;
                }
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
     * Pages are ordered by first name, ascending.
     */
    @Override
    public String getPaginationOrder() {
        return "first_name " + DbOrder.ASC;
    }

    /**
     * With the argument "1" below, pages leave out blocked contacts.
     */
    @Override
    public String getPaginationWhere() {
        return "blocked !=?";
    }

    @Override
    public String[] getPaginationWhereArgs() {
        return new String[]{"1"};
    }

    /**
     * Names the server contact id column as the record id of each row.
     */
    @Override
    public String getRecordIdColumnName() {
        return "contact_id";
    }

    @Override
    public String getTableName() {
        return "contacts_table";
    }

    /**
     * Builds the loader that merges one received page into contacts_table. Stored ids for the page
     * that are missing from the received list are deleted with their dependencies, and every
     * received contact is upserted. Returns UPDATED when anything was received or removed,
     * DATA_EQUAL when both sides are empty, and ERROR for null input or an exception.
     */
    @Override
    public PaginationAsyncDbLoader<TMContact> initPaginationAsyncDbLoader(PaginationAsyncDbLoader.PageManageType pageManageType, List<TMContact> data,
                                                                          DbCallback<DbTransactionState> callback, final int firstRow, final int rowsPerPage) {
        return new PaginationAsyncDbLoader<TMContact>(pageManageType, data, callback) {

            @Override
            public DbTransactionState doInBackground(Void... v) {
                synchronized (asyncMonitor) {
                    List<TMContact> result = getInputData();
                    if (result != null) {
                        Cursor cursor = null;
                        try {
                            // UPDATE_PAGES reads the stored rows through getPaginationCursor;
                            // other types read the page with getCursorPage.
                            if (pageManageType == PageManageType.UPDATE_PAGES) {
                                cursor = getPaginationCursor(firstRow, rowsPerPage);
                            } else {
                                cursor = getCursorPage(Long.valueOf(firstRow), Long.valueOf(rowsPerPage));
                            }

                            SQLiteDatabase writableDbIgnoreLocker = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
                            // ids starts as the stored record ids of the page and is narrowed to
                            // those that were not received.
                            List<Integer> ids = getRecordListIdsFromCursor(cursor);
                            final int newRecordsSize = result.size();
                            if (newRecordsSize > 0) {
                                // Example: the stored page holds ids 1, 2 and 3 and contacts 2, 3
                                // and 4 arrive. 2 and 3 are removed from ids, leaving 1 for
                                // deletion, and 2, 3 and 4 are upserted. Stepping i_received back
                                // after a removal revisits the element that shifted into its slot.
                                for (int i_received = 0; i_received < ids.size(); i_received++) {
                                    int receivedId = ids.get(i_received);
                                    for (int i = 0; i < newRecordsSize; i++) {
                                        Integer contactId = result.get(i).getId();
                                        if (contactId == receivedId) {
                                            ids.remove(i_received);
                                            i_received--;
                                            break;
                                        }
                                    }
                                }

                                //update or insert the received records
                                createOrUpdateContacts(writableDbIgnoreLocker, result);

                                //delete useless data
                                if (ids.size() > 0) {
                                    deleteContactsWithDependencies(ids);
                                }

                                // A non-empty received page always reports UPDATED, even when
                                // every row was already identical.
                                return DbTransactionState.UPDATED;
                            } else {
                                if (ids.size() > 0) {
                                    //if received data is empty
                                    deleteContactsWithDependencies(ids);
                                    return DbTransactionState.UPDATED;
                                }
                            }
                            return DbTransactionState.DATA_EQUAL;
                        } catch (Throwable throwable) {
                            Log.e("ChatsDbHelper", "initPaginationAsyncDbLoader update records by type: " + pageManageType.name(), throwable);
                        } finally {
                            DataBaseHelper.closeCursor(cursor);
                        }
                    }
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
        };
    }

    /**
     * Returns true when the contact has no link to any list other than listId; a listId of -1
     * checks for links to any list at all. On error it returns false, so deleteContactsByListId
     * keeps the contact.
     */
    public boolean isContactNotUseInLists(SQLiteDatabase database, int listId, int contactId) {
        boolean isNotUse = true;
        Cursor cursor = null;
        try {
            if (listId != -1) {
                cursor = database.query("join_list_contact_table", null, "list_id!=? AND contact_id=?",
                        new String[]{String.valueOf(listId), String.valueOf(contactId)}, null, null, null);
            } else {
                cursor = database.query("join_list_contact_table", null, "contact_id=?",
                        new String[]{String.valueOf(contactId)}, null, null, null);
            }
            if (cursor != null && cursor.moveToFirst()) {
                isNotUse = false;
            }
        } catch (Throwable throwable) {
            Log.e("ContactHelper", "isContactNotUseInLists", throwable);
            return false;
        } finally {
            DataBaseHelper.closeCursor(cursor);
        }
        return isNotUse;
    }

}
