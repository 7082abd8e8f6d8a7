/*
 * Runs one Room database operation per instance as a Callable, chosen by the integer kind, against
 * the DAO held in owner and the value held in argument. call() switches on kind: id-list deletes
 * go to deleteByIds(), inserts go to insertRows(), and kinds 4, 7, 15, 18 and 25 (plus any
 * unlisted value) read at most one row into an entity. The types of owner and argument depend on
 * kind: an int[] for deletes, an entity or List for inserts, a RoomSQLiteQuery for reads. A
 * mismatch only surfaces as a ClassCastException when the task runs. call(), deleteByIds(),
 * insertRows() and finalize() all switch on the same kind numbers, so a kind added or renumbered
 * in one must be matched in the others.
 */
package app.database;

import android.database.Cursor;
import android.util.Log;

import com.obbefen.app.core.entity.Chat;
import com.obbefen.app.core.entity.ChatMessage;
import com.obbefen.app.core.entity.ChatMessagesRemoteKey;
import com.obbefen.app.core.entity.Contact;
import com.obbefen.app.core.entity.ContactNote;
import com.obbefen.app.core.entity.Country;
import com.obbefen.app.core.entity.Message;
import com.obbefen.app.core.entity.Template;
import com.obbefen.app.core.entity.User;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import app.auth2.JsonSerializers;
import app.contacts3.AppDependencies;
import app.contacts3.ChatMessageDao;
import app.contacts3.ContactDao;
import app.contacts3.ContactNoteConverterHolder;
import app.contacts3.DaoRegistry;
import app.contacts3.DeviceInfoBuilder;
import app.contacts3.IncludedLayouts;
import app.contacts3.ScheduledMessageDao;
import app.contacts3.SharedHelper;
import app.contacts3.ValueBuilder;

import androidx.room.util.CursorUtil;

import androidx.room.RoomDatabase;

import androidx.room.EntityInsertionAdapter;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

/**
 * Callable that runs one of several database operations, selected by {@link #kind}.
 */
public final class DatabaseTask implements Callable {

	/** Selects the operation performed by {@link #call()}. */
	public final int kind;
	/** The object the operation runs on, usually a DAO. */
	public final Object owner;
	/** The operation's argument: ids, entities or a query. */
	public final Object argument;

	/**
	 * Stores the three values without checking them; whether owner and argument suit kind is only
	 * tested by the casts inside the case that runs.
	 */
	public DatabaseTask(final Object owner, final int kind, final Object argument) {
		this.kind = kind;
		this.owner = owner;
		this.argument = argument;
	}

