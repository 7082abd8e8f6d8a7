/*
 * Supplies the pages of a ViewPager2 whose content is fixed by a tab type given at construction:
 * getItemCount decides how many pages exist and createFragment builds the one for a position.
 * Types 3 and 4 have one page and every other type two; within a type, position 0 picks the first
 * fragment and any other position the second. Chat list pages are fetched from EntryCache by a
 * list type string, while every other page is a newly constructed fragment.
 */
package app.chats.pager;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.contactlists.ContactListsFragment;
import app.contacts.sync.ContactsSyncFragment;
import app.contacts4.ContactsFragment;
import app.location.observers.BaseFragment;
import app.messages.paging.ScheduleFragment;
import app.messages.sent.SentMessagesFragment;
import kotlin.jvm.internal.Intrinsics;
import app.reply.ReplyFragment;

import cache.EntryCache;

import app.chat.ChatsFragment;

import kotlin.Pair;

import androidx.core.os.BundleKt;

public final class ChatsPagerAdapter extends FragmentStateAdapter {
    /**
     * Selects the page set; any value outside 0 to 6, including negatives, falls to the schedule
     * pages in createFragment.
     */
    public final int tabType;

    public ChatsPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle, int tabType) {
        super(fragmentManager, lifecycle);
        this.tabType = tabType;
        // Rejects a null lifecycle through Kotlin's parameter null check.
        Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
    }

    @Override
    public final int getItemCount() {
        switch (tabType) {
            case 3:
            case 4:
                return 1;
            default:
                return 2;
        }
    }

    @Override
    public final Fragment createFragment(int position) {
        String type;
        Fragment contactsSyncFragment;
        switch (tabType) {
            case 0:
                // Position 0 looks up the type_active list and any other position the type_closed
                // list, both through EntryCache.
                if (position == 0) {
                    int requestCode = ChatsFragment.requestCode;
                    type = "type_active";
                } else {
                    int requestCode = ChatsFragment.requestCode;
                    type = "type_closed";
                }
                return EntryCache.get(type);
            case 1:
                if (position == 0) {
                    int requestCode = ChatsFragment.requestCode;
                    type = "type_search_chats";
                } else {
                    int requestCode = ChatsFragment.requestCode;
                    type = "type_search_messages";
                }
                return EntryCache.get(type);
            case 2:
                return position == 0 ? new ContactListsFragment() : new ContactsFragment();
            case 3: {
                BaseFragment baseFragment = new ContactsFragment();
                // Types 3, 4 and 5 switch backPressEnabled off before returning the fragment; the
                // other types leave it as the fragment sets it.
                baseFragment.backPressEnabled = false;
                return baseFragment;
            }
            case 4: {
                BaseFragment baseFragment = new ContactListsFragment();
                baseFragment.backPressEnabled = false;
                return baseFragment;
            }
            case 5: {
                BaseFragment baseFragment = position == 0 ? new ContactListsFragment() : new ContactsSyncFragment();
                baseFragment.backPressEnabled = false;
                return baseFragment;
            }
            case 6:
                return position == 0 ? new SentMessagesFragment() : new ReplyFragment();
            default:
                Bundle bundleOf;
                // Both schedule pages are ScheduleFragment instances told apart only by
                // arg_completed: false for position 0, true for any other, e.g. position 1 gets
                // arg_completed=true.
                if (position == 0) {
                    int defaultArg = ScheduleFragment.DEFAULT_ARG;
                    Pair[] pairs = new Pair[1];
                    pairs[0] = new Pair("arg_completed", Boolean.FALSE);
                    bundleOf = BundleKt.bundleOf(pairs);
                    contactsSyncFragment = new ScheduleFragment();
                } else {
                    int defaultArg2 = ScheduleFragment.DEFAULT_ARG;
                    Pair[] pairs2 = new Pair[1];
                    pairs2[0] = new Pair("arg_completed", Boolean.TRUE);
                    bundleOf = BundleKt.bundleOf(pairs2);
                    contactsSyncFragment = new ScheduleFragment();
                }
                // The arguments are attached before the fragment is handed back to the pager.
                contactsSyncFragment.setArguments(bundleOf);
                return contactsSyncFragment;
        }
    }
}
