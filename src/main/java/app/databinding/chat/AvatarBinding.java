/*
 * Binds an avatar ImageView inside a ConstraintLayout root to a MediaPreviewViewModel and loads
 * the model's media source into it with Coil. setUser stores the model and sets dirty bit 1, and
 * invalidateAll sets bit 2. The data-binding framework later calls executeBindings, which reloads
 * the image when either bit is set.
 */
package app.databinding.chat;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.media.preview.MediaPreviewViewModel;
import com.obbefen.app.core.entity.Media;
import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import kotlin.jvm.internal.Intrinsics;

import obbefen.com.textmagicmessenger.R;

public final class AvatarBinding extends MediaBinding {
    /**
     * Bit 1 means the user model changed and bit 2 means a full rebind was requested. The initial
     * all-bits value is replaced by 2 when the constructor calls invalidateAll.
     */
    public long mDirtyFlags = -1L;
    public final ImageView avatarView;

    public AvatarBinding(View view) {
        // Two views are mapped: slot 0 is the root layout and slot 1 is the avatar image.
        this(view, mapBindings((DataBindingComponent) null, view, 2, null, null));
    }

    private AvatarBinding(View view, Object[] bindings) {
        // No observable fields are registered, which is why onFieldChange can return false.
        super(0, view, null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        ImageView imageView = (ImageView) bindings[1];
        this.avatarView = imageView;
        imageView.setTag(null);
        view.setTag(R.id.dataBinding, this);
        // Forces a first pass, so an image request is enqueued even if setUser is never called.
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long j;
        Media media;
        // Flags are read and cleared under the same lock the setters use, so a setUser call during
        // binding sets a fresh bit and schedules another pass.
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        MediaPreviewViewModel mediaPreviewViewModel = this.user;
        String str = null;
        // With no model or no media the source stays null, and the request below is still enqueued
        // with that null data.
        if ((j & 3) != 0 && mediaPreviewViewModel != null && (media = mediaPreviewViewModel.media) != null) {
            str = media.getSrc();
        }
        if ((j & 3) != 0) {
            ImageView imageView = this.avatarView;
            Intrinsics.checkNotNull(imageView, "<this>");
            ImageLoader requestQueue = Coil.imageLoader(imageView.getContext());
            ImageRequest.Builder requestBuilder = new ImageRequest.Builder(imageView.getContext());
            requestBuilder.data(str);
            requestBuilder.target(imageView);
            requestQueue.enqueue(requestBuilder.build());
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object obj) {
        // Every variable id is refused, so the model can only be supplied through setUser.
        return false;
    }

    @Override
    public final void setUser(MediaPreviewViewModel mediaPreviewViewModel) {
        this.user = mediaPreviewViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(59);
        requestRebind();
    }
}
