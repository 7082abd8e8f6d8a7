package app.message_input.internal;

import com.obbefen.app.message_input.MessageInputFragment;

import java.util.List;

/**
 * Hands each emitted list to the attachment adapter. n builds a fresh instance per emission with
 * the list in L$0, and k runs it at once through r.
 */
public final class SubmitListUpdater extends ud.i_2 implements ae.p_2 {
    public Object L$0;
    public final MessageInputFragment this$0;

    public SubmitListUpdater(MessageInputFragment messageInputFragment, sd.e_2 continuation) {
        super(2, continuation);
        this.this$0 = messageInputFragment;
    }

    @Override
    public final sd.e_2 n(Object obj, sd.e_2 continuation) {
        SubmitListUpdater submitListUpdater = new SubmitListUpdater(this.this$0, continuation);
        submitListUpdater.L$0 = obj;
        return submitListUpdater;
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        SubmitListUpdater submitListUpdater = (SubmitListUpdater) n((List) obj, (sd.e_2) obj2);
        od.x_2 unit = od.x_2.a;
        submitListUpdater.r(unit);
        return unit;
    }

    @Override
    public final Object r(Object obj) {
        td.a_2 coroutineSingletons = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(obj);
        List list = (List) this.L$0;
        int fragmentResultListeners = MessageInputFragment.FRAGMENT_RESULT_LISTENERS;
        ((AttachmentAdapter) this.this$0.adapterLazy.getValue()).submitList(list);
        return od.x_2.a;
    }
}
