/*
 * Reads contact rows from a Room database into Contact objects, choosing the work by kind: call()
 * sends kinds 0 and 1 to loadContact, which maps at most one row, and kind 2 and every other value
 * to loadContacts, which maps all rows. Each read runs the bound query against holder's database
 * and looks up eighteen columns by name. It turns stored integers into nullable Booleans and
 * decodes the country, customFields, user, lists, avatar and notes columns from JSON text through
 * JsonSerializers. The cursor is closed after every read. The query is released at the end of the
 * read for kinds 0 and 2 and above, but only in finalize for kind 1, so a kind 1 object keeps its
 * query for later calls.
 */
package app.contacts3;

import androidx.room.util.DBUtil;

import android.database.Cursor;

import app.auth2.JsonSerializers;
import com.obbefen.app.core.entity.Avatar;
import com.obbefen.app.core.entity.Contact;
import com.obbefen.app.core.entity.Country;
import com.obbefen.app.core.entity.User;

import java.util.List;
import java.util.concurrent.Callable;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

/**
 * Callable whose result type depends on kind: a single Contact or null for kinds 0 and 1, and an
 * ArrayList of Contact for any other kind.
 */
public final class ContactQuery implements Callable {
  /**
   * Decides both the result shape chosen in call() and where the query gets released; it is final,
   * so one object keeps one behaviour for its whole life.
   */
  public final int kind;

  /**
   * Stores its arguments and runs nothing. The read methods pass query to DBUtil.query unchanged,
   * so any arguments it needs must already be bound when it arrives here.
   */
  public ContactQuery(ContactDao holder, RoomSQLiteQuery query, int kind) {
    this.kind = kind;
    this.holder = holder;
    this.query = query;
  }

  /**
   * Supplies the database through its database field, which every read casts to RoomDatabase
   * before querying.
   */
  public final ContactDao holder;
  /**
   * Held by this object until released: loadContact releases it only for kind 0, loadContacts
   * releases it for every kind, and finalize releases it for kind 1.
   */
  public final RoomSQLiteQuery query;

