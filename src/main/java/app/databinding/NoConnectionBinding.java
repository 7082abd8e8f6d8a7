/*
 * Declares an empty-state block: content and empty layouts, a header container, an icon, a message
 * and a title. It adds four variable fields written through abstract setters. mExpanded is a
 * primitive boolean, so it starts false, while the other three may be null. The constructor stores
 * the views in the order given and tracks no observable fields.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class NoConnectionBinding extends ViewDataBinding {
    public final LinearLayout contentLayout;
    public final LinearLayout emptyLayout;
    public final FrameLayout headerContainer;
    public final ImageView iconView;
    public Integer mIconRes;
    public boolean mExpanded;
    public String mMessage;
    public String mTitle;
    public final TextView messageView;
    public final TextView titleView;

    public NoConnectionBinding(Object obj, View view, LinearLayout contentLayout,
                               LinearLayout emptyLayout, FrameLayout headerContainer, ImageView iconView,
                               TextView messageView, TextView titleView) {
        super(obj, view, 0);
        this.contentLayout = contentLayout;
        this.emptyLayout = emptyLayout;
        this.headerContainer = headerContainer;
        this.iconView = iconView;
        this.messageView = messageView;
        this.titleView = titleView;
    }
    public abstract void setIconRes(Integer num);
    public abstract void setExpanded(boolean expanded);
    public abstract void setMessage(String str);
    public abstract void setTitle(String str);
}
