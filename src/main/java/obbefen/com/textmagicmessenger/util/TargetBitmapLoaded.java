package obbefen.com.textmagicmessenger.util;

import imageloader.ImageLoadTarget;
import imageloader.PicassoLoader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Ignores prepare and failure events and passes loaded bitmaps to bitmapLoaded, which is the only
 * method subclasses must implement.
 */
public abstract class TargetBitmapLoaded implements ImageLoadTarget {

    @Override
    public void onPrepareLoad(Drawable drawable) {

    }

    public abstract void bitmapLoaded(Bitmap bitmap, PicassoLoader.LoadedFromSource sourceType);

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {

    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, PicassoLoader.LoadedFromSource sourceType) {
        bitmapLoaded(bitmap,sourceType);
    }
}