	/**
	 * Shared body for the delete-by-id kinds: 8 contacts, 11 contact_lists, 13 tags, 16 messages,
	 * 19 contact_notes, 21 scheduled_messages, and the default, reached from call() by kind 23,
	 * for templates. Each case returns the value of statement.executeUpdateDelete().
	 */
	public final Integer deleteByIds() {
		int kind = this.kind;
		// One loop counter starting at 0 serves every case, since exactly one case runs per call.
		int index = 0;
		Object owner = this.owner;
		Object argument = this.argument;
		switch (kind) {
			case 8: {
				// Only the id count goes to StringUtil.a along with the builder. The ids themselves
				// are never appended to the SQL text; they are only bound below.
				StringBuilder builder = new StringBuilder("DELETE FROM contacts WHERE id IN (");
				// A null array throws NullPointerException at ids.length before any SQL is
				// compiled. An empty array appends no placeholder and binds nothing.
				int[] ids = (int[]) argument;
				// For ids {4, 9, 12} this appends three comma-separated placeholders, giving
				// "DELETE FROM contacts WHERE id IN (?,?,?)". The SQL text is the same for any
				// array of the same length.
				StringUtil.appendPlaceholders(builder, ids.length);
				String sql = builder.append(")").toString();
				ContactDao dao = (ContactDao) owner;
				SupportSQLiteStatement statement = ((RoomDatabase) dao.database).compileStatement(sql);
				int length = ids.length;
				// SQLite bind indexes are 1-based, so for {4, 9, 12} the values 4, 9 and 12 go to
				// parameters 1, 2 and 3. index walks the array from 0 while argIndex stays one
				// ahead.
				int argIndex = 1;
				for (; index < length; index++) {
					// Each int id is widened to long, because the statement only offers bindLong
					// for integer values.
					statement.bindLong(argIndex, ids[index]);
					argIndex++;
				}
				((RoomDatabase) dao.database).beginTransaction();
				// The statement is compiled before beginTransaction() runs on the database. setTransactionSuccessful() follows only when
				// executeUpdateDelete() returns normally, while endTransaction() in the finally block runs either way, so a
				// failing delete reaches endTransaction() without setTransactionSuccessful(). The other delete cases keep this same
				// order.
				Integer deleted;
				try {
					// Returns the number of rows actually removed, boxed to Integer. Ids with no
					// row, or repeated ids, are not counted twice. For {4, 4, 9} where only 4
					// exists, the result is 1.
					deleted = statement.executeUpdateDelete();
					((RoomDatabase) ((ContactDao) owner).database).setTransactionSuccessful();
				} finally {
					((RoomDatabase) dao.database).endTransaction();
				}
				// The count is returned only after the finally block has ended the transaction.
				return deleted;
			}
			case 11: {
				// Same steps as the contacts case, against the contact_lists table through an
				// AppDependencies owner.
				StringBuilder builder = new StringBuilder("DELETE FROM contact_lists WHERE id IN (");
				int[] ids = (int[]) argument;
				StringUtil.appendPlaceholders(builder, ids.length);
				String sql = builder.append(")").toString();
				AppDependencies dao = (AppDependencies) owner;
				SupportSQLiteStatement statement = ((RoomDatabase) dao.database).compileStatement(sql);
				int length = ids.length;
				int argIndex = 1;
				for (; index < length; index++) {
					statement.bindLong(argIndex, ids[index]);
					argIndex++;
				}
				((RoomDatabase) dao.database).beginTransaction();
				Integer deleted;
				try {
					deleted = statement.executeUpdateDelete();
					((RoomDatabase) ((AppDependencies) owner).database).setTransactionSuccessful();
				} finally {
					((RoomDatabase) dao.database).endTransaction();
				}
				return deleted;
			}
			case 13: {
				// Tags case: the RoomDatabase comes from the owner's state field, not a field
				// named database.
				StringBuilder builder = new StringBuilder("DELETE FROM tags WHERE id IN (");
				int[] ids = (int[]) argument;
				StringUtil.appendPlaceholders(builder, ids.length);
				String sql = builder.append(")").toString();
				SharedHelper dao = (SharedHelper) owner;
				// state is cast to RoomDatabase here and again for begin, success and end, so all
				// four calls go to the same object.
				SupportSQLiteStatement statement = ((RoomDatabase) dao.state).compileStatement(sql);
				int length = ids.length;
				int argIndex = 1;
				for (; index < length; index++) {
					statement.bindLong(argIndex, ids[index]);
					argIndex++;
				}
				((RoomDatabase) dao.state).beginTransaction();
				Integer deleted;
				try {
					deleted = statement.executeUpdateDelete();
					((RoomDatabase) ((SharedHelper) owner).state).setTransactionSuccessful();
				} finally {
					((RoomDatabase) dao.state).endTransaction();
				}
				return deleted;
			}
			case 16: {
				// Messages case: the database is the owner's type field, cast to RoomDatabase.
				StringBuilder builder = new StringBuilder("DELETE FROM messages WHERE id IN (");
				int[] ids = (int[]) argument;
				StringUtil.appendPlaceholders(builder, ids.length);
				String sql = builder.append(")").toString();
				ValueBuilder dao = (ValueBuilder) owner;
				SupportSQLiteStatement statement = ((RoomDatabase) dao.type).compileStatement(sql);
				int length = ids.length;
				int argIndex = 1;
				for (; index < length; index++) {
					statement.bindLong(argIndex, ids[index]);
					argIndex++;
				}
				((RoomDatabase) dao.type).beginTransaction();
				Integer deleted;
				try {
					deleted = statement.executeUpdateDelete();
					((RoomDatabase) ((ValueBuilder) owner).type).setTransactionSuccessful();
				} finally {
					((RoomDatabase) dao.type).endTransaction();
				}
				return deleted;
			}
			case 19: {
				// Contact notes case, using the database field of a ContactNoteConverterHolder
				// owner.
				StringBuilder builder = new StringBuilder("DELETE FROM contact_notes WHERE id IN (");
				int[] ids = (int[]) argument;
				StringUtil.appendPlaceholders(builder, ids.length);
				String sql = builder.append(")").toString();
				ContactNoteConverterHolder dao = (ContactNoteConverterHolder) owner;
				SupportSQLiteStatement statement = ((RoomDatabase) dao.database).compileStatement(sql);
				int length = ids.length;
				int argIndex = 1;
				for (; index < length; index++) {
					statement.bindLong(argIndex, ids[index]);
					argIndex++;
				}
				((RoomDatabase) dao.database).beginTransaction();
				Integer deleted;
				try {
					deleted = statement.executeUpdateDelete();
					((RoomDatabase) ((ContactNoteConverterHolder) owner).database).setTransactionSuccessful();
				} finally {
					((RoomDatabase) dao.database).endTransaction();
				}
				return deleted;
			}
			case 21: {
				// Scheduled messages case, using a ScheduledMessageDao owner.
				StringBuilder builder = new StringBuilder("DELETE FROM scheduled_messages WHERE id IN (");
				int[] ids = (int[]) argument;
				StringUtil.appendPlaceholders(builder, ids.length);
				String sql = builder.append(")").toString();
				ScheduledMessageDao dao = (ScheduledMessageDao) owner;
				SupportSQLiteStatement statement = ((RoomDatabase) dao.database).compileStatement(sql);
				int length = ids.length;
				int argIndex = 1;
				for (; index < length; index++) {
					statement.bindLong(argIndex, ids[index]);
					argIndex++;
				}
				((RoomDatabase) dao.database).beginTransaction();
				Integer deleted;
				try {
					deleted = statement.executeUpdateDelete();
					((RoomDatabase) ((ScheduledMessageDao) owner).database).setTransactionSuccessful();
				} finally {
					((RoomDatabase) dao.database).endTransaction();
				}
				return deleted;
			}
			default: {
				// Reached from call() only by kind 23. A direct call with any other unlisted kind
				// also lands here and casts owner to DeviceInfoBuilder and argument to int[].
				StringBuilder builder = new StringBuilder("DELETE FROM templates WHERE id IN (");
				int[] ids = (int[]) argument;
				StringUtil.appendPlaceholders(builder, ids.length);
				String sql = builder.append(")").toString();
				DeviceInfoBuilder dao = (DeviceInfoBuilder) owner;
				// For templates, the RoomDatabase is read from the owner's executor field.
				SupportSQLiteStatement statement = ((RoomDatabase) dao.executor).compileStatement(sql);
				int length = ids.length;
				int argIndex = 1;
				for (; index < length; index++) {
					statement.bindLong(argIndex, ids[index]);
					argIndex++;
				}
				((RoomDatabase) dao.executor).beginTransaction();
				Integer deleted;
				try {
					deleted = statement.executeUpdateDelete();
					((RoomDatabase) ((DeviceInfoBuilder) owner).executor).setTransactionSuccessful();
				} finally {
					((RoomDatabase) dao.executor).endTransaction();
				}
				return deleted;
			}
		}
	}

