/*
 * Handles Picasso load callbacks for one CircularImageView: a loaded bitmap gets an alpha
 * animation and is then shown, and failure or preparation is ignored. clearResources clears the
 * view's tag and drops the reference, after which the callbacks do nothing.
 */
package obbefen.com.textmagicmessenger.common;

import com.squareup.picasso.Picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import obbefen.com.textmagicmessenger.views.CircularImageView;

public class ImageTarget extends BaseTarget {


    private CircularImageView imageView;

    public ImageTarget(CircularImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        if (imageView != null) {
            ViewsManager.playAlphaAnimation(imageView);
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {

    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }

    @Override
    public void clearResources() {
        if (imageView != null) {
            imageView.setTag(null);
            imageView = null;
        }
    }

    @Override
    public void drawPlaceHolder() {
        // A localResId of -1 means there is no local placeholder, so the view is left unchanged.
        if (imageView != null && localResId != -1) {
            imageView.setBackgroundColor(CachedValues.getDefaultGreyColor());
            imageView.setImageResource(localResId);
        }
    }
}
