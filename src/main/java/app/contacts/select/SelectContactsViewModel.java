/*
 * Holds the search query of the select-contacts screen as a state flow and derives the contact
 * stream from it with transformLatest, so a new query cancels work still running for the previous
 * one. BaseStateViewModel receives the query as its optional flow and the contacts as its primary
 * flow.
 */
package app.contacts.select;

import app.coroutine.ResumableLambda;
import app.notifications.NotificationParams;
import app.swipe.MultiCallback;
import app.ui.common.BaseStateViewModel;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.Flow;


public final class SelectContactsViewModel extends BaseStateViewModel {
    public final Flow contactsFlow;
    public final NotificationParams getContactsSourceUseCase;
    public final MultiCallback searchContactsSourceUseCase;
    public final MutableStateFlow searchQuery;
    /**
     * The same flow object as searchQuery, exposed under a second name.
     */
    public final MutableStateFlow searchQueryFlow;

    public SelectContactsViewModel(NotificationParams getContactsSourceUseCase, MultiCallback searchContactsSourceUseCase) {
        Intrinsics.checkNotNullParameter(getContactsSourceUseCase, "getContactsSourceUseCase");
        Intrinsics.checkNotNullParameter(searchContactsSourceUseCase, "searchContactsSourceUseCase");
        this.getContactsSourceUseCase = getContactsSourceUseCase;
        this.searchContactsSourceUseCase = searchContactsSourceUseCase;
        // Starts at null, so the first query seen downstream is null before any text is set.
        MutableStateFlow i = StateFlowKt.MutableStateFlow(null);
        this.searchQuery = i;
        this.searchQueryFlow = i;
        this.contactsFlow = FlowKt.transformLatest(i, new ResumableLambda(null, this, 6));
    }

    @Override // app.ui.common.BaseStateViewModel
    public final Flow optionalFlow() {
        return this.searchQueryFlow;
    }

    @Override // app.ui.common.BaseStateViewModel
    public final Flow primaryFlow() {
        return this.contactsFlow;
    }
}
