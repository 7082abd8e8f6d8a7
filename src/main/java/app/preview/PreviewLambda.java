package app.preview;

import android.content.Context;

import ae.a_2;

import be.j_2;

import app.auth2.AppServices;

import app.notifications.i_2;

import app.upload.UploadViewModelFactory;

import com.obbefen.app.message_input.preview.MessagePreviewFragment;

/**
 * Kind 0 gives a back callback for the fragment; any other kind builds an upload view model
 * factory over the app database.
 */
public final class PreviewLambda extends j_2 implements a_2 {
    public final int kind;
    public final MessagePreviewFragment fragment;

    public PreviewLambda(MessagePreviewFragment messagePreviewFragment, int i) {
        super(0);
        kind = i;
        fragment = messagePreviewFragment;
    }

    @Override 
    public final Object d() {
        int i = kind;
        MessagePreviewFragment messagePreviewFragment = fragment;
        switch (i) {
            case 0:
                return new PreviewBackCallback(messagePreviewFragment);
            default:
                AppServices companion = AppServices.Companion;
                // requireContext() throws unless the fragment is attached, so this kind may only
                // run while it is.
                Context requireContext = messagePreviewFragment.requireContext();
                i_2.n("requireContext(...)", requireContext);
                companion.getClass();
                return new UploadViewModelFactory(AppServices.getDatabase(requireContext), 1);
        }
    }
}
