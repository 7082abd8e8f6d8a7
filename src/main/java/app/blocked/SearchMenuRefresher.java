/*
 * Coroutine block that takes an int from a flow and asks the activity to rebuild its options menu
 * while the search view is absent or collapsed. The int is only unboxed, create ignores it, and
 * invoke runs the body straight through.
 */
package app.blocked;

import kotlin.ResultKt;

import android.app.Activity;

import androidx.appcompat.widget.SearchView;

import com.obbefen.app.contacts_lists.contacts.blocked.BlockedListFragment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SearchMenuRefresher extends SuspendLambda implements Function2<Object, Object, Object> {
   public final BlockedListFragment this$0;

   public SearchMenuRefresher(BlockedListFragment fragment, Continuation completion) {
      super(2, completion);
      this.this$0 = fragment;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new SearchMenuRefresher(this.this$0, completion);
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      // The value must be a Number, and any other type throws ClassCastException.
      int intValue = ((Number)value).intValue();
      SearchMenuRefresher refresher = (SearchMenuRefresher)this.create(intValue, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      refresher.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      BlockedListFragment fragment = this.this$0;
      SearchView searchView = fragment.searchView;
      // Only refresh the menu while the search view is absent or collapsed.
      if (searchView == null || searchView.isIconified()) {
         Activity activity = fragment.getActivity();
         // getActivity is null once the fragment is detached, so the refresh is then skipped
         // instead of throwing.
         if (activity != null) {
            activity.invalidateOptionsMenu();
         }
      }

      return Unit.INSTANCE;
   }
}
