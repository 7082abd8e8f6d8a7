package app.chats.pager;

import androidx.viewpager2.widget.ViewPager2;

import com.obbefen.app.chats.main.ChatsPagerFragment;

/**
 * The chats pager's page listener: a new page shows its own selection, so the subtitle and the
 * menu are brought up to date for it.
 */
public final class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final int kind;
    public final ChatsPagerFragment fragment;

    public PageChangeCallback(int kind, ChatsPagerFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.updateSubtitle();
        fragment.requireActivity().invalidateOptionsMenu();
    }
}
