package app.unsubs;

import app.auth2.AuthEvent;

import com.obbefen.app.contacts_lists.contacts.unsubs.UnsubsListFragment;

import ae.p_2;

import od.x_2;

import sd.e_2;

import app.coroutines2.a_2;

import ud.i_2;

/**
 * Runs on each AuthEvent. The event itself is ignored; only the subtitle and the options menu are
 * refreshed.
 */
public final class ContactsReloadOnEventSuspend extends i_2 implements p_2 {

   public final UnsubsListFragment fragment;

   public ContactsReloadOnEventSuspend(UnsubsListFragment fragment, e_2 completion) {
      super(2, completion);
      this.fragment = fragment;
   }

   @Override
   public final Object k(Object obj, Object obj2) {
      ContactsReloadOnEventSuspend lambda = (ContactsReloadOnEventSuspend) n((AuthEvent) obj, (e_2) obj2);
      x_2 unit = x_2.a;
      lambda.r(unit);
      return unit;
   }

   @Override
   public final e_2 n(Object obj, e_2 continuation) {
      return new ContactsReloadOnEventSuspend(fragment, continuation);
   }

   @Override
   public final Object r(Object obj) {
      a_2 suspended = a_2.COROUTINE_SUSPENDED;
      w6.c_2.W(obj);
      int i = UnsubsListFragment.initialState;
      UnsubsListFragment unsubsListFragment = fragment;
      unsubsListFragment.updateSubtitle();
      // requireActivity() throws if the fragment is detached when the event arrives.
      unsubsListFragment.requireActivity().invalidateOptionsMenu();
      return x_2.a;
   }
}
