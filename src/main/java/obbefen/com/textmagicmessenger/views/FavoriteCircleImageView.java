/*
 * Wraps a CircularImageView avatar with a star badge, inside a FrameLayout inflated from a layout.
 * Nearly every method forwards to the circular image: images from resources, bitmaps, drawables or
 * URIs, initials text, colours, borders and colour filters. The star is managed here instead. It
 * is hidden with INVISIBLE, so the layout does not change, and its drawable is requested only when
 * the star is first shown or toggled. changeStarToLargeStyle can enlarge it to 19dp.
 */
package obbefen.com.textmagicmessenger.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.DrawUtil;

public class FavoriteCircleImageView extends FrameLayout {
    private CircularImageView textCircleImageView;
    private ImageView starImageView;

    public FavoriteCircleImageView(Context context) {
        super(context);
        initView();
    }

    public FavoriteCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();

    }

    public FavoriteCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FavoriteCircleImageView(Context context, AttributeSet attrs, int defStyle,
                                   int defStyleAttr) {
        super(context, attrs, defStyle, defStyleAttr);
        initView();

    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.favorite_image_layout, this);
        textCircleImageView = view.findViewById(R.id.textCircleImageView);
        starImageView = view.findViewById(R.id.starImageView);
    }

    public void changeStarToLargeStyle() {
        // Does nothing if the star or its params are missing. It resizes only when neither the
        // width nor the height already equals 19dp in pixels, so repeat calls do not request
        // another layout.
        if (starImageView != null) {
            ViewGroup.LayoutParams params = starImageView.getLayoutParams();

            if (params != null) {
                int sizeInPx = AppUtil.dpToPx(19f);

                if (params.height != sizeInPx && params.width != sizeInPx) {
                    params.height = sizeInPx;
                    params.width = sizeInPx;

                    starImageView.setLayoutParams(params);
                }
            }
        }
    }

    public void drawImage(int drawableResourceId) {
        textCircleImageView.setImageResource(drawableResourceId);
    }

    public void drawImage(int drawableResourceId, ColorFilter colorFilter) {
        textCircleImageView.setImageResource(drawableResourceId);
        textCircleImageView.setColorFilter(colorFilter);
    }

    public void drawImage(Bitmap bitmap) {
        textCircleImageView.setImageBitmap(bitmap);
    }

    public void drawImage(Drawable drawable) {
        textCircleImageView.setImageDrawable(drawable);
    }

    public void drawImage(Uri uri) {
        textCircleImageView.setImageURI(uri);
    }

    public void drawInitials(CharSequence text) {
        textCircleImageView.drawInitialsText(text);
    }

    /**
     * Both getters return the same CircularImageView; this one exposes it only as an ImageView.
     */
    public ImageView getMainImageView() {
        return textCircleImageView;
    }

    public CircularImageView getTextCircleImageView() {
        return textCircleImageView;
    }

    public void hideStar() {
        // INVISIBLE rather than GONE keeps the star's space in the frame, and the check avoids
        // setting the same visibility again.
        if(starImageView.getVisibility() != INVISIBLE) {
            starImageView.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        textCircleImageView.setBackgroundColor(color);
    }

    public void setBackgroundDivider(int dividerWidth, int dividerColor) {
        // The arguments are passed on in the reverse order, colour first, then width.
        textCircleImageView.setBorderInfo(dividerColor, dividerWidth);
    }

    public void setBgColor(int color) {
        textCircleImageView.  setBackgroundColor(color);
    }

    public void setColorFilter(int color) {
        // SRC_ATOP paints the colour only where the image already has pixels and keeps their
        // transparency.
        textCircleImageView.setColorFilter(new PorterDuffColorFilter(color,
                PorterDuff.Mode.SRC_ATOP));
    }

    public void setColorFilter(ColorFilter colorFilter) {
        textCircleImageView.setColorFilter(colorFilter);
    }

    public void setTextColor(int color) {
        textCircleImageView.setTextColor(color);
    }

    public void setTextSizeInPx(float sizeInPx) {
        textCircleImageView.setTextSizeInPx(sizeInPx);
    }

    public void setWhiteBackgroundDivider(int dividerWidth) {
        textCircleImageView.setBorderWidth(dividerWidth);
        textCircleImageView.setBorderColor(Color.WHITE);
    }

    public void showHideStar(boolean isFavorite) {
        // The star drawable is requested even when isFavorite is false, so it is ready for a later
        // show.
        int visibility = isFavorite ? VISIBLE :  INVISIBLE;
        starImageView.setVisibility(visibility);

        if (starImageView.getDrawable() == null) {
            DrawUtil.loadImageResourceByPicasso(R.drawable.star, starImageView);
        }
    }

    public void showStar() {
        if(starImageView.getVisibility() != VISIBLE) {
            starImageView.setVisibility(VISIBLE);
        }
        // The star image is loaded only while the view has none, so repeated calls start no new
        // load once it is set.
        if (starImageView.getDrawable() == null) {
            DrawUtil.loadImageResourceByPicasso(R.drawable.star, starImageView);
        }
    }
}
