package app.contacts.select;

import app.coroutine.ResumableLambda;
import app.notifications.NotificationParams;
import app.swipe.MultiCallback;
import app.ui.common.BaseStateViewModel;

import app.state.c2_2;
import app.state.h_2;
import app.state.p1_2;

import oe.o_2;

public final class SelectContactsViewModel extends BaseStateViewModel {
    public final o_2 contactsFlow;
    public final NotificationParams getContactsSourceUseCase;
    public final MultiCallback searchContactsSourceUseCase;
    public final c2_2 searchQuery;
    public final c2_2 searchQueryFlow;

    public SelectContactsViewModel(NotificationParams getContactsSourceUseCase, MultiCallback searchContactsSourceUseCase) {
        u6.i_2.o("getContactsSourceUseCase", getContactsSourceUseCase);
        u6.i_2.o("searchContactsSourceUseCase", searchContactsSourceUseCase);
        this.getContactsSourceUseCase = getContactsSourceUseCase;
        this.searchContactsSourceUseCase = searchContactsSourceUseCase;
        // The query starts null. searchQueryFlow is the same object, exposed as the optional flow.
        c2_2 i = p1_2.i(null);
        this.searchQuery = i;
        this.searchQueryFlow = i;
        // contactsFlow is built from the query state with a ResumableLambda bound to this model,
        // and it is exposed as the primary flow.
        this.contactsFlow = p1_2.O0(i, new ResumableLambda(null, this, 6));
    }

    @Override // app.ui.common.BaseStateViewModel
    public final h_2 optionalFlow() {
        return this.searchQueryFlow;
    }

    @Override // app.ui.common.BaseStateViewModel
    public final h_2 primaryFlow() {
        return this.contactsFlow;
    }
}
