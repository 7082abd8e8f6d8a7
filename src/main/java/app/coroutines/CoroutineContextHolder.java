package app.coroutines;

import app.data.ContactListRepository;

import ke.h0_2;
import ke.w_2;

import app.notifications.i_2;

/**
 * All three variant branches do the same thing: check the dispatcher is non-null, then store it
 * with the scope. The variant value changes nothing.
 */
public final class CoroutineContextHolder {
   public final w_2 dispatcher;
   public final ContactListRepository scope;

   /**
    * Without a dispatcher argument, h0_2.b is used.
    */
   public CoroutineContextHolder(ContactListRepository scope, int variant) {
      this(scope, h0_2.b, variant);
   }

   public CoroutineContextHolder(ContactListRepository scope, w_2 dispatcher, int variant) {
      switch(variant) {
      case 1:
         i_2.o("defaultDispatcher", dispatcher);
         this.scope = scope;
         this.dispatcher = dispatcher;
         break;
      case 2:
         i_2.o("defaultDispatcher", dispatcher);
         this.scope = scope;
         this.dispatcher = dispatcher;
         break;
      default:
         i_2.o("defaultDispatcher", dispatcher);
         this.scope = scope;
         this.dispatcher = dispatcher;
      }

   }
}
