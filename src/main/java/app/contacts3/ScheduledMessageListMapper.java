/*
 * Maps each page of scheduled-message rows into ScheduledMessage objects for Room's
 * limit-and-offset paging. The superclass runs the paged query over the given tables and hands its
 * cursor to convertRows(). That method resolves the seventeen column indexes once and builds one
 * entity per remaining row. The session, parameters and textParameters columns are JSON text
 * decoded through the DAO's converters. The rest are copied as nullable strings, integers or a
 * three-valued boolean, the same way ScheduledMessageFirstCall maps its single row.
 */
package app.contacts3;

import java.util.List;

import android.database.Cursor;

import com.obbefen.app.core.entity.MessageSession;
import com.obbefen.app.core.entity.ScheduledMessage;
import app.auth2.JsonSerializers;

import java.util.ArrayList;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;

public final class ScheduledMessageListMapper extends LimitOffsetPagingSource {
    /**
     * Used only for its converters; the database for the superclass is passed separately.
     */
    public final ScheduledMessageDao dao;

    /**
     * Room watches the varargs table names, and a change to any of them invalidates this paging
     * source so that a fresh one reloads the data.
     */
    public ScheduledMessageListMapper(ScheduledMessageDao dao, RoomSQLiteQuery query, RoomDatabase database, String... tables) {
        super(query, database, tables);
        this.dao = dao;
    }

    @Override
    public final List convertRows(Cursor cursor) {
        // A column absent from the query result throws here, before any row is read.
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
        // Capacity follows the cursor's row count, so an empty page gives an empty list.
        ArrayList arrayList = new ArrayList(cursor.getCount());
        while (cursor.moveToNext()) {
            int id = cursor.getInt(idIndex);
            String nextSend = cursor.isNull(nextSendIndex) ? null : cursor.getString(nextSendIndex);
            String rrule = cursor.isNull(rruleIndex) ? null : cursor.getString(rruleIndex);
            String sessionJson = cursor.isNull(sessionIndex) ? null : cursor.getString(sessionIndex);
            // The DAO is fetched again on every row, but it is the same final field each time.
            ScheduledMessageDao dao = this.dao;
            ((JsonSerializers) dao.converters).getClass();
            // The getClass() call above only throws NullPointerException if converters is null.
            // The static deserializer gets the raw JSON, which may be null.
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
            Integer completedValue = cursor.isNull(completedIndex) ? null : Integer.valueOf(cursor.getInt(completedIndex));
            // NULL gives null, 0 gives false, and any other stored value, such as 1, gives true.
            Boolean completed = completedValue == null ? null : Boolean.valueOf(completedValue.intValue() != 0);
            Integer recipientsCount = cursor.isNull(recipientsCountIndex) ? null : Integer.valueOf(cursor.getInt(recipientsCountIndex));
            arrayList.add(new ScheduledMessage(id, nextSend, rrule, session, scheduledParam, textParam, contactName, avatar, lastSent, createdAt, type, summary, firstOccurrence, lastOccurrence, timezone, completed, recipientsCount));
        }
        // Unlike ScheduledMessageFirstCall, this method neither closes the cursor nor releases a
        // query; it only reads rows.
        return arrayList;
    }
}
