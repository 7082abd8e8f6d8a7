/*
 * RecyclerView item decoration that draws thin divider lines between items, styled from the
 * theme's material divider attributes. The constructor reads colour, thickness, start and end
 * insets and the include-last flag, then tints one ShapeDrawable that every divider reuses.
 * getItemOffsets reserves dividerSize pixels after each item that gets a divider and onDraw paints
 * into that space; both ask shouldDrawDivider, so space and drawing agree. The constructor fixes
 * orientation to 1, so only the bottom-offset branch runs for instances built here.
 */
package fb;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.WeakHashMap;

import j0.DrawableTint;

import ui.viewtree.ViewCompat;
import ui.viewtree.ViewTags;

import q6.TextBindingAdapters;

import obbefen.com.textmagicmessenger.R;

import kotlin.jvm.internal.Intrinsics;

import w1.Adapter;
import w1.ItemDecoration;
import w1.State;
import w1.ViewHolder;

import w5.ThemeEnforcement;

import w6.CoroutineBuildersKt;

import e5.MaterialDividerStyleable;

public class MaterialDividerDecoration extends ItemDecoration {
    /**
     * When false, the item at the adapter's last position gets no divider.
     */
    public final boolean includeLast;
    public final int orientation;
    public int dividerColor;
    public final Drawable drawable;
    /**
     * Reused for every child's decorated bounds, so drawing allocates no Rect per child.
     */
    public final Rect tempRect = new Rect();
    public int dividerSize;
    public int insetStart;
    public final int insetEnd;

