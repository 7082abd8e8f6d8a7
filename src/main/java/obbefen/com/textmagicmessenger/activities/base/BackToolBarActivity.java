/*
 * Toolbar activity base that shows a back-arrow navigation icon in place of the action bar's up
 * indicator, and finishes the activity when the home item is selected. Because manageToolbar is
 * final, subclasses cannot skip the icon step.
 */
package obbefen.com.textmagicmessenger.activities.base;

import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import obbefen.com.textmagicmessenger.R;

public abstract class BackToolBarActivity extends BaseToolBarActivity {

    @Override
    public void configureActionBar(ActionBar ab) {
        ab.setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public final void manageToolbar() {
        super.manageToolbar();
        applyBackIconToBar(getSupportActionBar(), toolbar);
    }

    /**
     * This is static so other screens can apply the same icon. Each argument is null-checked on
     * its own, so a null action bar still lets the toolbar icon be set.
     */
    public static void applyBackIconToBar(final ActionBar ab, Toolbar toolbar) {
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(false);
        }
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getParentId() {
        // The id is this instance's hashCode, so separate activity instances report their own
        // values.
        return this.hashCode();
    }
}
