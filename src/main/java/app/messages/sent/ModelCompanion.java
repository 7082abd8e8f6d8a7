/*
 * Creates the sent history's view model through a ViewModelProvider scoped to the owner fragment.
 * It reuses the cache database holder kept in AppServices and creates it on first use. It passes
 * that holder to the mediator and to the swipe callback, and wires them into the factory with a
 * fresh delete use case.
 */
package app.messages.sent;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.auth2.AppServices;
import app.data.CacheDatabaseHolder;
import app.swipe.MultiCallback;
import app.usecase.messages.DeleteMessagesUseCase;

/**
 * Builds the sent history's view model, kept by the given fragment (the history pager), so the
 * pager and its sent tab share one.
 */
public final class ModelCompanion {
    private ModelCompanion() {
    }

    public static SentViewModel create(Context context, Fragment owner) {
        CacheDatabaseHolder holder = AppServices.cacheDatabaseHolder;
        // The holder is created once and stored, so later calls and other screens share the same
        // instance.
        if (holder == null) {
            holder = new CacheDatabaseHolder(AppServices.getApi(context), AppServices.getDatabase(context));
            AppServices.cacheDatabaseHolder = holder;
        }
        DeleteMessagesUseCase deleteUseCase = new DeleteMessagesUseCase(
                AppServices.getMessageCleanupRepository(context), AppServices.getMessageRepository(context));
        SentViewModelFactory factory = new SentViewModelFactory(new SentMessageMediator(holder), deleteUseCase, new MultiCallback(holder));
        // For an owner that already holds a SentViewModel, the provider returns it and the new
        // factory goes unused.
        return new ViewModelProvider(owner, factory).get(SentViewModel.class);
    }

    public static SentViewModel createSentMessages(Context context, Fragment owner) {
        // Same result as create.
        return create(context, owner);
    }
}
