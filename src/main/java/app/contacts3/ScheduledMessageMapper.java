/*
 * Turns each page of rows from a Room limit-offset paging query into ScheduledMessage objects. The
 * superclass runs the paged query, watches the listed tables for invalidation, and calls
 * convertRows with the page's cursor. convertRows resolves every column index once, walks the rows
 * and builds one object per row in cursor order. Three text columns hold JSON, which
 * JsonSerializers decodes into a session, scheduled parameters and text parameters.
 */
package app.contacts3;

import java.util.List;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

import app.auth2.JsonSerializers;
import androidx.room.paging.LimitOffsetPagingSource;

import com.obbefen.app.core.entity.MessageSession;
import com.obbefen.app.core.entity.ScheduledMessage;

import java.util.ArrayList;

public final class ScheduledMessageMapper extends LimitOffsetPagingSource {
   public final ScheduledMessageDao owner;

   /**
    * arrays names the tables whose changes make this paging source invalidate and reload.
    */
   public ScheduledMessageMapper(ScheduledMessageDao owner, RoomSQLiteQuery query, RoomDatabase db, String... arrays) {
      super(query, db, arrays);
      this.owner = owner;
   }
   @Override
   public final List convertRows(Cursor cursor) {
      // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing from the
      // result. A query that does not select all seventeen columns therefore fails here, before
      // any row is read.
      int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
      int col1 = CursorUtil.getColumnIndexOrThrow(cursor, "nextSend");
      int col2 = CursorUtil.getColumnIndexOrThrow(cursor, "rrule");
      int col3 = CursorUtil.getColumnIndexOrThrow(cursor, "session");
      int col4 = CursorUtil.getColumnIndexOrThrow(cursor, "parameters");
      int col5 = CursorUtil.getColumnIndexOrThrow(cursor, "textParameters");
      int col6 = CursorUtil.getColumnIndexOrThrow(cursor, "contactName");
      int col7 = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
      int col8 = CursorUtil.getColumnIndexOrThrow(cursor, "lastSent");
      int col9 = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
      int col10 = CursorUtil.getColumnIndexOrThrow(cursor, "type");
      int col11 = CursorUtil.getColumnIndexOrThrow(cursor, "summary");
      int col12 = CursorUtil.getColumnIndexOrThrow(cursor, "firstOccurrence");
      int col13 = CursorUtil.getColumnIndexOrThrow(cursor, "lastOccurrence");
      int col14 = CursorUtil.getColumnIndexOrThrow(cursor, "timezone");
      int col15 = CursorUtil.getColumnIndexOrThrow(cursor, "completed");
      int col16 = CursorUtil.getColumnIndexOrThrow(cursor, "recipientsCount");
      // The list is presized to the cursor's row count, which for a limit-offset page is at most
      // the page size.
      ArrayList result = new ArrayList(cursor.getCount());

      // moveToNext advances from the cursor's current position, and an empty page returns an empty
      // list.
      while(cursor.moveToNext()) {
         // id is the only column read without a null check.
         int id1 = cursor.getInt(id);
         Object nextSend;
         if (cursor.isNull(col1)) {
            nextSend = null;
         } else {
            nextSend = cursor.getString(col1);
         }

         Object rrule;
         if (cursor.isNull(col2)) {
            rrule = null;
         } else {
            rrule = cursor.getString(col2);
         }

         Object session;
         if (cursor.isNull(col3)) {
            session = null;
         } else {
            session = cursor.getString(col3);
         }

         // The raw string, possibly null, goes straight to the deserializer, and that method
         // decides what a null or malformed value yields.
         MessageSession s = JsonSerializers.deserializeMessageSession((String) session);

         Object parameters;
         if (cursor.isNull(col4)) {
            parameters = null;
         } else {
            parameters = cursor.getString(col4);
         }

         ScheduledMessage.ScheduledParam s1 = JsonSerializers.deserializeScheduledParam((String) parameters);

         Object textParameters;
         if (cursor.isNull(col5)) {
            textParameters = null;
         } else {
            textParameters = cursor.getString(col5);
         }

         ScheduledMessage.ScheduledTextParam s2 = JsonSerializers.deserializeScheduledTextParam((String) textParameters);

         Object colText;
         if (cursor.isNull(col6)) {
            colText = null;
         } else {
            colText = cursor.getString(col6);
         }

         Object colText1;
         if (cursor.isNull(col7)) {
            colText1 = null;
         } else {
            colText1 = cursor.getString(col7);
         }

         Object colText2;
         if (cursor.isNull(col8)) {
            colText2 = null;
         } else {
            colText2 = cursor.getString(col8);
         }

         Object colText3;
         if (cursor.isNull(col9)) {
            colText3 = null;
         } else {
            colText3 = cursor.getString(col9);
         }

         Object colText4;
         if (cursor.isNull(col10)) {
            colText4 = null;
         } else {
            colText4 = cursor.getString(col10);
         }

         Object colText5;
         if (cursor.isNull(col11)) {
            colText5 = null;
         } else {
            colText5 = cursor.getString(col11);
         }

         Object colText6;
         if (cursor.isNull(col12)) {
            colText6 = null;
         } else {
            colText6 = cursor.getString(col12);
         }

         Object colText7;
         if (cursor.isNull(col13)) {
            colText7 = null;
         } else {
            colText7 = cursor.getString(col13);
         }

         Object colText8;
         if (cursor.isNull(col14)) {
            colText8 = null;
         } else {
            colText8 = cursor.getString(col14);
         }

         Object completed;
         if (cursor.isNull(col15)) {
            completed = null;
         } else {
            completed = cursor.getInt(col15);
         }

         // The stored integer becomes a Boolean: NULL stays null, 0 gives false, and any other
         // value, such as 1 or 2, gives true.
         Boolean completedFlag;
         if (completed == null) {
            completedFlag = null;
         } else {
            boolean nonZero;
            if (!((Integer) completed).equals(0)) {
               nonZero = true;
            } else {
               nonZero = false;
            }

            completedFlag = nonZero;
         }

         Object recipientsCount;
         if (cursor.isNull(col16)) {
            recipientsCount = null;
         } else {
            // recipientsCount stays a nullable Integer, so a NULL column is passed on as null
            // rather than 0.
            recipientsCount = cursor.getInt(col16);
         }

         // The arguments are positional and many share the String type, so their order must match
         // the ScheduledMessage constructor exactly. Swapping two text columns would still compile
         // but store the wrong values.
         ScheduledMessage message = new ScheduledMessage(id1, (String) nextSend, (String) rrule, s, s1, s2, (String) colText, (String) colText1, (String) colText2, (String) colText3, (String) colText4, (String) colText5, (String) colText6, (String) colText7, (String) colText8, completedFlag, (Integer) recipientsCount);
         result.add(message);
      }

      return result;
   }
}
