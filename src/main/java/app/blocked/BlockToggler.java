/*
 * Coroutine block run for each SelectionMode value that brings the blocked-contacts screen in line
 * with the view model. It turns the progress flag on only when the view model is not selecting,
 * refreshes the subtitle and rebuilds the options menu. create binds a fresh instance to the same
 * fragment, and invoke runs the body at once and returns Unit.
 */
package app.blocked;

import kotlin.ResultKt;

import app.auth2.SelectionMode;

import com.obbefen.app.contacts_lists.contacts.blocked.BlockedListFragment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class BlockToggler extends SuspendLambda implements Function2<Object, Object, Object> {
   public final BlockedListFragment this$0;

   public BlockToggler(BlockedListFragment fragment, Continuation completion) {
      super(2, completion);
      this.this$0 = fragment;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new BlockToggler(this.this$0, completion);
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      // The value is cast to SelectionMode, but create does not keep it, so the body reads
      // selection state from the view model instead.
      BlockToggler toggler = (BlockToggler)this.create((SelectionMode)value, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      toggler.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      int flag = BlockedListFragment.defaultFlag;
      BlockedListFragment fragment = this.this$0;
      // Progress is the inverse of selecting, e.g. isSelecting() true gives
      // setProgressVisible(false).
      fragment.createViewModel().setProgressVisible(!fragment.createViewModel().isSelecting());
      fragment.updateSubtitle();
      fragment.requireActivity().invalidateOptionsMenu();
      return Unit.INSTANCE;
   }
}
