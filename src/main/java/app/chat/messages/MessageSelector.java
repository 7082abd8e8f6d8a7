/*
 * A stateless function, shared through one instance created with arity 1, that maps a paging
 * ItemSnapshotList to its list of items; it throws if the snapshot is null.
 */
package app.chat.messages;

import androidx.paging.ItemSnapshotList;

public final class MessageSelector extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final MessageSelector INSTANCE = new MessageSelector(1);

    @Override
    public final Object invoke(Object obj) {
        ItemSnapshotList snapshot = (ItemSnapshotList) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(snapshot, "it");
        return snapshot.getItems();
    }

    public MessageSelector(int arity) {
        super(arity);
    }
}
