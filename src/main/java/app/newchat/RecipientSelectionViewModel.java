/*
 * Holds the new-chat recipient selection as an OrderSuspendState in a MutableStateFlow, exposed
 * read-only through selections, plus a pendingRecipient flow that starts at null. Recipients are
 * keyed by entity id in a LinkedHashMap, which keeps insertion order and allows one entry per id.
 * Each mutator builds a new state with copy$default and publishes it through a compareAndSet loop.
 * The bitmask picks which fields are replaced: 62 replaces only the map and 61 only the loading
 * flag.
 */
package app.newchat;

import app.data.ContactListRepository;

import app.data.ContactRepository;

import app.location.observers.BaseViewModel;

import kotlin.jvm.internal.Intrinsics;


import kotlinx.coroutines.flow.StateFlow;

import kotlinx.coroutines.flow.MutableStateFlow;

import com.obbefen.app.core.entity.Recipient;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.collections.MapsKt;

public final class RecipientSelectionViewModel extends BaseViewModel {
    public final ContactRepository contactRepository;
    public final ContactListRepository listRepository;
    public final MutableStateFlow pendingRecipient;
    public final StateFlow selections;
    public final MutableStateFlow selectionState;

    public RecipientSelectionViewModel(ContactListRepository contactListRepository, ContactRepository contactRepository) {
        Intrinsics.checkNotNullParameter(contactListRepository, "listRepo");
        Intrinsics.checkNotNullParameter(contactRepository, "contactRepo");
        this.listRepository = contactListRepository;
        this.contactRepository = contactRepository;
        // The selection starts with an empty map and every flag and counter at false or 0.
        MutableStateFlow stateFlowOf = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(new OrderSuspendState(new LinkedHashMap(), false, 0, 0, false, false));
        this.selectionState = stateFlowOf;
        this.selections = kotlinx.coroutines.flow.FlowKt.asStateFlow(stateFlowOf);
        this.pendingRecipient = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);
    }

    public final void addRecipients(List list) {
        Intrinsics.checkNotNullParameter(list, "items");
        MutableStateFlow stateFlowImpl = this.selectionState;
        // Each mutator works on a copy, so the map inside a published state is not modified in
        // place.
        LinkedHashMap linkedHashMap = (LinkedHashMap) MapsKt.toMutableMap(((OrderSuspendState) stateFlowImpl.getValue()).entries);
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Recipient recipient = (Recipient) it.next();
            // An id that is already present keeps its original entry and position; for example,
            // adding [A(1), B(2)] to {1:X} yields {1:X, 2:B}.
            if (!linkedHashMap.containsKey(recipient.getEntityId())) {
                linkedHashMap.put(recipient.getEntityId(), recipient);
            }
        }
        // Retries until the state just read is the one replaced; every field other than the map is
        // carried over from that value.
        while (true) {
            Object value = stateFlowImpl.getValue();
            if (stateFlowImpl.compareAndSet(value, OrderSuspendState.copy$default((OrderSuspendState) value, linkedHashMap, false, 0, 0, false, false, 62))) {
                return;
            }
        }
    }

    /** Marks a send in progress (NewChatResultHandler: true only while the result is loading). */
    public final void setLoading(boolean loading) {
        MutableStateFlow stateFlowImpl = this.selectionState;
        while (true) {
            Object value = stateFlowImpl.getValue();
            if (stateFlowImpl.compareAndSet(value, OrderSuspendState.copy$default((OrderSuspendState) value, null, loading, 0, 0, false, false, 61))) {
                return;
            }
        }
    }

    public final void removeRecipient(Recipient recipient) {
        MutableStateFlow stateFlowImpl = this.selectionState;
        LinkedHashMap linkedHashMap = (LinkedHashMap) MapsKt.toMutableMap(((OrderSuspendState) stateFlowImpl.getValue()).entries);
        // Removing an id that is not selected leaves the map's contents unchanged.
        linkedHashMap.remove(Integer.valueOf(recipient.getEntityId()));
        while (true) {
            Object value = stateFlowImpl.getValue();
            if (stateFlowImpl.compareAndSet(value, OrderSuspendState.copy$default((OrderSuspendState) value, linkedHashMap, false, 0, 0, false, false, 62))) {
                return;
            }
        }
    }
}
