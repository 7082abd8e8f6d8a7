/*
 * Adapts TextWatcher so a subclass implements only onAfterTextChanged; afterTextChanged forwards
 * the edited text to it, and the before and during callbacks do nothing.
 */
package obbefen.com.textmagicmessenger.core.util;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class AfterTextChangedListener implements TextWatcher {

    @Override
    public void afterTextChanged(final Editable editable) {
        onAfterTextChanged(editable);
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        // Empty method body.
    }

    /**
     * Receives the same Editable that afterTextChanged got, after the change is applied.
     */
    public abstract void onAfterTextChanged(final Editable editable);

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Empty method body.
    }
}
