/*
 * Pairs a UserRepository with a coroutine dispatcher and a kind. dispatch runs one of two use
 * cases under withContext on that dispatcher and chooses by kind on each call. The two-argument
 * constructor supplies Dispatchers.getIO() and clamps kind.
 */
package app.usecase;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.BuildersKt;
import app.data.UserRepository;

public final class SwitchingSource {
   /**
    * Not final and read on every dispatch call, so changing it between calls changes which use
    * case runs.
    */
   public int kind;
   public final UserRepository source;
   public final CoroutineDispatcher dispatcher;

   // Kinds outside 1..4 fall back to 0.
   public SwitchingSource(UserRepository source, int kind) {
      // Example: kind 3 stays 3, while kind 5 or -2 becomes 0.
      this(source, Dispatchers.getIO(), kind < 1 || kind > 4 ? 0 : kind);
   }

   public final Object dispatch(Continuation<? super Object> completion) {
      CoroutineDispatcher dispatcher = this.dispatcher;
      // Only kind 0 runs GetAuthUserUseCase; kinds 1 to 4 all run RefreshAuthTokenUseCase.
      switch(this.kind) {
      case 0:
         return BuildersKt.withContext(dispatcher, (scope, c) -> GetAuthUserUseCaseKt.invoke(this, c), completion);
      // Any nonzero kind reaches this branch, including values outside 1..4 that were stored
      // through the three-argument constructor.
      default:
         return BuildersKt.withContext(dispatcher, (scope, c) -> new RefreshAuthTokenUseCase(this).invoke(c), completion);
      }
   }

   public SwitchingSource(UserRepository source, CoroutineDispatcher dispatcher, int kind) {
      this.kind = kind;
      Intrinsics.checkNotNullParameter(dispatcher, "defaultDispatcher");
      this.source = source;
      this.dispatcher = dispatcher;
   }
}
