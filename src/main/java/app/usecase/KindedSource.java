package app.usecase;

import app.data.ScheduledMessageRepository;

/**
 * kind is public and mutable, so its 0-or-1 range holds only until someone assigns it.
 */
public final class KindedSource {
   public int kind;
   public final ScheduledMessageRepository source;
   public final ke.w_2 dispatcher;

   // Any kind other than 1 falls back to 0.
   public KindedSource(ScheduledMessageRepository source, int kind) {
      this(source, ke.h0_2.b, kind != 1 ? 0 : 1);
   }

   public KindedSource(ScheduledMessageRepository source, ke.w_2 dispatcher, int kind) {
      // Stored as given here; only the two-argument constructor maps it.
      this.kind = kind;
      u6.i_2.o("defaultDispatcher", dispatcher);
      this.source = source;
      this.dispatcher = dispatcher;
   }
}
