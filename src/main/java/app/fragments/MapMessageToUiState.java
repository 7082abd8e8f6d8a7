package app.fragments;

import com.obbefen.app.core.entity.Message;
import com.obbefen.app.messages.MessageUiState;

import app.messages3.MessageMapper;

/** Maps each message to its UI state. */
public final class MapMessageToUiState extends ud.i_2 implements ae.p_2 {
    public Object message;

    public MapMessageToUiState(int i, sd.e_2 continuation) {
        super(i, continuation);
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        return ((MapMessageToUiState) n((Message) obj, (sd.e_2) obj2)).r(od.x_2.a);
    }

    @Override
    public final sd.e_2 n(Object obj, sd.e_2 continuation) {
        // The arity is always 2 here, whatever the outer instance received.
        MapMessageToUiState mapMessageToUiState = new MapMessageToUiState(2, continuation);
        mapMessageToUiState.message = obj;
        return mapMessageToUiState;
    }

    @Override
    public final Object r(Object obj) {
        td.a_2 coroutineSingletons = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(obj);
        Message message = (Message) this.message;
        MessageUiState.Companion.getClass();
        return MessageMapper.toUiState(message);
    }
}
