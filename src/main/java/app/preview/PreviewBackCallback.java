/*
 * Back-press handler for MessagePreviewFragment, enabled when created. It clears the subtitle of
 * the activity's toolbar, unregisters itself and passes the press on to the activity.
 */
package app.preview;

import androidx.activity.ComponentActivity;

import androidx.activity.OnBackPressedCallback;

import androidx.appcompat.widget.Toolbar;

import com.obbefen.app.message_input.preview.MessagePreviewFragment;

import kotlin.jvm.internal.Intrinsics;

public final class PreviewBackCallback extends OnBackPressedCallback {
    public final MessagePreviewFragment fragment;

    public PreviewBackCallback(MessagePreviewFragment messagePreviewFragment) {
        super(true);
        fragment = messagePreviewFragment;
    }

    @Override 
    public final void handleOnBackPressed() {
        MessagePreviewFragment messagePreviewFragment = fragment;
        // getActivity() is checked first because requireActivity() throws when the fragment is
        // detached.
        Toolbar toolbar = messagePreviewFragment.getActivity() != null ? messagePreviewFragment.requireActivity().findViewById(obbefen.com.textmagicmessenger.R.id.toolbar) : null;
        if (toolbar != null) {
            toolbar.setSubtitle((CharSequence) null);
        }
        // remove() runs before activity.onBackPressed(); with no activity the back press is skipped,
        // and a missing toolbar only skips the subtitle reset.
        remove();
        ComponentActivity activity = messagePreviewFragment.getActivity();
        if (activity != null) {
            // If this enabled callback were still registered, onBackPressed() would deliver the
            // same press back to it again and again.
            activity.onBackPressed();
        }
    }
}
