package app.usecase;

import app.data.TokenRepository;

/**
 * The dispatcher is always ke.h0_2.b, since no constructor takes another one.
 */
public final class SourceWithDispatcher {
   public final TokenRepository source;
   public final ke.w_2 dispatcher;

   public SourceWithDispatcher(TokenRepository source) {
      qe.c_2 dispatcher = ke.h0_2.b;
      u6.i_2.o("defaultDispatcher", dispatcher);
      this.source = source;
      this.dispatcher = dispatcher;
   }
}
