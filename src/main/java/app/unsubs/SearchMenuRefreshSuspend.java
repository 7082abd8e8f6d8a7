/*
 * Coroutine body run for each emitted int that rebuilds the activity's options menu unless the
 * fragment's search field is expanded. invoke unboxes the Number, reboxes it for create, and runs
 * a fresh instance bound to the same fragment with Unit; the number has no effect on the result.
 */
package app.unsubs;

import android.app.Activity;

import androidx.appcompat.widget.SearchView;

import com.obbefen.app.contacts_lists.contacts.unsubs.UnsubsListFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;





public final class SearchMenuRefreshSuspend extends SuspendLambda implements Function2<Object, Object, Object> {

   public final UnsubsListFragment fragment;

   public SearchMenuRefreshSuspend(UnsubsListFragment fragment, Continuation completion) {
      super(2, completion);
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object obj, Object obj2) {
      // A non-Number argument throws ClassCastException here, and null throws NullPointerException
      // on unboxing.
      int intValue = ((Number) obj).intValue();
      Continuation continuation = (Continuation) obj2;
      SearchMenuRefreshSuspend lambda = (SearchMenuRefreshSuspend) create(Integer.valueOf(intValue), continuation);
      Unit unit = Unit.INSTANCE;
      lambda.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Continuation create(Object obj, Continuation continuation) {
      return new SearchMenuRefreshSuspend(fragment, continuation);
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      ResultKt.throwOnFailure(obj);
      SearchView searchView = fragment.searchView;
      // The menu is rebuilt when no search view exists yet or it is collapsed (iconified); an
      // expanded search view is left untouched.
      if (searchView == null || searchView.isIconified()) {
         // getActivity returns null when the fragment is detached, so this becomes a no-op instead
         // of throwing.
         Activity activity = fragment.getActivity();
         if (activity != null) {
            activity.invalidateOptionsMenu();
         }
      }
      return Unit.INSTANCE;
   }
}
