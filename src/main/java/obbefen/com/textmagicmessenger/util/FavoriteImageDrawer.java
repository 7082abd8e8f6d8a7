/*
 * Paints a FavoriteCircleImageView from initials, a local drawable or a remote URL loaded by
 * Picasso, acting as the callback of an UlrPicassoBitmapTarget. draw first releases the current
 * target and makes a fresh one. It then shows either the initials or the local resource, and
 * starts a Picasso load whose callbacks replace that image. Because drawInitials clears the stored
 * URL, a URL is loaded only when no initials are given. bgColor and the dark filter flag are read
 * during draw and the callbacks, so their setters take effect on the next draw.
 */
package obbefen.com.textmagicmessenger.util;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.views.FavoriteCircleImageView;

/**
 *  Supports only one request
 *  Every request is canceled when new arrived
 */
public class FavoriteImageDrawer implements UlrPicassoBitmapTarget.Callback {
    private FavoriteCircleImageView favoriteCircleImageView;
    private String initials;
    /**
     * -1 means no local resource; draw and loadLocalRes both test for it.
     */
    private int localResId = -1;
    private String url;
    private int bgColor;
    /**
     * Replaced by stopDraw after the previous one is marked released.
     */
    private UlrPicassoBitmapTarget ulrPicassoBitmapTarget;
    private boolean isUseDarkColorFilter;

    public FavoriteImageDrawer(FavoriteCircleImageView favoriteCircleImageView) {
        this.ulrPicassoBitmapTarget = new UlrPicassoBitmapTarget(this);
        this.isUseDarkColorFilter = false;
        this.favoriteCircleImageView = favoriteCircleImageView;
    }

    /**
     * Example: draw(url, res, "AB") shows AB and starts no load, because drawInitials nulls
     * this.url before the check below. draw(url, res, "") shows res, then loads url.
     */
    public void draw(String url,int localRes,String initials) {
        stopDraw();
        this.url = url;
        this.localResId = localRes;
        this.initials = initials;
        if (!TextUtils.isEmpty(this.initials)) {
            drawInitials(this.initials);
        } else {
            loadLocalRes();
        }

        if (!TextUtils.isEmpty(this.url)) {
            favoriteCircleImageView.setBgColor(this.bgColor);
            ImageView mainImageView = favoriteCircleImageView.getMainImageView();
            RequestCreator builder = Picasso.with(App.getContext()).load(this.url);
            builder.noFade();
            // The local resource is also Picasso's placeholder while the URL loads.
            if (localRes != -1) {
                builder.placeholder(localRes);
            }
            builder.into(this.ulrPicassoBitmapTarget);
            // Picasso holds only a weak reference to a Target, so the view's tag keeps this one
            // reachable until the load finishes.
            mainImageView.setTag(this.ulrPicassoBitmapTarget);
        }
    }

    /**
     * Does nothing when localResId is -1. selected_contact_icon always has its filter cleared.
     * Other resources get the default-icon filter only when the dark flag is set; otherwise they
     * keep whatever filter the view already had.
     */
    private void loadLocalRes() {
        if (this.localResId != -1) {
            this.favoriteCircleImageView.setBgColor(this.bgColor);
            this.favoriteCircleImageView.drawImage(this.localResId);

            if (this.localResId == R.drawable.selected_contact_icon) {
                this.favoriteCircleImageView.setColorFilter((ColorFilter) null);
                return;
            }

            if (!this.isUseDarkColorFilter) {
                return;
            }
            this.favoriteCircleImageView.setColorFilter(DrawUtil.getClosedChatFilterForDefaultIcon());
        }
    }

    public void drawInitials(String initials) {
        if(this.favoriteCircleImageView != null) {
            this.url = null;
            this.favoriteCircleImageView.drawInitials(initials);
            this.favoriteCircleImageView.setBgColor(this.bgColor);
        }
    }

    @Override
    // called when starting request
    public void onPrepareLoad(Drawable drawable) {
        if (drawable != null) {
            this.favoriteCircleImageView.drawImage(drawable);
            return;
        }
        loadLocalRes();
    }

    @Override
    //called when complete request was successful
    public void onBitmapLoaded(Bitmap bitmap) {
        // A null bitmap falls back to the initials, which also clears url.
        if (bitmap != null) {
            this.favoriteCircleImageView.drawImage(bitmap);
            if(isUseDarkColorFilter) {
                this.favoriteCircleImageView.setColorFilter(DrawUtil.getClosedChatFilterForContactIcon());
            }
        } else {
            drawInitials(this.initials);
        }
    }

    @Override
    // complete request failed but there is a possible loading local resources
    public void onBitmapFailed(Drawable drawable) {
        if (drawable != null) {
            this.favoriteCircleImageView.drawImage(drawable);
        } else {
            loadLocalRes();
        }
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setUseDarkColorFilter(boolean useDarkColorFilter) {
        this.isUseDarkColorFilter = useDarkColorFilter;
    }

    /**
     * Must run before each new request so that the request gets its own target.
     */
    public void stopDraw() {
        this.ulrPicassoBitmapTarget.setReleased();
        this.ulrPicassoBitmapTarget = new UlrPicassoBitmapTarget(this);
    }
}
