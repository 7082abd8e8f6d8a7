package app.preview;

import androidx.activity.ComponentActivity;

import androidx.activity.q_2;

import androidx.appcompat.widget.Toolbar;

import com.obbefen.app.message_input.preview.MessagePreviewFragment;

import kotlin.jvm.internal.Intrinsics;

public final class PreviewBackCallback extends q_2 {
    public final MessagePreviewFragment fragment;

    public PreviewBackCallback(MessagePreviewFragment messagePreviewFragment) {
        super(true);
        fragment = messagePreviewFragment;
    }

    @Override 
    public final void a() {
        MessagePreviewFragment messagePreviewFragment = fragment;
        Toolbar toolbar = i_2.P0(messagePreviewFragment);
        if (toolbar != null) {
            toolbar.setSubtitle((CharSequence) null);
        }
        // b() runs before activity.onBackPressed(); with no activity the back press is skipped,
        // and a missing toolbar only skips the subtitle reset.
        b();
        ComponentActivity activity = messagePreviewFragment.getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
