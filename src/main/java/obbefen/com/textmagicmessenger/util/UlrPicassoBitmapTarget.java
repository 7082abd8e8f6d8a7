package obbefen.com.textmagicmessenger.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * A Picasso target for an image loaded by url that hands the result to its callback until it is
 * released. Picasso keeps targets weakly, so the drawer that owns it keeps it alive.
 */
public class UlrPicassoBitmapTarget implements Target {

    public interface Callback {
        void onBitmapLoaded(Bitmap bitmap);

        void onBitmapFailed(Drawable errorDrawable);

        void onPrepareLoad(Drawable placeHolderDrawable);
    }

    private volatile Callback callback;

    public UlrPicassoBitmapTarget(Callback callback) {
        this.callback = callback;
    }

    /**
     * Results that arrive later are dropped.
     */
    public void setReleased() {
        callback = null;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        Callback current = callback;
        if (current != null) {
            current.onBitmapLoaded(bitmap);
        }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        Callback current = callback;
        if (current != null) {
            current.onBitmapFailed(errorDrawable);
        }
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        Callback current = callback;
        if (current != null) {
            current.onPrepareLoad(placeHolderDrawable);
        }
    }
}
