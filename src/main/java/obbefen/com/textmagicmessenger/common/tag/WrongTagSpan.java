/*
 * Foreground-colour span for a tag that matches no custom field, drawn in a fixed colour parsed
 * once into WRONG_TAG_COLOR unless another colour is given.
 */
package obbefen.com.textmagicmessenger.common.tag;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

@SuppressLint("ParcelCreator")
public class WrongTagSpan extends ForegroundColorSpan {
    private static final int WRONG_TAG_COLOR = Color.parseColor("#f23049");


    public WrongTagSpan() {
        super(WRONG_TAG_COLOR);
    }

    public WrongTagSpan(final int color) {
        super(color);
    }
}
