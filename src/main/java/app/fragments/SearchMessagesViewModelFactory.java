package app.fragments;

import app.contacts3.IncludedLayouts;
import app.notifications.NotificationParams;

public final class SearchMessagesViewModelFactory extends androidx.lifecycle.a2_2 {
    public final IncludedLayouts deleteMessagesUseCase;
    public final NotificationParams sessionMessagesSourceUseCase;
    public final int sessionId;
    public final String status;

    /**
     * Arguments are stored as given; their order must match the view model constructor.
     */
    public SearchMessagesViewModelFactory(int i, String str, IncludedLayouts deleteMessagesUseCase, NotificationParams sessionMessagesSourceUseCase) {
        this.sessionId = i;
        this.status = str;
        this.deleteMessagesUseCase = deleteMessagesUseCase;
        this.sessionMessagesSourceUseCase = sessionMessagesSourceUseCase;
    }

    @Override
    public final androidx.lifecycle.v1_2 a(Class cls) {
        // isAssignableFrom also accepts a request for a supertype of SearchMessagesViewModel.
        if (cls.isAssignableFrom(SearchMessagesViewModel.class)) {
            return new SearchMessagesViewModel(this.sessionId, this.status, this.deleteMessagesUseCase, this.sessionMessagesSourceUseCase);
        }
        // Any unrelated class throws.
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
