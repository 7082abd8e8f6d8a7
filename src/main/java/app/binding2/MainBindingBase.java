/*
 * Holds the MainViewModel variable and the views and child bindings of the main drawer layout,
 * which the subclass passes in a fixed order. It tells the library there are 4 observed local
 * fields, which the subclass numbers 0 to 3.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.MainNavBinding;
import app.databinding.ToolbarBaseBinding;

import app.startup.MainViewModel;

public abstract class MainBindingBase extends ViewDataBinding {
    /**
     * Set through setViewModel, so that a rebind re-reads the uiState flow.
     */
    public MainViewModel viewModel;
    /**
     * Included child bindings: bottomNav is a MainNavBinding and mainNav a UserInfoBindingBase.
     */
    public final MainNavBinding bottomNav;
    public final UserInfoBindingBase mainNav;
    public final RecyclerView drawerItems;
    public final ToolbarBaseBinding toolbar;
    public final TextView logoutView;
    public final DrawerLayout drawerLayout;
    /**
     * Container of the mainNav binding; the subclass clears its tag after mapping.
     */
    public final ConstraintLayout headerContainer;

    public MainBindingBase(Object bindingComponent, View root, MainNavBinding bottomNav, UserInfoBindingBase mainNav,
            RecyclerView drawerItems, ToolbarBaseBinding toolbar, TextView logoutView, DrawerLayout drawerLayout,
            ConstraintLayout headerContainer) {
        super(bindingComponent, root, 4);
        this.bottomNav = bottomNav;
        this.mainNav = mainNav;
        this.drawerItems = drawerItems;
        this.toolbar = toolbar;
        this.logoutView = logoutView;
        this.drawerLayout = drawerLayout;
        this.headerContainer = headerContainer;
    }

    public abstract void setViewModel(MainViewModel viewModel);
}
