package app.contacts2;

import kotlin.jvm.internal.Intrinsics;

import app.data.ContactListRepository;

import ke.h0_2;

public final class DeleteListContactsUseCase {
    public final ContactListRepository listRepository;

    public final ke.w_2 defaultDispatcher;

    /**
     * Any int other than 1 becomes 0. The delegated constructor does not keep it, and the
     * dispatcher is h0_2.b.
     */
    public DeleteListContactsUseCase(ContactListRepository contactListRepository, int i) {
        this(contactListRepository, h0_2.b, i != 1 ? 0 : 1);
    }

    public DeleteListContactsUseCase(ContactListRepository contactListRepository, ke.w_2 coroutineDispatcher, int i) {
        Intrinsics.checkNotNullParameter(coroutineDispatcher, "defaultDispatcher");
        this.listRepository = contactListRepository;
        this.defaultDispatcher = coroutineDispatcher;
    }
}
