/*
 * Coroutine body that refreshes the unsubscribes list fragment's subtitle and then asks its
 * activity to rebuild the options menu. invoke builds a fresh instance through create, bound to
 * the same fragment, and runs it at once with Unit; the incoming value is ignored and Unit is
 * returned.
 */
package app.unsubs;


import com.obbefen.app.contacts_lists.contacts.unsubs.UnsubsListFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;





public final class ContactsReloadOnEventSuspend extends SuspendLambda implements Function2<Object, Object, Object> {

   public final UnsubsListFragment fragment;

   public ContactsReloadOnEventSuspend(UnsubsListFragment fragment, Continuation completion) {
      super(2, completion);
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object obj, Object obj2) {
      ContactsReloadOnEventSuspend lambda = (ContactsReloadOnEventSuspend) create(obj, (Continuation) obj2);
      Unit unit = Unit.INSTANCE;
      lambda.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Continuation create(Object obj, Continuation continuation) {
      return new ContactsReloadOnEventSuspend(fragment, continuation);
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      // invoke passes Unit, so throwOnFailure only rethrows when the body is resumed with a failed
      // Result.
      ResultKt.throwOnFailure(obj);
      UnsubsListFragment unsubsListFragment = fragment;
      unsubsListFragment.updateSubtitle();
      // requireActivity throws IllegalStateException if the fragment is no longer attached to an
      // activity.
      unsubsListFragment.requireActivity().invalidateOptionsMenu();
      return Unit.INSTANCE;
   }
}