	/**
	 * Shared body for the insert kinds. The DAO field that does the insert differs per owner:
	 * insertAdapter, handler, extra or task. Kinds 5, 6 and 9 insert one entity with n(), and the
	 * rest pass a List to o(). The default, reached by kind 24, uses DeviceInfoBuilder. Every case
	 * returns Unit.INSTANCE.
	 */
	public final Unit insertRows() {
		// One shared Unit is returned by every case, so callers get the same Unit.INSTANCE
		// whatever was inserted.
		Unit unit = Unit.INSTANCE;
		int kind = this.kind;
		Object argument = this.argument;
		Object owner = this.owner;
		switch (kind) {
			case 3: {
				DaoRegistry dao = (DaoRegistry) owner;
				// Both locals read the same field. endTransaction() in the finally block uses the
				// second, which was captured before the try.
				RoomDatabase database = dao.database;
				// Unlike the other cases, DaoRegistry's database and insertAdapter are used
				// without casts, so those fields are typed directly.
				RoomDatabase transactionDatabase = dao.database;
				database.beginTransaction();
				// The insert and setTransactionSuccessful() share one try, so an exception from the adapter skips setTransactionSuccessful().
				// endTransaction() in the finally block runs either way, as in every insert case.
				try {
					((DaoRegistry) owner).insertAdapter.insert((List) argument);
					((DaoRegistry) owner).database.setTransactionSuccessful();
				} finally {
					transactionDatabase.endTransaction();
				}
				return unit;
			}
			case 5: {
				// Kind 5 inserts one ChatMessage through the adapter's single-entity insert, not a
				// List.
				ChatMessageDao dao = (ChatMessageDao) owner;
				((RoomDatabase) dao.database).beginTransaction();
				try {
					((EntityInsertionAdapter) ((ChatMessageDao) owner).insertAdapter).insert((ChatMessage) argument);
					((RoomDatabase) ((ChatMessageDao) owner).database).setTransactionSuccessful();
				} finally {
					((RoomDatabase) dao.database).endTransaction();
				}
				return unit;
			}
			case 6: {
				// Kind 6 stores one ChatMessagesRemoteKey, the same entity type that call() kind 7
				// reads back.
				IncludedLayouts dao = (IncludedLayouts) owner;
				((RoomDatabase) dao.database).beginTransaction();
				try {
					((EntityInsertionAdapter) ((IncludedLayouts) owner).insertAdapter).insert((ChatMessagesRemoteKey) argument);
					((RoomDatabase) ((IncludedLayouts) owner).database).setTransactionSuccessful();
				} finally {
					((RoomDatabase) dao.database).endTransaction();
				}
				return unit;
			}
			case 9: {
				// Kind 9 and kind 10 share ContactDao's insertAdapter: kind 9 passes one Contact,
				// kind 10 a List. EntityInsertionAdapter accepts both forms.
				ContactDao dao = (ContactDao) owner;
				((RoomDatabase) dao.database).beginTransaction();
				try {
					((EntityInsertionAdapter) ((ContactDao) owner).insertAdapter).insert((Contact) argument);
					((RoomDatabase) ((ContactDao) owner).database).setTransactionSuccessful();
				} finally {
					((RoomDatabase) dao.database).endTransaction();
				}
				return unit;
			}
			case 10: {
				// With a List, all rows go through one insert call inside one transaction. A
				// failure on any row skips setTransactionSuccessful() for the whole batch.
				ContactDao dao = (ContactDao) owner;
				((RoomDatabase) dao.database).beginTransaction();
				try {
					((EntityInsertionAdapter) ((ContactDao) owner).insertAdapter).insert((List) argument);
					((RoomDatabase) ((ContactDao) owner).database).setTransactionSuccessful();
				} finally {
					((RoomDatabase) dao.database).endTransaction();
				}
				return unit;
			}
			case 12: {
				AppDependencies dao = (AppDependencies) owner;
				((RoomDatabase) dao.database).beginTransaction();
				try {
					((EntityInsertionAdapter) ((AppDependencies) owner).insertAdapter).insert((List) argument);
					((RoomDatabase) ((AppDependencies) owner).database).setTransactionSuccessful();
				} finally {
					((RoomDatabase) dao.database).endTransaction();
				}
				return unit;
			}
			case 14: {
				// Tags are inserted through the owner's handler field, with state as the database.
				SharedHelper dao = (SharedHelper) owner;
				((RoomDatabase) dao.state).beginTransaction();
				try {
					((EntityInsertionAdapter) ((SharedHelper) owner).handler).insert((List) argument);
					((RoomDatabase) ((SharedHelper) owner).state).setTransactionSuccessful();
				} finally {
					((RoomDatabase) dao.state).endTransaction();
				}
				return unit;
			}
			case 17: {
				// Messages are inserted through the owner's extra field, with type as the
				// database.
				ValueBuilder dao = (ValueBuilder) owner;
				((RoomDatabase) dao.type).beginTransaction();
				try {
					((EntityInsertionAdapter) ((ValueBuilder) owner).extra).insert((List) argument);
					((RoomDatabase) ((ValueBuilder) owner).type).setTransactionSuccessful();
				} finally {
					((RoomDatabase) dao.type).endTransaction();
				}
				return unit;
			}
			case 20: {
				// Contact notes are inserted as a List, matching the contact_notes delete in
				// deleteByIds().
				ContactNoteConverterHolder dao = (ContactNoteConverterHolder) owner;
				((RoomDatabase) dao.database).beginTransaction();
				try {
					((EntityInsertionAdapter) ((ContactNoteConverterHolder) owner).insertAdapter).insert((List) argument);
					((RoomDatabase) ((ContactNoteConverterHolder) owner).database).setTransactionSuccessful();
				} finally {
					((RoomDatabase) dao.database).endTransaction();
				}
				return unit;
			}
			case 22: {
				// Scheduled messages are inserted as a List through ScheduledMessageDao's
				// insertAdapter.
				ScheduledMessageDao dao = (ScheduledMessageDao) owner;
				((RoomDatabase) dao.database).beginTransaction();
				try {
					((EntityInsertionAdapter) ((ScheduledMessageDao) owner).insertAdapter).insert((List) argument);
					((RoomDatabase) ((ScheduledMessageDao) owner).database).setTransactionSuccessful();
				} finally {
					((RoomDatabase) dao.database).endTransaction();
				}
				return unit;
			}
			default: {
				// Reached from call() only by kind 24. Templates are inserted through
				// DeviceInfoBuilder's task field inside a transaction on its executor field.
				DeviceInfoBuilder dao = (DeviceInfoBuilder) owner;
				((RoomDatabase) dao.executor).beginTransaction();
				try {
					((EntityInsertionAdapter) ((DeviceInfoBuilder) owner).task).insert((List) argument);
					((RoomDatabase) ((DeviceInfoBuilder) owner).executor).setTransactionSuccessful();
				} finally {
					((RoomDatabase) dao.executor).endTransaction();
				}
				return unit;
			}
		}
	}

