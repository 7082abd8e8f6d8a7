/*
 * Toggles an EditText between hidden and shown password input when its right-hand eye icon is
 * tapped. A tap counts only when both the press and the release fall inside the icon's horizontal
 * area; isInClickState carries that from ACTION_DOWN to ACTION_UP and is reset after each release.
 * attachAsListener installs the listener, starts the field in hidden mode and draws the first
 * icon. A listener set with setTouchListener is called first on each event, but its return value
 * is ignored.
 */
package obbefen.com.textmagicmessenger.util;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;

public class EditTextPasswordTouchListener implements View.OnTouchListener {

    private final EditText editText;
    /**
     * The current type is compared with this value exactly, so any other type, including one set
     * elsewhere, counts as shown and the next tap hides it.
     */
    private final int invisiblePasswordType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    private final int visiblePasswordType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
    private View.OnTouchListener touchListener;
    private Drawable eyeDrawable;
    private Drawable strikeEyeDrawable;

    /**
     * True from a press on the icon until the next release or cancel.
     */
    private boolean isInClickState = false;
    /**
     * Reapplied after each input-type change, because setting a password variation can switch the
     * field to a monospace typeface.
     */
    private Typeface normalTypeface;

    public EditTextPasswordTouchListener(EditText editText, Typeface normalTypeface) {
        this.editText = editText;
        this.normalTypeface = normalTypeface;
    }

    /**
     * Only X is checked: any point right of the icon's left edge counts, including the right
     * padding, and vertical position is ignored.
     */
    private boolean isMotionEventInCLickArea(MotionEvent event, Drawable drawable) {
        return event.getX() > editText.getWidth() - editText.getPaddingRight() - drawable.getIntrinsicWidth();
    }

    public void attachAsListener() {
        editText.setInputType(invisiblePasswordType);
        editText.setOnTouchListener(this);
        editText.setTypeface(normalTypeface);
        updateCompoundDrawableByInput(editText);
    }

    public void detach() {
        editText.setOnTouchListener(null);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouch(v, event);
        }
        // Index 2 is the right compound drawable. With no right drawable, nothing is consumed.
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
                        // Changing the input type can move the cursor, so the selection start is
                        // saved here and restored afterwards.
                        final int selectionStart = editText.getSelectionStart();
                        if (editText.getInputType() != invisiblePasswordType) {
                            editText.setInputType(invisiblePasswordType);
                        } else {
                            editText.setInputType(visiblePasswordType);
                        }
                        editText.setSelection(selectionStart);
                        editText.setTypeface(normalTypeface);

                        updateCompoundDrawableByInput(editText);
                    }
                } finally {
                    isInClickState = false;
                }
                // A release that follows a press on the icon is consumed even when it lands
                // outside the icon, so the field does not treat it as a tap.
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

    public void setTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * Both icons are decoded once and given bounds at their intrinsic size, which
     * setCompoundDrawables requires. The struck-out eye shows while the password is visible and
     * the plain eye while it is hidden.
     */
    public void updateCompoundDrawableByInput(EditText editText) {
        if (eyeDrawable == null) {
            Resources res = App.getContext().getResources();
            eyeDrawable = new BitmapDrawable(res, AppUtil.drawableToBitmap(R.drawable.ic_eye));
            eyeDrawable.setBounds(0, 0, eyeDrawable.getIntrinsicWidth(),
                    eyeDrawable.getIntrinsicHeight());
        }

        if (strikeEyeDrawable == null) {
            Resources res = App.getContext().getResources();
            strikeEyeDrawable = new BitmapDrawable(res, AppUtil.drawableToBitmap(R.drawable.ic_eye_strike));
            strikeEyeDrawable.setBounds(0, 0, strikeEyeDrawable.getIntrinsicWidth(),
                    strikeEyeDrawable.getIntrinsicHeight());
        }

        editText.setCompoundDrawables(null, null,
                ((editText.getInputType() != invisiblePasswordType) ? strikeEyeDrawable : eyeDrawable), null);
    }
}
