package app.chat.messages;

import com.obbefen.app.chats.chat_messages.ChatMessagesFragment;

/**
 * Launches the refresh job and the collect job as two children of the given scope and returns
 * without waiting for them.
 */
public final class ObserveMessagesSuspend extends ud.i_2 implements ae.p_2 {
    public Object scope;

    public final ChatMessagesFragment fragment;

    public ObserveMessagesSuspend(ChatMessagesFragment chatMessagesFragment, sd.e_2 continuation) {
        super(2, continuation);
        this.fragment = chatMessagesFragment;
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        ObserveMessagesSuspend job = (ObserveMessagesSuspend) this.n((ke.z_2) obj, (sd.e_2) obj2);
        od.x_2 unit = od.x_2.a;
        job.r(unit);
        return unit;
    }

    @Override
    public final sd.e_2 n(Object value, sd.e_2 continuation) {
        ObserveMessagesSuspend job = new ObserveMessagesSuspend(this.fragment, continuation);
        job.scope = value;
        return job;
    }

    @Override
    public final Object r(Object result) {
        td.a_2 coroutineSingletons = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(result);
        ke.z_2 scope = (ke.z_2) this.scope;
        ChatMessagesFragment fragment = this.fragment;
        // Both jobs share the scope, so cancelling the scope stops them together.
        w6.c_2.G(scope, null, 0, new ChatMessagesRefresher(fragment, null), 3);
        w6.c_2.G(scope, null, 0, new ChatMessagesCollectJob(fragment, null), 3);
        return od.x_2.a;
    }
}