	/**
	 * Dispatches on kind. Delete kinds return the value from deleteByIds, and insert
	 * kinds return Unit.INSTANCE. Kinds 4, 7, 15, 18 and the default (25 or any unlisted value) each
	 * read at most one row.
	 */
	@Override
	public final Object call() {
		// Insert cases return this Unit rather than the result of insertRows(), which is the same
		// instance.
		Unit unit = Unit.INSTANCE;
		int kind = this.kind;
		Object argument = this.argument;
		Object owner = this.owner;
		switch (kind) {
			case 3: {
				// insertRows() switches on the same kind again, so case 3 here runs case 3 there.
				this.insertRows();
				return unit;
			}
			case 4: {
				// The query is not released in this case. finalize() calls release() on it for kinds 4,
				// 18 and 25.
				Cursor cursor = DBUtil.query(((DaoRegistry) owner).database, (RoomSQLiteQuery) argument, false, null);
				Chat chat;
				try {
					// Columns are looked up by name, so their order in the SELECT does not matter.
					// A missing column throws before any row is read.
					int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
					int originalIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "originalId");
					int phoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phone");
					int contactIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contact");
					int unsubscribedContactIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unsubscribedContactId");
					int unreadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unread");
					int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
					int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
					int muteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mute");
					int lastMessageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastMessage");
					int directionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "direction");
					int fromIndex = CursorUtil.getColumnIndexOrThrow(cursor, "from");
					int mutedUntilIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mutedUntil");
					int timeLeftMuteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timeLeftMute");
					int pinnedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pinned");
					int countryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "country");
					// An empty result yields null. With several rows, only the first is mapped and
					// the rest are ignored.
					if (cursor.moveToFirst()) {
						// id is read with no null check, unlike every other Chat column.
						int id = cursor.getInt(idIndex);
						Integer originalId = cursor.isNull(originalIdIndex) ? null : Integer.valueOf(cursor.getInt(originalIdIndex));
						String phone = cursor.isNull(phoneIndex) ? null : cursor.getString(phoneIndex);
						String contactJson = cursor.isNull(contactIndex) ? null : cursor.getString(contactIndex);
						((DaoRegistry) owner).converters.getClass();
						// The getClass() call just before this only throws NullPointerException if
						// converters is null. The conversion itself is the static
						// JsonSerializers.deserializeContact on the stored JSON text.
						Contact contact = JsonSerializers.deserializeContact(contactJson);
						Integer unsubscribedContactId = cursor.isNull(unsubscribedContactIdIndex) ? null : Integer.valueOf(cursor.getInt(unsubscribedContactIdIndex));
						Integer unread = cursor.isNull(unreadIndex) ? null : Integer.valueOf(cursor.getInt(unreadIndex));
						String updatedAt = cursor.isNull(updatedAtIndex) ? null : cursor.getString(updatedAtIndex);
						String status = cursor.isNull(statusIndex) ? null : cursor.getString(statusIndex);
						Integer mute = cursor.isNull(muteIndex) ? null : Integer.valueOf(cursor.getInt(muteIndex));
						String lastMessage = cursor.isNull(lastMessageIndex) ? null : cursor.getString(lastMessageIndex);
						String direction = cursor.isNull(directionIndex) ? null : cursor.getString(directionIndex);
						String from;
						if (cursor.isNull(fromIndex)) {
							from = null;
						} else {
							from = cursor.getString(fromIndex);
						}
						String mutedUntil;
						if (cursor.isNull(mutedUntilIndex)) {
							mutedUntil = null;
						} else {
							mutedUntil = cursor.getString(mutedUntilIndex);
						}
						Integer timeLeftMute = cursor.isNull(timeLeftMuteIndex) ? null : Integer.valueOf(cursor.getInt(timeLeftMuteIndex));
						Integer pinnedValue;
						if (cursor.isNull(pinnedIndex)) {
							pinnedValue = null;
						} else {
							pinnedValue = cursor.getInt(pinnedIndex);
						}
						// pinned is stored as an integer: 0 maps to false, any other value to
						// true, and NULL stays null. A stored 2 gives true.
						Boolean pinned = pinnedValue == null ? null : Boolean.valueOf(pinnedValue.intValue() != 0);
						String countryJson = cursor.isNull(countryIndex) ? null : cursor.getString(countryIndex);
						((DaoRegistry) owner).converters.getClass();
						// The country column is also JSON text, decoded the same way as contact
						// after the same converters null check.
						Country country = JsonSerializers.deserializeCountry(countryJson);
						// Arguments are positional, so their order must match Chat's constructor
						// exactly.
						chat = new Chat(id, originalId, phone, contact, unsubscribedContactId, unread, updatedAt, status,
								mute, lastMessage, direction, from, mutedUntil, timeLeftMute, pinned, country);
					} else {
						chat = null;
					}
				} finally {
					// The cursor is closed even when a column lookup or deserializer throws,
					// because close() sits in finally.
					cursor.close();
				}
				return chat;
			}
			case 5: {
				this.insertRows();
				return unit;
			}
			case 6: {
				this.insertRows();
				return unit;
			}
			case 7: {
				// Kind 7 reads through the IncludedLayouts database that insertRows() kind 6
				// writes through.
				RoomDatabase database = (RoomDatabase) ((IncludedLayouts) owner).database;
				RoomSQLiteQuery query = (RoomSQLiteQuery) argument;
				Cursor cursor = DBUtil.query(database, query, false, null);
				ChatMessagesRemoteKey key;
				try {
					int chatIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chatId");
					int nextKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nextKey");
					if (cursor.moveToFirst()) {
						int chatId = cursor.getInt(chatIdIndex);
						// A NULL nextKey stays null, while chatId is read as a plain int.
						Integer nextKey = cursor.isNull(nextKeyIndex) ? null : Integer.valueOf(cursor.getInt(nextKeyIndex));
						key = new ChatMessagesRemoteKey(chatId, nextKey);
					} else {
						key = null;
					}
				} finally {
					cursor.close();
					// release() hands the RoomSQLiteQuery back to Room, so the argument must not
					// be reused after this task runs. finalize() skips kind 7, so it is not
					// released twice.
					query.release();
				}
				return key;
			}
			case 8: {
				// The Integer row count from deleteByIds() is returned as the Object result.
				return this.deleteByIds();
			}
			case 9: {
				this.insertRows();
				return unit;
			}
			case 10: {
				this.insertRows();
				return unit;
			}
			case 11: {
				return this.deleteByIds();
			}
			case 12: {
				this.insertRows();
				return unit;
			}
			case 13: {
				return this.deleteByIds();
			}
			case 14: {
				this.insertRows();
				return unit;
			}
			case 15: {
				// Kind 15 reads messages through the ValueBuilder type field, the same database
				// that delete kind 16 and insert kind 17 use.
				RoomDatabase database = (RoomDatabase) ((ValueBuilder) owner).type;
				RoomSQLiteQuery query = (RoomSQLiteQuery) argument;
				Cursor cursor = DBUtil.query(database, query, false, null);
				Message message;
				try {
					int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
					int receiverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "receiver");
					int sessionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sessionId");
					int phoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phone");
					int textIndex = CursorUtil.getColumnIndexOrThrow(cursor, "text");
					int messageTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "messageTime");
					int firstNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "firstName");
					int lastNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastName");
					int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
					int contactIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contact");
					int countryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "country");
					int contactIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contactId");
					int senderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sender");
					int priceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "price");
					int partsCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "partsCount");
					int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
					int charsetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "charset");
					int charsetLabelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "charsetLabel");
					int avatarIndex = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
					int directionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "direction");
					int numbersCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "numbersCount");
					int deliveredCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deliveredCount");
					if (cursor.moveToFirst()) {
						int id = cursor.getInt(idIndex);
						String receiver = cursor.isNull(receiverIndex) ? null : cursor.getString(receiverIndex);
						Integer sessionId = cursor.isNull(sessionIdIndex) ? null : Integer.valueOf(cursor.getInt(sessionIdIndex));
						String phone = cursor.isNull(phoneIndex) ? null : cursor.getString(phoneIndex);
						String text = cursor.isNull(textIndex) ? null : cursor.getString(textIndex);
						String messageTime = cursor.isNull(messageTimeIndex) ? null : cursor.getString(messageTimeIndex);
						String firstName = cursor.isNull(firstNameIndex) ? null : cursor.getString(firstNameIndex);
						String lastName = cursor.isNull(lastNameIndex) ? null : cursor.getString(lastNameIndex);
						String status = cursor.isNull(statusIndex) ? null : cursor.getString(statusIndex);
						String contact = cursor.isNull(contactIndex) ? null : cursor.getString(contactIndex);
						String country = cursor.isNull(countryIndex) ? null : cursor.getString(countryIndex);
						Integer contactId = cursor.isNull(contactIdIndex) ? null : Integer.valueOf(cursor.getInt(contactIdIndex));
						String sender;
						if (cursor.isNull(senderIndex)) {
							sender = null;
						} else {
							sender = cursor.getString(senderIndex);
						}
						Double price;
						if (cursor.isNull(priceIndex)) {
							price = null;
						} else {
							// price is read as a double and boxed, keeping NULL as null.
							price = cursor.getDouble(priceIndex);
						}
						Integer partsCount;
						if (cursor.isNull(partsCountIndex)) {
							partsCount = null;
						} else {
							partsCount = cursor.getInt(partsCountIndex);
						}
						Integer deletedValue;
						if (cursor.isNull(deletedIndex)) {
							deletedValue = null;
						} else {
							deletedValue = cursor.getInt(deletedIndex);
						}
						Boolean deleted;
						if (deletedValue == null) {
							deleted = null;
						} else {
							// deleted follows the same integer-to-Boolean rule as pinned in case
							// 4: 0 gives false, any other value gives true.
							deleted = deletedValue.intValue() != 0;
						}
						String charset;
						if (cursor.isNull(charsetIndex)) {
							charset = null;
						} else {
							charset = cursor.getString(charsetIndex);
						}
						String charsetLabel = cursor.isNull(charsetLabelIndex) ? null : cursor.getString(charsetLabelIndex);
						String avatar;
						if (cursor.isNull(avatarIndex)) {
							avatar = null;
						} else {
							avatar = cursor.getString(avatarIndex);
						}
						String direction;
						if (cursor.isNull(directionIndex)) {
							direction = null;
						} else {
							direction = cursor.getString(directionIndex);
						}
						Integer numbersCount = cursor.isNull(numbersCountIndex) ? null : Integer.valueOf(cursor.getInt(numbersCountIndex));
						Integer deliveredCount = cursor.isNull(deliveredCountIndex) ? null : Integer.valueOf(cursor.getInt(deliveredCountIndex));
						// Unlike case 4, contact and country are passed to Message as raw strings,
						// with no JSON decoding.
						message = new Message(id, receiver, sessionId, phone, text, messageTime, firstName, lastName, status,
								contact, country, contactId, sender, price, partsCount, deleted, charset, charsetLabel, avatar,
								direction, numbersCount, deliveredCount);
					} else {
						message = null;
					}
				} finally {
					cursor.close();
					// As in case 7, the query is released here, and finalize() does not release it
					// again.
					query.release();
				}
				return message;
			}
			case 16: {
				return this.deleteByIds();
			}
			case 17: {
				this.insertRows();
				return unit;
			}
			case 18: {
				// Kind 18 reads one contact note through the ContactNoteConverterHolder database.
				Cursor cursor = DBUtil.query((RoomDatabase) ((ContactNoteConverterHolder) owner).database, (RoomSQLiteQuery) argument, false, null);
				ContactNote note;
				try {
					int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
					int noteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "note");
					int userIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user");
					int contactIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contactId");
					int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
					if (cursor.moveToFirst()) {
						int id = cursor.getInt(idIndex);
						String text = cursor.isNull(noteIndex) ? null : cursor.getString(noteIndex);
						String userJson = cursor.isNull(userIndex) ? null : cursor.getString(userIndex);
						((JsonSerializers) ((ContactNoteConverterHolder) owner).converters).getClass();
						// The user column is JSON text decoded with the static deserializeUser,
						// after converters is checked for null on the line above.
						User user = JsonSerializers.deserializeUser(userJson);
						Integer contactId = cursor.isNull(contactIdIndex) ? null : Integer.valueOf(cursor.getInt(contactIdIndex));
						String createdAt = cursor.isNull(createdAtIndex) ? null : cursor.getString(createdAtIndex);
						note = new ContactNote(id, text, user, contactId, createdAt);
					} else {
						note = null;
					}
				} finally {
					// Only the cursor is closed here; the query is left for finalize().
					cursor.close();
				}
				return note;
			}
			case 19: {
				return this.deleteByIds();
			}
			case 20: {
				this.insertRows();
				return unit;
			}
			case 21: {
				return this.deleteByIds();
			}
			case 22: {
				this.insertRows();
				return unit;
			}
			case 23: {
				return this.deleteByIds();
			}
			case 24: {
				this.insertRows();
				return unit;
			}
			default: {
				// Reached by kind 25 and by any kind not listed above, such as 0 or 26. Each of
				// these casts owner to DeviceInfoBuilder and reads a Template.
				Cursor cursor = DBUtil.query((RoomDatabase) ((DeviceInfoBuilder) owner).executor, (RoomSQLiteQuery) argument, false, null);
				Template template;
				try {
					int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
					int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
					int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
					int lastModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastModified");
					if (cursor.moveToFirst()) {
						int id = cursor.getInt(idIndex);
						// name is read without an isNull check, unlike content and lastModified.
						String name = cursor.getString(nameIndex);
						String content = cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex);
						String lastModified = cursor.isNull(lastModifiedIndex) ? null : cursor.getString(lastModifiedIndex);
						template = new Template(id, name, content, lastModified);
					} else {
						template = null;
					}
				} finally {
					cursor.close();
				}
				// null when the query matched no row, otherwise a Template built from the first
				// row.
				return template;
			}
		}
	}

	/** Releases the query of the single-row lookups that do not release it themselves. */
	@Override
	public final void finalize() throws Throwable {
		// finalize() runs on the garbage collector's schedule, possibly long after call() or
		// never, so the release in this method is not tied to when the task finishes.
		int kind = this.kind;
		Object argument = this.argument;
		switch (kind) {
			// Kinds 4, 18 and 25 close their cursor in call() without calling release() on the query, so
			// it is released here when the task is collected. Kinds 7 and 15 already did so in
			// call(). These cases do not call super.finalize().
			case 4:
			case 18:
			case 25: {
				((RoomSQLiteQuery) argument).release();
				// Breaking here skips super.finalize() for these kinds only.
				break;
			}
			default: {
				// Every other kind, including 7 and 15 which released their query in call(),
				// reaches Object's finalize().
				super.finalize();
			}
		}
	}
}
