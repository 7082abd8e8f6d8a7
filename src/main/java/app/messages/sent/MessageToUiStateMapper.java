package app.messages.sent;

import com.obbefen.app.core.entity.Message;
import com.obbefen.app.messages.MessageUiState;

import app.messages3.MessageMapper;

/**
 * A suspend lambda that maps one Message to its ui state. It never suspends, so r returns the
 * mapped value directly.
 */
public final class MessageToUiStateMapper extends ud.i_2 implements ae.p_2 {
   public Object message;

   @Override
   public final Object k(Object message, Object continuation) {
      return ((MessageToUiStateMapper)this.n((Message)message, (sd.e_2)continuation)).r(od.x_2.a);
   }

   @Override
   public final sd.e_2 n(Object message, sd.e_2 continuation) {
      // Each call gets its own instance, so concurrent calls never share the message field.
      MessageToUiStateMapper mapper = new MessageToUiStateMapper(2, continuation);
      mapper.message = message;
      return mapper;
   }

   @Override
   public final Object r(Object result) {
      td.a_2 suspended = td.a_2.COROUTINE_SUSPENDED;
      w6.c_2.W(result);
      Message message = (Message)this.message;
      MessageUiState.Companion.getClass();
      return MessageMapper.toUiState(message);
   }

   public MessageToUiStateMapper(int arity, sd.e_2 continuation) {
      super(arity, continuation);
   }
}
