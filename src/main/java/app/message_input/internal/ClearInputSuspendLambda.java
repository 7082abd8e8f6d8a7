package app.message_input.internal;

/**
 * Suspend lambda over a CharSequence. The text itself is ignored, and each run only calls
 * MessageInputViewModel.updateSmsInfo.
 */
public final class ClearInputSuspendLambda extends ud.i_2 implements ae.p_2 {

    public final MessageInputViewModel viewModel;

    public ClearInputSuspendLambda(MessageInputViewModel messageInputViewModel, sd.e_2 continuation) {
        super(2, continuation);
        this.viewModel = messageInputViewModel;
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        ClearInputSuspendLambda lambda = (ClearInputSuspendLambda) n((CharSequence) obj, (sd.e_2) obj2);
        od.x_2 unit = od.x_2.a;
        lambda.r(unit);
        return unit;
    }

    @Override
    public final sd.e_2 n(Object obj, sd.e_2 continuation) {
        // The argument is not kept, since r never reads it.
        return new ClearInputSuspendLambda(this.viewModel, continuation);
    }

    @Override
    public final Object r(Object obj) {
        td.a_2 suspended = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(obj);
        MessageInputViewModel.updateSmsInfo(this.viewModel);
        return od.x_2.a;
    }
}
