/*
 * Carries the result and label for NotificationParams.fetchCountry: r saves the result, sets the
 * sign bit of label and calls fetchCountry again with itself, returning its value.
 */
package app.usecase;

import app.notifications.NotificationParams;

public final class StateContinuation extends ud.c_2 {
   public Object result;
   public int label;
   public final NotificationParams this$0;

   public StateContinuation(NotificationParams owner, sd.e_2 completion) {
      super(completion);
      this.this$0 = owner;
   }

   @Override
   public final Object r(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.fetchCountry(this);
   }
}
