/*
 * Wraps small follow-up actions that a fragment posts to a view so they run later on the UI
 * thread. The id picks the action and target holds the fragment it acts on. Each case casts target
 * to the fragment type its id expects, so id and target must be paired when the runnable is built;
 * a mismatch fails with ClassCastException only when it runs. Cases 0 and 3 move a text cursor to
 * the end of a field and do nothing if the fragment is no longer added. Cases 1 and 2 scroll a
 * list back to its top.
 */
package app.account.edit;

import kotlin.jvm.internal.Intrinsics;

import com.obbefen.app.settings.edit_account.EditAccountFragment;
import com.obbefen.app.settings.sender.SenderFragment;
import com.obbefen.app.settings.sender_source.SenderSourceFragment;
import com.obbefen.app.templates.edit.EditTemplateFragment;

import app.databinding.ContactsBinding;
import app.mydata.ui.BaseProfileBinding;
import app.templates.binding.EditBindingBase;
import app.ui.common.BaseSearchFragment;
import util.UiHelpers;

// Runs one of several posted actions, chosen by id.
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the case in run; only 0 to 3 are handled.
     */
    public final int id;
    /**
     * The fragment the chosen case works on: 0 expects EditAccountFragment, 1 SenderFragment, 2
     * SenderSourceFragment and 3 EditTemplateFragment.
     */
    public final Object target;

    public DispatchRunnable(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void run() {
        int i = this.id;
        Object obj = this.target;
        switch (i) {
            case 0: {
                EditAccountFragment this$0 = (EditAccountFragment) obj;
                int i2 = EditAccountFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // A posted action can run after the fragment has left its activity, and this check
                // turns that case into a no-op instead of touching its views.
                if (this$0.isAdded()) {
                    BaseProfileBinding binding = this$0.binding;
                    Intrinsics.checkNotNull(binding);
                    BaseProfileBinding binding2 = this$0.binding;
                    Intrinsics.checkNotNull(binding2);
                    // Setting the selection to the text length puts the caret after the last
                    // character; for example, a 5-character text gets selection 5.
                    int length = binding2.timezoneEdit.length();
                    binding.timezoneEdit.setSelection(length);
                }
                return;
            }
            case 1: {
                BaseSearchFragment this$02 = (SenderFragment) obj;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                int i3 = SenderFragment.defaultValue;
                ContactsBinding binding3 = this$02.binding;
                Intrinsics.checkNotNull(binding3);
                // Jumps to the first item at once, with no animation.
                binding3.recyclerView.scrollToPosition(0);
                return;
            }
            case 2: {
                BaseSearchFragment this$03 = (SenderSourceFragment) obj;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                int i4 = SenderSourceFragment.defaultValue;
                ContactsBinding binding4 = this$03.binding;
                Intrinsics.checkNotNull(binding4);
                // Animates the scroll to the first item, unlike the instant jump in case 1.
                binding4.recyclerView.smoothScrollToPosition(0);
                return;
            }
            case 3: {
                EditTemplateFragment this$04 = (EditTemplateFragment) obj;
                int i5 = EditTemplateFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(this$04, "this$0");
                // Same guard as case 0. The cursor is moved to the end of the name before the
                // field gets the keyboard.
                if (this$04.isAdded()) {
                    EditBindingBase binding5 = this$04.binding;
                    Intrinsics.checkNotNull(binding5);
                    EditBindingBase binding6 = this$04.binding;
                    Intrinsics.checkNotNull(binding6);
                    int length = binding6.nameInput.length();
                    binding5.nameInput.setSelection(length);
                    EditBindingBase binding7 = this$04.binding;
                    Intrinsics.checkNotNull(binding7);
                    UiHelpers.showKeyboard(this$04, binding7.nameInput);
                }
                return;
            }
            // Every id other than 0–3 lands here, so a new id needs its own case above this one.
            // (The old socket client's connect task that R8 had merged in here is the socket
            // library's own now; nothing posts it.)
            default:
                throw new IllegalArgumentException("Unknown runnable id " + i);
        }
    }
}
