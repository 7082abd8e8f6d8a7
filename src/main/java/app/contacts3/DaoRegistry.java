/*
 * Implements the chats DAO by wrapping each operation in a Callable and handing it to Room's
 * coroutine helpers. Writes go through CoroutinesRoom.execute with inTransaction set to true, so
 * each suspends the caller and runs the task inside a transaction. The returned Object is the
 * suspend-function result as seen from Java. Operations on a list of ids use ChatUpdateTask with a
 * mode from 0 to 8, operations on all chats use DatabaseTaskCallable with a mode from 0 to 9, and
 * saving and observing use DatabaseTask, with every task receiving this registry as its first
 * argument.
 */
package app.contacts3;

import androidx.room.RoomDatabase;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;

import app.auth2.JsonSerializers;
import app.database.DatabaseTask;
import app.work.store.ContactLookupCallable;
import com.obbefen.app.core.db.AppDatabase;
import com.obbefen.app.core.entity.Chat;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * The chats table's DAO: its insert adapter and the statements that change every open (or every
 * closed) chat at once.
 */
public final class DaoRegistry implements dao.ChatDao {
   /**
    * The database handed to the constructor, and the one every execute, createFlow and getDb call
    * uses.
    */
   public final RoomDatabase database;
   public final JsonSerializers converters;
   public final ContactLookupCallable insertAdapter;
   /**
    * The ten ChatBulkUpdateQuery fields share the database, and each gets a distinct variant, so
    * together they cover 0 through 9 once each.
    */
   public final ChatBulkUpdateQuery messageDao;
   public final ChatBulkUpdateQuery labelDao;
   public final ChatBulkUpdateQuery groupDao;
   public final ChatBulkUpdateQuery groupMemberDao;
   public final ChatBulkUpdateQuery notificationDao;
   public final ChatBulkUpdateQuery customFieldDao;
   public final ChatBulkUpdateQuery webhookDao;
   public final ChatBulkUpdateQuery numberLookupResultDao;
   public final ChatBulkUpdateQuery chatDao;
   public final ChatBulkUpdateQuery creditEntryDao;

   /**
    * Fields are assigned in declaration order, and each statement object is created once per
    * registry on the same database.
    */
   public DaoRegistry(AppDatabase db) {
      this.database = db;
      this.converters = new JsonSerializers();
      // insertAdapter receives this registry before any of the fields below are assigned, so during
      // its construction those fields are still null.
      this.insertAdapter = new ContactLookupCallable(this, db, 7);
      this.messageDao = new ChatBulkUpdateQuery(db, 3);
      this.labelDao = new ChatBulkUpdateQuery(db, 4);
      this.groupDao = new ChatBulkUpdateQuery(db, 5);
      this.groupMemberDao = new ChatBulkUpdateQuery(db, 6);
      this.notificationDao = new ChatBulkUpdateQuery(db, 7);
      this.customFieldDao = new ChatBulkUpdateQuery(db, 8);
      this.webhookDao = new ChatBulkUpdateQuery(db, 9);
      this.numberLookupResultDao = new ChatBulkUpdateQuery(db, 0);
      this.chatDao = new ChatBulkUpdateQuery(db, 1);
      this.creditEntryDao = new ChatBulkUpdateQuery(db, 2);
   }

   @Override
   public final RoomDatabase getDb() {
      return database;
   }

   @Override
   public final Object saveChats(List<Chat> chats, Continuation<? super Unit> continuation) {
      // DatabaseTask mode 3 carries the list. Because execute runs it in a transaction, even an
      // empty list opens and ends one.
      return CoroutinesRoom.execute(database, true, new DatabaseTask(this, 3, chats), continuation);
   }

   @Override
   public final Flow<Chat> observeChat(int chatId) {
      // The query is acquired with one argument slot to match the single placeholder, and chatId
      // is widened to long when bound.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM chats WHERE id=?", 1);
      query.bindLong(1, chatId);
      // inTransaction is false for this read. Listing the chats table makes the flow re-run the
      // query and emit again after that table changes.
      return CoroutinesRoom.createFlow(database, false, new String[]{"chats"}, new DatabaseTask(this, 4, query));
   }

   @Override
   public final Object deleteChatsById(int[] ids, Continuation<? super Integer> continuation) {
      // The ids array goes to ChatUpdateTask with mode 0, and the by-id methods below follow the
      // same pattern with modes 1 to 8 in declaration order.
      return CoroutinesRoom.execute(database, true, new ChatUpdateTask(this, ids, 0), continuation);
   }

   @Override
   public final Object deleteAllChats(Continuation<? super Integer> continuation) {
      // DatabaseTaskCallable takes no ids, only a mode. The all-chat methods below use modes 0 to
      // 9 in declaration order, with this delete as 0 and deleteClosedChats as 1.
      return CoroutinesRoom.execute(database, true, new DatabaseTaskCallable(this, 0), continuation);
   }

   @Override
   public final Object deleteClosedChats(Continuation<? super Integer> continuation) {
      return CoroutinesRoom.execute(database, true, new DatabaseTaskCallable(this, 1), continuation);
   }

   @Override
   public final Object pinChatsById(int[] ids, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(database, true, new ChatUpdateTask(this, ids, 1), continuation);
   }

   @Override
   public final Object pinAllChats(Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(database, true, new DatabaseTaskCallable(this, 2), continuation);
   }

   @Override
   public final Object unpinChatsById(int[] ids, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(database, true, new ChatUpdateTask(this, ids, 2), continuation);
   }

   @Override
   public final Object unpinAllChats(Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(database, true, new DatabaseTaskCallable(this, 3), continuation);
   }

   @Override
   public final Object markChatsReadById(int[] ids, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(database, true, new ChatUpdateTask(this, ids, 3), continuation);
   }

   @Override
   public final Object markAllChatsRead(Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(database, true, new DatabaseTaskCallable(this, 4), continuation);
   }

   @Override
   public final Object markChatsUnreadById(int[] ids, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(database, true, new ChatUpdateTask(this, ids, 4), continuation);
   }

   @Override
   public final Object markAllChatsUnread(Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(database, true, new DatabaseTaskCallable(this, 5), continuation);
   }

   @Override
   public final Object muteChatsById(int[] ids, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(database, true, new ChatUpdateTask(this, ids, 5), continuation);
   }

   @Override
   public final Object muteAllChats(Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(database, true, new DatabaseTaskCallable(this, 6), continuation);
   }

   @Override
   public final Object unmuteChatsById(int[] ids, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(database, true, new ChatUpdateTask(this, ids, 6), continuation);
   }

   @Override
   public final Object unmuteAllChats(Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(database, true, new DatabaseTaskCallable(this, 7), continuation);
   }

   @Override
   public final Object closeChatsById(int[] ids, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(database, true, new ChatUpdateTask(this, ids, 7), continuation);
   }

   @Override
   public final Object closeAllChats(Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(database, true, new DatabaseTaskCallable(this, 8), continuation);
   }

   @Override
   public final Object reopenChatsById(int[] ids, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(database, true, new ChatUpdateTask(this, ids, 8), continuation);
   }

   @Override
   public final Object reopenAllChats(Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(database, true, new DatabaseTaskCallable(this, 9), continuation);
   }
}
