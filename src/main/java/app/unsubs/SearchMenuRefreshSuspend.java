package app.unsubs;

import android.app.Activity;

import androidx.appcompat.widget.SearchView;

import com.obbefen.app.contacts_lists.contacts.unsubs.UnsubsListFragment;

import ae.p_2;

import od.x_2;

import sd.e_2;

import app.coroutines2.a_2;

import ud.i_2;

/**
 * Runs on each emitted int and refreshes the options menu. The int value itself is ignored.
 */
public final class SearchMenuRefreshSuspend extends i_2 implements p_2 {

   public final UnsubsListFragment fragment;

   public SearchMenuRefreshSuspend(UnsubsListFragment fragment, e_2 completion) {
      super(2, completion);
      this.fragment = fragment;
   }

   @Override
   public final Object k(Object obj, Object obj2) {
      int intValue = ((Number) obj).intValue();
      e_2 continuation = (e_2) obj2;
      SearchMenuRefreshSuspend lambda = (SearchMenuRefreshSuspend) n(intValue, continuation);
      x_2 unit = x_2.a;
      lambda.r(unit);
      return unit;
   }

   @Override
   public final e_2 n(Object obj, e_2 continuation) {
      return new SearchMenuRefreshSuspend(fragment, continuation);
   }

   @Override
   public final Object r(Object obj) {
      a_2 suspended = a_2.COROUTINE_SUSPENDED;
      w6.c_2.W(obj);
      SearchView searchView = fragment.searchView;
      // The menu is rebuilt only when there is no search view yet or its W flag is set. Otherwise
      // nothing happens.
      if (searchView == null || searchView.W) {
         Activity activity = fragment.getActivity();
         // getActivity() is null once the fragment is detached, and then the refresh is skipped.
         if (activity != null) {
            activity.invalidateOptionsMenu();
         }
      }
      return x_2.a;
   }
}
