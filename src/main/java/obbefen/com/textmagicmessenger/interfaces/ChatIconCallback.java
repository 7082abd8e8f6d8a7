/*
 * Receives either a loaded bitmap or prepared display text for an icon.
 */
package obbefen.com.textmagicmessenger.interfaces;

import android.graphics.Bitmap;

public interface ChatIconCallback {

    void onBitmapLoaded(Bitmap bitmap);

    void onTextPrepared(CharSequence displayedText);


}
