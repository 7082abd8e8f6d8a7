package app.message_input.internal;

import java.util.List;

import app.state.c2_2;

public final class SetTagsSuspendLambda extends ud.i_2 implements ae.p_2 {

    public Object tagList;
    public final MessageInputViewModel viewModel;

    public SetTagsSuspendLambda(MessageInputViewModel messageInputViewModel, sd.e_2 continuation) {
        super(2, continuation);
        this.viewModel = messageInputViewModel;
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        SetTagsSuspendLambda lambda = (SetTagsSuspendLambda) n((List) obj, (sd.e_2) obj2);
        od.x_2 unit = od.x_2.a;
        lambda.r(unit);
        return unit;
    }

    @Override
    public final sd.e_2 n(Object obj, sd.e_2 continuation) {
        SetTagsSuspendLambda setTagsSuspendLambda = new SetTagsSuspendLambda(this.viewModel, continuation);
        // The list is stored on the new instance because r later receives only the unit value, not
        // the list.
        setTagsSuspendLambda.tagList = obj;
        return setTagsSuspendLambda;
    }

    @Override
    public final Object r(Object obj) {
        td.a_2 suspended = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(obj);
        List list = (List) this.tagList;
        c2_2 stateFlowImpl = this.viewModel.mutableState;
        // Each retry rebuilds the state from the value just read, and the loop exits only when k
        // returns true.
        while (true) {
            Object value = stateFlowImpl.getValue();
            MessageInputUiState current = (MessageInputUiState) value;
            // Mask 65407 keeps every current field except tags.
            if (stateFlowImpl.k(value, MessageInputUiState.copy$default(current, 0, false, false, null, null, null, list, null, false, null, 0.0f, null, false, false, false, 65407))) {
                return od.x_2.a;
            }
        }
    }
}
