/*
 * Mirrors each incoming boolean onto the fragment's notify switch. invoke and create unbox the
 * argument, so a null Boolean throws before the switch is touched; create keeps the value in
 * checked and invokeSuspend applies it once without suspending.
 */
package app.listdetails;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;

import app.binding.ListDetailsBinding;

import com.obbefen.app.contacts_lists.lists.details.ListDetailsFragment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ListCheckedStateUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public boolean checked;
    public final ListDetailsFragment fragment;

    public ListCheckedStateUpdater(ListDetailsFragment listDetailsFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = listDetailsFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ListCheckedStateUpdater listCheckedStateUpdater = (ListCheckedStateUpdater) create(((Boolean) obj).booleanValue(), (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        listCheckedStateUpdater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        boolean bool = ((Boolean) obj).booleanValue();
        ListCheckedStateUpdater listCheckedStateUpdater = new ListCheckedStateUpdater(this.fragment, continuation);
        listCheckedStateUpdater.checked = bool;
        return listCheckedStateUpdater;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        boolean bool = this.checked;
        ListDetailsBinding listDetailsBinding = this.fragment.binding;
        // Throws if the fragment's view binding is null, so values must arrive only while its view
        // exists.
        Intrinsics.checkNotNull(listDetailsBinding);
        // Setting the value the switch already has does not fire its change listener, since
        // CompoundButton ignores unchanged values.
        listDetailsBinding.notifySwitch.setChecked(bool);
        return Unit.INSTANCE;
    }
}
