/*
 * Static view helpers that load remote images with Picasso into chips and image views, tint
 * compound drawables, set an end drawable, fade a view in or out, and toggle selection or a
 * favourite star.
 */
package obbefen.com.textmagicmessenger.util;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.chip.Chip;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.util.Objects;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.core.entity.MyChatMessage;
import obbefen.com.textmagicmessenger.core.util.Utils;
import obbefen.com.textmagicmessenger.views.FavoriteCircleImageView;

public class BindingAdapters {

    private static final String TAG = "BindingAdapters";

    public static void setChipIconUrl(final Chip chip, String imageUrl) {
        final Context ctx = chip.getContext();
        RequestCreator builder = Picasso.with(ctx).load(imageUrl);
        // The icon is decoded at 30 by 30 pixels before it is made round.
        builder.resize(30, 30);
        TargetBitmapLoaded target = new TargetBitmapLoaded() {

            public void bitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                Resources res = ctx.getResources();
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(res, bitmap);
                // Circular: the radius is half the smaller side.
                drawable.setCircular(true);
                drawable.setCornerRadius(Math.max(bitmap.getWidth(), bitmap.getHeight()) / 2.0F);
                chip.setChipIcon(drawable);
            }
        };
        // The image loader holds targets weakly; the tag keeps this one alive until it loads.
        chip.setTag(target);
        builder.into(target);
    }

    public static void setDrawableTint(TextView textView, int color) {
        // The array holds start, top, end and bottom; empty slots are null and are skipped.
        for (Drawable drawable : textView.getCompoundDrawablesRelative()) {
            if (drawable != null)
                DrawableCompat.wrap(drawable).mutate().setTint(color);
        }
    }

    public static void fabVisibility(View view, boolean show) {
        // While the view is moved by any non-zero translation, visibility is left unchanged.
        if (view.getTranslationY() != 0) {
            return;
        }
        Animation animation = null;
        if (show) {
            // The view is made visible before the fade-in so that the animation can be seen; a
            // hide runs only if the view is currently visible, and it sets GONE in the callback
            // passed to the fade-out.
            view.setVisibility(View.VISIBLE);
            animation = AppUtil.getFadeInAnimation();
        } else if (view.getVisibility() == View.VISIBLE) {
            animation = AppUtil.getFadeOutAnimation(() -> view.setVisibility(View.GONE));
        }

        if (animation != null) {
            view.startAnimation(animation);
        }
    }

    public static void setDrawableEndCompat(TextView view, Drawable drawable) {
        // All four compound drawables are replaced, so any start, top or bottom drawable is
        // cleared.
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    public static void setImageUrl(ImageView view, MyChatMessage.Media media) {
        if (media != null) {
            // The tag holds the source of the last image that loaded; rebinding the same source
            // skips the reload, and since the tag is set only on success, a failed load is tried
            // again on the next bind.
            if (Objects.equals(view.getTag(), media.getSrc())) {
                return;
            }

            // The height is capped at 400 dp converted to pixels; at density 2 that is 800, so a
            // media height of 1200 gives 800 and a height of 300 stays 300.
            int size = (int) Utils.dpToPx(view.getContext(), 400.0F);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = Math.min(size, media.getHeight());
            view.setLayoutParams(layoutParams);
            view.requestLayout();

            RequestCreator builder = Picasso.with(view.getContext()).load(media.getSrc());
            builder.placeholder(R.drawable.progress_animation);
            builder.into(view, new Callback() {
                @Override
                public void onSuccess() {
                    view.setTag(media.getSrc());
                }

                @Override
                public void onError() {
                }
            });
        }
    }

    public static void setSelected(View view, boolean selected) {
        view.setSelected(selected);
        // requestLayout makes the view measure and draw again after its selected state changes.
        view.requestLayout();
    }

    public static void showItemRecipientStar(FavoriteCircleImageView view, boolean show) {
        view.showHideStar(show);
    }
}
