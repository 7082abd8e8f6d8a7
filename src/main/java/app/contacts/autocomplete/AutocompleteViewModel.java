package app.contacts.autocomplete;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import app.state.CallAwaitKt;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class AutocompleteViewModel extends ViewModel {

    public Function1 adapterLazy;
    /**
     * Starts as null.
     */
    public final MutableStateFlow stateFlow = CallAwaitKt.createStateFlow(null);
    public final StateFlow readonlyFlow = new StateFlow(stateFlow);
    public final ArrayList excludedIdsBacking = new ArrayList();
    /**
     * The same list object as excludedIdsBacking, so changes through either name are seen through
     * both.
     */
    public final ArrayList excludeIds = excludedIdsBacking;
}
