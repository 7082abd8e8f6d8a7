/*
 * Keeps MainActivity's chrome in step with navigation: on each destination change it updates the
 * top-level flag, the bottom bar, the toolbar divider, the logo and the drawer selection. All of
 * these are fields of the activity, so the activity must assign bottomNav, toolbarDivider and
 * toolbarLogo before the first destination change arrives. Each view's visibility comes from
 * whether the new destination id is in a fixed id list for that view.
 */
package app.startup;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obbefen.app.MainActivity;
import obbefen.com.textmagicmessenger.R;

public final class MainNavListener implements NavController.OnDestinationChangedListener {
    public final MainActivity activity;

    public MainNavListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onDestinationChanged(NavController navController, NavDestination navDestination, Bundle bundle) {
        MainActivity mainActivity = this.activity;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(navController, "<anonymous parameter 0>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(navDestination, "destination");
        // The flag is stored on the activity before updateNavigationUi is called, so it already
        // matches the new destination when that call runs. These five ids are separate from
        // topLevelDestinationIds, which drives the bottom bar.
        mainActivity.isTopLevelDestination = kotlin.collections.CollectionsKt.listOf(Integer.valueOf(R.id.home_fragment), Integer.valueOf(R.id.chats_fragment), Integer.valueOf(R.id.contacts_pager_fragment), Integer.valueOf(R.id.history_pager_fragment), Integer.valueOf(R.id.templates_fragment)).contains(navDestination.getId());
        mainActivity.updateNavigationUi();
        BottomNavigationView bottomNavigationView = mainActivity.bottomNav;
        // An unassigned field throws UninitializedPropertyAccessException here instead of being
        // skipped.
        if (bottomNavigationView == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("bottomNav");
            throw null;
        }
        androidx.core.view.ViewKt.setVisible(bottomNavigationView, mainActivity.topLevelDestinationIds.contains(navDestination.getId()));
        boolean contains = kotlin.collections.CollectionsKt.listOf(Integer.valueOf(R.id.chats_fragment), Integer.valueOf(R.id.recipients_pager_fragment), Integer.valueOf(R.id.search_chats_fragment), Integer.valueOf(R.id.contacts_pager_fragment), Integer.valueOf(R.id.history_pager_fragment), Integer.valueOf(R.id.scheduled_pager_fragment)).contains(navDestination.getId());
        View view = mainActivity.toolbarDivider;
        if (view == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("toolbarDivider");
            throw null;
        }
        // INVISIBLE keeps the divider's space in the layout. For example, chats_fragment hides it
        // and home_fragment shows it.
        view.setVisibility(contains ? View.INVISIBLE : View.VISIBLE);
        boolean contains2 = kotlin.collections.CollectionsKt.listOf(Integer.valueOf(R.id.home_fragment)).contains(navDestination.getId());
        View view2 = mainActivity.toolbarLogo;
        if (view2 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("toolbarLogo");
            throw null;
        }
        // The logo appears only on home_fragment, and GONE removes its space on every other
        // screen.
        view2.setVisibility(contains2 ? View.VISIBLE : View.GONE);
        DrawerAdapter listAdapter2 = (DrawerAdapter) mainActivity.adapter.getValue();
        NavItem.Companion listItemCompanion = NavItem.Companion;
        // String.valueOf turns a null label into the text "null", which is not empty, so only an
        // empty label takes the HOME default.
        String valueOf = String.valueOf(navDestination.getLabel());
        listItemCompanion.getClass();
        // Find the item whose label matches the destination label
        NavItem listItem;
        // Each NavItem's string resource is resolved through the activity and compared with the
        // label, so matching uses the current configuration's strings. The first equal label wins,
        // and no match leaves listItem null.
        if (valueOf.length() != 0) {
            NavItem[] values = NavItem.values();
            int length = values.length;
            int i2 = 0;
            while (true) {
                if (i2 >= length) {
                    listItem = null;
                    break;
                }
                listItem = values[i2];
                NavItem.Companion.getClass();
                String string = listItem != null ? mainActivity.getString(listItem.labelRes) : null;
                if (string == null) {
                    string = "";
                }
                if (kotlin.jvm.internal.Intrinsics.areEqual(string, valueOf)) {
                    break;
                } else {
                    i2++;
                }
            }
        } else {
            listItem = NavItem.HOME;
        }
        // Picks the first adapter row holding the same NavItem and refreshes every row, so both
        // the old and the new selection redraw. If no row matches, selectedPosition keeps its
        // previous value.
        int itemCount = listAdapter2.getItemCount();
        for (int i3 = 0; i3 < itemCount; i3++) {
            if (listItem == listAdapter2.differ.getCurrentList().get(i3)) {
                listAdapter2.selectedPosition = i3;
                int itemCount2 = listAdapter2.getItemCount();
                listAdapter2.notifyItemRangeChanged(0, itemCount2, null);
                return;
            }
        }
    }
}
