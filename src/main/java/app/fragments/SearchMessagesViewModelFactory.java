/*
 * Creates the search messages view model from a session id, a status and two use cases captured at
 * construction, for use with ViewModelProvider.
 */
package app.fragments;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModel;

import app.usecase.messages.DeleteMessagesUseCase;
import app.notifications.NotificationParams;

public final class SearchMessagesViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public final DeleteMessagesUseCase deleteMessagesUseCase;
    public final NotificationParams sessionMessagesSourceUseCase;
    public final int sessionId;
    public final String status;

    public SearchMessagesViewModelFactory(int i, String str, DeleteMessagesUseCase deleteMessagesUseCase, NotificationParams sessionMessagesSourceUseCase) {
        this.sessionId = i;
        this.status = str;
        this.deleteMessagesUseCase = deleteMessagesUseCase;
        this.sessionMessagesSourceUseCase = sessionMessagesSourceUseCase;
    }

    @Override
    public final ViewModel create(Class cls) {
        // Supertypes also pass, so asking for ViewModel returns this view model; unrelated classes
        // throw.
        if (cls.isAssignableFrom(SearchMessagesViewModel.class)) {
            // Each create builds a new instance; reuse comes from the provider's store, not from
            // here.
            return new SearchMessagesViewModel(this.sessionId, this.status, this.deleteMessagesUseCase, this.sessionMessagesSourceUseCase);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
