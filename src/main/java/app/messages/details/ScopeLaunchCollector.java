/*
 * Holds a MessageDetailsFragment and, when r runs, passes the scope kept in L$0 to w6.c_2.G
 * together with a new ViewCreatedJob for the same fragment. n makes the fresh instance that keeps
 * the scope, and k runs n and then r, returning od.x_2.a.
 */
package app.messages.details;

import com.obbefen.app.messages.message_details.message.MessageDetailsFragment;

public final class ScopeLaunchCollector extends ud.i_2 implements ae.p_2 {
   public Object L$0;
   public final MessageDetailsFragment this$0;

   public ScopeLaunchCollector(MessageDetailsFragment fragment, sd.e_2 completion) {
      super(2, completion);
      this.this$0 = fragment;
   }

   @Override
   public final Object k(Object scope, Object completion) {
      ScopeLaunchCollector collector = (ScopeLaunchCollector) this.n((ke.z_2) scope, (sd.e_2) completion);
      od.x_2 unit = od.x_2.a;
      collector.r(unit);
      return unit;
   }

   @Override
   public final sd.e_2 n(Object scope, sd.e_2 completion) {
      ScopeLaunchCollector collector = new ScopeLaunchCollector(this.this$0, completion);
      collector.L$0 = scope;
      return collector;
   }

   @Override
   public final Object r(Object result) {
      td.a_2 suspended = td.a_2.COROUTINE_SUSPENDED;
      w6.c_2.W(result);
      // L$0 is set only by n; an instance built straight from the constructor would hand null to G
      // here.
      w6.c_2.G((ke.z_2) this.L$0, null, 0, new ViewCreatedJob(this.this$0, null), 3);
      return od.x_2.a;
   }
}
