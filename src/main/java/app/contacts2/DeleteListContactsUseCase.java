/*
 * Holds a contact list repository together with the dispatcher its work is meant to run on. The
 * short constructor fixes that dispatcher to Dispatchers.IO.
 */
package app.contacts2;

import kotlin.jvm.internal.Intrinsics;

import app.data.ContactListRepository;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class DeleteListContactsUseCase {
    public final ContactListRepository listRepository;

    public final CoroutineDispatcher defaultDispatcher;

    /**
     * Any int other than 1 becomes 0. The delegated constructor does not keep it, and the
     * dispatcher is Dispatchers.IO.
     */
    public DeleteListContactsUseCase(ContactListRepository contactListRepository, int i) {
        this(contactListRepository, Dispatchers.getIO(), i != 1 ? 0 : 1);
    }

    public DeleteListContactsUseCase(ContactListRepository contactListRepository, CoroutineDispatcher coroutineDispatcher, int i) {
        // A null dispatcher is rejected here, while the repository is stored unchecked and may be
        // null.
        Intrinsics.checkNotNullParameter(coroutineDispatcher, "defaultDispatcher");
        this.listRepository = contactListRepository;
        this.defaultDispatcher = coroutineDispatcher;
    }
}
