/*
 * Loads at most one scheduled message as a Callable. call() runs the stored query on the DAO's
 * database, maps the first row into a ScheduledMessage and returns it, or returns null when the
 * query yields no rows. Three JSON columns (session, parameters and textParameters) are turned
 * into objects through the DAO's converters; the other columns are copied as strings, integers or
 * a nullable boolean. The finally block closes the cursor and releases the query, so the query
 * object must not be used again once call() has run.
 */
package app.contacts3;

import androidx.room.util.DBUtil;

import android.database.Cursor;

import com.obbefen.app.core.entity.MessageSession;
import com.obbefen.app.core.entity.ScheduledMessage;
import app.auth2.JsonSerializers;

import java.util.concurrent.Callable;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

public final class ScheduledMessageFirstCall implements Callable {
    /**
     * Supplies both the database the query runs on and the converters for the JSON columns.
     */
    public final ScheduledMessageDao dao;
    /**
     * Arrives with its arguments already bound; call() only executes it and then releases it.
     */
    public final RoomSQLiteQuery query;

    public ScheduledMessageFirstCall(ScheduledMessageDao dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final Object call() {
        ScheduledMessage scheduledMessage;
        ScheduledMessageDao dao = this.dao;
        // The false argument turns off copying of the cursor, and null passes no cancellation
        // signal. Rows are read straight from the live cursor, which the finally block must close.
        Cursor cursor = DBUtil.query((RoomDatabase) dao.database, this.query, false, null);
        try {
            // All seventeen column indexes are resolved before the cursor moves. A missing column
            // throws here, and the finally block still closes the cursor and releases the query.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nextSendIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nextSend");
            int rruleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rrule");
            int sessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "session");
            int parametersIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parameters");
            int textParametersIndex = CursorUtil.getColumnIndexOrThrow(cursor, "textParameters");
            int contactNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contactName");
            int avatarIndex = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
            int lastSentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastSent");
            int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int summaryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "summary");
            int firstOccurrenceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "firstOccurrence");
            int lastOccurrenceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastOccurrence");
            int timezoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timezone");
            int completedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "completed");
            int recipientsCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recipientsCount");
            // Only the first row is mapped, and any further rows are ignored. An empty result
            // leaves scheduledMessage null.
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(idIndex);
                String nextSend = cursor.isNull(nextSendIndex) ? null : cursor.getString(nextSendIndex);
                String rrule = cursor.isNull(rruleIndex) ? null : cursor.getString(rruleIndex);
                String sessionJson = cursor.isNull(sessionIndex) ? null : cursor.getString(sessionIndex);
                ((JsonSerializers) dao.converters).getClass();
                // The cast and getClass() above throw only if converters is not a JsonSerializers
                // or is null. The static deserializer receives the raw text, which may be null.
                MessageSession session = JsonSerializers.deserializeMessageSession(sessionJson);
                String parametersJson = cursor.isNull(parametersIndex) ? null : cursor.getString(parametersIndex);
                ((JsonSerializers) dao.converters).getClass();
                ScheduledMessage.ScheduledParam scheduledParam = JsonSerializers.deserializeScheduledParam(parametersJson);
                String textParametersJson = cursor.isNull(textParametersIndex) ? null : cursor.getString(textParametersIndex);
                ((JsonSerializers) dao.converters).getClass();
                ScheduledMessage.ScheduledTextParam textParam = JsonSerializers.deserializeScheduledTextParam(textParametersJson);
                String contactName = cursor.isNull(contactNameIndex) ? null : cursor.getString(contactNameIndex);
                String avatar = cursor.isNull(avatarIndex) ? null : cursor.getString(avatarIndex);
                String lastSent = cursor.isNull(lastSentIndex) ? null : cursor.getString(lastSentIndex);
                String createdAt = cursor.isNull(createdAtIndex) ? null : cursor.getString(createdAtIndex);
                String type = cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex);
                String summary = cursor.isNull(summaryIndex) ? null : cursor.getString(summaryIndex);
                String firstOccurrence = cursor.isNull(firstOccurrenceIndex) ? null : cursor.getString(firstOccurrenceIndex);
                String lastOccurrence = cursor.isNull(lastOccurrenceIndex) ? null : cursor.getString(lastOccurrenceIndex);
                String timezone = cursor.isNull(timezoneIndex) ? null : cursor.getString(timezoneIndex);
                // completed is read as a nullable integer: NULL stays null, 0 becomes false, and
                // any other value, such as 1, becomes true.
                Integer completedValue;
                if (cursor.isNull(completedIndex)) {
                    completedValue = null;
                } else {
                    completedValue = Integer.valueOf(cursor.getInt(completedIndex));
                }
                // recipientsCount is converted inline here, so SQL NULL stays null and does not
                // become 0.
                scheduledMessage = new ScheduledMessage(id, nextSend, rrule, session, scheduledParam, textParam, contactName, avatar, lastSent, createdAt, type, summary, firstOccurrence, lastOccurrence, timezone, completedValue == null ? null : Boolean.valueOf(completedValue.intValue() != 0), cursor.isNull(recipientsCountIndex) ? null : Integer.valueOf(cursor.getInt(recipientsCountIndex)));
            } else {
                scheduledMessage = null;
            }
            return scheduledMessage;
        } finally {
            // This runs whether or not mapping succeeds, including when a deserializer throws. The
            // cursor is closed first and query.release() is called after.
            cursor.close();
            this.query.release();
        }
    }
}
