package app.usecase;

import app.data.MessageRepository;

public final class SourceDispatcher {
   public final MessageRepository source;
   public final ke.w_2 dispatcher;

   public SourceDispatcher(MessageRepository source, int variant) {
      // Any variant other than 1 is passed on as 0, so variant 7 gives 0.
      this(source, ke.h0_2.b, variant != 1 ? 0 : 1);
   }

   // Both variants build the same state.
   public SourceDispatcher(MessageRepository source, ke.w_2 dispatcher, int variant) {
      u6.i_2.o("defaultDispatcher", dispatcher);
      this.source = source;
      this.dispatcher = dispatcher;
   }
}
