/*
 * Pairs a ScheduledMessageRepository with a coroutine dispatcher and a kind number; the
 * two-argument constructor supplies Dispatchers.getIO() and reduces kind to 0 or 1.
 */
package app.usecase;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import app.data.ScheduledMessageRepository;

public final class KindedSource {
   public int kind;
   public final ScheduledMessageRepository source;
   public final CoroutineDispatcher dispatcher;

   // Any kind other than 1 falls back to 0.
   public KindedSource(ScheduledMessageRepository source, int kind) {
      // Example: kind 1 stays 1, while kind 2 or -1 becomes 0.
      this(source, Dispatchers.getIO(), kind != 1 ? 0 : 1);
   }

   /**
    * This constructor stores kind unchanged, so values other than 0 and 1 can be set through it.
    */
   public KindedSource(ScheduledMessageRepository source, CoroutineDispatcher dispatcher, int kind) {
      this.kind = kind;
      // A null dispatcher fails this check under the name defaultDispatcher, after kind has
      // already been assigned.
      Intrinsics.checkNotNullParameter(dispatcher, "defaultDispatcher");
      this.source = source;
      this.dispatcher = dispatcher;
   }
}
