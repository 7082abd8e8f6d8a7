/*
 * Base for Picasso image targets that adds a one-way cancel flag and a local resource id, where
 * setting the id at once runs the subclass's placeholder drawing.
 */
package obbefen.com.textmagicmessenger.common;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class BaseTarget implements Target {
    // -1 means no local resource id has been set.
    public int localResId = -1;

    private volatile boolean isCanceled = false;

    public synchronized boolean isCanceled() {
        return isCanceled;
    }

    public void setLocalResId(int resId) {
        localResId = resId;
        drawPlaceHolder();
    }

    public abstract void drawPlaceHolder();

    public abstract void clearResources();

    // Nothing here resets the flag, so a canceled target stays canceled.
    public synchronized void setCanceled() {
        isCanceled = true;
    }

    @Override
    public abstract void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from);

    @Override
    public abstract void onBitmapFailed(Drawable errorDrawable);

    @Override
    public abstract void onPrepareLoad(Drawable placeHolderDrawable);
}
