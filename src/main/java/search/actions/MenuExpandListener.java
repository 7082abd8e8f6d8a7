/*
 * Adjusts a fragment's screen when its search action view expands or collapses, with the
 * constructor's integer type choosing which fragment class target is cast to and what is done. On
 * expand, screens with a view model hide its progress indicator, and some also refresh the query
 * hint and drop bottom padding before deferring to the superclass. On collapse the same screens
 * show the progress again and restore padding or inset, and every case but 0 asks the activity to
 * recreate its options menu. type and target are fixed once built, so the pairing must match for
 * the casts to succeed.
 */
package search.actions;

import android.view.MenuItem;

import com.obbefen.app.chats.search.SearchPagerFragment;
import com.obbefen.app.contacts_lists.ContactsPagerFragment;
import com.obbefen.app.contacts_lists.contacts.blocked.BlockedListFragment;
import com.obbefen.app.contacts_lists.contacts.select.SelectMyContactsFragment;
import com.obbefen.app.contacts_lists.contacts.unsubs.UnsubsListFragment;
import com.obbefen.app.contacts_lists.lists.select.SelectListsFragment;
import com.obbefen.app.contacts_lists.mixed.recipients.RecipientsPagerFragment;
import com.obbefen.app.customfields.CustomFieldsFragment;
import com.obbefen.app.messages.history.HistoryPagerFragment;
import com.obbefen.app.messages.schedules.SchedulesPagerFragment;
import com.obbefen.app.messages.session_messages.SessionMessagesFragment;
import com.obbefen.app.templates.TemplatesFragment;
import com.obbefen.app.templates.choosetemplate.ChooseTemplateFragment;

import app.auth2.MenuCollapseListener;

import app.location.observers.BaseFragment;

import androidx.navigation.fragment.NavHostFragment;

import kotlin.jvm.internal.Intrinsics;

public final class MenuExpandListener extends MenuCollapseListener{
	/**
	 * Chooses the branch in both callbacks; 0 through 11 map to specific fragment classes, and any
	 * other value falls to the ChooseTemplateFragment branch of onCollapse and the plain
	 * superclass call on expand.
	 */
	public final int type;

	/**
	 * The fragment passed must be of the class that type selects, or the cast in onCollapse throws
	 * ClassCastException the first time the view collapses.
	 */
	public MenuExpandListener(BaseFragment basefragment, int i)
	{
		type = i;
		target = basefragment;
	}

	@Override
	public final boolean onCollapse()
	{
		// Each branch casts target to its own fragment class; the invalidateOptionsMenu call after
		// any view-model change asks the activity to recreate the options menu once the search
		// view closes.
		switch(type){
			case 0:
				// The search screen is left instead of collapsing the view
				NavHostFragment.findNavController((SearchPagerFragment)target).popBackStack();
				return false;

			case 1:
			{
				ContactsPagerFragment contactspagerfragment = (ContactsPagerFragment)target;
				// Puts back the bottom padding that the expand branch removed with false, before
				// the progress indicator is shown again.
				ContactsPagerFragment.updateBottomPadding(contactspagerfragment, true);
				contactspagerfragment.createViewModel().setProgressVisible(true);
				contactspagerfragment.requireActivity().invalidateOptionsMenu();
				return true;
			}

			case 2:
			{
				BlockedListFragment blockedlistfragment = (BlockedListFragment)target;
				blockedlistfragment.createViewModel().setProgressVisible(true);
				blockedlistfragment.requireActivity().invalidateOptionsMenu();
				return true;
			}

			case 3:
				((SelectMyContactsFragment)target).requireActivity().invalidateOptionsMenu();
				return true;

			case 4:
				((UnsubsListFragment)target).requireActivity().invalidateOptionsMenu();
				return true;

			case 5:
				((SelectListsFragment)target).requireActivity().invalidateOptionsMenu();
				return true;

			case 6:
				((RecipientsPagerFragment)target).requireActivity().invalidateOptionsMenu();
				return true;

			case 7:
				((CustomFieldsFragment)target).requireActivity().invalidateOptionsMenu();
				return true;

			case 8:
			{
				HistoryPagerFragment historypagerfragment = (HistoryPagerFragment)target;
				// Mirrors the updateBottomPadding(false) call made for type 8 on expand.
				HistoryPagerFragment.updateBottomPadding(historypagerfragment, true);
				historypagerfragment.createViewModel().setProgressVisible(true);
				historypagerfragment.requireActivity().invalidateOptionsMenu();
				return true;
			}

			case 9:
			{
				SchedulesPagerFragment schedulespagerfragment = (SchedulesPagerFragment)target;
				schedulespagerfragment.createViewModel().setProgressVisible(true);
				schedulespagerfragment.requireActivity().invalidateOptionsMenu();
				return true;
			}

			case 10:
				((SessionMessagesFragment)target).requireActivity().invalidateOptionsMenu();
				return true;

			case 11:
			{
				TemplatesFragment templatesfragment = (TemplatesFragment)target;
				// applyBottomInset(true) undoes the false call made for type 11 on expand.
				templatesfragment.applyBottomInset(true);
				templatesfragment.createViewModel().setProgressVisible(true);
				templatesfragment.requireActivity().invalidateOptionsMenu();
				return true;
			}

			// Reached for every type above 11 and for negative values, so any such type must be
			// paired with a ChooseTemplateFragment.
			default:
				((ChooseTemplateFragment)target).requireActivity().invalidateOptionsMenu();
				return true;
		}
	}

