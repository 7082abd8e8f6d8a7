/*
 * Function0 given to a Pager as its paging-source factory. switchId 0 yields a Room-backed source
 * of outgoing messages, newest first. Any other value yields a MessagePagingSource for the view
 * model's current search query. A new source is built on every invoke.
 */
package app.messages.sent;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

import app.contacts3.MessageMapper;
import app.contacts3.ValueBuilder;
import app.data.CacheDatabaseHolder;
import app.swipe.MultiCallback;

import java.util.TreeMap;

import androidx.paging.PagingSource;
import androidx.room.RoomSQLiteQuery;

import androidx.room.RoomDatabase;

public final class SentPagingFactory extends Lambda implements Function0 {
   public final SentViewModel owner;
   public final int switchId;

   public SentPagingFactory(SentViewModel owner, int switchId) {
      super(0);
      this.switchId = switchId;
      this.owner = owner;
   }

   public final PagingSource createPagingSource() {
      switch (this.switchId) {
         case 0: {
            ValueBuilder builder = this.owner.sentMediator.getMessageRepo().database.messageDao();

            RoomDatabase db = builder.type;

            TreeMap queryPool = RoomSQLiteQuery.queryPool;
            // Only rows whose direction is 'o' are selected, ordered by messageTime descending.
            // The query has no bind arguments, which is why 0 is passed to acquire.
            String sql = "SELECT * FROM messages WHERE direction ='o' ORDER BY messageTime DESC";

            RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 0);
            String[] tables = new String[]{"messages"};

            return new MessageMapper(query, db, tables, 0);
         }
         default: {
            MultiCallback wrapper = this.owner.sentSearchSource;

            CacheDatabaseHolder inner = (CacheDatabaseHolder) wrapper.target;

            // current search query entered by the user
            String query = (String) this.owner.searchQuery.getValue();

            // The query is read once, at creation time, so a changed search takes effect only in a
            // newly created source.
            return new MessagePagingSource(inner, query);
         }
      }
   }

   @Override
   public final Object invoke() {
      Object source;
      // Both branches delegate to createPagingSource, which makes the actual choice on switchId.
      switch(this.switchId) {
         case 0:
            source = this.createPagingSource();
            break;
         default:
            source = this.createPagingSource();
      }
      return source;
   }
}
