/*
 * Keeps a message bubble's views in step with ten values that arrive through setters, using a
 * bitmask of pending changes. Each setter stores its value in a field of the base binding, sets
 * one bit in mDirtyFlags, notifies property observers and requests a rebind. invalidateAll sets
 * bit 1024 instead. executeBindings takes and clears the mask under the object's lock, derives
 * visibilities and spacing from the stored values, and updates only the views whose mask shares a
 * bit with the pending one. Bit 1024 is part of every mask, so a pass after invalidateAll writes
 * every view.
 */
package app.databinding3;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;


import com.google.android.material.divider.MaterialDivider;
import com.obbefen.app.core.entity.Media;
import com.obbefen.app.core.widget.MediaImageView;
import obbefen.com.textmagicmessenger.R;

import kotlin.jvm.internal.Intrinsics;

public final class MediaMessageBindingImpl extends MessageInfoBinding {

    /**
     * Maps the icon view id to slot 11 of the 12-entry array that mapBindings fills from the root
     * view.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon, 11);
    }

    public final ConstraintLayout bubbleLayout;
    public final MaterialDivider mediaDivider;
    public final LinearLayout statusContainer;
    public final TextView timeView;
    public final TextView captionView;
    public final MediaImageView mediaImage;
    public final TextView senderView;

    /**
     * Pending-change mask, guarded by synchronized (this): bits 1 to 512 each belong to one
     * setter, and bit 1024 forces a full rebind. It starts at -1 so every bit reads as dirty until
     * invalidateAll runs.
     */
    public long mDirtyFlags = -1L;

    /**
     * Collects the views under rootView into a 12-slot array, then hands that array to the private
     * constructor.
     */
    public MediaMessageBindingImpl(View rootView) {
        this(rootView, mapBindings((androidx.databinding.DataBindingComponent) null, rootView, 12, null, sViewsWithIds));
    }

    private MediaMessageBindingImpl(View rootView, Object[] bindings) {
        // Slots 8, 6 and 7 go to the base class as its three TextViews, and the remaining slots
        // are stored in this class's fields below.
        super(null, rootView, (TextView) bindings[8], (TextView) bindings[6], (TextView) bindings[7]);

        // Each bound view's tag is cleared once mapBindings has located it.
        this.fileNameView.setTag(null);
        this.fileSizeView.setTag(null);
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        linearLayout.setTag(null);

        senderView = (TextView) bindings[1];
        senderView.setTag(null);

        timeView = (TextView) bindings[10];
        timeView.setTag(null);

        statusContainer = (LinearLayout) bindings[2];
        statusContainer.setTag(null);

        mediaImage = (MediaImageView) bindings[3];
        mediaImage.setTag(null);

        captionView = (TextView) bindings[4];
        captionView.setTag(null);

        bubbleLayout = (ConstraintLayout) bindings[5];
        bubbleLayout.setTag(null);

        mediaDivider = (MaterialDivider) bindings[9];
        mediaDivider.setTag(null);

        dateView.setTag(null);

        // Tagging the root with R.id.dataBinding lets code that holds only the view look this
        // binding up again.
        rootView.setTag(obbefen.com.textmagicmessenger.R.id.dataBinding, this);

        // Schedules a first pass in which every guarded block of executeBindings runs.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so pending single bits are replaced, but 1024 appears
            // in every mask tested in executeBindings.
            mDirtyFlags = 1024L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Reports true while any bit, from a setter or from invalidateAll, still awaits
            // executeBindings.
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        // No observable fields are registered here, so a field change never triggers a rebind.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Values arrive only through the typed setters, and a generic variable id always reports
        // false.
        return false;
    }

    @Override
    public final void setType(String type) {
        // The argument is stored in field sender with bit 64, and executeBindings reads that field
        // as sentAt and binds it to dateView.
        this.sender = type;
        synchronized (this) {
            this.mDirtyFlags |= 64L;
        }
        notifyPropertyChanged(34);
        requestRebind();
    }

    @Override
    public final void setTime(String time) {
        // Stored in field size with bit 1, which executeBindings binds to fileSizeView.
        this.size = time;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(33);
        requestRebind();
    }

    @Override
    public final void setSize(String size) {
        // Stored in field time with bit 16, which becomes captionView's text.
        this.time = size;
        synchronized (this) {
            this.mDirtyFlags |= 16L;
        }
        notifyPropertyChanged(35);
        requestRebind();
    }

