/*
 * Watches a PasteEditText and moves focus to the next view on its right whenever text is inserted
 * without replacing anything, then sets the cursor in this field. Only onTextChanged acts, and the
 * other two callbacks are empty. Both values of the variant run the same code.
 */
package app.auth3;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.obbefen.app.core.widget.PasteEditText;

public final class PasteFocusWatcher implements TextWatcher {

    public final int variant;
    public final PasteEditText editText;

    public PasteFocusWatcher(PasteEditText pasteEditText, int i5) {
        this.variant = i5;
        this.editText = pasteEditText;
    }

    @Override
    public final void afterTextChanged(Editable s10) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i5, int i6, int i10) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i5, int i6, int i10) {
        View viewFocusSearch;
        int i11 = this.variant;
        PasteEditText pasteEditText = this.editText;
        switch (i11) {
            case 0:
                // Here i6 is how many characters were replaced and i10 how many were added. Typing
                // one digit into an empty box gives i6=0 and i10=1, so focus moves right and the
                // selection is set to 1. A deletion gives i10=0, and a replacement gives i6>0, so
                // neither moves focus.
                if (i10 > 0 && i6 == 0) {
                    viewFocusSearch = pasteEditText.focusSearch(View.FOCUS_RIGHT);
                    // focusSearch returns null when no focusable view lies to the right, for
                    // example in the last box. Then only the selection change happens.
                    if (viewFocusSearch != null) {
                        viewFocusSearch.requestFocus();
                    }
                    pasteEditText.setSelection(i10);
                }
                break;
            // This branch covers every variant other than 0 and behaves exactly like case 0.
            default:
                if (i10 > 0 && i6 == 0) {
                    viewFocusSearch = pasteEditText.focusSearch(View.FOCUS_RIGHT);
                    if (viewFocusSearch != null) {
                        viewFocusSearch.requestFocus();
                    }
                    pasteEditText.setSelection(i10);
                }
                break;
        }
    }
}
