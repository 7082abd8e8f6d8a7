/*
 * Coroutine body that refreshes the fragment's subtitle and then invalidates its activity's
 * options menu. invoke casts its first argument to List, builds a fresh instance through create
 * bound to the same fragment, and runs it at once with Unit; the list itself is never read.
 */
package app.unsubs;

import com.obbefen.app.contacts_lists.contacts.unsubs.UnsubsListFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.List;





public final class ContactsReloadSuspend extends SuspendLambda implements Function2<Object, Object, Object> {

   public final UnsubsListFragment fragment;

   public ContactsReloadSuspend(UnsubsListFragment fragment, Continuation completion) {
      super(2, completion);
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object obj, Object obj2) {
      // A non-List first argument fails here with ClassCastException before create runs, while
      // null passes the cast.
      ContactsReloadSuspend lambda = (ContactsReloadSuspend) create((List) obj, (Continuation) obj2);
      Unit unit = Unit.INSTANCE;
      lambda.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Continuation create(Object obj, Continuation continuation) {
      return new ContactsReloadSuspend(fragment, continuation);
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      ResultKt.throwOnFailure(obj);
      UnsubsListFragment unsubsListFragment = fragment;
      unsubsListFragment.updateSubtitle();
      // requireActivity throws IllegalStateException when the fragment is detached, and by then
      // the subtitle has already been updated.
      unsubsListFragment.requireActivity().invalidateOptionsMenu();
      return Unit.INSTANCE;
   }
}
