/*
 * Binds the main drawer layout: it locates the views and three included child bindings, watches
 * the view model's uiState flow, and pushes the signed-in user into the mainNav header binding.
 * Setters and change callbacks only set bits in dirtyFlags and request a rebind. executeBindings
 * later takes and clears those bits under the lock and decides what to refresh. Bit 1 comes from
 * the header binding, 2 from the uiState flow, 4 from bottomNav, 8 from the toolbar, 16 from
 * setViewModel and 32 from invalidateAll. Lifecycle owner, invalidation and pending-binding checks
 * are forwarded to the toolbar, bottomNav and mainNav children.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBindingKtx;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.MainNavBinding;
import app.databinding.ToolbarBaseBinding;

import app.startup.MainViewModel;

import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.navigation.NavigationView;
import com.obbefen.app.MainUiState;
import com.obbefen.app.core.entity.AuthUser;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;


import obbefen.com.textmagicmessenger.R;

public final class ActivityMainBinding extends MainBindingBase {
    /**
     * Covers slots 0 to 10 of the mapped view array; the include setup below fills slots 3, 4 and
     * 5 with child bindings.
     */
    public static final IncludedLayouts includedLayouts = new IncludedLayouts(11);
    /**
     * Maps view ids that carry no binding expression to slots 6 to 10, so mapBindings can find
     * those views by id.
     */
    public static final SparseIntArray viewsWithIds;
    /**
     * All bits start set. The constructor's call to invalidateAll then replaces them with 32.
     */
    public long dirtyFlags = -1L;

    static {
        // The toolbar and bottom_nav includes inside the view in slot 1 become bindings in slots 3
        // and 4, and the drawer_header include inside slot 2 becomes slot 5.
        includedLayouts.setIncludes(1, new String[]{"toolbar", "bottom_nav"}, new int[]{3, 4}, new int[]{R.layout.toolbar, R.layout.bottom_nav});
        includedLayouts.setIncludes(2, new String[]{"drawer_header"}, new int[]{5}, new int[]{R.layout.drawer_header});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.nav_host_fragment, 6);
        viewsWithIds.put(R.id.nav_view, 7);
        viewsWithIds.put(R.id.drawerItems, 8);
        viewsWithIds.put(R.id.divider, 9);
        viewsWithIds.put(R.id.logout, 10);
    }

    public ActivityMainBinding(View view) {
        // mapBindings walks the view tree once and returns an 11-element array indexed by the slot
        // numbers set up in the static block.
        this(view, mapBindings(null, view, 11, includedLayouts, viewsWithIds));
    }

    /**
     * Receives the slot array. The casts below fix which slot holds which view, so the slot
     * numbers must stay in step with the static block.
     */
    private ActivityMainBinding(View view, Object[] bindings) {
        super(null, view, (MainNavBinding) bindings[4], (UserInfoBindingBase) bindings[5], (RecyclerView) bindings[8],
                (ToolbarBaseBinding) bindings[3], (TextView) bindings[10], (DrawerLayout) bindings[0],
                (ConstraintLayout) bindings[2]);
        // The divider, nav host and navigation view are mapped but kept only as locals; the
        // superclass has no fields for them.
        MaterialDivider divider = (MaterialDivider) bindings[9];
        FragmentContainerView navHostFragment = (FragmentContainerView) bindings[6];
        NavigationView navView = (NavigationView) bindings[7];
        // Registers each included binding as contained in this one, so its rebind requests are
        // routed through this binding.
        if (this.bottomNav != null) {
            setContainedBinding(this.bottomNav);
        }

        if (this.mainNav != null) {
            setContainedBinding(this.mainNav);
        }

        if (this.toolbar != null) {
            setContainedBinding(this.toolbar);
        }

        // Clears the tags that mapBindings used to locate these views.
        this.drawerLayout.setTag(null);
        ((ConstraintLayout) bindings[1]).setTag(null);
        this.headerContainer.setTag(null);
        // Stores this binding on its root view so the library can find it from the view.
        view.setTag(R.id.dataBinding, this);
        // Sets dirtyFlags to 32 and invalidates the children, so the first executeBindings pushes
        // the user and runs every child.
        this.invalidateAll();
    }

    @Override
    protected final void executeBindings() {
        long flags;
        // Reads and clears the flags in one locked step. A change that arrives while binding sets
        // new bits for the next pass instead of being lost.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        MainViewModel viewModel = this.viewModel;
        // 0x32 keeps bits 2, 16 and 32: a uiState emission, a new view model or a full
        // invalidation. For example, flags of 8 from a toolbar change give 0, so the header's user
        // is left as is and only the children run.
        long uiStateFlags = flags & 0x32L;
        AuthUser user = null;
        if (uiStateFlags != 0L) {
            StateFlow uiState;
            if (viewModel != null) {
                uiState = viewModel.uiState;
            } else {
                uiState = null;
            }
            // Moves the listener at local field 1 onto the current view model's flow, so later
            // emissions call onFieldChange(1, ...) and set bit 2.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 1, uiState);
            MainUiState value;
            // With no view model or no current state, user stays null and the header is given
            // null.
            if (uiState != null) {
                value = (MainUiState) uiState.getValue();
            } else {
                value = null;
            }
            if (value != null) {
                user = value.getAuthUser();
            }
        }
        if (uiStateFlags != 0L) {
            this.mainNav.setUser(user);
        }
        // Runs each child's own pending bindings after the header's user has been set.
        executeBindingsOn(this.toolbar);
        executeBindingsOn(this.bottomNav);
        executeBindingsOn(this.mainNav);
    }

    @Override
    public final boolean hasPendingBindings() {
        // Checks its own bits first, then the toolbar, bottomNav and mainNav in that order; the
        // first one with pending work ends the check.
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        if (this.toolbar.hasPendingBindings()) {
            return true;
        }
        if (this.bottomNav.hasPendingBindings()) {
            return true;
        }
        if (this.mainNav.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than ORing into them. Bit 32 alone is enough because the
            // 0x32 test in executeBindings includes it.
            this.dirtyFlags = 32L;
        }

        this.toolbar.invalidateAll();
        this.bottomNav.invalidateAll();
        this.mainNav.invalidateAll();
        // Schedules one rebind that covers this binding and, through executeBindingsOn, each
        // child.
        this.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids map as follows: 0 the header binding (bit 1), 1 the uiState flow (bit
        // 2), 2 bottomNav (bit 4), 3 the toolbar (bit 8). Any other id returns false, and within
        // each only fieldId 0 counts as a change.
        if (localFieldId != 0) {
            boolean changed = true;
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    if (localFieldId != 3) {
                        return false;
                    }
                    ToolbarBaseBinding toolbarBinding = (ToolbarBaseBinding) object;
                    // Any fieldId other than 0 leaves the flags alone and reports no change.
                    if (fieldId == 0) {
                        synchronized (this) {
                            this.dirtyFlags |= 8L;
                        }
                    } else {
                        changed = false;
                    }
                    return changed;
                }
                MainNavBinding bottomNavBinding = (MainNavBinding) object;
                return this.onChangeBottomNav(fieldId);
            }
            MutableStateFlow uiStateFlow = (MutableStateFlow) object;
            return this.onChangeViewModel(fieldId);
        }
        UserInfoBindingBase headerBinding = (UserInfoBindingBase) object;
        return this.onChangeMainNav(fieldId);
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner owner) {
        // Passes the same owner to each child binding so all of them observe with one lifecycle.
        super.setLifecycleOwner(owner);
        this.toolbar.setLifecycleOwner(owner);
        this.bottomNav.setLifecycleOwner(owner);
        this.mainNav.setLifecycleOwner(owner);
    }

    @Override
    public final boolean setVariable(int variableId, Object object) {
        // No variable can be set through this generic path, so callers must use setViewModel;
        // false reports that the id was not handled.
        return false;
    }

    @Override
    public final void setViewModel(MainViewModel viewModel) {
        // Bit 16 makes the next executeBindings re-register the flow and re-read the user.
        // Property id 59 is announced to listeners of this binding.
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x10L;
        }

        this.notifyPropertyChanged(59);
        this.requestRebind();
    }

    public final boolean onChangeBottomNav(int fieldId) {
        // Returns true only for fieldId 0, after setting bit 4; the toolbar case in onFieldChange
        // does the same with bit 8.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeMainNav(int fieldId) {
        // Called for the header binding at local field 0. Bit 1 is outside 0x32, so it does not
        // re-push the user.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeViewModel(int fieldId) {
        // Called for uiState emissions at local field 1. Bit 2 falls inside 0x32, so the next pass
        // re-reads the flow value and updates the header.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
                return true;
            }
        }
        return false;
    }
}
