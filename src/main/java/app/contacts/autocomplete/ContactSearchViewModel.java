/*
 * Contact search state: the current query in queryState, ids to leave out in excludeIds, and a
 * results flow that ContactSearchFlows builds in the constructor from this view model.
 */
package app.contacts.autocomplete;

import app.data.ContactRepository;

import kotlinx.coroutines.flow.Flow;


import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.MutableStateFlow;


import app.ui.common.BaseStateViewModel;

import java.util.ArrayList;

public final class ContactSearchViewModel extends BaseStateViewModel {

    public final ContactRepository contactRepo;
    public final ArrayList excludeIds;
    public final MutableStateFlow queryState;
    public final MutableStateFlow queryFlow;
    public final Flow results;

    public ContactSearchViewModel(ContactRepository contactRepository) {
        Intrinsics.checkNotNullParameter(contactRepository, "contactRepo");
        this.contactRepo = contactRepository;
        this.excludeIds = new ArrayList();

        this.queryState = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);

        // The same flow object as queryState, so optionalFlow exposes the live query.
        this.queryFlow = this.queryState;

        // this is handed out before the constructor ends, so every field these calls might read is
        // assigned above them; keep new fields above this point.
        Flow combinedFlow = ContactSearchFlows.searchPages(this);

        this.results = ContactSearchFlows.recipientPages(combinedFlow, this);
    }

    @Override
    public final Flow primaryFlow() {
        return this.results;
    }

    @Override 
    public final Flow optionalFlow() {
        return this.queryFlow;
    }
}
