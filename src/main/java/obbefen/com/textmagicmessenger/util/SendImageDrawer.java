/*
 * Fills a SendStatusIcon's content image. draw first shows a local resource or initials on
 * bgColor. Given a URL, it then starts a Picasso load into an UlrPicassoBitmapTarget, which
 * reports back through the Callback methods here. Each draw begins with stopDraw, which replaces
 * the target, so every request is sent to a new target object.
 */
package obbefen.com.textmagicmessenger.util;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.views.SendStatusIcon;

public class SendImageDrawer implements UlrPicassoBitmapTarget.Callback {

    private SendStatusIcon favoriteCircleImageView;
    private UlrPicassoBitmapTarget ulrPicassoBitmapTarget;

    /**
     * -1 means no local resource: loadLocalRes then draws nothing, and no Picasso placeholder is
     * set.
     */
    private int localResId = -1;
    private String initials;
    /**
     * Applied to the background whenever a resource, initials or a URL load is drawn, so
     * setBgColor must run before draw for it to take effect.
     */
    private int bgColor;

    public void draw(String url, int localResId, String initials, boolean forceResLoad) {
        stopDraw();
        this.localResId = localResId;
        this.initials = initials;

        // forceResLoad selects the local resource even when initials exist. With empty initials
        // the resource is used anyway; if localResId is also -1, nothing is drawn until the URL
        // load reports.
        if (forceResLoad || TextUtils.isEmpty(initials)) {
            loadLocalRes();
        } else {
            drawInitials(initials);
        }

        if (!TextUtils.isEmpty(url)) {
            favoriteCircleImageView.getContentImageView().applyBackgroundColor(bgColor);

            RequestCreator requestBuilder = Picasso.with(App.getContext()).load(url);
            // noFade shows the loaded bitmap without Picasso's fade-in. The placeholder is set
            // only for a real resource.
            requestBuilder.noFade();
            if (localResId != -1) {
                requestBuilder.placeholder(localResId);
            }
            requestBuilder.into(ulrPicassoBitmapTarget);
        }
    }


    public SendImageDrawer(SendStatusIcon favoriteCircleImageView) {
        this.ulrPicassoBitmapTarget = new UlrPicassoBitmapTarget(this);
        this.favoriteCircleImageView = favoriteCircleImageView;
    }

    private void loadLocalRes() {
        if (localResId != -1) {
            favoriteCircleImageView.getContentImageView().applyBackgroundColor(bgColor);
            favoriteCircleImageView.getContentImageView().setImageResource(localResId);
        }
    }

    public void drawInitials(String initials) {
        if (favoriteCircleImageView != null) {
            favoriteCircleImageView.getContentImageView().applyBackgroundColor(bgColor);
            favoriteCircleImageView.getContentImageView().drawInitialsText(initials);
        }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        if (errorDrawable != null) {
            favoriteCircleImageView.getContentImageView().setImageDrawable(errorDrawable);
        } else {
            loadLocalRes();
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            favoriteCircleImageView.getContentImageView().setImageBitmap(bitmap);
        } else {
            // A null bitmap falls back to initials, whereas a failure without an error drawable,
            // or a missing placeholder, falls back to the local resource.
            drawInitials(initials);
        }
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        if (placeHolderDrawable != null) {
            favoriteCircleImageView.getContentImageView().setImageDrawable(placeHolderDrawable);
        } else {
            loadLocalRes();
        }
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * Calls setReleased on the current target and replaces it, so a request started by an earlier
     * draw keeps a target that is no longer this drawer's current one.
     */
    public void stopDraw() {
        this.ulrPicassoBitmapTarget.setReleased();
        this.ulrPicassoBitmapTarget = new UlrPicassoBitmapTarget(this);
    }
}
