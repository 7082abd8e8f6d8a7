/*
 * Holds a TokenRepository together with the Dispatchers.getIO() dispatcher, built the same way as
 * SourceWithDispatcher.
 */
package app.usecase;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import app.data.TokenRepository;

/**
 * The dispatcher is always Dispatchers.getIO(), since no constructor takes another one.
 */
public final class SourceWithDispatcherCopy {
   public final TokenRepository source;
   public final CoroutineDispatcher dispatcher;

   public SourceWithDispatcherCopy(TokenRepository source) {
      CoroutineDispatcher dispatcher = Dispatchers.getIO();
      // A failure of this check carries the name defaultDispatcher, and it runs before either
      // field is assigned.
      Intrinsics.checkNotNullParameter(dispatcher, "defaultDispatcher");
      this.source = source;
      this.dispatcher = dispatcher;
   }
}
