/*
 * Watches edits in a text field to decide whether a tag suggestion popup should open for the text
 * near the cursor, and reports the decision through abstract callbacks. After each change a tag
 * drawer re-checks the tags in the field given to setEditText.
 */
package obbefen.com.textmagicmessenger.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import obbefen.com.textmagicmessenger.common.TagUtil;
import obbefen.com.textmagicmessenger.common.tag.EditTextTagDrawer;

public abstract class TagTextWatcher implements TextWatcher {

    private EditTextTagDrawer tagDrawer = new EditTextTagDrawer(null);

    private EditText editText;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // A positive difference means more characters were removed than inserted, so the change is
        // handled as a deletion.
        int gonnaBeErased = before - count;
        if (gonnaBeErased > 0) {
            String text = s.toString();
            // Without an EditText, the end of the text is taken as the cursor, and the index is
            // then clamped to the last character.
            int pos = editText == null ? text.length() : editText.getSelectionEnd();

            int maxPos = s.length() - 1;
            String tag = TagUtil.isCursorInsideTag(text, start) ? null : TagUtil.isTextCursorPartOfTag(text, pos > maxPos ? maxPos : pos);
            if (tag == null) {
                onHidePopupTriggered();

            } else {
                onShowPopupByTagTriggered(tag);
            }
        } else {
            boolean isEnteredInMiddle = false;
            if (before > start) {
                isEnteredInMiddle = true;
            }
            int pos = isEnteredInMiddle ? before : start;
            // Typing an opening brace opens the popup at once: typing "{" after "Hi " gives start
            // 3 and before 0, and charAt(3) is '{'.
            if (s.length() > start && s.length() > before && s.charAt(pos) == "{".charAt(0)) {
                onShowPopupByTagTriggered("{");
            } else {
                pos = before >= start ? count : start;
                String tag = TagUtil.isCursorInsideTag(s.toString(), pos) ? null : TagUtil.isTextCursorPartOfTag(s.toString(), pos);
                if (tag == null) {
                    onHidePopupTriggered();

                } else {
                    onShowPopupByTagTriggered(tag);
                }
            }

        }
        // Subclasses get the full text on every change, after the popup decision.
        onTextChanged(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
        checkTagsForCurrentTextByEditable();
    }

    public synchronized void checkTagsForCurrentTextByEditable() {
        tagDrawer.checkTagsForCurrentTextByEditable();
    }

    public void destroy(){
        if (tagDrawer != null) {
            // The field is detached from the drawer before the drawer is destroyed.
            setEditText(null);
            tagDrawer.destroy();
        }
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
        tagDrawer.updateEditText(editText);
    }

    public EditText getEditText() {
        return editText;
    }

    public abstract void onShowPopupByTagTriggered(String tagText);

    public abstract void onHidePopupTriggered();

    public abstract void onTextChanged(String text);
}
