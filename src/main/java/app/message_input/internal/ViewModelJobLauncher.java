package app.message_input.internal;

import com.obbefen.app.message_input.MessageInputFragment;

/**
 * Runs once with a coroutine scope in L$0 and starts the fragment's four collectors from it: input
 * text, recipients, SMS info and loading state.
 */
public final class ViewModelJobLauncher extends ud.i_2 implements ae.p_2 {
    public Object L$0;
    public final MessageInputFragment this$0;

    public ViewModelJobLauncher(MessageInputFragment messageInputFragment, sd.e_2 continuation) {
        super(2, continuation);
        this.this$0 = messageInputFragment;
    }

    @Override
    public final sd.e_2 n(Object obj, sd.e_2 continuation) {
        ViewModelJobLauncher viewModelJobLauncher = new ViewModelJobLauncher(this.this$0, continuation);
        viewModelJobLauncher.L$0 = obj;
        return viewModelJobLauncher;
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        ViewModelJobLauncher viewModelJobLauncher = (ViewModelJobLauncher) n((ke.z_2) obj, (sd.e_2) obj2);
        od.x_2 unit = od.x_2.a;
        viewModelJobLauncher.r(unit);
        return unit;
    }

    @Override
    public final Object r(Object obj) {
        td.a_2 coroutineSingletons = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(obj);
        ke.z_2 coroutineScope = (ke.z_2) this.L$0;
        MessageInputFragment messageInputFragment = this.this$0;
        // Each collector gets its own call with a null continuation. r returns unit right after
        // the fourth call, without suspending.
        w6.c_2.G(coroutineScope, null, 0, new InputTextCollector(messageInputFragment, null), 3);
        w6.c_2.G(coroutineScope, null, 0, new RecipientFlowCollector(messageInputFragment, null), 3);
        w6.c_2.G(coroutineScope, null, 0, new SmsInfoCollector(messageInputFragment, null), 3);
        w6.c_2.G(coroutineScope, null, 0, new LoadingStateCollector(messageInputFragment, null), 3);
        return od.x_2.a;
    }
}
