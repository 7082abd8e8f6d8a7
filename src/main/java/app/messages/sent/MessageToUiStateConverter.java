package app.messages.sent;

import com.obbefen.app.core.entity.Message;
import com.obbefen.app.messages.MessageUiState;

import app.messages3.MessageMapper;

/**
 * Maps a single Message to its ui state. Nothing in r suspends, so the value is returned straight
 * away.
 */
public final class MessageToUiStateConverter extends ud.i_2 implements ae.p_2 {
   public Object message;

   @Override
   public final Object k(Object message, Object continuation) {
      return ((MessageToUiStateConverter)this.n((Message)message, (sd.e_2)continuation)).r(od.x_2.a);
   }

   @Override
   public final sd.e_2 n(Object message, sd.e_2 continuation) {
      // A fresh instance per call keeps each message in its own object rather than in a shared
      // field.
      MessageToUiStateConverter converter = new MessageToUiStateConverter(2, continuation);
      converter.message = message;
      return converter;
   }

   @Override
   public final Object r(Object result) {
      td.a_2 suspended = td.a_2.COROUTINE_SUSPENDED;
      w6.c_2.W(result);
      Message message = (Message)this.message;
      MessageUiState.Companion.getClass();
      return MessageMapper.toUiState(message);
   }

   public MessageToUiStateConverter(int arity, sd.e_2 continuation) {
      super(arity, continuation);
   }
}
