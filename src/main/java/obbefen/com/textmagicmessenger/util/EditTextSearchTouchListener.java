/*
 * Shows a clear icon at the right of a search EditText and reports taps on it. A press inside the
 * icon's horizontal area sets isInClickState, and a release still inside that area refreshes the
 * icon and fires OnClearIconClickListener. updateCompoundDrawableByInput shows the icon only for
 * non-blank text; when isMustHideCrossIcon is set, it shows the icon only while the field also has
 * focus. Here it runs only on a clear tap, so the icon follows text or focus changes only if other
 * code also calls it.
 */
package obbefen.com.textmagicmessenger.util;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import obbefen.com.textmagicmessenger.App;

public class EditTextSearchTouchListener implements View.OnTouchListener {

    /**
     * In dp. Used as the drawable padding in hide mode and added to the hit area in that same
     * case.
     */
    private final float LEFT_PADDING = 6f;

    private int iconRes;
    /**
     * When true, the icon is shown only while the field has focus, with extra padding in front of
     * it.
     */
    private boolean isMustHideCrossIcon;
    private EditText editText;
    private boolean isInClickState = false;
    private OnClearIconClickListener onClearIconClickListener;
    private Drawable compoundDrawable;

    public EditTextSearchTouchListener(EditText editText, int iconRes, boolean isMustHideCrossIcon,
                                       OnClearIconClickListener onClearIconClickListener) {
        this.editText = editText;
        this.onClearIconClickListener = onClearIconClickListener;
        this.iconRes = iconRes;
        this.isMustHideCrossIcon = isMustHideCrossIcon;
    }

    /**
     * With focus in hide mode, the hit area reaches 6 dp further left to cover the drawable
     * padding set in that case. For example, on a 300 px wide field with 0 right padding, a 48 px
     * icon and a 12 px extra, any X above 240 counts.
     */
    private boolean isMotionEventInCLickArea(MotionEvent event, Drawable drawable) {
        int maximumWidthIcon = 0;
        if (isMustHideCrossIcon && editText.hasFocus()) {
            maximumWidthIcon = AppUtil.dpToPx(LEFT_PADDING);
        }

        return event.getX() > editText.getWidth() - editText.getPaddingRight()
                - drawable.getIntrinsicWidth() - maximumWidthIcon;
    }

    public void attachAsListener() {
        editText.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Without a right drawable, no touch is consumed.
        Drawable drawable = editText.getCompoundDrawables()[2];
        if (drawable == null) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                try {
                    if (!isInClickState) {
                        return false;
                    }
                    if (isMotionEventInCLickArea(event, drawable)) {
                        // The icon is recomputed from the text as it stands before the listener
                        // runs.
                        updateCompoundDrawableByInput(editText);
                        if (onClearIconClickListener != null) {
                            onClearIconClickListener.onClearIconClicked();
                        }
                    }
                } finally {
                    isInClickState = false;
                }
                // After a press on the icon, the release is consumed even when it lands outside
                // the icon area.
                return true;
            case MotionEvent.ACTION_DOWN:
                if (isMotionEventInCLickArea(event, drawable)) {
                    isInClickState = true;
                }
                return isInClickState;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_SCROLL:
                return isInClickState;

            case MotionEvent.ACTION_CANCEL:
                if (isInClickState) {
                    isInClickState = false;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * iconRes is decoded once with BitmapFactory, which needs a bitmap resource rather than a
     * vector drawable. Whitespace-only text counts as empty and removes the icon.
     */
    public void updateCompoundDrawableByInput(EditText editText) {
        if (compoundDrawable == null) {
            Resources res = App.getContext().getResources();
            compoundDrawable = new BitmapDrawable(res, BitmapFactory.decodeResource(res, iconRes));
        }

        Editable text = editText.getText();
        if (text == null || text.toString().trim().length() == 0) {
            editText.setCompoundDrawables(null, null, null, null);
        } else {
            if (!isMustHideCrossIcon) {
                compoundDrawable.setBounds(0, 0, compoundDrawable.getIntrinsicWidth(),
                        compoundDrawable.getIntrinsicHeight());
                editText.setCompoundDrawables(null, null, compoundDrawable, null);
            } else {
                if (editText.hasFocus()) {
                    compoundDrawable.setBounds(0, 0, compoundDrawable.getIntrinsicWidth(),
                            compoundDrawable.getIntrinsicHeight());
                    // The padding is set only in hide mode, where the hit-area test adds the same
                    // amount.
                    editText.setCompoundDrawablePadding(AppUtil.dpToPx(LEFT_PADDING));
                    editText.setCompoundDrawables(null, null, compoundDrawable, null);
                } else {
                    editText.setCompoundDrawables(null, null, null, null);
                }
            }
        }
    }

    /**
     * "Clear" icon on right side of Search text field
     */
    public interface OnClearIconClickListener {
        /**
         * Called after a press and release both inside the icon area, once the icon has been
         * refreshed.
         */
        void onClearIconClicked();
    }
}
