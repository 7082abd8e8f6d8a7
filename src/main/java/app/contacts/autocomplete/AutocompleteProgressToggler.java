/*
 * Shows or hides the autocomplete result list from a stream of Boolean values. Each value arrives
 * through invoke, which makes a fresh instance via create holding that value in loading, then runs
 * invokeSuspend on it; that reads the fragment's view binding and sets the recycler view's
 * visibility. Nothing suspends, so the change happens within the same call.
 */
package app.contacts.autocomplete;

import com.obbefen.app.contacts_lists.mixed.autocomplete.AutocompleteFragment;

import app.databinding.ContactsBinding;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class AutocompleteProgressToggler extends SuspendLambda implements Function2<Object, Object, Object> {

    public boolean loading;
    public final AutocompleteFragment fragment;

    public AutocompleteProgressToggler(AutocompleteFragment autocompleteFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = autocompleteFragment;
    }

    @Override 
    public final Object invoke(Object obj, Object obj2) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        Continuation continuation = (Continuation) obj2;
        AutocompleteProgressToggler autocompleteProgressToggler = (AutocompleteProgressToggler) create(Boolean.valueOf(booleanValue), continuation);
        Unit unit = Unit.INSTANCE;
        autocompleteProgressToggler.invokeSuspend(unit);
        return unit;
    }

    @Override 
    public final Continuation create(Object obj, Continuation continuation) {
        AutocompleteProgressToggler autocompleteProgressToggler = new AutocompleteProgressToggler(this.fragment, continuation);
        // Unboxing throws NullPointerException for a null Boolean and ClassCastException for any
        // other type.
        autocompleteProgressToggler.loading = ((Boolean) obj).booleanValue();
        return autocompleteProgressToggler;
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        boolean z = this.loading;
        AutocompleteFragment autocompleteFragment = this.fragment;
        ContactsBinding contactsBinding = autocompleteFragment.binding;
        // Fails with NullPointerException when the fragment's binding is null, so values must only
        // arrive while the fragment holds its view binding.
        Intrinsics.checkNotNull(contactsBinding);
        // z ^ true is !z: true gives 0 (VISIBLE), false gives 4 (INVISIBLE), which hides the list
        // but keeps its layout space.
        contactsBinding.recyclerView.setVisibility(z ^ true ? 4 : 0);
        return Unit.INSTANCE;
    }
}
