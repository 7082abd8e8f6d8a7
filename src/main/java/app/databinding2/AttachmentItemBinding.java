/*
 * Binds an AttachmentState to an attachment row. setItem stores the state, sets dirty bit 1 and
 * requests a rebind; invalidateAll uses bit 2 to force a full pass. executeBindings reads and
 * clears the dirty bits under the object's lock. It then fills the size, extension and caption
 * texts, loads a thumbnail with Coil and toggles which of the extension label or the thumbnail is
 * shown.
 */
package app.databinding2;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.message_input.internal.AttachmentState;


import com.google.android.material.imageview.ShapeableImageView;

import java.io.File;

import obbefen.com.textmagicmessenger.R;

public final class AttachmentItemBinding extends AttachmentBinding {
    /**
     * Maps the ids of views that have no binding expression to their slots in the mapBindings
     * array: iconContainer to 5 and removeView to 6.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();
    public long dirtyFlags;

    public AttachmentItemBinding(View view) {
        // ViewDataBinding.m fills 7 slots: 0 is the root, and 1 to 6 are the child views.
        this(view, mapBindings((DataBindingComponent) null, view, 7, null, viewIds));
    }

    private AttachmentItemBinding(View view, Object[] objArr) {
        super(null, view, (TextView) objArr[4], (TextView) objArr[1], (ShapeableImageView) objArr[2], (ImageView) objArr[6], (TextView) objArr[3]);
        FrameLayout iconContainer = (FrameLayout) objArr[5];
        // invalidateAll() below overwrites this -1 with 2, so the first pass binds everything.
        this.dirtyFlags = -1;
        // Clears the binding tags that mapBindings used to locate these views.
        this.sizeView.setTag(null);
        this.nameView.setTag(null);
        this.thumbnailView.setTag(null);
        ((ConstraintLayout) objArr[0]).setTag(null);
        this.captionView.setTag(null);
        // Storing the binding on the root view lets DataBindingUtil find it again from that view.
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    static {
        viewIds.put(R.id.iconContainer, 5);
        viewIds.put(R.id.removeView, 6);
    }

    @Override
    public final void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AttachmentState attachmentState = this.item;
        // Mask 3 covers both setItem (1) and invalidateAll (2).
        long itemDirty = dirty & 3;
        String size = null;
        Object uri = null;
        String extension;
        boolean isImage;
        String caption;
        Object imageData;
        boolean showExtension;
        // With a null item every value stays null or false, so the texts are cleared and both the
        // extension label and the thumbnail are hidden.
        if (itemDirty != 0 && attachmentState != null) {
            Context context = getRoot().getContext();
            String localFilePath = attachmentState.localFilePath;
            // Without a local path the image data stays null, and the Coil request below is still
            // enqueued with that null data.
            if (localFilePath != null) {
                uri = android.net.Uri.fromFile(new File(localFilePath));
            }
            Context context2 = getRoot().getContext();
            // showExtension is the negation of isImage, so for the same answer only one of the
            // extension label and the thumbnail is visible.
            showExtension = !attachmentState.isImage(context2);
            size = attachmentState.size;
            extension = attachmentState.extension;
            isImage = attachmentState.isImage(getRoot().getContext());
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(attachmentState.fileName);
            stringBuilder.append(" (");
            stringBuilder.append(attachmentState.size);
            stringBuilder.append(")");
            // For fileName "report.pdf" and size "2 MB", this produces "report.pdf (2 MB)".
            caption = stringBuilder.toString();
            imageData = uri;
        } else {
            caption = null;
            extension = null;
            showExtension = false;
            isImage = false;
            imageData = null;
        }
        if (itemDirty != 0) {
            // sizeView receives the size, and nameView receives the extension.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sizeView, size);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, extension);
            this.nameView.setVisibility(showExtension ? View.VISIBLE : View.GONE);
            ShapeableImageView shapeableImageView = this.thumbnailView;
            // Uses Coil's app-wide ImageLoader and targets the view directly, so Coil sets the
            // drawable when the load finishes.
            coil.ImageLoader imageLoader = coil.Coil.imageLoader(shapeableImageView.getContext());
            coil.request.ImageRequest.Builder request = new coil.request.ImageRequest.Builder(shapeableImageView.getContext());
            request.data(imageData);
            request.target(shapeableImageView);
            imageLoader.enqueue(request.build());
            this.thumbnailView.setVisibility(isImage ? View.VISIBLE : View.GONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.captionView, caption);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object obj) {
        // Ignores variableId and casts whatever object it receives to AttachmentState, always
        // reporting the variable as handled.
        setItem((AttachmentState) obj);
        return true;
    }

    @Override
    public final void setItem(AttachmentState attachmentState) {
        this.item = attachmentState;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // Notifies property listeners with change id 40 before the rebind is scheduled.
        notifyPropertyChanged(40);
        requestRebind();
    }
}
