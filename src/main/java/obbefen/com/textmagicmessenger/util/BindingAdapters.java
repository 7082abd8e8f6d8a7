package obbefen.com.textmagicmessenger.util;

import a7.e_2;
import a7.r_2;
import a7.v_2;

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

import h0.a_2;
import h0.b_2;

import java.util.Objects;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.core.entity.MyChatMessage;
import obbefen.com.textmagicmessenger.core.util.Utils;
import obbefen.com.textmagicmessenger.views.FavoriteCircleImageView;

public class BindingAdapters {

    private static final String TAG = "BindingAdapters";

    public static void setChipIconUrl(final Chip chip, String imageUrl) {
        final Context ctx = chip.getContext();
        v_2 builder = r_2.f(ctx).d(imageUrl);
        builder.b.a(30, 30);
        builder.c(new TargetBitmapLoaded() {

            public void bitmapLoaded(Bitmap bitmap, r_2.e_2 from) {
                Resources res = ctx.getResources();
                b_2 drawable = new b_2(res, bitmap);
                drawable.k = true;
                drawable.j = true;
                // Radius is half the smaller side taken from the drawable's own fields.
                drawable.g = Math.min(drawable.m, drawable.l) / 2;
                drawable.d.setShader(drawable.e);
                drawable.invalidateSelf();
                // Half the larger bitmap side, e.g. a 100x60 bitmap gives 50.
                drawable.b(Math.max(bitmap.getWidth(), bitmap.getHeight()) / 2.0F);
                chip.setChipIcon(drawable);
            }
        });
    }

    public static void setDrawableTint(TextView textView, int color) {
        for (Drawable drawable : textView.getCompoundDrawablesRelative()) {
            // mutate() keeps the tint from reaching other drawables sharing the same state.
            if (drawable != null)
                a_2.h(drawable).mutate().setTint(color);
        }
    }

    public static void fabVisibility(View view, boolean show) {
        // Does nothing while the view is translated, so fades only run at its resting position.
        if (view.getTranslationY() != 0) {
            return;
        }
        Animation animation = null;
        // Show always fades in, even if already visible. Hide fades out only a visible view and
        // sets GONE when done.
        if (show) {
            animation = AppUtil.getFadeInAnimation();
        } else if (view.getVisibility() == View.VISIBLE) {
            animation = AppUtil.getFadeOutAnimation(() -> view.setVisibility(View.GONE));
        }

        if (animation != null) {
            view.startAnimation(animation);
        }
    }

    public static void setDrawableEndCompat(TextView view, Drawable drawable) {
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    public static void setImageUrl(ImageView view, MyChatMessage.Media media) {
        if (media != null) {
            // The tag holds the src of the last successful load, so rebinding the same media skips
            // reloading. Failed loads leave the tag unset and retry. Null media leaves the view
            // untouched.
            if (Objects.equals(view.getTag(), media.getSrc())) {
                return;
            }

            // Height is capped at 400 dp, e.g. at density 2.0 the cap is 800 px: media height 500
            // stays 500, 1200 becomes 800.
            int size = (int) Utils.dpToPx(view.getContext(), 400.0F);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = Math.min(size, media.getHeight());
            view.setLayoutParams(layoutParams);
            view.requestLayout();

            v_2 builder = r_2.f(view.getContext()).d(media.getSrc());
            builder.f(R.drawable.progress_animation);
            builder.d(view, new e_2() {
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
        view.requestLayout();
    }

    public static void showItemRecipientStar(FavoriteCircleImageView view, boolean show) {
        view.showHideStar(show);
    }
}
