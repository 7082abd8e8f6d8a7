/*
 * Coroutine block run for each emitted contacts List that refreshes the fragment's subtitle and
 * rebuilds the options menu. The list itself is only cast, never read. create binds a new instance
 * to the same fragment, and invoke runs the body at once and returns Unit.
 */
package app.blocked;

import kotlin.ResultKt;

import com.obbefen.app.contacts_lists.contacts.blocked.BlockedListFragment;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ContactsReloader extends SuspendLambda implements Function2<Object, Object, Object> {
   public final BlockedListFragment this$0;

   public ContactsReloader(BlockedListFragment fragment, Continuation completion) {
      super(2, completion);
      this.this$0 = fragment;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new ContactsReloader(this.this$0, completion);
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      ContactsReloader reloader = (ContactsReloader)this.create((List)value, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      reloader.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      int flag = BlockedListFragment.defaultFlag;
      BlockedListFragment fragment = this.this$0;
      fragment.updateSubtitle();
      // requireActivity throws if the fragment is detached, so this must only run while it is
      // attached.
      fragment.requireActivity().invalidateOptionsMenu();
      return Unit.INSTANCE;
   }
}
