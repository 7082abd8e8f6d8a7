/*
 * Zero-argument factory for MessagePreviewFragment. Kind 0 builds a PreviewBackCallback for the
 * fragment, and any other kind builds an UploadViewModelFactory over the message repository
 * obtained from the fragment's context.
 */
package app.preview;

import android.content.Context;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import app.auth2.AppServices;

import kotlin.jvm.internal.Intrinsics;

import app.upload.UploadViewModelFactory;

import com.obbefen.app.message_input.preview.MessagePreviewFragment;

public final class PreviewLambda extends Lambda implements Function0 {
    public final int kind;
    public final MessagePreviewFragment fragment;

    public PreviewLambda(MessagePreviewFragment messagePreviewFragment, int i) {
        super(0);
        kind = i;
        fragment = messagePreviewFragment;
    }

    @Override 
    public final Object invoke() {
        int i = kind;
        MessagePreviewFragment messagePreviewFragment = fragment;
        switch (i) {
            case 0:
                // Each call builds a new callback instance.
                return new PreviewBackCallback(messagePreviewFragment);
            default:
                // requireContext() throws IllegalStateException when the fragment is not attached,
                // so this kind can only run after attach.
                Context requireContext = messagePreviewFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                return new UploadViewModelFactory(AppServices.getMessageRepository(requireContext), 1);
        }
    }
}
