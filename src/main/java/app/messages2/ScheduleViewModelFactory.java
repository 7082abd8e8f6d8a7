/*
 * Builds ScheduleDetailsViewModel instances for a ViewModelProvider from a schedule id and four
 * collaborators fixed at construction, handing all five on unchanged and in the order they were
 * received.
 */
package app.messages2;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModel;

import dispatch.ScopedDispatcher;
import app.contacts.BlockContactUseCase;
import app.work.store.DeleteSchedulesUseCase;

public final class ScheduleViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    public final int scheduleId;
    public final BlockContactUseCase messageRepository;
    public final BlockContactUseCase mediaRepository;
    public final DeleteSchedulesUseCase dispatcher;
    public final ScheduleRepository useCase;

    /**
     * Stores each argument as given with no null checks, so a null only reaches code when create
     * builds the view model.
     */
    public ScheduleViewModelFactory(int scheduleId, BlockContactUseCase scopedDispatcher, BlockContactUseCase blockContactUseCase,
            DeleteSchedulesUseCase deleteSchedulesUseCase, ScheduleRepository scheduleRepository) {
        this.scheduleId = scheduleId;
        this.messageRepository = scopedDispatcher;
        this.mediaRepository = blockContactUseCase;
        this.dispatcher = deleteSchedulesUseCase;
        this.useCase = scheduleRepository;
    }

    // Creates the schedule details view model; any other requested class is rejected
    @Override
    public final ViewModel create(Class cls) {
        // isAssignableFrom is true when cls is ScheduleDetailsViewModel or any supertype of it,
        // such as ViewModel itself, and each such call returns a new instance.
        if (cls.isAssignableFrom(ScheduleDetailsViewModel.class)) {
            return new ScheduleDetailsViewModel(this.scheduleId, this.messageRepository, this.mediaRepository, this.dispatcher, this.useCase);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
