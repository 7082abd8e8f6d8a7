package app.usecase;

import app.data.UserRepository;

public final class SwitchingSource {
   public int kind;
   public final UserRepository source;
   public final ke.w_2 dispatcher;

   // Kinds outside 1..4 fall back to 0.
   public SwitchingSource(UserRepository source, int kind) {
      this(source, ke.h0_2.b, kind < 1 || kind > 4 ? 0 : kind);
   }

   /**
    * Reads kind at call time, so a later assignment to the public field changes the branch.
    */
   public final Object dispatch(sd.e_2 completion) {
      ke.w_2 dispatcher = this.dispatcher;
      // Only kind 0 runs GetAuthUserUseCase; kinds 1 to 4 all run ListAdapter2.
      switch(this.kind) {
      case 0:
         return w6.c_2.j0(completion, dispatcher, new GetAuthUserUseCase(this, null));
      default:
         return w6.c_2.j0(completion, dispatcher, new ListAdapter2(this, null));
      }
   }

   public SwitchingSource(UserRepository source, ke.w_2 dispatcher, int kind) {
      // Stored as given here; only the two-argument constructor limits the range.
      this.kind = kind;
      u6.i_2.o("defaultDispatcher", dispatcher);
      this.source = source;
      this.dispatcher = dispatcher;
   }
}