    public MaterialDividerDecoration(Context context) {
        this(context, 0);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, State state) {
        Intrinsics.checkNotNullParameter(rect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        // Clearing first ensures items without a divider get zero offsets.
        rect.set(0, 0, 0, 0);
        if (shouldDrawDivider(recyclerView, view)) {
            // Orientation 1 reserves space below the item; any other value reserves it to the
            // right.
            if (this.orientation == 1) {
                rect.bottom = this.dividerSize;
            } else {
                rect.right = this.dividerSize;
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView recyclerView, State state) {
        int edgeEnd;
        int edgeStart;
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        // Without a layout manager there are no laid-out children to decorate.
        if (recyclerView.getLayoutManager() == null) {
            return;
        }
        int orientation = this.orientation;
        int insetEnd = this.insetEnd;
        Rect rect = this.tempRect;
        boolean isRtl = true;
        if (orientation == 1) {
            canvas.save();
            // With clipToPadding the dividers span only the padded area and are clipped to it;
            // otherwise they run the full width.
            if (recyclerView.getClipToPadding()) {
                edgeStart = recyclerView.getPaddingLeft();
                edgeEnd = recyclerView.getWidth() - recyclerView.getPaddingRight();
                canvas.clipRect(edgeStart, recyclerView.getPaddingTop(), edgeEnd, recyclerView.getHeight() - recyclerView.getPaddingBottom());
            } else {
                edgeEnd = recyclerView.getWidth();
                edgeStart = 0;
            }
            WeakHashMap weakHashMap = ViewTags.tagMap;
            // Layout direction 1 is right-to-left, where the start inset applies on the right and
            // the end inset on the left.
            if (ViewCompat.getLayoutDirection(recyclerView) != 1) {
                isRtl = false;
            }
            int childCount = recyclerView.getChildCount();
            int left = edgeStart;
            int right = edgeEnd;
            for (int index = 0; index < childCount; index++) {
                View child = recyclerView.getChildAt(index);
                // For the last child index + 1 is out of range, so nextChild is null; the hook
                // gets each pair before that child's divider is drawn.
                View nextChild = recyclerView.getChildAt(index + 1);
                Intrinsics.checkNotNull(child);
                onDrawDivider(recyclerView, child, nextChild);
                // Insets are applied from the padded edges for each child. For example, with
                // insetStart 16, every child gives left = edgeStart + 16.
                left = edgeStart + (isRtl ? insetEnd : this.insetStart);
                right = edgeEnd - (isRtl ? this.insetStart : insetEnd);
                if (shouldDrawDivider(recyclerView, child)) {
                    RecyclerView.getDecoratedBoundsWithMarginsInt(child, rect);
                    // The line sits at the bottom of the decorated bounds, inside the offset
                    // reserved by getItemOffsets, and follows translationY so it moves with
                    // animating items. Example: bounds bottom 200, translationY 0 and dividerSize
                    // 1 give top 199 and bottom 200.
                    int bottom = CoroutineBuildersKt.roundToInt(child.getTranslationY()) + rect.bottom;
                    int top = bottom - this.dividerSize;
                    this.drawable.setBounds(left, top, right, bottom);
                    this.drawable.draw(canvas);
                    // Insets start again from the padded edges after each drawn divider
                    left = edgeStart;
                    right = edgeEnd;
                }
            }
            canvas.restore();
            return;
        }
        // Other orientations shorten each divider at the top and bottom instead, computed once
        // because they do not depend on the child.
        canvas.save();
        if (recyclerView.getClipToPadding()) {
            int paddingTop = recyclerView.getPaddingTop();
            int height = recyclerView.getHeight() - recyclerView.getPaddingBottom();
            canvas.clipRect(recyclerView.getPaddingLeft(), paddingTop, recyclerView.getWidth() - recyclerView.getPaddingRight(), height);
            int clipBottom = height;
            edgeStart = paddingTop;
            edgeEnd = clipBottom;
        } else {
            edgeStart = 0;
            edgeEnd = recyclerView.getHeight();
        }
        int top = edgeStart + this.insetStart;
        int bottom = edgeEnd - insetEnd;
        int childCount = recyclerView.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = recyclerView.getChildAt(index);
            Intrinsics.checkNotNull(child);
            if (shouldDrawDivider(recyclerView, child)) {
                RecyclerView.getDecoratedBoundsWithMarginsInt(child, rect);
                // The line sits at the decorated right edge, shifted by translationX.
                int right = Math.round(child.getTranslationX()) + rect.right;
                int left = right - this.dividerSize;
                this.drawable.setBounds(left, top, right, bottom);
                this.drawable.draw(canvas);
            }
        }
        canvas.restore();
    }

    /**
     * Empty hook called for each child before its divider, with the following child or null;
     * subclasses may override it.
     */
    public void onDrawDivider(RecyclerView recyclerView, View view, View nextView) {
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
    }

    /**
     * An item without a holder or without an adapter position (-1) never gets a divider. Example:
     * with 5 items and includeLast false, positions 0 to 3 get one and 4 does not; with no adapter
     * every positioned item qualifies.
     */
    public final boolean shouldDrawDivider(RecyclerView recyclerView, View view) {
        recyclerView.getClass();
        ViewHolder viewHolder = RecyclerView.getChildViewHolderInt(view);
        int adapterPosition = viewHolder != null ? viewHolder.getAdapterPosition() : -1;
        Adapter adapter = recyclerView.getAdapter();
        return adapterPosition != -1 && (adapter == null || adapterPosition != adapter.getItemCount() + (-1) || this.includeLast);
    }

    public MaterialDividerDecoration(Context context, int variant) {
        Intrinsics.checkNotNullParameter(context, "context");
        int[] attrs = MaterialDividerStyleable.MaterialDivider;
        int[] textAppearanceIndices = new int[0];
        ThemeEnforcement.checkCompatibleTheme(context, null, R.attr.materialDividerStyle, R.style.Widget_MaterialComponents_MaterialDivider);
        ThemeEnforcement.checkTextAppearance(context, null, attrs, R.attr.materialDividerStyle, R.style.Widget_MaterialComponents_MaterialDivider, textAppearanceIndices);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(null, attrs, R.attr.materialDividerStyle, R.style.Widget_MaterialComponents_MaterialDivider);
        Intrinsics.checkNotNullExpressionValue(obtainStyledAttributes, "obtainStyledAttributes(...)");
        // Styled index 0 holds the colour and only its default colour is kept; a missing colour
        // fails the null check below.
        ColorStateList colorStateList = TextBindingAdapters.getColorStateList(context, obtainStyledAttributes, 0);
        Intrinsics.checkNotNull(colorStateList);
        this.dividerColor = colorStateList.getDefaultColor();
        // Thickness falls back to the library's divider thickness dimension; both insets default
        // to 0 and includeLast to true.
        this.dividerSize = obtainStyledAttributes.getDimensionPixelSize(3, context.getResources().getDimensionPixelSize(R.dimen.material_divider_thickness));
        this.insetStart = obtainStyledAttributes.getDimensionPixelOffset(2, 0);
        this.insetEnd = obtainStyledAttributes.getDimensionPixelOffset(1, 0);
        this.includeLast = obtainStyledAttributes.getBoolean(4, true);
        // The TypedArray is recycled only after every value is read, since it must not be used
        // afterwards.
        obtainStyledAttributes.recycle();
        this.drawable = new ShapeDrawable();
        // The tint is applied once here from dividerColor.
        DrawableTint.setTint(this.drawable, this.dividerColor);
        this.orientation = 1;
    }
}
