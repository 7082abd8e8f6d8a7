/*
 * Builds BulkMessageDetailsViewModel instances for a ViewModelProvider, passing the bulk id and
 * both use cases from its constructor into each new ViewModel.
 */
package app.bulkmessage;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModel;

import app.work.store.BulkMessageLoader;
import app.work.store.SendMessageUseCase;

public final class BulkMessageDetailsViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    public final int bulkId;
    public final SendMessageUseCase deleteSessionsUseCase;
    public final BulkMessageLoader sessionDetailsUseCase;

    public BulkMessageDetailsViewModelFactory(int bulkId, SendMessageUseCase sendMessageUseCase, BulkMessageLoader actionModeCallbackAdapter) {
        this.bulkId = bulkId;
        this.deleteSessionsUseCase = sendMessageUseCase;
        this.sessionDetailsUseCase = actionModeCallbackAdapter;
    }

    @Override
    public final ViewModel create(Class modelClass) {
        // isAssignableFrom accepts BulkMessageDetailsViewModel and its supertypes, such as
        // ViewModel; any other class throws.
        if (!modelClass.isAssignableFrom(BulkMessageDetailsViewModel.class)) {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
        // Nothing is checked here; a null use case fails inside the ViewModel constructor.
        return new BulkMessageDetailsViewModel(this.bulkId, this.deleteSessionsUseCase, this.sessionDetailsUseCase);
    }
}
