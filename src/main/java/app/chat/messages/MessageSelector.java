package app.chat.messages;

import app.coroutine.PagingSnapshot;

public final class MessageSelector extends be.j_2 implements ae.l_2 {
    public static final MessageSelector INSTANCE = new MessageSelector(1);

    @Override
    public final Object l(Object obj) {
        PagingSnapshot snapshot = (PagingSnapshot) obj;
        u6.i_2.o("it", snapshot);
        return snapshot.data;
    }

    public MessageSelector(int arity) {
        super(arity);
    }
}
