/*
 * Updates a toolbar icon from text and colours, or from a bitmap, border colour and filter.
 */
package obbefen.com.textmagicmessenger.interfaces;

import android.graphics.Bitmap;
import android.graphics.ColorFilter;

public interface UpdateIconToolBarActivity {

    void updateIconByText(String iconText, int textColor, int backgroundColor);

    void updateIconByBitmap(Bitmap bitmapIcon, int borderColor, ColorFilter clientIconColorFilter);
}