	/**
	 * Returns true in every branch, which under the platform's OnActionExpandListener contract
	 * lets the action view expand.
	 */
	@Override
	public final boolean onMenuItemActionExpand(MenuItem menuitem)
	{
		switch(type){
			case 1:
			{
				// The null check runs only in branches that touch a fragment; the default branch
				// passes menuitem straight to the superclass unchecked.
				Intrinsics.checkNotNullParameter(menuitem, "item");
				ContactsPagerFragment contactspagerfragment = (ContactsPagerFragment)target;
				// The hint is set first, then progress is hidden and padding removed; in every
				// branch the superclass call comes last.
				ContactsPagerFragment.updateQueryHint(contactspagerfragment);
				contactspagerfragment.createViewModel().setProgressVisible(false);
				ContactsPagerFragment.updateBottomPadding(contactspagerfragment, false);
				super.onMenuItemActionExpand(menuitem);
				break;
			}

			case 2:
				Intrinsics.checkNotNullParameter(menuitem, "item");
				((BlockedListFragment)target).createViewModel().setProgressVisible(false);
				super.onMenuItemActionExpand(menuitem);
				break;

			case 8:
			{
				Intrinsics.checkNotNullParameter(menuitem, "item");
				HistoryPagerFragment historypagerfragment = (HistoryPagerFragment)target;
				HistoryPagerFragment.updateSearchHint(historypagerfragment);
				historypagerfragment.createViewModel().setProgressVisible(false);
				HistoryPagerFragment.updateBottomPadding(historypagerfragment, false);
				super.onMenuItemActionExpand(menuitem);
				break;
			}

			case 9:
			{
				Intrinsics.checkNotNullParameter(menuitem, "item");
				SchedulesPagerFragment schedulespagerfragment = (SchedulesPagerFragment)target;
				// Unlike type 8, this branch leaves the bottom padding alone on both expand and
				// collapse.
				SchedulesPagerFragment.updateSearchHint(schedulespagerfragment);
				schedulespagerfragment.createViewModel().setProgressVisible(false);
				super.onMenuItemActionExpand(menuitem);
				break;
			}

			case 11:
			{
				Intrinsics.checkNotNullParameter(menuitem, "item");
				TemplatesFragment templatesfragment = (TemplatesFragment)target;
				templatesfragment.createViewModel().setProgressVisible(false);
				templatesfragment.applyBottomInset(false);
				super.onMenuItemActionExpand(menuitem);
				break;
			}

			// Types 0, 3 to 7, 10 and any other value only defer to the superclass, so their
			// screens change only on collapse.
			default:
				super.onMenuItemActionExpand(menuitem);
		}
		return true;
	}

	/**
	 * Set once in the constructor and cast per branch; it is never reassigned.
	 */
	public final BaseFragment target;
}