  /**
   * Runs the query and maps only the first row to a Contact. It returns null when the result is
   * empty and ignores every row after the first, so a query matching three contacts yields just
   * the one SQLite returns first.
   */
  public final Contact loadContact() {
    switch (this.kind) {
      case 0: {
        Contact contact = null;
        // No cancellation signal is passed, so once started the query runs until it completes or
        // throws.
        final Cursor query = DBUtil.query((RoomDatabase) holder.database, this.query, false, null);
        try {
          // Indexes are resolved by name once, before any row is read. getColumnIndexOrThrow
          // throws if the result lacks a name, so the query must select all eighteen columns, in
          // any order.
          final int keyCol = CursorUtil.getColumnIndexOrThrow(query, "key");
          final int idCol = CursorUtil.getColumnIndexOrThrow(query, "id");
          final int firstNameCol = CursorUtil.getColumnIndexOrThrow(query, "firstName");
          final int lastNameCol = CursorUtil.getColumnIndexOrThrow(query, "lastName");
          final int emailCol = CursorUtil.getColumnIndexOrThrow(query, "email");
          final int phoneCol = CursorUtil.getColumnIndexOrThrow(query, "phone");
          final int companyCol = CursorUtil.getColumnIndexOrThrow(query, "companyName");
          final int favCol = CursorUtil.getColumnIndexOrThrow(query, "favorited");
          final int blockedCol = CursorUtil.getColumnIndexOrThrow(query, "blocked");
          final int regionCol = CursorUtil.getColumnIndexOrThrow(query, "country");
          final int fieldsCol = CursorUtil.getColumnIndexOrThrow(query, "customFields");
          final int userCol = CursorUtil.getColumnIndexOrThrow(query, "user");
          final int listsCol = CursorUtil.getColumnIndexOrThrow(query, "lists");
          final int typeCol = CursorUtil.getColumnIndexOrThrow(query, "phoneType");
          final int avatarCol = CursorUtil.getColumnIndexOrThrow(query, "avatar");
          final int notesCol = CursorUtil.getColumnIndexOrThrow(query, "notes");
          final int sharedCol = CursorUtil.getColumnIndexOrThrow(query, "shared");
          final int reasonCol = CursorUtil.getColumnIndexOrThrow(query, "reason");
          // moveToFirst returns false on an empty result, which leaves contact null, and that null
          // is what the method returns.
          if (query.moveToFirst()) {
            // key is read as a nullable Integer, so a NULL key stays null.
            final Integer key = query.isNull(keyCol) ? null : query.getInt(keyCol);
            // id is read with getInt alone and has no null form here, unlike key.
            final int id = query.getInt(idCol);
            String firstName;
            if (query.isNull(firstNameCol)) {
              firstName = null;
            } else {
              firstName = query.getString(firstNameCol);
            }
            String lastName;
            if (query.isNull(lastNameCol)) {
              lastName = null;
            } else {
              lastName = query.getString(lastNameCol);
            }
            String email;
            if (query.isNull(emailCol)) {
              email = null;
            } else {
              email = query.getString(emailCol);
            }
            String phone;
            if (query.isNull(phoneCol)) {
              phone = null;
            } else {
              phone = query.getString(phoneCol);
            }
            String companyName;
            if (query.isNull(companyCol)) {
              companyName = null;
            } else {
              companyName = query.getString(companyCol);
            }
            // SQLite has no boolean type, so flags are stored as integers and read in three
            // states: NULL gives null, 0 gives false and any other value gives true, so a stored 2
            // also reads as true.
            final Integer favInt = query.isNull(favCol) ? null : query.getInt(favCol);
            Boolean favorited;
            if (favInt == null) {
              favorited = null;
            } else if (favInt != 0) {
              favorited = Boolean.valueOf(true);
            } else {
              favorited = Boolean.valueOf(false);
            }
            String avatarJson = null;
            // blocked follows the same three-state rule as favorited, so the Contact can tell
            // "never set" apart from false.
            final Integer blockedInt = query.isNull(blockedCol) ? null : query.getInt(blockedCol);
            Boolean blocked;
            if (blockedInt == null) {
              blocked = null;
            } else if (blockedInt != 0) {
              blocked = Boolean.valueOf(true);
            } else {
              blocked = Boolean.valueOf(false);
            }
            String countryJson;
            if (query.isNull(regionCol)) {
              countryJson = null;
            } else {
              countryJson = query.getString(regionCol);
            }
            // Whatever deserializeCountry returns goes into the Contact unchecked, null included,
            // unlike the three list columns below.
            final Country country = JsonSerializers.deserializeCountry(countryJson);
            String fieldsJson;
            if (query.isNull(fieldsCol)) {
              fieldsJson = null;
            } else {
              fieldsJson = query.getString(fieldsCol);
            }
            final List customFields = JsonSerializers.deserializeCustomFields(fieldsJson);
            // customFields, lists and notes must decode to non-null lists. A null result throws
            // IllegalStateException, and the finally block still closes the cursor and releases
            // the query.
            if (customFields == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.List<com.obbefen.app.core.entity.CustomField>', but it was NULL.");
            }
            String userJson;
            if (query.isNull(userCol)) {
              userJson = null;
            } else {
              userJson = query.getString(userCol);
            }
            // The user column may be NULL, and the result of deserializeUser is passed on without
            // a check.
            final User user = JsonSerializers.deserializeUser(userJson);
            String listsJson;
            if (query.isNull(listsCol)) {
              listsJson = null;
            } else {
              listsJson = query.getString(listsCol);
            }
            // Decoding happens while the cursor is open, so a slow or throwing decoder keeps the
            // cursor held until the finally block runs.
            final List contactLists = JsonSerializers.deserializeContactLists(listsJson);
            if (contactLists == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.List<com.obbefen.app.core.entity.ContactList>', but it was NULL.");
            }
            String phoneType;
            if (query.isNull(typeCol)) {
              phoneType = null;
            } else {
              phoneType = query.getString(typeCol);
            }
            if (query.isNull(avatarCol)) {
              avatarJson = null;
            } else {
              avatarJson = query.getString(avatarCol);
            }
            // avatarJson is assigned here, after phoneType, even though it is declared before the
            // blocked flag.
            final Avatar avatar = JsonSerializers.deserializeAvatar(avatarJson);
            String notesJson;
            if (query.isNull(notesCol)) {
              notesJson = null;
            } else {
              notesJson = query.getString(notesCol);
            }
            // Notes carry the same non-null rule as customFields and lists.
            final List notes = JsonSerializers.deserializeContactNotes(notesJson);
            if (notes == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.List<com.obbefen.app.core.entity.ContactNote>', but it was NULL.");
            }
            // shared is read with getInt alone and has no null state, unlike favorited and
            // blocked.
            final boolean shared = query.getInt(sharedCol) != 0;
            String reason;
            if (query.isNull(reasonCol)) {
              reason = null;
            } else {
              reason = query.getString(reasonCol);
            }
            // Arguments follow the Contact constructor's parameter order. The JSON-backed values
            // go in as the objects decoded above, not as their strings.
            contact = new Contact(
              key,
              id,
              firstName,
              lastName,
              email,
              phone,
              companyName,
              favorited,
              blocked,
              country,
              customFields,
              user,
              contactLists,
              phoneType,
              avatar,
              notes,
              shared,
              reason);
          }

          // The return runs inside try, so the cursor is closed before the caller receives the
          // Contact.
          return contact;
        } finally {
          // Closing the cursor and then releasing the query frees both on success and on any
          // exception thrown while reading.
          query.close();
          this.query.release();
        }
      }
      // Reached from call() by kind 1. Column handling matches case 0 row for row, so any change
      // to the Contact mapping must also be made in case 0 and in both branches of loadContacts.
      default: {
        // The query is released in finalize() for this kind.
        Contact contact = null;
        // Each call reruns the query from the start, so repeated call() invocations on a kind 1
        // object see the table's rows as they are at that moment.
        final Cursor query = DBUtil.query((RoomDatabase) holder.database, this.query, false, null);

        try {
          // If a column is missing, this branch throws before any row is read, and the finally
          // block closes the cursor while the query stays held.
          final int keyCol = CursorUtil.getColumnIndexOrThrow(query, "key");
          final int idCol = CursorUtil.getColumnIndexOrThrow(query, "id");
          final int firstNameCol = CursorUtil.getColumnIndexOrThrow(query, "firstName");
          final int lastNameCol = CursorUtil.getColumnIndexOrThrow(query, "lastName");
          final int emailCol = CursorUtil.getColumnIndexOrThrow(query, "email");
          final int phoneCol = CursorUtil.getColumnIndexOrThrow(query, "phone");
          final int companyCol = CursorUtil.getColumnIndexOrThrow(query, "companyName");
          final int favCol = CursorUtil.getColumnIndexOrThrow(query, "favorited");
          final int blockedCol = CursorUtil.getColumnIndexOrThrow(query, "blocked");
          final int regionCol = CursorUtil.getColumnIndexOrThrow(query, "country");
          final int fieldsCol = CursorUtil.getColumnIndexOrThrow(query, "customFields");
          final int userCol = CursorUtil.getColumnIndexOrThrow(query, "user");
          final int listsCol = CursorUtil.getColumnIndexOrThrow(query, "lists");
          final int typeCol = CursorUtil.getColumnIndexOrThrow(query, "phoneType");
          final int avatarCol = CursorUtil.getColumnIndexOrThrow(query, "avatar");
          final int notesCol = CursorUtil.getColumnIndexOrThrow(query, "notes");
          final int sharedCol = CursorUtil.getColumnIndexOrThrow(query, "shared");
          final int reasonCol = CursorUtil.getColumnIndexOrThrow(query, "reason");

          // As in case 0, an empty result leaves contact null and returns it.
          if (query.moveToFirst()) {
            // Null handling for key and id is the same as in case 0: key can be null, and id
            // always comes back as an int.
            final Integer key = query.isNull(keyCol) ? null : query.getInt(keyCol);
            final int id = query.getInt(idCol);
            String firstName;
            if (query.isNull(firstNameCol)) {
              firstName = null;
            } else {
              firstName = query.getString(firstNameCol);
            }
            String lastName;
            if (query.isNull(lastNameCol)) {
              lastName = null;
            } else {
              lastName = query.getString(lastNameCol);
            }
            String email;
            if (query.isNull(emailCol)) {
              email = null;
            } else {
              email = query.getString(emailCol);
            }
            String phone;
            if (query.isNull(phoneCol)) {
              phone = null;
            } else {
              phone = query.getString(phoneCol);
            }
            String companyName;
            if (query.isNull(companyCol)) {
              companyName = null;
            } else {
              companyName = query.getString(companyCol);
            }
            final Integer favInt = query.isNull(favCol) ? null : query.getInt(favCol);
            Boolean favorited;
            if (favInt == null) {
              favorited = null;
            } else if (favInt != 0) {
              favorited = Boolean.valueOf(true);
            } else {
              favorited = Boolean.valueOf(false);
            }
            String avatarJson = null;
            final Integer blockedInt = query.isNull(blockedCol) ? null : query.getInt(blockedCol);
            Boolean blocked;
            if (blockedInt == null) {
              blocked = null;
            } else if (blockedInt != 0) {
              blocked = Boolean.valueOf(true);
            } else {
              blocked = Boolean.valueOf(false);
            }
            String countryJson;
            if (query.isNull(regionCol)) {
              countryJson = null;
            } else {
              countryJson = query.getString(regionCol);
            }
            // Country gets no null check in this branch either.
            final Country country = JsonSerializers.deserializeCountry(countryJson);
            String fieldsJson;
            if (query.isNull(fieldsCol)) {
              fieldsJson = null;
            } else {
              fieldsJson = query.getString(fieldsCol);
            }
            final List customFields = JsonSerializers.deserializeCustomFields(fieldsJson);

            // If this or either of the other required lists is null, the exception leaves the
            // cursor closed but the query still held, for finalize to release.
            if (customFields == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.List<com.obbefen.app.core.entity.CustomField>', but it was NULL.");
            }

            String userJson;
            if (query.isNull(userCol)) {
              userJson = null;
            } else {
              userJson = query.getString(userCol);
            }
            // User decoding mirrors case 0 exactly.
            final User user = JsonSerializers.deserializeUser(userJson);
            String listsJson;
            if (query.isNull(listsCol)) {
              listsJson = null;
            } else {
              listsJson = query.getString(listsCol);
            }
            final List contactLists = JsonSerializers.deserializeContactLists(listsJson);
            if (contactLists == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.List<com.obbefen.app.core.entity.ContactList>', but it was NULL.");
            }
            String phoneType;
            if (query.isNull(typeCol)) {
              phoneType = null;
            } else {
              phoneType = query.getString(typeCol);
            }
            if (query.isNull(avatarCol)) {
              avatarJson = null;
            } else {
              avatarJson = query.getString(avatarCol);
            }
            // The avatar may be null, and it is passed to Contact as is.
            final Avatar avatar = JsonSerializers.deserializeAvatar(avatarJson);
            String notesJson;
            if (query.isNull(notesCol)) {
              notesJson = null;
            } else {
              notesJson = query.getString(notesCol);
            }
            final List notes = JsonSerializers.deserializeContactNotes(notesJson);
            if (notes == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.List<com.obbefen.app.core.entity.ContactNote>', but it was NULL.");
            }

            final boolean shared = query.getInt(sharedCol) != 0;
            String reason;
            if (query.isNull(reasonCol)) {
              reason = null;
            } else {
              reason = query.getString(reasonCol);
            }
            // The constructor is built from the same eighteen values in the same order as in case
            // 0.
            contact = new Contact(
              key,
              id,
              firstName,
              lastName,
              email,
              phone,
              companyName,
              favorited,
              blocked,
              country,
              customFields,
              user,
              contactLists,
              phoneType,
              avatar,
              notes,
              shared,
              reason);
          }

          // The value is returned after finally closes the cursor.
          return contact;
        } finally {
          // Only the cursor is closed, so this.query stays bound and ready for the next call() on
          // this object.
          query.close();
        }
      }
    }
  }

