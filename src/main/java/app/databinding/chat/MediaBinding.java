/*
 * Base for bindings driven by a MediaPreviewViewModel held in the public user field, which
 * subclasses set through setUser.
 */
package app.databinding.chat;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.media.preview.MediaPreviewViewModel;

public abstract class MediaBinding extends ViewDataBinding {
    public static final int NO_ID = 0;
    public MediaPreviewViewModel user;

    public MediaBinding(int i, View view, Object obj) {
        super(obj, view, i);
    }

    public abstract void setUser(MediaPreviewViewModel mediaPreviewViewModel);
}
