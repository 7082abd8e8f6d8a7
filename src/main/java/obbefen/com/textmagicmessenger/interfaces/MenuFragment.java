/*
 * Lets a fragment handle a clicked menu item and report a boolean result.
 */
package obbefen.com.textmagicmessenger.interfaces;

import android.view.MenuItem;

public interface MenuFragment {

	boolean onMenuItemClicked(MenuItem item);

}
