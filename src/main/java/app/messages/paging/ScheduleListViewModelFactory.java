package app.messages.paging;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.notifications.NotificationParams;
import app.work.store.DeleteSchedulesUseCase;

/**
 * Builds ScheduleListViewModel instances from the four dependencies it captures, and rejects any
 * other class.
 */
public final class ScheduleListViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public final DeleteSchedulesUseCase deleteSchedulesUseCase;
    public final boolean searchEnabled;
    public final ScheduledMediator scheduledMediator;
    public final NotificationParams searchSourceUseCase;

    public ScheduleListViewModelFactory(boolean searchEnabled, ScheduledMediator scheduledMediator, DeleteSchedulesUseCase deleteSchedulesUseCase, NotificationParams notificationParams) {
        this.searchEnabled = searchEnabled;
        this.scheduledMediator = scheduledMediator;
        this.deleteSchedulesUseCase = deleteSchedulesUseCase;
        this.searchSourceUseCase = notificationParams;
    }

    @Override
    public final ViewModel create(Class cls) {
        // isAssignableFrom also accepts a supertype such as ViewModel, since the returned instance
        // still fits what was asked for.
        if (!cls.isAssignableFrom(ScheduleListViewModel.class)) {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
        // Each call builds a new instance; keeping it across configuration changes is up to the
        // ViewModelProvider.
        return new ScheduleListViewModel(this.searchEnabled, this.scheduledMediator, this.deleteSchedulesUseCase, this.searchSourceUseCase);
    }
}
