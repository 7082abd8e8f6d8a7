/*
 * Screen-level autocomplete state: an adapter function slot, a state flow starting at null and
 * exposed read-only, and a list of ids to exclude.
 */
package app.contacts.autocomplete;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class AutocompleteViewModel extends ViewModel {

    public Function1 adapterLazy;
    public final MutableStateFlow stateFlow = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);
    public final StateFlow readonlyFlow = kotlinx.coroutines.flow.FlowKt.asStateFlow(stateFlow);
    public final ArrayList excludedIdsBacking = new ArrayList();
    /**
     * The same list object as excludedIdsBacking, not a copy.
     */
    public final ArrayList excludeIds = excludedIdsBacking;
}
