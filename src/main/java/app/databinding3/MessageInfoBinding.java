/*
 * Declares the abstract base of the message info binding: three text views handed in by a
 * subclass, ten public variables and an abstract setter named after each.
 * BulkMessageDetailsFragmentBindingImpl calls these setters before it runs this binding's pending
 * work.
 */
package app.databinding3;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.obbefen.app.core.entity.Media;

public abstract class MessageInfoBinding extends ViewDataBinding {
    public final TextView fileNameView;
    public final TextView fileSizeView;
    public final TextView dateView;

    public String type;

    public String size;

    public String content;

    public String subject;

    public String time;

    public String sender;

    public Boolean hasMedia;

    public Boolean showMedia;

    public Media media;

    public Boolean expanded;

    public MessageInfoBinding(Object object, View view, TextView fileNameView, TextView fileSizeView, TextView dateView) {
        // Passes 0 as the count of local observable fields, so this base registers none of its
        // own.
        super(object, view, 0);
        this.fileNameView = fileNameView;
        this.fileSizeView = fileSizeView;
        this.dateView = dateView;
    }

    public abstract void setSize(String str);

    public abstract void setSender(String str);

    public abstract void setContent(String str);

    public abstract void setExpanded(Boolean bool);

    public abstract void setHasMedia(Boolean bool);

    public abstract void setSubject(String str);

    public abstract void setShowMedia(Boolean bool);

    public abstract void setMedia(Media media);

    public abstract void setTime(String str);

    public abstract void setType(String str);
}
