/*
 * Binds one row layout to values held in CardDetailsBaseBinding fields, using the data binding
 * library's dirty-flag cycle. Each typed setter stores its value, sets one bit in mDirtyFlags
 * under the object lock, notifies listeners and requests a rebind. executeBindings later takes and
 * clears all flags in one locked step, derives visibilities, tints, paddings and a margin, and
 * writes only to views whose bits are set. Bit 0x8000 means a full refresh: every update block
 * also tests it, so the bind that follows invalidateAll rewrites every view, and it is the only
 * path that reads the root layout's selection state.
 */
package app.databinding

import androidx.databinding.adapters.TextViewBindingAdapter
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import obbefen.com.textmagicmessenger.R

/**
 * The os array comes from mapBindings and is indexed by view slot: thirteen slots go to the base
 * class, and three are kept here as fields.
 */
class ItemRowBinding private constructor(view: View, os: Array<Any?>) : CardDetailsBaseBinding(
    null, view, os[15] as TextView?,
    os[11] as TextView?, os[10] as TextView?, os[1] as FrameLayout?,
    os[3] as FrameLayout?, os[4] as ImageView?, os[5] as TextView?,
    os[6] as ImageView?, os[14] as ImageView?, os[13] as ImageView?,
    os[0] as ConstraintLayout?, os[12] as TextView?, os[9] as TextView?) {
    /**
     * Starts with every bit set, so the first executeBindings treats all values as changed. Reads
     * and writes happen inside synchronized(this), so setters on other threads cannot lose bits.
     */
    var mDirtyFlags: Long = -1L
    /**
     * These three views come from slots 2, 7 and 8, which the base constructor does not take.
     */
    val leftIcon: ImageView
    val rightIcon: ImageView
    val summaryView: TextView

    /**
     * Asks mapBindings to collect 16 views from the inflated root and then delegates to the
     * private constructor.
     */
    constructor(view: View) : this(view, mapBindings(null, view, 16, null, null))

    /**
     * Each mapped view's tag is cleared after mapping, and the root is tagged with this binding so
     * the binding can be found from the view.
     */
    init {
        titleView.tag = null
        subtitleView.tag = null
        detailView.tag = null
        startFrame.tag = null
        endFrame.tag = null
        leadingImage.tag = null
        captionView.tag = null
        trailingImageOne.tag = null
        leftIcon = os[2] as ImageView
        leftIcon.tag = null
        rightIcon = os[7] as ImageView
        rightIcon.tag = null
        summaryView = os[8] as TextView
        summaryView.tag = null
        trailingImageTwo.tag = null
        trailingImageThree.tag = null
        rootLayout.tag = null
        footerView.tag = null
        badgeView.tag = null
        view.setTag(R.id.dataBinding, this)
        // Replaces the all-ones start value with the full-refresh bit and schedules the first
        // bind.
        invalidateAll()
    }

    /**
     * The field is written before the dirty bit is set, so a bind that sees the bit also sees the
     * new value.
     */
    // The rows' callers give their colour to setBadgeColor and a chat's unread count to
    // setTrailingTint: the count is the badge's text (0x2), the colour tints the icon (0x20).
    override fun setTrailingTint(badgeColor: Int?) {
        // Stores into badgeColor, so bit 0x2 drives the text and visibility of titleView and the
        // end padding of trailingImageTwo.
        this.badgeColor = badgeColor
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        notifyPropertyChanged(11)
        requestRebind()
    }

    override fun setCaptionText(captionText: String?) {
        this.captionText = captionText
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x4L
        }
        notifyPropertyChanged(14)
        requestRebind()
    }

    /**
     * A null value unboxes to false in executeBindings, so footerView is hidden.
     */
    override fun setShowFooter(showFooter: Boolean?) {
        this.showFooter = showFooter
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x8L
        }
        notifyPropertyChanged(43)
        requestRebind()
    }

    override fun setLeadingIcon(leadingIcon: Drawable?) {
        this.leadingIcon = leadingIcon
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x10L
        }
        notifyPropertyChanged(24)
        requestRebind()
    }

    override fun setLeadingTint(leadingTint: Int?) {
        this.leadingTint = leadingTint
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x40L
        }
        notifyPropertyChanged(9)
        requestRebind()
    }

    /**
     * Stores into trailingTint, so bit 0x20 drives the colour filter on leadingImage and the text
     * colour of captionView.
     */
    override fun setBadgeColor(trailingTint: Int?) {
        this.trailingTint = trailingTint
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x20L
        }
        notifyPropertyChanged(26)
        requestRebind()
    }

    override fun setLabelText(labelText: String?) {
        this.labelText = labelText
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x100L
        }
        notifyPropertyChanged(15)
        requestRebind()
    }

    override fun setFooterText(footerText: String?) {
        this.footerText = footerText
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x200L
        }
        notifyPropertyChanged(27)
        requestRebind()
    }

    override fun setSubtitleText(subtitleText: String?) {
        this.subtitleText = subtitleText
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x400L
        }
        notifyPropertyChanged(16)
        requestRebind()
    }

    override fun setDetailText(detailText: String?) {
        this.detailText = detailText
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x800L
        }
        notifyPropertyChanged(25)
        requestRebind()
    }

    /**
     * Stores into showBadge. Bit 0x1000 controls only the visibility of trailingImageTwo, and null
     * counts as hidden.
     */
    override fun setShowBadge(dividerVisible: Boolean?) {
        this.showBadge = dividerVisible
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1000L
        }
        notifyPropertyChanged(38)
        requestRebind()
    }

    override fun setTitleText(titleText: String?) {
        this.titleText = titleText
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2000L
        }
        notifyPropertyChanged(49)
        requestRebind()
    }

    /**
     * Bit 0x4000 drives three views at once: the subtitle end padding, the visibility of
     * trailingImageThree and the footer end margin.
     */
    override fun setShowDivider(showDivider: Boolean?) {
        this.showDivider = showDivider
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x4000L
        }
        notifyPropertyChanged(42)
        requestRebind()
    }

    /**
     * Bit 0x1 updates both leftIcon and rightIcon with the same drawable. A null drawable hides
     * both.
     */
    override fun setTrailingIcon(trailingIcon: Drawable?) {
        this.trailingIcon = trailingIcon
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(48)
        requestRebind()
    }

    public override fun executeBindings() {
        var dirtyFlags: Long
        // Taking and zeroing the flags in one locked step means any setter called during this bind
        // sets fresh bits and triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        // Fields are copied to locals once, so every view in this pass sees the same snapshot even
        // if a setter runs concurrently.
        val trailingIcon = this.trailingIcon
        val badgeColor = this.badgeColor
        val captionText = this.captionText
        val showFooter = this.showFooter
        val leadingIcon = this.leadingIcon
        val trailingTint = this.trailingTint
        val leadingTint = this.leadingTint
        val labelText = this.labelText
        val footerText = this.footerText
        val subtitleText = this.subtitleText
        val detailText = this.detailText
        val dividerVisible = this.showBadge
        val titleText = this.titleText
        val showDivider = this.showDivider

        var trailingIconVisibility = 0
        // Each block below tests its own setter bit together with 0x8000, so a full refresh
        // computes every value.
        if (dirtyFlags and 0x8001L != 0L) {
            val hasTrailingIcon = trailingIcon != null
            if (dirtyFlags and 0x8001L != 0L) {
                dirtyFlags = dirtyFlags or if (hasTrailingIcon) 0x8000000L else 0x4000000L
            }
            trailingIconVisibility = if (hasTrailingIcon) View.VISIBLE else View.GONE
        }

        var leadingTintColor: Int? = null
        var badgeText: String? = null
        var badgeVisibility = 0
        var badgePadding = 0.0f
        if (dirtyFlags and 0x8002L != 0L) {
            // safeUnbox turns null into 0. For example, a null badgeColor gives the text "0", but
            // the badge is GONE and the padding uses spacing_empty.
            val badgeValue = ViewDataBinding.safeUnbox(badgeColor)
            val hasBadge = badgeColor != null
            if (dirtyFlags and 0x8002L != 0L) {
                dirtyFlags = dirtyFlags or if (hasBadge) 0x8800000000L else 0x4400000000L
            }
            badgeText = badgeValue.toString()
            badgeVisibility = if (hasBadge) View.VISIBLE else View.GONE
            if (hasBadge) {
                badgePadding = trailingImageTwo.resources.getDimension(R.dimen.spacing_semi_normal)
            } else {
                badgePadding = trailingImageTwo.resources.getDimension(R.dimen.spacing_empty)
            }
        }

        var footerVisibility = 0
        // A null showFooter unboxes to false, so the footer is GONE.
        if (dirtyFlags and 0x8008L != 0L) {
            val isFooterShown = ViewDataBinding.safeUnbox(showFooter)
            if (dirtyFlags and 0x8008L != 0L) {
                dirtyFlags = dirtyFlags or if (isFooterShown) 0x2000000000L else 0x1000000000L
            }
            footerVisibility = if (!isFooterShown) View.GONE else View.VISIBLE
        }

        var hasTrailingTint = false
        // This block only records whether a tint was given. The colours themselves are resolved
        // further down, once the resource fallbacks are known.
        if (dirtyFlags and 0x8020L != 0L) {
            hasTrailingTint = trailingTint != null
            if (dirtyFlags and 0x8020L != 0L) {
                dirtyFlags = dirtyFlags or if (hasTrailingTint) 0xa00000000000L else 0x500000000000L
            }
        }

        var hasLeadingTint = false
        if (dirtyFlags and 0x8040L != 0L) {
            hasLeadingTint = leadingTint != null
            if (dirtyFlags and 0x8040L != 0L) {
                dirtyFlags = dirtyFlags or if (hasLeadingTint) 0x200000000L else 0x100000000L
            }
        }

        var labelVisibility = 0
        if (dirtyFlags and 0x8100L != 0L) {
            val hasLabel = labelText != null
            if (dirtyFlags and 0x8100L != 0L) {
                dirtyFlags = dirtyFlags or if (hasLabel) 0x20000000L else 0x10000000L
            }
            labelVisibility = if (hasLabel) View.VISIBLE else View.GONE
        }

        if (dirtyFlags and 0x8000L != 0L) {
            dirtyFlags = dirtyFlags or if (rootLayout.isSelected) 0x80002880000L else 0x40001440000L
        }

        var detailVisibility = 0
        // TextUtils.isEmpty treats both null and "" as empty. Either one hides captionView.
        if (dirtyFlags and 0x8800L != 0L) {
            val isDetailEmpty = TextUtils.isEmpty(detailText)
            if (dirtyFlags and 0x8800L != 0L) {
                dirtyFlags = dirtyFlags or if (isDetailEmpty) 0x80000000L else 0x40000000L
            }
            detailVisibility = if (isDetailEmpty) View.GONE else View.VISIBLE
        }

        var dividerVisibility = 0
        if (dirtyFlags and 0x9000L != 0L) {
            val isDividerVisible = ViewDataBinding.safeUnbox(dividerVisible)
            if (dirtyFlags and 0x9000L != 0L) {
                dirtyFlags = dirtyFlags or if (isDividerVisible) 0x20000000000L else 0x10000000000L
            }
            dividerVisibility = if (!isDividerVisible) View.GONE else View.VISIBLE
        }

        var subtitlePadding = 0.0f
        var dividerImageVisibility = 0
        var footerMargin = 0.0f
        // One boolean selects all three dimensions: spacing_semi_normal padding and spacing_small
        // margin when shown, spacing_empty for both otherwise.
        if (dirtyFlags and 0xc000L != 0L) {
            val isDividerShown = ViewDataBinding.safeUnbox(showDivider)
            if (dirtyFlags and 0xc000L != 0L) {
                dirtyFlags = dirtyFlags or if (isDividerShown) 0x2000000220000L else 0x1000000110000L
            }
            subtitlePadding = subtitleView.resources
                .getDimension(if (isDividerShown) R.dimen.spacing_semi_normal else R.dimen.spacing_empty)
            dividerImageVisibility = if (isDividerShown) View.VISIBLE else View.GONE
            footerMargin = footerView.resources
                .getDimension(if (isDividerShown) R.dimen.spacing_small else R.dimen.spacing_empty)
        }

        val leadingTintChanged = dirtyFlags and 0x8040L != 0L
        if (leadingTintChanged) {
            // When no tint is set, the colour falls back to colorPrimary resolved from endFrame's
            // context. The !! holds because hasLeadingTint checked for null.
            leadingTintColor = if (hasLeadingTint) {
                leadingTint!!
            } else {
                ViewDataBinding.getColorFromResource(endFrame, R.color.colorPrimary)
            }
        }

        val trailingTintChanged = dirtyFlags and 0x8020L != 0L
        var imageTintColor = 0
        var captionTextColor = 0
        if (trailingTintChanged) {
            // Without a tint, both the image and the caption fall back to white. With a tint, both
            // use the same colour.
            val imageTint: Int? = if (hasTrailingTint) {
                trailingTint!!
            } else {
                ViewDataBinding.getColorFromResource(leadingImage, R.color.white)
            }
            val textTint: Int? = if (hasTrailingTint) {
                trailingTint!!
            } else {
                ViewDataBinding.getColorFromResource(captionView, R.color.white)
            }
            imageTintColor = ViewDataBinding.safeUnbox(imageTint)
            captionTextColor = ViewDataBinding.safeUnbox(textTint)
        }

        if (dirtyFlags and 0x8002L != 0L) {
            // The badge text from badgeColor goes into titleView, and its padding goes onto
            // trailingImageTwo.
            TextViewBindingAdapter.setText(titleView, badgeText)
            titleView.visibility = badgeVisibility
            val paddedView: View = trailingImageTwo
            // Round to whole pixels, keeping at least one pixel for non-zero sizes
            var paddingEnd = (badgePadding + 0.5f).toInt()
            // Example: 0.3px gives (0.8).toInt() = 0, which becomes 1. 2.6px gives 3. -0.4px gives
            // 0, which becomes -1. Only an exact 0.0 stays 0.
            if (paddingEnd == 0) {
                paddingEnd = if (badgePadding == 0.0f) {
                    0
                } else if (badgePadding > 0.0f) {
                    1
                } else {
                    -1
                }
            }
            paddedView.setPaddingRelative(
                paddedView.paddingStart,
                paddedView.paddingTop,
                paddingEnd,
                paddedView.paddingBottom
            )
        }
        if (dirtyFlags and 0xc000L != 0L) {
            val paddedView: View = subtitleView
            // Round to whole pixels, keeping at least one pixel for non-zero sizes
            var paddingEnd = (subtitlePadding + 0.5f).toInt()
            if (paddingEnd == 0) {
                paddingEnd = if (subtitlePadding == 0.0f) {
                    0
                } else if (subtitlePadding > 0.0f) {
                    1
                } else {
                    -1
                }
            }
            paddedView.setPaddingRelative(
                paddedView.paddingStart,
                paddedView.paddingTop,
                paddingEnd,
                paddedView.paddingBottom
            )

            // The divider image is shown or hidden together with the subtitle padding and the
            // footer margin, all from showDivider.
            trailingImageThree.visibility = dividerImageVisibility

            val marginView: View = footerView
            val marginEnd: Float? = footerMargin
            // The margin is set only when the footer's layout params support margins. Otherwise
            // nothing changes.
            if (marginView.layoutParams is ViewGroup.MarginLayoutParams) {
                val params = marginView.layoutParams as ViewGroup.MarginLayoutParams
                // toInt truncates rather than rounds, unlike the paddings above. For example,
                // 8.7px gives an 8px margin.
                val endMargin = if (marginEnd != null) marginEnd.toInt() else params.marginEnd
                // The computed value goes into the relative end margin.
                params.marginEnd = endMargin
                // Changing the params object alone does not relayout the view, so requestLayout is
                // needed for the new margin to take effect.
                marginView.requestLayout()
            }
        }
        if (dirtyFlags and 0x8004L != 0L) {
            // captionText is shown in subtitleView, and subtitleText in detailView, as wired
            // below.
            TextViewBindingAdapter.setText(subtitleView, captionText)
        }
        if (dirtyFlags and 0x8400L != 0L) {
            TextViewBindingAdapter.setText(detailView, subtitleText)
        }
        // Flip between the front and back frames depending on the selection state
        if (dirtyFlags and 0x8000L != 0L && getBuildSdkInt() >= 11) {
            // When selected, startFrame is opaque and faces front while endFrame is transparent
            // and turned 180 degrees. When not selected, the reverse holds. Because only bit
            // 0x8000 enters here, a selection change appears only after invalidateAll.
            startFrame.alpha = if (rootLayout.isSelected) 1.0f else 0.0f
            startFrame.rotationY = if (rootLayout.isSelected) 0f else 180f
            endFrame.alpha = if (rootLayout.isSelected) 0.0f else 1.0f
            endFrame.rotationY = if (!rootLayout.isSelected) 0f else 180f
        }
        // backgroundTintList exists only from API 21. leadingTintColor was always assigned when
        // leadingTintChanged is true.
        if (leadingTintChanged && getBuildSdkInt() >= 21) {
            endFrame.backgroundTintList = ColorStateList.valueOf(leadingTintColor!!)
        }
        // Bit 0x10 swaps the drawable only. Its tint comes from the 0x20 block.
        if (dirtyFlags and 0x8010L != 0L) {
            leadingImage.setImageDrawable(leadingIcon)
        }
        if (trailingTintChanged) {
            leadingImage.setColorFilter(imageTintColor)
            captionView.setTextColor(captionTextColor)
        }
        if (dirtyFlags and 0x8800L != 0L) {
            // detailText fills captionView, which is hidden when that text is empty.
            TextViewBindingAdapter.setText(captionView, detailText)
            captionView.visibility = detailVisibility
        }
        if (dirtyFlags and 0x8200L != 0L) {
            // Bit 0x200 passes footerText to ImageBindings.loadImage as the source for
            // trailingImageOne.
            ImageBindings.loadImage(trailingImageOne, footerText)
        }
        if (dirtyFlags and 0x8001L != 0L) {
            leftIcon.setImageDrawable(trailingIcon)
            leftIcon.visibility = trailingIconVisibility
            rightIcon.setImageDrawable(trailingIcon)
            rightIcon.visibility = trailingIconVisibility
        }
        if (dirtyFlags and 0x8100L != 0L) {
            // labelText fills summaryView, which is GONE when the label is null. An empty string
            // still shows it.
            TextViewBindingAdapter.setText(summaryView, labelText)
            summaryView.visibility = labelVisibility
        }
        if (dirtyFlags and 0x9000L != 0L) {
            // Bit 0x1000 from setShowBadge controls this visibility, while badgeColor controls the
            // padding of the same view.
            trailingImageTwo.visibility = dividerVisibility
        }
        if (dirtyFlags and 0x8008L != 0L) {
            // Only visibility is set here. The footer margin is handled by the showDivider block.
            footerView.visibility = footerVisibility
        }
        if (dirtyFlags and 0xa000L != 0L) {
            // Bit 0x2000 from setTitleText fills badgeView.
            TextViewBindingAdapter.setText(badgeView, titleText)
        }
    }

    /**
     * Returns true whenever any bit is set. This includes the all-ones start value before the
     * first bind.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    override fun invalidateAll() {
        synchronized(this) {
            // This overwrites pending bits instead of adding to them, which is fine because 0x8000
            // alone makes every block run.
            mDirtyFlags = 0x8000L
        }
        requestRebind()
    }

    /**
     * No observable fields are registered by this binding, so no change is ever reported.
     */
    override fun onFieldChange(
        index: Int,
        sender: Any?,
        fieldId: Int
    ): Boolean {
        return false
    }

    /**
     * Accepts no variable ids, so values can only be set through the typed setters above.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        return false
    }
}
