/*
 * Holds the views of a media message row (name, media image, overlay icon, time and status labels)
 * and the current ItemState. Subclasses implement setMessage to rebind them.
 */
package app.databinding.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.chat.messages.ItemState;
import com.obbefen.app.core.widget.MediaImageView;

public abstract class MediaItemBinding extends ViewDataBinding {
    public final ImageView iconView;
    public final MediaImageView mediaView;
    public ItemState message;
    public final TextView nameView;
    public final TextView statusView;
    public final TextView timeView;

    /**
     * The arguments are stored in order as the name, media, icon, time and status views, and zero
     * observable fields are registered.
     */
    public MediaItemBinding(Object obj, View view, TextView textView, MediaImageView mediaImageView, ImageView imageView, TextView textView3, TextView textView4) {
        super(obj, view, 0);
        this.nameView = textView;
        this.mediaView = mediaImageView;
        this.iconView = imageView;
        this.timeView = textView3;
        this.statusView = textView4;
    }

    public abstract void setMessage(ItemState itemState);

    /** The rows name the message they pass down "item". */
    public final void setItem(ItemState itemState) {
        setMessage(itemState);
    }
}
