/*
 * Serves as a one-argument callback for MainActivity, with $id picking the job. Id 0 receives a
 * tapped NavItem: it closes the drawer, rewinds the back stack to the home destination and then,
 * unless the item is HOME, navigates to the item's target. Any other id receives a view and
 * adjusts the font padding of the toolbar's TextViews. It then hooks a layout-change listener that
 * can repeat the adjustment through a new id-1 handler.
 */
package app.startup;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.NavHostController;

import app.binding2.MainBindingBase;
import app.notifications.RuntimeHelpers;

import com.obbefen.app.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import obbefen.com.textmagicmessenger.R;

import androidx.core.view.ViewGroupKt;

public final class DrawerNavigationHandler extends Lambda implements Function1 {
    public final int $id;
    public final MainActivity activity;

    public DrawerNavigationHandler(MainActivity mainActivity, int i) {
        // Arity 1 matches Function1, so DrawerAdapter can invoke the handler with a single item as
        // onItemClick.
        super(1);
        this.$id = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        MainActivity mainActivity = this.activity;
        switch (this.$id) {
            case 0:
                NavItem navItem = (NavItem) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(navItem, "it");
                MainBindingBase mainBindingBase = mainActivity.binding;
                kotlin.jvm.internal.Intrinsics.checkNotNull(mainBindingBase);
                if (mainBindingBase.drawerLayout.isOpen()) {
                    MainBindingBase mainBindingBase2 = mainActivity.binding;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(mainBindingBase2);
                    mainBindingBase2.drawerLayout.close();
                }
                NavHostController navigationController = mainActivity.navController;
                // A null controller ends in an exception instead of ignoring the tap.
                if (navigationController == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("navController");
                    throw null;
                }
                // Pops everything above home_fragment but keeps home itself, so each drawer choice
                // lands directly on top of home instead of stacking on earlier picks. If home is
                // not on the stack, nothing is popped.
                navigationController.popBackStack(R.id.home_fragment, false);
                switch (navItem) {
                    // HOME needs no further navigation, because the pop above already left home on
                    // top.
                    case HOME:
                        break;
                    default:
                        // NavDirections, when present, take precedence over the plain destination
                        // id.
                        NavDirections includedLayouts = navItem.layout;
                        if (includedLayouts != null) {
                            NavHostController navigationController2 = mainActivity.navController;
                            if (navigationController2 != null) {
                                navigationController2.navigate(includedLayouts);
                                break;
                            } else {
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("navController");
                                throw null;
                            }
                        } else {
                            NavController navigationHost = mainActivity.navController;
                            if (navigationHost != null) {
                                navigationHost.navigate(navItem.destination);
                                break;
                            } else {
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("navController");
                                throw null;
                            }
                        }
                }
                break;
            default:
                View view = (View) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "it");
                Toolbar findToolbar = RuntimeHelpers.findToolbar(mainActivity);
                ArrayList arrayList;
                if (findToolbar != null) {
                    Iterable iterable = kotlin.sequences.SequencesKt.toList(ViewGroupKt.getChildren(findToolbar));
                    arrayList = new ArrayList();
                    for (Object obj2 : iterable) {
                        if (obj2 instanceof TextView) {
                            arrayList.add(obj2);
                        }
                    }
                } else {
                    // Without a toolbar, both padding branches below are skipped.
                    arrayList = null;
                }
                // Exactly one TextView gets font padding turned on and exactly two get it turned
                // off. Zero, three or more are left unchanged.
                if (arrayList != null && arrayList.size() == 1) {
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        ((TextView) it.next()).setIncludeFontPadding(true);
                    }
                }
                if (arrayList != null && arrayList.size() == 2) {
                    Iterator it2 = arrayList.iterator();
                    while (it2.hasNext()) {
                        ((TextView) it2.next()).setIncludeFontPadding(false);
                    }
                }
                View findToolbar2 = RuntimeHelpers.findToolbar(mainActivity);
                if (findToolbar2 != null) {
                    // The new handler uses id 1, which falls into this same default branch when it
                    // is invoked.
                    DrawerNavigationHandler drawerNavigationHandler = new DrawerNavigationHandler(mainActivity, 1);
                    // A new listener is registered on every run of this branch. How long each one
                    // stays attached is up to LayoutChangeOneShotListener.
                    findToolbar2.addOnLayoutChangeListener(new LayoutChangeOneShotListener(1, drawerNavigationHandler));
                }
                break;
        }
        // Always returns Unit, as Kotlin expects from a Function1 used only for side effects.
        return unit;
    }
}