  /**
   * Runs the query and maps every row, in cursor order, to a Contact. An empty result gives an
   * empty list, never null.
   */
  public final java.util.ArrayList loadContacts() {
    switch (this.kind) {
      // Reached from call() by kind 2. It applies the per-row mapping of loadContact case 0 inside
      // a loop.
      case 2: {
        final Cursor query = DBUtil.query((RoomDatabase) holder.database, this.query, false, null);

        try {
          final int keyCol = CursorUtil.getColumnIndexOrThrow(query, "key");
          final int idCol = CursorUtil.getColumnIndexOrThrow(query, "id");
          final int firstNameCol = CursorUtil.getColumnIndexOrThrow(query, "firstName");
          final int lastNameCol = CursorUtil.getColumnIndexOrThrow(query, "lastName");
          final int emailCol = CursorUtil.getColumnIndexOrThrow(query, "email");
          final int phoneCol = CursorUtil.getColumnIndexOrThrow(query, "phone");
          final int companyCol = CursorUtil.getColumnIndexOrThrow(query, "companyName");
          final int favCol = CursorUtil.getColumnIndexOrThrow(query, "favorited");
          final int blockedCol = CursorUtil.getColumnIndexOrThrow(query, "blocked");
          final int regionCol = CursorUtil.getColumnIndexOrThrow(query, "country");
          final int fieldsCol = CursorUtil.getColumnIndexOrThrow(query, "customFields");
          final int userCol = CursorUtil.getColumnIndexOrThrow(query, "user");
          final int listsCol = CursorUtil.getColumnIndexOrThrow(query, "lists");
          final int typeCol = CursorUtil.getColumnIndexOrThrow(query, "phoneType");
          final int avatarCol = CursorUtil.getColumnIndexOrThrow(query, "avatar");
          final int notesCol = CursorUtil.getColumnIndexOrThrow(query, "notes");
          final int sharedCol = CursorUtil.getColumnIndexOrThrow(query, "shared");
          final int reasonCol = CursorUtil.getColumnIndexOrThrow(query, "reason");
          // getCount sizes the list so it never has to grow while rows are added: 250 rows give an
          // ArrayList with capacity 250.
          final int count = query.getCount();
          final java.util.ArrayList contacts = new java.util.ArrayList(count);

          // The cursor starts before the first row, so the first moveToNext lands on row 0 and the
          // loop stops after the last row.
          while (query.moveToNext()) {
            // Each row gets fresh locals, so no value carries over from one contact to the next.
            final Integer key = query.isNull(keyCol) ? null : query.getInt(keyCol);
            final int id = query.getInt(idCol);
            String firstName;
            if (query.isNull(firstNameCol)) {
              firstName = null;
            } else {
              firstName = query.getString(firstNameCol);
            }
            String lastName;
            if (query.isNull(lastNameCol)) {
              lastName = null;
            } else {
              lastName = query.getString(lastNameCol);
            }
            String email;
            if (query.isNull(emailCol)) {
              email = null;
            } else {
              email = query.getString(emailCol);
            }
            String phone;
            if (query.isNull(phoneCol)) {
              phone = null;
            } else {
              phone = query.getString(phoneCol);
            }
            String companyName;
            if (query.isNull(companyCol)) {
              companyName = null;
            } else {
              companyName = query.getString(companyCol);
            }
            // The same three-state flag conversion is applied to each row: NULL gives null, 0
            // gives false and anything else gives true.
            final Integer favInt = query.isNull(favCol) ? null : query.getInt(favCol);
            Boolean favorited;
            if (favInt == null) {
              favorited = null;
            } else if (favInt != 0) {
              favorited = Boolean.valueOf(true);
            } else {
              favorited = Boolean.valueOf(false);
            }
            final Integer blockedInt = query.isNull(blockedCol) ? null : query.getInt(blockedCol);
            Boolean blocked;
            if (blockedInt == null) {
              blocked = null;
            } else if (blockedInt != 0) {
              blocked = Boolean.valueOf(true);
            } else {
              blocked = Boolean.valueOf(false);
            }
            String countryJson;
            if (query.isNull(regionCol)) {
              countryJson = null;
            } else {
              countryJson = query.getString(regionCol);
            }
            // Country is decoded once per row, so the cost grows with the number of rows returned.
            final Country country = JsonSerializers.deserializeCountry(countryJson);
            String fieldsJson;
            if (query.isNull(fieldsCol)) {
              fieldsJson = null;
            } else {
              fieldsJson = query.getString(fieldsCol);
            }
            // A single row whose customFields, lists or notes decode to null aborts the whole
            // read. The exception propagates and the rows already added are discarded with the
            // list.
            final List customFields = JsonSerializers.deserializeCustomFields(fieldsJson);
            if (customFields == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.List<com.obbefen.app.core.entity.CustomField>', but it was NULL.");
            }
            String userJson;
            if (query.isNull(userCol)) {
              userJson = null;
            } else {
              userJson = query.getString(userCol);
            }
            final User user = JsonSerializers.deserializeUser(userJson);
            String listsJson;
            if (query.isNull(listsCol)) {
              listsJson = null;
            } else {
              listsJson = query.getString(listsCol);
            }
            final List contactLists = JsonSerializers.deserializeContactLists(listsJson);
            if (contactLists == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.List<com.obbefen.app.core.entity.ContactList>', but it was NULL.");
            }
            String phoneType;
            if (query.isNull(typeCol)) {
              phoneType = null;
            } else {
              phoneType = query.getString(typeCol);
            }
            String avatarJson;
            if (query.isNull(avatarCol)) {
              avatarJson = null;
            } else {
              avatarJson = query.getString(avatarCol);
            }
            // Unlike loadContact, avatarJson is declared right where it is read.
            final Avatar avatar = JsonSerializers.deserializeAvatar(avatarJson);
            String notesJson;
            if (query.isNull(notesCol)) {
              notesJson = null;
            } else {
              notesJson = query.getString(notesCol);
            }
            final List notes = JsonSerializers.deserializeContactNotes(notesJson);
            if (notes == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.List<com.obbefen.app.core.entity.ContactNote>', but it was NULL.");
            }
            // A NULL shared value is not told apart here. It becomes false only if getInt returns
            // 0 for it.
            final boolean shared = query.getInt(sharedCol) != 0;
            String reason;
            if (query.isNull(reasonCol)) {
              reason = null;
            } else {
              reason = query.getString(reasonCol);
            }
            // Each row's Contact is built from that row's eighteen values in the constructor's
            // parameter order.
            final Contact contact = new Contact(
              key,
              id,
              firstName,
              lastName,
              email,
              phone,
              companyName,
              favorited,
              blocked,
              country,
              customFields,
              user,
              contactLists,
              phoneType,
              avatar,
              notes,
              shared,
              reason);
            contacts.add(contact);
          }

          // The list holds one Contact per row, in the order the query produced them.
          return contacts;
        } finally {
          query.close();
          // The query is released on every exit from this branch, so the object cannot run call()
          // again with a bound query.
          this.query.release();
        }
      }
      // Reached for kind 3 and every other value besides 0, 1 and 2, negatives included. It maps
      // rows like case 2, using null-initialised locals instead of if/else chains, and also
      // releases the query in finally.
      default: {
        final Cursor query = DBUtil.query((RoomDatabase) holder.database, this.query, false, null);

        try {
          final int keyCol = CursorUtil.getColumnIndexOrThrow(query, "key");
          final int idCol = CursorUtil.getColumnIndexOrThrow(query, "id");
          final int firstNameCol = CursorUtil.getColumnIndexOrThrow(query, "firstName");
          final int lastNameCol = CursorUtil.getColumnIndexOrThrow(query, "lastName");
          final int emailCol = CursorUtil.getColumnIndexOrThrow(query, "email");
          final int phoneCol = CursorUtil.getColumnIndexOrThrow(query, "phone");
          final int companyCol = CursorUtil.getColumnIndexOrThrow(query, "companyName");
          final int favCol = CursorUtil.getColumnIndexOrThrow(query, "favorited");
          final int blockedCol = CursorUtil.getColumnIndexOrThrow(query, "blocked");
          final int regionCol = CursorUtil.getColumnIndexOrThrow(query, "country");
          final int fieldsCol = CursorUtil.getColumnIndexOrThrow(query, "customFields");
          final int userCol = CursorUtil.getColumnIndexOrThrow(query, "user");
          final int listsCol = CursorUtil.getColumnIndexOrThrow(query, "lists");
          final int typeCol = CursorUtil.getColumnIndexOrThrow(query, "phoneType");
          final int avatarCol = CursorUtil.getColumnIndexOrThrow(query, "avatar");
          final int notesCol = CursorUtil.getColumnIndexOrThrow(query, "notes");
          final int sharedCol = CursorUtil.getColumnIndexOrThrow(query, "shared");
          final int reasonCol = CursorUtil.getColumnIndexOrThrow(query, "reason");
          // The count is taken before iterating, so the list starts with exactly the capacity it
          // needs.
          final int count = query.getCount();

          final java.util.ArrayList contacts = new java.util.ArrayList(count);
          while (query.moveToNext()) {
            // key keeps its null, while id is read as a plain int, as in the other branches.
            final Integer key = query.isNull(keyCol) ? null : query.getInt(keyCol);
            final int id = query.getInt(idCol);
            String firstName = null;
            if (!query.isNull(firstNameCol)) {
              firstName = query.getString(firstNameCol);
            }
            String lastName = null;
            if (!query.isNull(lastNameCol)) {
              lastName = query.getString(lastNameCol);
            }
            String email = null;
            if (!query.isNull(emailCol)) {
              email = query.getString(emailCol);
            }
            String phone = null;
            if (!query.isNull(phoneCol)) {
              phone = query.getString(phoneCol);
            }
            String companyName = null;
            if (!query.isNull(companyCol)) {
              companyName = query.getString(companyCol);
            }
            final Integer favInt = query.isNull(favCol) ? null : query.getInt(favCol);
            // The ternary gives the same three states as the if/else chains elsewhere; the Boolean
            // result is autoboxed from the comparison.
            final Boolean favorited = favInt == null ? null : favInt != 0;
            final Integer blockedInt = query.isNull(blockedCol) ? null : query.getInt(blockedCol);
            final Boolean blocked = blockedInt == null ? null : blockedInt != 0;

            String countryJson = null;
            if (!query.isNull(regionCol)) {
              countryJson = query.getString(regionCol);
            }
            // Country is again passed on without a null check.
            final Country country = JsonSerializers.deserializeCountry(countryJson);

            String fieldsJson = null;
            if (!query.isNull(fieldsCol)) {
              fieldsJson = query.getString(fieldsCol);
            }
            // fieldsJson2 holds the decoded list, not JSON text, and it is the value that goes
            // into the Contact.
            final List fieldsJson2 = JsonSerializers.deserializeCustomFields(fieldsJson);
            if (fieldsJson2 == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.List<com.obbefen.app.core.entity.CustomField>', but it was NULL.");
            }
            String userJson = null;
            if (!query.isNull(userCol)) {
              userJson = query.getString(userCol);
            }
            // User may be null here as in every other branch.
            final User user = JsonSerializers.deserializeUser(userJson);

            String contactListsJson = null;
            if (!query.isNull(listsCol)) {
              contactListsJson = query.getString(listsCol);
            }
            // A null contact-list result throws for the whole read, not just for this row.
            final List contactLists = JsonSerializers.deserializeContactLists(contactListsJson);
            if (contactLists == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.List<com.obbefen.app.core.entity.ContactList>', but it was NULL.");
            }
            String type = null;
            if (!query.isNull(typeCol)) {
              type = query.getString(typeCol);
            }
            String avatarJson = null;
            if (!query.isNull(avatarCol)) {
              avatarJson = query.getString(avatarCol);
            }
            // Avatar decoding matches the other three branches.
            final Avatar avatar = JsonSerializers.deserializeAvatar(avatarJson);

            String notesJson = null;
            if (!query.isNull(notesCol)) {
              notesJson = query.getString(notesCol);
            }
            // Notes must be non-null, as in every branch.
            final List notes = JsonSerializers.deserializeContactNotes(notesJson);
            if (notes == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.List<com.obbefen.app.core.entity.ContactNote>', but it was NULL.");
            }

            final boolean shared = query.getInt(sharedCol) != 0;
            String reason = null;
            if (!query.isNull(reasonCol)) {
              reason = query.getString(reasonCol);
            }
            // Arguments are in the same order as the multi-line constructor calls above, with type
            // in the phoneType position.
            final Contact contact = new Contact(key, id, firstName, lastName, email, phone, companyName, favorited, blocked, country, fieldsJson2, user, contactLists, type, avatar, notes, shared, reason);
            contacts.add(contact);
          }

          // An empty result returns the presized, empty list.
          return contacts;
        } finally {
          query.close();
          // The query is released after the cursor is closed, whatever way the try block ends.
          this.query.release();
        }
      }
    }
  }

  /**
   * Dispatches on kind alone: 0 and 1 return a single Contact or null, and 2 and every other value
   * return an ArrayList. The Object return type hides this, so callers must cast according to the
   * kind they constructed.
   */
  @Override
  public final Object call() {
    switch (this.kind) {
      case 0:
        // Kinds 0 and 1 call the same method, and loadContact's own switch then decides whether
        // the query is released.
        return loadContact();
      case 1:
        return loadContact();
      case 2:
        // Kind 2 and the default both reach loadContacts, which picks the branch; both branches
        // release the query.
        return loadContacts();
      default:
        return loadContacts();
    }
  }

  /**
   * Runs when the garbage collector reclaims the object. For kind 1 it releases the query kept
   * across calls and returns; every other kind goes only to the superclass.
   */
  @Override
  public final void finalize() throws Throwable {
    // Kind 1 keeps its query until this object is collected.
    if (this.kind == 1) {
      // This is the only release for kind 1, because loadContact's default branch closes the
      // cursor but never releases the query.
      this.query.release();
      return;
    }
    super.finalize();
  }
}
