package app.contacts.autocomplete;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

import app.functions.OneArgFunction;

import app.state.CallAwaitKt;
import app.state.ContactStateHolder;
import app.state.StateFlowImpl;

public final class AutocompleteViewModel extends ViewModel {

    public OneArgFunction adapterLazy;
    /**
     * Starts as null.
     */
    public final StateFlowImpl stateFlow = CallAwaitKt.createStateFlow(null);
    public final ContactStateHolder readonlyFlow = new ContactStateHolder(stateFlow);
    public final ArrayList excludedIdsBacking = new ArrayList();
    /**
     * The same list object as excludedIdsBacking, so changes through either name are seen through
     * both.
     */
    public final ArrayList excludeIds = excludedIdsBacking;
}
