/*
 * Adapts Picasso's Target so that subclasses implement only bitmapLoaded, which onBitmapLoaded
 * forwards to with the same arguments; the preparation and failure callbacks do nothing.
 */
package obbefen.com.textmagicmessenger.util;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public abstract class TargetBitmapLoaded implements Target {

    @Override
    public void onPrepareLoad(Drawable drawable) {

    }

    public abstract void bitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom sourceType);

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {

    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom sourceType) {
        bitmapLoaded(bitmap,sourceType);
    }
}
