package app.contacts3;

import android.database.Cursor;

import com.obbefen.app.core.entity.MessageSession;
import com.obbefen.app.core.entity.ScheduledMessage;
import app.auth2.JsonSerializers;

import java.util.ArrayList;

/**
 * Maps every row of a scheduled-message query to a ScheduledMessage. dao is used only for its
 * converters.
 */
public final class ScheduledMessageListMapper extends z1.c_2 {
    public final ScheduledMessageDao dao;

    public ScheduledMessageListMapper(ScheduledMessageDao dao, x1.h0_2 query, x1.d0_2 database, String... tables) {
        super(query, database, tables);
        this.dao = dao;
    }

    @Override
    public final ArrayList e(Cursor cursor) {
        int idIndex = t2.h0_2.v(cursor, "id");
        int nextSendIndex = t2.h0_2.v(cursor, "nextSend");
        int rruleIndex = t2.h0_2.v(cursor, "rrule");
        int sessionIndex = t2.h0_2.v(cursor, "session");
        int parametersIndex = t2.h0_2.v(cursor, "parameters");
        int textParametersIndex = t2.h0_2.v(cursor, "textParameters");
        int contactNameIndex = t2.h0_2.v(cursor, "contactName");
        int avatarIndex = t2.h0_2.v(cursor, "avatar");
        int lastSentIndex = t2.h0_2.v(cursor, "lastSent");
        int createdAtIndex = t2.h0_2.v(cursor, "createdAt");
        int typeIndex = t2.h0_2.v(cursor, "type");
        int summaryIndex = t2.h0_2.v(cursor, "summary");
        int firstOccurrenceIndex = t2.h0_2.v(cursor, "firstOccurrence");
        int lastOccurrenceIndex = t2.h0_2.v(cursor, "lastOccurrence");
        int timezoneIndex = t2.h0_2.v(cursor, "timezone");
        int completedIndex = t2.h0_2.v(cursor, "completed");
        int recipientsCountIndex = t2.h0_2.v(cursor, "recipientsCount");
        // The count only sizes the list. Rows are read from the cursor's current position, so a
        // fresh cursor yields all of them in query order.
        ArrayList arrayList = new ArrayList(cursor.getCount());
        while (cursor.moveToNext()) {
            // id is read without a null check, unlike every other column here.
            int id = cursor.getInt(idIndex);
            String nextSend = cursor.isNull(nextSendIndex) ? null : cursor.getString(nextSendIndex);
            String rrule = cursor.isNull(rruleIndex) ? null : cursor.getString(rruleIndex);
            String sessionJson = cursor.isNull(sessionIndex) ? null : cursor.getString(sessionIndex);
            // In the lines below, each cast and getClass() throws if dao.converters is null or not
            // a JsonSerializers. The deserializers themselves are called statically.
            ScheduledMessageDao dao = this.dao;
            ((JsonSerializers) dao.converters).getClass();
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
            // completed keeps three states: NULL stays null, 0 is false, and any other integer (1,
            // 2, -1) is true.
            Integer completedValue = cursor.isNull(completedIndex) ? null : Integer.valueOf(cursor.getInt(completedIndex));
            Boolean completed = completedValue == null ? null : Boolean.valueOf(completedValue.intValue() != 0);
            Integer recipientsCount = cursor.isNull(recipientsCountIndex) ? null : Integer.valueOf(cursor.getInt(recipientsCountIndex));
            arrayList.add(new ScheduledMessage(id, nextSend, rrule, session, scheduledParam, textParam, contactName, avatar, lastSent, createdAt, type, summary, firstOccurrence, lastOccurrence, timezone, completed, recipientsCount));
        }
        return arrayList;
    }
}
