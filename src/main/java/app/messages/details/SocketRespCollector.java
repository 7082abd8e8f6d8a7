/*
 * On each SocketResp it receives, calls setLoading(null) on the fragment's view model; the
 * response itself is never read. k runs r on a fresh instance from n and returns od.x_2.a.
 */
package app.messages.details;

import com.obbefen.app.core.entity.SocketResp;
import com.obbefen.app.messages.message_details.message.MessageDetailsFragment;

public final class SocketRespCollector extends ud.i_2 implements ae.p_2 {
   public final MessageDetailsFragment this$0;

   public SocketRespCollector(MessageDetailsFragment fragment, sd.e_2 completion) {
      super(2, completion);
      this.this$0 = fragment;
   }

   @Override
   public final Object k(Object resp, Object completion) {
      SocketRespCollector collector = (SocketRespCollector) this.n((SocketResp) resp, (sd.e_2) completion);
      od.x_2 unit = od.x_2.a;
      collector.r(unit);
      return unit;
   }

   @Override
   public final sd.e_2 n(Object value, sd.e_2 completion) {
      // No L$0 is kept here, unlike the other collectors, because r needs nothing from the value.
      return new SocketRespCollector(this.this$0, completion);
   }

   @Override
   public final Object r(Object result) {
      td.a_2 suspended = td.a_2.COROUTINE_SUSPENDED;
      w6.c_2.W(result);
      this.this$0.createViewModel().setLoading(null);
      return od.x_2.a;
   }
}
