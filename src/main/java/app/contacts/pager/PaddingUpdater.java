/*
 * Runnable that sets a view's bottom padding and shows or hides the bottom navigation for one of
 * three fragments, selected by variant: the contacts pager (0), the message history pager (1), or
 * templates (any other value). Each branch first checks that its fragment is still added. It then
 * keeps the left, top and right padding, replaces only the bottom padding with $padding, and
 * updates the bottom navigation if one is found.
 */
package app.contacts.pager;

import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obbefen.app.contacts_lists.ContactsPagerFragment;
import com.obbefen.app.messages.history.HistoryPagerFragment;
import com.obbefen.app.templates.TemplatesFragment;

import kotlin.jvm.internal.Intrinsics;
import util.UiHelpers;
import app.location.observers.BaseFragment;

public final class PaddingUpdater implements Runnable {
    public final int variant;
    public final int $padding;
    public final View $this_apply;
    public final BaseFragment fragment;
    public final boolean $showNav;

    /**
     * The constructor's parameter order differs from the field order, with the variant passed
     * last.
     */
    public PaddingUpdater(BaseFragment fragment, View view, int padding, boolean showNav, int i2) {
        this.variant = i2;
        this.fragment = fragment;
        this.$this_apply = view;
        this.$padding = padding;
        this.$showNav = showNav;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BottomNavigationView findBottomNavigation;
        int i2 = this.variant;
        boolean z2 = this.$showNav;
        int i3 = this.$padding;
        View view = this.$this_apply;
        BaseFragment baseFragment = this.fragment;
        switch (i2) {
            case 0:
                ContactsPagerFragment this$0 = (ContactsPagerFragment) baseFragment;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(view, "$this_apply");
                // A fragment that is not added leaves both the view and the bottom navigation
                // untouched.
                if (this$0.isAdded()) {
                    // For example, padding 0, 8, 0, 0 with $padding 56 becomes 0, 8, 0, 56.
                    view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), i3);
                    findBottomNavigation = UiHelpers.findBottomNavigation(this$0);
                    if (findBottomNavigation != null) {
                        // $showNav is passed through unchanged as the visibility flag; when no
                        // bottom navigation is found, only the padding changes.
                        UiHelpers.setBottomNavVisible(findBottomNavigation, z2);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                HistoryPagerFragment this$02 = (HistoryPagerFragment) baseFragment;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                Intrinsics.checkNotNullParameter(view, "$this_apply");
                if (this$02.isAdded()) {
                    view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), i3);
                    findBottomNavigation = UiHelpers.findBottomNavigation(this$02);
                    if (findBottomNavigation != null) {
                        UiHelpers.setBottomNavVisible(findBottomNavigation, z2);
                        return;
                    }
                    return;
                }
                return;
            // Any variant other than 0 or 1 lands here, so the fragment must be a
            // TemplatesFragment or the cast throws ClassCastException.
            default:
                TemplatesFragment this$03 = (TemplatesFragment) baseFragment;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                Intrinsics.checkNotNullParameter(view, "$this_apply");
                if (this$03.isAdded()) {
                    view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), i3);
                    findBottomNavigation = UiHelpers.findBottomNavigation(this$03);
                    if (findBottomNavigation != null) {
                        UiHelpers.setBottomNavVisible(findBottomNavigation, z2);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
