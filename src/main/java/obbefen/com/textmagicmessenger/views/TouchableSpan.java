/*
 * A ClickableSpan base that draws its text white while it is flagged as pressed and in the given
 * normal color otherwise. Callers toggle the flag with setPressed, and the text must be redrawn
 * before the change shows.
 */
package obbefen.com.textmagicmessenger.views;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class TouchableSpan extends ClickableSpan {
    private boolean mIsPressed;
    private int mPressedTextColor;
    private int mNormalTextColor;

    public TouchableSpan(int normal) {
        mNormalTextColor = normal;
        mPressedTextColor = Color.WHITE;
    }

    public void setPressed(boolean isSelected) {
        mIsPressed = isSelected;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // ClickableSpan's default sets the link color and underline; the color is then
        // overwritten, while the underline stays.
        super.updateDrawState(ds);
        ds.setColor(mIsPressed ? mPressedTextColor : mNormalTextColor);
    }
}
