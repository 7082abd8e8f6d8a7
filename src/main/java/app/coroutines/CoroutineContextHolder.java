/*
 * Holds a ContactListRepository and a CoroutineDispatcher in final fields. The short constructor
 * supplies Dispatchers.getIO() and delegates to the full one.
 */
package app.coroutines;

import app.data.ContactListRepository;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineDispatcher;

import kotlin.jvm.internal.Intrinsics;

public final class CoroutineContextHolder {
   public final CoroutineDispatcher dispatcher;
   public final ContactListRepository scope;

   /**
    * Without a dispatcher argument, Dispatchers.getIO() is used.
    */
   public CoroutineContextHolder(ContactListRepository scope, int variant) {
      this(scope, Dispatchers.getIO(), variant);
   }

   /**
    * Every value of variant (1, 2 or any other number) runs the same steps. Each one checks
    * dispatcher against null, reporting it as defaultDispatcher, and makes the same two
    * assignments, so variant does not change the result. Only dispatcher is checked; scope is
    * stored as given.
    */
   public CoroutineContextHolder(ContactListRepository scope, CoroutineDispatcher dispatcher, int variant) {
      switch(variant) {
      case 1:
         Intrinsics.checkNotNullParameter(dispatcher, "defaultDispatcher");
         this.scope = scope;
         this.dispatcher = dispatcher;
         break;
      case 2:
         Intrinsics.checkNotNullParameter(dispatcher, "defaultDispatcher");
         this.scope = scope;
         this.dispatcher = dispatcher;
         break;
      default:
         Intrinsics.checkNotNullParameter(dispatcher, "defaultDispatcher");
         this.scope = scope;
         this.dispatcher = dispatcher;
      }

   }
}