    @Override
    public final void setSubject(String sender) {
        // Stored in field type with bit 512, which becomes timeView's text.
        this.type = sender;
        synchronized (this) {
            this.mDirtyFlags |= 512L;
        }
        notifyPropertyChanged(8);
        requestRebind();
    }

    @Override
    public final void setSender(String time) {
        // Stored in field content with bit 8, which becomes fileNameView's text.
        this.content = time;
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(36);
        requestRebind();
    }

    @Override
    public final void setShowMedia(Boolean aBoolean) {
        // Bit 4 drives the header group: caption and bubble spacing plus the visibility of
        // timeView and mediaDivider.
        this.showMedia = aBoolean;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(28);
        requestRebind();
    }

    @Override
    public final void setExpanded(Boolean aBoolean) {
        // Stored in field hasMedia with bit 2, which decides bubbleLayout's visibility.
        this.hasMedia = aBoolean;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(44);
        requestRebind();
    }

    @Override
    public final void setHasMedia(Boolean aBoolean) {
        // Stored in field expanded with bit 32, which decides statusContainer's visibility.
        this.expanded = aBoolean;
        synchronized (this) {
            this.mDirtyFlags |= 32L;
        }
        notifyPropertyChanged(45);
        requestRebind();
    }

    @Override
    public final void setContent(String sender) {
        // Stored in field subject with bit 256, which drives senderView's text and visibility plus
        // the spacing of mediaImage and bubbleLayout.
        this.subject = sender;
        synchronized (this) {
            this.mDirtyFlags |= 256L;
        }
        notifyPropertyChanged(37);
        requestRebind();
    }

