/*
 * Lets subclasses react only to an action view collapsing: expanding is always allowed, and a
 * collapse returns whatever onCollapse returns.
 */
package app.auth2;

import android.view.MenuItem;

public abstract class MenuCollapseListener implements MenuItem.OnActionExpandListener {
    @Override
    public final boolean onMenuItemActionCollapse(MenuItem item) {
        return onCollapse();
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    public abstract boolean onCollapse();
}
