/*
 * Declares the bindable state and view references for a card layout with several text lines, start
 * and end frames, leading and trailing images, a footer and a badge. The nullable String,
 * Drawable, Integer and Boolean fields hold the last values handed in. The final view fields are
 * fixed once by the constructor. A concrete subclass must implement the abstract setters, which
 * are the way to change those values so that a rebind can follow.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class CardDetailsBaseBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Variable fields are public and mutable. Writing one directly skips whatever dirty marking a
     * setter implementation does.
     */
    public String titleText;

    public String subtitleText;

    public String detailText;

    public String footerText;

    public String captionText;

    public String labelText;

    public Drawable leadingIcon;

    public Drawable trailingIcon;

    /**
     * Boxed Integer and Boolean types allow null, so any code that reads them has to handle null
     * before unboxing.
     */
    public Integer badgeColor;

    public Integer leadingTint;

    public Integer trailingTint;

    public Boolean showFooter;

    public Boolean showDivider;

    public Boolean showBadge;

    /**
     * View references are final and set exactly once in the constructor, from whatever the caller
     * passes.
     */
    public final TextView titleView;

    public final TextView subtitleView;

    public final TextView detailView;

    public final FrameLayout startFrame;

    public final FrameLayout endFrame;

    public final ImageView leadingImage;

    public final TextView captionView;

    public final ImageView trailingImageOne;

    public final ImageView trailingImageTwo;

    public final ImageView trailingImageThree;

    public final ConstraintLayout rootLayout;

    public final TextView footerView;

    public final TextView badgeView;

    public CardDetailsBaseBinding(Object component, View view, TextView titleView, TextView subtitleView, TextView detailView, FrameLayout startFrame, FrameLayout endFrame, ImageView leadingImage, TextView captionView, ImageView trailingImageOne, ImageView trailingImageTwo, ImageView trailingImageThree, ConstraintLayout rootLayout, TextView footerView, TextView badgeView) {
        // The third argument 0 tells the base binding that no local fields are observed.
        super(component, view, 0);

        this.titleView = titleView;

        this.subtitleView = subtitleView;

        this.detailView = detailView;

        this.startFrame = startFrame;

        this.endFrame = endFrame;

        this.leadingImage = leadingImage;

        this.captionView = captionView;

        this.trailingImageOne = trailingImageOne;

        this.trailingImageTwo = trailingImageTwo;

        this.trailingImageThree = trailingImageThree;

        this.rootLayout = rootLayout;

        this.footerView = footerView;

        this.badgeView = badgeView;
    }

    public abstract void setLeadingIcon(Drawable drawable);

    public abstract void setTitleText(String text);

    public abstract void setBadgeColor(Integer color);

    public abstract void setDetailText(String text);

    public abstract void setShowDivider(Boolean showDivider);

    public abstract void setShowBadge(Boolean showBadge);

    public abstract void setShowFooter(Boolean showFooter);

    public abstract void setTrailingIcon(Drawable drawable);

    public abstract void setLabelText(String text);

    public abstract void setLeadingTint(Integer tint);

    public abstract void setTrailingTint(Integer tint);

    public abstract void setSubtitleText(String text);

    public abstract void setFooterText(String text);

    public abstract void setCaptionText(String text);
}
