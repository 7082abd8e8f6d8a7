/*
 * Routes key presses from single-character input fields and from a recipient entry field, with
 * kind choosing the behaviour. Kinds 1 and 0 run the same steps on key-down: a delete in an empty
 * field moves focus to the view left of the target PasteEditText, and any other key in a non-empty
 * field replaces its content with that key's label. Any other kind treats target as a
 * NewChatFragmentHolder. A delete in its empty field removes the recipient under the last key of
 * the selections map. The listener always returns false, so the default key handling runs after
 * it.
 */
package app.auth3

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import app.newchat.NewChatFragmentHolder
import app.newchat.OrderSuspendState
import com.obbefen.app.core.entity.Recipient
import com.obbefen.app.core.widget.PasteEditText

/**
 * The cast of target inside each branch must match kind: a PasteEditText for 0 and 1, a
 * NewChatFragmentHolder otherwise, or onKey throws ClassCastException.
 */
class BackspaceKeyListener(val kind: Int, val target: Any) : View.OnKeyListener {
    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        when(kind) {
            1 -> {
                val editText = target as PasteEditText
                if (event.action == KeyEvent.ACTION_DOWN) {
                    val triggerViewCastTmp = view as EditText
                    when (keyCode) {
                        KeyEvent.KEYCODE_DEL -> {
                            if (triggerViewCastTmp.length() < 1) {
                                // focusSearch returns null when no focusable view lies to the
                                // left, and the null-safe call then does nothing.
                                val v = editText.focusSearch(View.FOCUS_LEFT)
                                v?.requestFocus()
                            }
                        }
                        else -> {
                            // Example: the field holds "4" and the user presses 7, so the text is
                            // cleared and set to "7". An empty field is left to the default
                            // handling.
                            if (triggerViewCastTmp.length() > 0) {
                                triggerViewCastTmp.setText("")
                                triggerViewCastTmp.setText(event.displayLabel.toString())
                            }
                        }
                    }
                }
            }
            // Same steps as kind 1.
            0 -> {
                val editText = target as PasteEditText
                if (event.action == KeyEvent.ACTION_DOWN) {
                    val triggerViewCastTmp = view as EditText
                    when (keyCode) {
                        KeyEvent.KEYCODE_DEL -> {
                            if (triggerViewCastTmp.length() < 1) {
                                val v = editText.focusSearch(View.FOCUS_LEFT)
                                v?.requestFocus()
                            }
                        }
                        else -> {
                            if (triggerViewCastTmp.length() > 0) {
                                triggerViewCastTmp.setText("")
                                triggerViewCastTmp.setText(event.displayLabel.toString())
                            }
                        }
                    }
                }
            }
            else -> {
                val fragment = target as NewChatFragmentHolder
                // Only key-down of delete is handled here, so key-up and all other keys pass
                // through untouched.
                if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                    if ((view as EditText).length() == 0) {
                        val selections = fragment.fragment.getRecipientViewModel()
                        // selectionState is only checked for entries; the recipient itself is read
                        // from the separate selections property. Both values must be
                        // OrderSuspendState, or the cast throws.
                        if ((selections.selectionState.value as OrderSuspendState).entries.isNotEmpty()) {
                            val selections = fragment.fragment.getRecipientViewModel()
                            val indexList = (selections.selections.value as OrderSuspendState).entries as Map<Any?, Recipient?>
                            
                            if (indexList.isNotEmpty()) {
                                // Removes the last recipient in the map
                                val recipient = indexList[indexList.keys.toTypedArray()[indexList.size - 1]]
                                // The !! throws if the map holds null under that key.
                                selections.removeRecipient(recipient!!)
                            }
                        }
                    }
                }
            }
        }
        
        return false
    }
}
