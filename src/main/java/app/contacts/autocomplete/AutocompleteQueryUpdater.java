/*
 * Pushes a new search query into the autocomplete screen. invoke receives the query string,
 * creates a fresh instance holding it and runs invokeSuspend. That hands the query to the
 * RecipientAdapter, copies the exclusion list from AutocompleteViewModel into
 * ContactSearchViewModel, and only then stores the query in the search view model's query flow.
 * The adapter and both view models are read through the fragment's delegates.
 */
package app.contacts.autocomplete;

import com.obbefen.app.contacts_lists.mixed.autocomplete.AutocompleteFragment;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.MutableStateFlow;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class AutocompleteQueryUpdater extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object query;
    public final AutocompleteFragment fragment;

    public AutocompleteQueryUpdater(AutocompleteFragment autocompleteFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = autocompleteFragment;
    }

    @Override 
    public final Object invoke(Object obj, Object obj2) {
        AutocompleteQueryUpdater autocompleteQueryUpdater = (AutocompleteQueryUpdater) create((String) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        autocompleteQueryUpdater.invokeSuspend(unit);
        return unit;
    }

    @Override 
    public final Continuation create(Object obj, Continuation continuation) {
        AutocompleteQueryUpdater autocompleteQueryUpdater = new AutocompleteQueryUpdater(fragment, continuation);
        autocompleteQueryUpdater.query = obj;
        return autocompleteQueryUpdater;
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The cast allows null, which is also the query flow's initial value.
        String str = (String) this.query;
        AutocompleteFragment autocompleteFragment = this.fragment;
        RecipientAdapter recipientAdapter = (RecipientAdapter) autocompleteFragment.recipientAdapter$delegate.getValue();
        recipientAdapter.setSearchQuery(str);
        ContactSearchViewModel contactSearchViewModel = (ContactSearchViewModel) autocompleteFragment.recipientsViewModel$delegate.getValue();
        ArrayList arrayList = ((AutocompleteViewModel) autocompleteFragment.autocompleteViewModel$delegate.getValue()).excludeIds;
        Intrinsics.checkNotNullParameter(arrayList, "excludeIds");
        ArrayList arrayList2 = contactSearchViewModel.excludeIds;
        // Clear and addAll replace the contents in place; the list object stays the same, so
        // ExcludedRecipientFilter, which reads this list on each check, sees the new ids. Example:
        // old [3, 5] and source [7] leave [7].
        arrayList2.clear();
        arrayList2.addAll(arrayList);
        MutableStateFlow stateFlowImpl = contactSearchViewModel.queryState;
        // Exclusions are copied first so that anything reacting to the new query already sees
        // them. An equal query leaves the flow untouched and causes no new emission, even if the
        // exclusion list just changed.
        if (!Intrinsics.areEqual(str, stateFlowImpl.getValue())) {
            stateFlowImpl.setValue(str);
        }
        return Unit.INSTANCE;
    }
}
