package app.startup;

import android.os.Bundle;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obbefen.app.MainActivity;
import obbefen.com.textmagicmessenger.R;

/**
 * Runs on every destination change and refreshes the activity's toolbar, bottom bar and drawer
 * selection to match it.
 */
public final class MainNavListener implements p1.s_2 {
    public final MainActivity activity;

    public MainNavListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // p1.s_2
    public final void a(p1.z_2 navController, p1.j0_2 navDestination, Bundle bundle) {
        int i = MainActivity.DEFAULT_FLAGS;
        MainActivity mainActivity = this.activity;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("this$0", mainActivity);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("<anonymous parameter 0>", navController);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("destination", navDestination);
        // This id list is separate from topLevelDestinationIds, which decides bottom bar
        // visibility below. A screen can count as top level here without showing the bottom bar.
        mainActivity.isTopLevelDestination = kotlin.collections.CollectionsKt.listOf(Integer.valueOf(R.id.home_fragment), Integer.valueOf(R.id.chats_fragment), Integer.valueOf(R.id.contacts_pager_fragment), Integer.valueOf(R.id.history_pager_fragment), Integer.valueOf(R.id.templates_fragment)).contains(navDestination.p);
        mainActivity.updateNavigationUi();
        BottomNavigationView bottomNavigationView = mainActivity.bottomNav;
        if (bottomNavigationView == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("bottomNav");
            throw null;
        }
        u6.i_2.y0(bottomNavigationView, mainActivity.topLevelDestinationIds.contains(navDestination.p));
        boolean contains = kotlin.collections.CollectionsKt.listOf(Integer.valueOf(R.id.chats_fragment), Integer.valueOf(R.id.recipients_pager_fragment), Integer.valueOf(R.id.search_chats_fragment), Integer.valueOf(R.id.contacts_pager_fragment), Integer.valueOf(R.id.history_pager_fragment), Integer.valueOf(R.id.scheduled_pager_fragment)).contains(navDestination.p);
        View view = mainActivity.toolbarDivider;
        if (view == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("toolbarDivider");
            throw null;
        }
        // On these list screens the divider is INVISIBLE (4), so it keeps its space. Elsewhere it
        // is VISIBLE (0).
        view.setVisibility(contains ? 4 : 0);
        boolean contains2 = kotlin.collections.CollectionsKt.listOf(Integer.valueOf(R.id.home_fragment)).contains(navDestination.p);
        View view2 = mainActivity.toolbarLogo;
        if (view2 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("toolbarLogo");
            throw null;
        }
        // The logo appears only on home and is GONE (8) elsewhere, so it takes no layout space.
        view2.setVisibility(contains2 ? 0 : 8);
        ListAdapter2 listAdapter2 = (ListAdapter2) mainActivity.adapter.getValue();
        ListItemCompanion listItemCompanion = ListItem.Companion;
        String valueOf = String.valueOf(navDestination.l);
        listItemCompanion.getClass();
        // Find the item whose label matches the destination label
        ListItem listItem;
        // An empty label falls back to HOME. A non-empty label with no match leaves listItem null,
        // so no row is selected below.
        if (valueOf.length() != 0) {
            ListItem[] values = ListItem.values();
            int length = values.length;
            int i2 = 0;
            while (true) {
                if (i2 >= length) {
                    listItem = null;
                    break;
                }
                listItem = values[i2];
                ListItem.Companion.getClass();
                // Items are matched by their localized label text, so two items with the same text
                // resolve to the first in values() order.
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
            listItem = ListItem.HOME;
        }
        // selectedPosition changes only when the item is found in the adapter. Otherwise it keeps
        // its previous value and nothing is redrawn.
        int itemCount = listAdapter2.c();
        for (int i3 = 0; i3 < itemCount; i3++) {
            if (listItem == listAdapter2.d.f.get(i3)) {
                listAdapter2.selectedPosition = i3;
                int itemCount2 = listAdapter2.c();
                listAdapter2.a.d(0, itemCount2, null);
                return;
            }
        }
    }
}
