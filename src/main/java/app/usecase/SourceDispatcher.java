/*
 * Pairs a MessageRepository with a coroutine dispatcher, which is Dispatchers.getIO() when the
 * two-argument constructor is used.
 */
package app.usecase;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import app.data.MessageRepository;

public final class SourceDispatcher {
   public final MessageRepository source;
   public final CoroutineDispatcher dispatcher;

   public SourceDispatcher(MessageRepository source, int variant) {
      // variant is reduced to 0 or 1 before delegation, but the receiving constructor does not
      // store it.
      this(source, Dispatchers.getIO(), variant != 1 ? 0 : 1);
   }

   // Both variants build the same state.
   public SourceDispatcher(MessageRepository source, CoroutineDispatcher dispatcher, int variant) {
      // A null dispatcher is reported under the name defaultDispatcher.
      Intrinsics.checkNotNullParameter(dispatcher, "defaultDispatcher");
      this.source = source;
      this.dispatcher = dispatcher;
   }
}
