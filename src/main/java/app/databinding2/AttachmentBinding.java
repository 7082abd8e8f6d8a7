/*
 * Declares the data-binding base for an attachment row: the bound AttachmentState and five child
 * views. setItem is left to the generated subclass, which pushes the state into those views.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.message_input.internal.AttachmentState;

import com.google.android.material.imageview.ShapeableImageView;

public abstract class AttachmentBinding extends ViewDataBinding {
    public AttachmentState item;
    public final TextView sizeView;
    public final TextView nameView;
    public final ShapeableImageView thumbnailView;
    public final ImageView removeView;
    public final TextView captionView;

    public AttachmentBinding(Object obj, View view, TextView textView, TextView textView2, ShapeableImageView shapeableImageView, ImageView imageView, TextView textView3) {
        // 0 tells ViewDataBinding there are no observable local fields, so rebinding is triggered
        // only through setItem or invalidateAll.
        super(obj, view, 0);
        this.sizeView = textView;
        this.nameView = textView2;
        this.thumbnailView = shapeableImageView;
        this.removeView = imageView;
        this.captionView = textView3;
    }

    public abstract void setItem(AttachmentState attachmentState);
}
