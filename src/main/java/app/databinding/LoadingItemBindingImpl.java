/*
 * Binds six variables onto an oval item: an image loaded through Coil, a progress indicator, a
 * title and the root's background. Each setter stores its value and sets one dirty bit: title 1,
 * text color 2, text appearance 4, visible 8, background 16, image URL 32. It then notifies and
 * requests a rebind. invalidateAll sets bit 64, which every mask includes. executeBindings takes
 * and clears the flags under the lock, then updates only the views whose bits are set.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import androidx.databinding.DataBindingComponent;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.obbefen.app.core.widget.OvalLayout;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;

import obbefen.com.textmagicmessenger.R;

public final class LoadingItemBindingImpl extends AvatarBinding {
    public long mDirtyFlags;
    /**
     * The root OvalLayout is kept so that executeBindings can set its background color.
     */
    public final OvalLayout mboundView0;

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        String title = this.mTitle;
        Integer textColor = this.mTextColor;
        Integer textAppearance = this.mTextAppearance;
        Boolean visible = this.mVisible;
        Integer backgroundColor = this.mBackgroundColor;
        String imageUrl = this.mImageUrl;
        // The mask 66 is 2|64; safeUnbox gives 0 for a null color, and so does the mask 68 line
        // for text appearance.
        int textColorValue = (dirtyFlags & 66) != 0 ? ViewDataBinding.safeUnbox(textColor) : 0;
        int textAppearanceValue = (dirtyFlags & 68) != 0 ? ViewDataBinding.safeUnbox(textAppearance) : 0;
        long visibleFlags = dirtyFlags & 72;
        int visibility;
        if (visibleFlags != 0) {
            // safeUnbox turns a null Boolean into false, so setVisible(null) hides the indicator
            // with GONE.
            boolean isVisible = ViewDataBinding.safeUnbox(visible);
            if (visibleFlags != 0) {
                dirtyFlags |= isVisible ? 256 : 128;
            }
            if (!isVisible) {
                visibility = View.GONE;
            } else {
                visibility = View.VISIBLE;
            }
        } else {
            // This value is never applied, because setVisibility runs under the same mask 72, and
            // that takes the branch above.
            visibility = 0;
        }
        long backgroundFlags = dirtyFlags & 80;
        // The mask 96 is 32|64. Each pass with this bit set enqueues a new Coil request aimed at
        // imageView, built from the current imageUrl even when it is null.
        if ((dirtyFlags & 96) != 0) {
            // Loads the image URL into the image view
            ImageView imageView = this.imageView;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imageView, "<this>");
            ImageLoader imageLoader = Coil.imageLoader(imageView.getContext());
            ImageRequest.Builder requestBuilder = new ImageRequest.Builder(imageView.getContext());
            requestBuilder.data(imageUrl);
            requestBuilder.target(imageView);
            imageLoader.enqueue(requestBuilder.build());
        }
        if (backgroundFlags != 0) {
            View ovalLayout = this.mboundView0;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ovalLayout, "<this>");
            // A null background becomes color 0, which is fully transparent.
            if (backgroundColor != null) {
                ovalLayout.setBackgroundColor(backgroundColor);
            } else {
                ovalLayout.setBackgroundColor(0);
            }
        }
        if ((dirtyFlags & 72) != 0) {
            this.progressIndicator.setVisibility(visibility);
        }
        if ((65 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.titleView, title);
        }
        // setTextAppearance(int) needs API 23, so on older builds the appearance change is
        // skipped.
        if ((68 & dirtyFlags) != 0 && ViewDataBinding.getBuildSdkInt() >= 23) {
            this.titleView.setTextAppearance(textAppearanceValue);
        }
        if ((dirtyFlags & 66) != 0) {
            // Color is applied after appearance, so when both are dirty the explicit color
            // overrides the one that comes with the appearance.
            this.titleView.setTextColor(textColorValue);
        }
    }

    public LoadingItemBindingImpl(View view) {
        // Four slots: root 0, title 1, image 2 and progress indicator 3, matching the casts in the
        // next constructor.
        this(view, mapBindings((DataBindingComponent) null, view, 4, null, null));
    }

    // Maps the layout's views once and passes them on
    private LoadingItemBindingImpl(View view, Object[] views) {
        super(null, view, (ImageView) views[2], (CircularProgressIndicator) views[3], (TextView) views[1]);
        // -1 marks all bits dirty until invalidateAll replaces it with 64.
        this.mDirtyFlags = -1L;
        this.imageView.setTag(null);
        OvalLayout ovalLayout = (OvalLayout) views[0];
        this.mboundView0 = ovalLayout;
        ovalLayout.setTag(null);
        this.progressIndicator.setTag(null);
        this.titleView.setTag(null);
        // Registers the binding on its root under R.id.dataBinding, so it can be found from the
        // view.
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 64 makes the next pass refresh every view, including a new image request.
            this.mDirtyFlags = 64L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean onFieldChange(int fieldIndex, Object obj, int fieldId) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int variableId, Object obj) {
        // Returns false for any id, so variables can only be set through the typed setters.
        return false;
    }

    @Override // app.databinding.LoadingItemBinding
    public final void setBackgroundColor(Integer num) {
        this.mBackgroundColor = num;
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        // Notifies this property id before scheduling the rebind, the same order every setter
        // below follows.
        notifyPropertyChanged(1);
        requestRebind();
    }

    @Override // app.databinding.LoadingItemBinding
    public final void setTextColor(Integer num) {
        this.mTextColor = num;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(6);
        requestRebind();
    }

    @Override // app.databinding.LoadingItemBinding
    public final void setVisible(Boolean bool) {
        this.mVisible = bool;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    @Override // app.databinding.LoadingItemBinding
    public final void setImageUrl(String str) {
        this.mImageUrl = str;
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        notifyPropertyChanged(3);
        requestRebind();
    }

    @Override // app.databinding.LoadingItemBinding
    public final void setTitle(String str) {
        this.mTitle = str;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(4);
        requestRebind();
    }

    @Override // app.databinding.LoadingItemBinding
    public final void setTextAppearance(Integer num) {
        this.mTextAppearance = num;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(5);
        requestRebind();
    }
}