    @Override
    public final void setMedia(Media media) {
        // Bit 128 updates mediaImage's content and the divider's dimension.
        this.media = media;
        synchronized (this) {
            this.mDirtyFlags |= 128L;
        }
        notifyPropertyChanged(32);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long currentCombinedState;
        // Reading and zeroing the mask in one locked step means a setter that runs while views are
        // being updated sets a fresh bit and gets its own later pass instead of being lost.
        synchronized (this) {
            currentCombinedState = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // Each field-to-local pair follows the setters above; for example, this.size holds the
        // value given to setTime.
        String time = this.size;
        Boolean show = this.hasMedia;
        Boolean showWithMedia = this.showMedia;
        String sender = this.content;
        String size = this.time;
        Boolean hasMedia = this.expanded;
        String sentAt = this.sender;
        Media media = this.media;
        String subject = this.subject;
        String type = this.type;

        int vBubble = 0, vStatus = 0, vHeader = 0, vDivider = 0;
        float floatPadding = 0f, floatTextMargin = 0f, floatBubbleMargin = 0f, floatSubjectMargin = 0f,
                floatVStartMargin = 0f;

        // Each flag pairs one setter bit with 1024. For example, after setExpanded alone the mask
        // is 2, and 2 & 1026 is nonzero, so only checkBubble is true.
        boolean checkBubble = (currentCombinedState & 1026L) != 0L;
        boolean checkHeader = (currentCombinedState & 1028L) != 0L;
        boolean checkStatus = (currentCombinedState & 1056L) != 0L;
        boolean checkMedia = (currentCombinedState & 1152L) != 0L;
        boolean checkBubbleMargin = (currentCombinedState & 1280L) != 0L;
        boolean checkVStartMargin = (currentCombinedState & 1536L) != 0L;

        // Process property groups
        if (checkBubble) {
            // safeUnbox turns a null Boolean into false, so setExpanded(null) hides bubbleLayout.
            boolean hasValue = safeUnbox(show);
            if ((currentCombinedState & 1026L) != 0L) {
                currentCombinedState |= hasValue ? 4096L : 2048L;
            }
            vBubble = hasValue ? View.VISIBLE : View.GONE;
        }

        if (checkHeader) {
            // For example, showMedia true gives spacing_medium to captionView and bubbleLayout and
            // hides timeView and mediaDivider, while false or null gives spacing_empty and shows
            // both views.
            boolean condition = safeUnbox(showWithMedia);

            if ((currentCombinedState & 1028L) != 0L) {
                currentCombinedState |= condition ? 18087936L : 9043968L;
            }

            Resources resources1 = captionView.getResources();
            floatTextMargin = condition ? resources1.getDimension(
                    obbefen.com.textmagicmessenger.R.dimen.spacing_medium)
                    : resources1.getDimension(obbefen.com.textmagicmessenger.R.dimen.spacing_empty);

            vDivider = condition ? View.GONE : View.VISIBLE;

            Resources resources2 = bubbleLayout.getResources();
            floatBubbleMargin = condition ? resources2.getDimension(
                    obbefen.com.textmagicmessenger.R.dimen.spacing_medium)
                    : resources2.getDimension(obbefen.com.textmagicmessenger.R.dimen.spacing_empty);
        }

        if (checkStatus) {
            boolean hasValue = safeUnbox(hasMedia);
            if ((currentCombinedState & 1056L) != 0L) {
                currentCombinedState |= hasValue ? 268435456L : 134217728L;
            }
            vStatus = hasValue ? View.VISIBLE : View.GONE;
        }

        if (checkMedia) {
            // A null media selects spacing_empty for the divider dimension, and any non-null media
            // selects spacing_13.
            boolean hasValue = media != null;
            if ((currentCombinedState & 1152L) != 0L) {
                currentCombinedState |= hasValue ? 16384L : 8192L;
            }
            float padding = hasValue ? mediaDivider.getResources().getDimension(
                    obbefen.com.textmagicmessenger.R.dimen.spacing_13)
                    : mediaDivider.getResources().getDimension(obbefen.com.textmagicmessenger.R.dimen.spacing_empty);
            floatVStartMargin = padding;
        }

        if (checkBubbleMargin) {
            // TextUtils.isEmpty is true for both null and "", so either value takes the
            // empty-subject branch.
            boolean hasValue = TextUtils.isEmpty(subject);
            if ((currentCombinedState & 1280L) != 0L) {
                currentCombinedState |= hasValue ? 71368704L : 35684352L;
            }

            // The sender line is hidden when there is no subject
            vHeader = hasValue ? View.GONE : View.VISIBLE;

            // An empty subject gives bubbleLayout and mediaImage spacing_medium, and a non-empty
            // one gives both spacing_empty.
            float padding;
            padding = hasValue ? bubbleLayout.getResources().getDimension(
                    obbefen.com.textmagicmessenger.R.dimen.spacing_medium)
                    : bubbleLayout.getResources().getDimension(obbefen.com.textmagicmessenger.R.dimen.spacing_empty);
            floatPadding = padding;

            padding = hasValue ? mediaImage.getResources().getDimension(
                    obbefen.com.textmagicmessenger.R.dimen.spacing_medium)
                    : mediaImage.getResources().getDimension(obbefen.com.textmagicmessenger.R.dimen.spacing_empty);
            floatSubjectMargin = padding;
        }

        // Apply values to UI components
        if ((currentCombinedState & 1032L) != 0L) {
            TextBindingAdapters.bindText(
                    fileNameView, sender);
        }

        if ((currentCombinedState & 1025L) != 0L) {
            TextBindingAdapters.bindText(
                    fileSizeView, time);
        }

        if ((currentCombinedState & 1280L) != 0L) {
            TextBindingAdapters.bindText(
                    senderView, subject);
            senderView.setVisibility(vHeader);
            DimensionBindingAdapters.applyDimension(mediaImage, floatSubjectMargin);
            DimensionBindingAdapters.applyDimension(bubbleLayout, floatPadding);
        }

        // checkVStartMargin is the 1536 mask, that is bit 512 from setSubject, so the value held
        // in field type becomes timeView's text.
        if (checkVStartMargin) {
            TextBindingAdapters.bindText(
                    timeView, type);
        }

        if ((currentCombinedState & 1028L) != 0L) {
            // timeView and mediaDivider share vDivider, so both are hidden together when showMedia
            // is true.
            timeView.setVisibility(vDivider);
            BindingAdapters.applySpacing(captionView, floatTextMargin);
            BindingAdapters.applySpacing(bubbleLayout, floatBubbleMargin);
            mediaDivider.setVisibility(vDivider);
        }

        if ((currentCombinedState & 1056L) != 0L) {
            statusContainer.setVisibility(vStatus);
        }

        if ((currentCombinedState & 1152L) != 0L) {
            // Throws if mediaImage is null; it is assigned from slot 3 in the constructor.
            Intrinsics.checkNotNullParameter(mediaImage, "<this>");
            mediaImage.setMedia(media);
            DimensionBindingAdapters.applyDimension(mediaDivider, floatVStartMargin);
        }

        if ((currentCombinedState & 1040L) != 0L) {
            TextBindingAdapters.bindText(
                    captionView, size);
        }

        if ((currentCombinedState & 1026L) != 0L) {
            bubbleLayout.setVisibility(vBubble);
        }

        // Bit 64 comes from setType, which stored its argument in field sender.
        if ((currentCombinedState & 1088L) != 0L) {
            TextBindingAdapters.bindText(
                    dateView, sentAt);
        }
    }
}
