/*
 * Lets a subclass handle only the collapse of an action view; expanding is always allowed by
 * returning true, and collapse returns whatever onCollapse decides.
 */
package obbefen.com.textmagicmessenger.core.util;

import android.view.MenuItem;

public abstract class OnMenuItemActionCollapseListener implements MenuItem.OnActionExpandListener {

	abstract public boolean onCollapse(MenuItem item);

	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) { return onCollapse(item); }

	@Override
	public boolean onMenuItemActionExpand(MenuItem item) { return true; }
}
