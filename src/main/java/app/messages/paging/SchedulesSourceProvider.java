/*
 * Creates PagingSource instances for ScheduleListViewModel. Case 0 gives a Room source over the
 * local scheduled_messages table, and every other index gives a MessagePagingSource driven by the
 * current search query. Each invoke returns a new source, because a PagingSource cannot be reused
 * once it has been invalidated.
 */
package app.messages.paging;

import androidx.paging.PagingSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetPagingSource;

import app.contacts3.ScheduledMessageDao;
import app.contacts3.ScheduledMessageListMapper;
import app.contacts3.ScheduledMessageMapper;
import app.data.ScheduledMessageRepository;
import app.notifications.NotificationParams;

import java.util.TreeMap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SchedulesSourceProvider extends Lambda implements Function0 {
    public final int $caseIndex;
    public final ScheduleListViewModel viewModel;

    public SchedulesSourceProvider(ScheduleListViewModel scheduleListViewModel, int i) {
        super(0);
        this.$caseIndex = i;
        this.viewModel = scheduleListViewModel;
    }

    public final PagingSource createSchedulesSource() {
        int i = this.$caseIndex;
        ScheduleListViewModel scheduleListViewModel = this.viewModel;
        switch (i) {
            case 0: {
                ScheduledMediator scheduledMediator = scheduleListViewModel.scheduledMediator;
                // When the mediator's refresh flag is true, the completed rows (completed=1) are
                // listed; otherwise the pending rows (completed=0). Both are ordered by nextSend,
                // soonest first.
                boolean refresh = scheduledMediator.getRefresh();
                ScheduledMessageRepository scheduledMessageRepository = scheduledMediator.getRepository();
                LimitOffsetPagingSource pagingSource;
                if (refresh) {
                    ScheduledMessageDao dao = scheduledMessageRepository.getDatabase().scheduledMessageDao();
                    dao.getClass();
                    TreeMap queryPool = RoomSQLiteQuery.queryPool;
                    // The query takes zero bind arguments, since the filter is written into the
                    // SQL.
                    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM scheduled_messages WHERE completed=1 ORDER BY nextSend ASC", 0);
                    // The table name is passed so the source is invalidated when that table
                    // changes, which makes the pager ask for a new source.
                    pagingSource = new ScheduledMessageListMapper(dao, query, (RoomDatabase) dao.database, "scheduled_messages");
                } else {
                    ScheduledMessageDao dao = scheduledMessageRepository.getDatabase().scheduledMessageDao();
                    dao.getClass();
                    TreeMap queryPool = RoomSQLiteQuery.queryPool;
                    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM scheduled_messages WHERE completed=0 ORDER BY nextSend ASC", 0);
                    pagingSource = new ScheduledMessageMapper(dao, query, (RoomDatabase) dao.database, "scheduled_messages");
                }
                return pagingSource;
            }
            default: {
                NotificationParams searchSourceUseCase = scheduleListViewModel.searchSourceUseCase;
                // The query is read once, when the source is built, so a changed query needs a new
                // source to take effect.
                String searchQuery = (String) scheduleListViewModel.searchQuery.getValue();
                return new MessagePagingSource((ScheduledMessageRepository) searchSourceUseCase.payload, searchQuery, scheduleListViewModel.searchEnabled);
            }
        }
    }

    @Override
    public final Object invoke() {
        switch (this.$caseIndex) {
            case 0:
                return createSchedulesSource();
            default:
                return createSchedulesSource();
        }
    }
}
