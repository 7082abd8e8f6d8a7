/*
 * Static helpers that tint icons and menu items, load local drawables, strip toolbar insets and
 * padding, size layouts, and fade a floating button in and out. The color filters are built on
 * first use and kept in static fields, so repeated calls hand back one instance. Because of that,
 * updateColorFilter can skip a redundant set when the same filter object is already applied. Local
 * images go through one Picasso instance, made on the first load, with the memory cache,
 * placeholder and fade all turned off. isMakeEnabledMenuItemsByFragment and
 * isMakeVisibleMenuItemsByFragment turn a fragment's mode and counts into booleans of the kind
 * updateTypicalMenu takes.
 */
package obbefen.com.textmagicmessenger.util;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.obbefen.sdk.resource.instance.TMChat;

import androidx.core.content.ContextCompat;

import java.util.Objects;
import java.util.concurrent.ExecutorService;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.base.BaseDrawerActivity;
import obbefen.com.textmagicmessenger.common.CachedValues;
import obbefen.com.textmagicmessenger.common.ColorUtility;
import obbefen.com.textmagicmessenger.fragments.base.BaseIndexFragment;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.EndAnimationListener;
import obbefen.com.textmagicmessenger.interfaces.UpdateIconToolBarActivity;
import obbefen.com.textmagicmessenger.util.animators.LocalResRotateAnimator;
import obbefen.com.textmagicmessenger.views.CircularImageView;

/**
 * The only instance state is the Picasso loader, so the single instance exists just to own it.
 */
public class DrawUtil {

    /**
     * -1 means not yet resolved. The first paintSelectableItemBackground call on API 23 or higher
     * sets it, and every later view reuses that value.
     */
    private static int cachedSelectableItemBackgroundResId = -1;

    /**
     * These three filters are null until their getter first runs, and after that the same instance
     * is returned each time.
     */
    private static PorterDuffColorFilter greySrcFilter;
    private static PorterDuffColorFilter disabledBlueSrcFilter;
    private static PorterDuffColorFilter whiteSrcFilter;
    /**
     * Set by getPicassoLocalImagesLoader on the first image load and never replaced afterwards.
     */
    private static DrawUtil drawUtil;
    private volatile Picasso picassoLocalImagesLoader;

    /**
     * The executor is checked only after the builder exists; a null executor throws before
     * build(). In that case the assignment in getPicassoLocalImagesLoader never happens, drawUtil
     * stays null and the next load tries again.
     */
    private DrawUtil() {
        ExecutorService service = AppUtil.createDefaultExecutorService();
        Picasso.Builder builder = new Picasso.Builder(App.getContext());
        if (service == null) {
            throw new IllegalArgumentException("Executor service must not be null.");
        }
        builder.executor(service);
        picassoLocalImagesLoader = builder.build();
    }

    @SuppressLint("PrivateResource")
    public static void applyStandardTabsStyle(TabLayout tabLayout) {
        if (tabLayout == null) {
            return;
        }
        tabLayout.setTabTextColors(ContextCompat.getColor(App.getContext(), R.color.selected_tab_text),
                Color.WHITE);
    }

    /**
     * Loads asynchronously into a Picasso Target, and resource 0 throws. The memory cache is
     * neither read nor written, so each call decodes the resource again. Picasso keeps only a weak
     * reference to a Target, so the caller must hold it until the callback arrives.
     */
    public static void loadImageResourceByPicasso(@DrawableRes int resourceId, Target imageLoadTarget) {
        Picasso picassoLocalImagesLoader = getPicassoLocalImagesLoader();
        Objects.requireNonNull(picassoLocalImagesLoader);
        if (resourceId == 0) {
            throw new IllegalArgumentException("Resource ID must not be zero.");
        }
        RequestCreator requestCreator = picassoLocalImagesLoader.load(resourceId);
        requestCreator.noFade();
        requestCreator.noPlaceholder();
        requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        requestCreator.into(imageLoadTarget);
    }

    /**
     * Zeroes every content inset so custom toolbar views reach the edges; padding is left alone,
     * and resetAllToolbarsPadding handles that as well.
     */
    public static void removeAllConstraintsFromToolBar(Toolbar toolbar) {
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setContentInsetsRelative(0, 0);
        toolbar.setContentInsetEndWithActions(0);
        toolbar.setContentInsetsAbsolute(0, 0);
    }

    /**
     * Same request as the Target overload, but it goes into an ImageView with no callback.
     */
    public static void loadImageResourceByPicasso(@DrawableRes int resourceId, ImageView imageView) {
        Picasso picassoLocalImagesLoader = getPicassoLocalImagesLoader();
        Objects.requireNonNull(picassoLocalImagesLoader);
        if (resourceId == 0) {
            throw new IllegalArgumentException("Resource ID must not be zero.");
        }
        RequestCreator requestCreator = picassoLocalImagesLoader.load(resourceId);
        requestCreator.noFade();
        requestCreator.noPlaceholder();
        requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        requestCreator.into(imageView, null);
    }

    /**
     * A null filter clears any existing filter rather than setting null. A null item or an item
     * with no icon does nothing.
     */
    public static void applyColorFilterToMenuIcon(MenuItem menuItem, ColorFilter colorFilter) {
        if (menuItem != null) {
            Drawable menuItemDrawable = menuItem.getIcon();
            if (menuItemDrawable != null) {
                if (colorFilter == null) {
                    resetColorFilter(menuItemDrawable);
                } else {
                    updateColorFilter(menuItemDrawable, colorFilter);
                }
            }
        }
    }

    /**
     * Sets enabled from the flag, which throws on unboxing if null. It then tints any icon with a
     * new disabled-blue filter in the given mode.
     */
    public static void disableMenuItem(MenuItem menuItem, Boolean isEnabled, PorterDuff.Mode modeSrcMode) {
        menuItem.setEnabled(isEnabled);
        Drawable drawable = menuItem.getIcon();
        if (drawable != null) {
            updateColorFilter(drawable, new PorterDuffColorFilter(CachedValues.getDisabledBlueColor(), modeSrcMode));
        }
    }

    /**
     * A BitmapDrawable's own bitmap is returned as is; any other drawable is rendered into a new
     * ARGB_8888 bitmap at its intrinsic size. A drawable with no intrinsic size, such as a
     * ColorDrawable reporting -1 x -1, gets a 1 x 1 bitmap. Null in gives null out.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        // render the drawable into the new bitmap
        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the caller's drawable, which keeps the bitmap's bounds after this
        // returns.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static ColorMatrixColorFilter getClosedChatFilterForContactIcon() {
        //black and white color for contact icon
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 maps each pixel to its luminance, giving greyscale while alpha is kept.
        matrix.setSaturation(0);

        return new ColorMatrixColorFilter(matrix);
    }

    /**
     * Default icons get a flat grey tint rather than a desaturation; this returns the shared
     * cached grey filter.
     */
    public static ColorFilter getClosedChatFilterForDefaultIcon() {
        return DrawUtil.getGreySrcFilter();
    }

    /**
     * The color is read from CachedValues only on the first call; later changes there are not
     * picked up by the cached filter.
     */
    public static PorterDuffColorFilter getDisabledBlueSrcFilter() {
        if (disabledBlueSrcFilter == null) {
            disabledBlueSrcFilter = new PorterDuffColorFilter(CachedValues.getDisabledBlueColor(),
                    PorterDuff.Mode.SRC_ATOP);
        }
        return disabledBlueSrcFilter;
    }

    public static PorterDuffColorFilter getGreySrcFilter() {
        if (greySrcFilter == null) {
            greySrcFilter = new PorterDuffColorFilter(CachedValues.getDefaultGreyColor(),
                    PorterDuff.Mode.SRC_ATOP);
        }
        return greySrcFilter;
    }

    /**
     * Creates the single DrawUtil on first use; the caller then null-checks the loader it gets
     * back.
     */
    private static Picasso getPicassoLocalImagesLoader() {
        if (DrawUtil.drawUtil == null) {
            DrawUtil.drawUtil = new DrawUtil();
        }
        return DrawUtil.drawUtil.picassoLocalImagesLoader;
    }

    /**
     * Display.getSize reports the app's usable display area, which can leave out system
     * decorations such as the navigation bar. getScreenWidth below uses the same call.
     */
    public static int getScreenHeight(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    public static int getScreenWidth(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    /**
     * SRC_ATOP keeps the icon's alpha and paints every visible pixel white.
     */
    public static PorterDuffColorFilter getWhiteSrcFilter() {
        if (whiteSrcFilter == null) {
            whiteSrcFilter = new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }
        return whiteSrcFilter;
    }

    /**
     * Only a visible fab is faded. It becomes GONE when the fade ends, so it stays VISIBLE, and
     * can still be touched, while the animation runs.
     */
    public static void hideFab(final View fab) {
        if (fab.getVisibility() == View.VISIBLE) {
            Animation anim = AppUtil.getFadeOutAnimation(new EndAnimationListener() {
                @Override
                public void onAnimationFinish() {
                    fab.setVisibility(View.GONE);
                }
            });

            fab.startAnimation(anim);
        }

    }

    /**
     * True when a fragment is present and either it is not in a selection mode or at least one
     * item is selected. For example, SEARCH_SELECTION with 0 selected gives false, while NORMAL
     * with 0 selected gives true.
     */
    public static boolean isMakeEnabledMenuItemsByFragment(BaseIndexFragment indexFragment) {
        return indexFragment != null && (!(indexFragment.getMode() == DisplayMode.SELECTION || indexFragment.getMode() == DisplayMode.SEARCH_SELECTION)
                || indexFragment.getSelectedCount() > 0);
    }

    /**
     * Items are shown only when a fragment exists and its adapter holds at least one entry.
     */
    public static boolean isMakeVisibleMenuItemsByFragment(BaseIndexFragment indexFragment) {
        return indexFragment != null && indexFragment.getAdapterCount() > 0;
    }

    /**
     * Builds a rotate animator with the color for colorNumber and starts either the select or the
     * unselect animation. The view that rotates can differ from the icon that is repainted.
     */
    public static void paintIconAnimation(int colorNumber, boolean isAnimationSelection, @NonNull View animatedView,
                                          CircularImageView iconView, int animationTimeInSeconds) {
        LocalResRotateAnimator resRotateAnimator = new LocalResRotateAnimator(
                animatedView, iconView,
                ColorUtility.getColorByNumber(colorNumber), animationTimeInSeconds);

        if (isAnimationSelection) {
            resRotateAnimator.startSelectAnimation();
        } else {
            resRotateAnimator.startUnSelectAnimation();
        }
    }

    /**
     * Uses the icon itself as the view that rotates.
     */
    public static void paintIconAnimation(int colorNumber, boolean isAnimationSelection,
                                          CircularImageView circularImageView, int animationTimeInSeconds) {
        paintIconAnimation(colorNumber, isAnimationSelection, circularImageView, circularImageView, animationTimeInSeconds);
    }

    /**
     * With isNeedSetVisibleFlag, the enable flag also sets visibility and the icon tint is left
     * alone. Otherwise the item stays as it is: a disabled icon gets the shared disabled-blue
     * filter and an enabled one has its filter cleared.
     */
    public static void paintMenuItem(boolean isEnable, MenuItem menuItem, boolean isNeedSetVisibleFlag) {
        if (menuItem == null) {
            return;
        }
        menuItem.setEnabled(isEnable);
        if (isNeedSetVisibleFlag) {
            menuItem.setVisible(isEnable);
        } else {
            ColorFilter colorFilter = (isEnable) ? null : getDisabledBlueSrcFilter();
            applyColorFilterToMenuIcon(menuItem, colorFilter);
        }
    }

    public static void paintProgressBar(ProgressBar progressBar) {
        paintProgressBar(progressBar, CachedValues.getSelectedBlueColor());
    }

    /**
     * mutate() gives this bar's drawable its own state, so tinting it does not tint other bars
     * built from the same resource. A null bar or drawable is skipped.
     */
    public static void paintProgressBar(ProgressBar progressBar, int color) {
        if (progressBar != null) {
            Drawable indeterminateDrawable = progressBar.getIndeterminateDrawable();
            if (indeterminateDrawable != null) {
                Drawable progressDrawableCopy = indeterminateDrawable.mutate();
                progressDrawableCopy.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Selected views get a flat color; others get the selectable ripple or selector background.
     */
    public static void paintSelectableBackgroundView(boolean selectMode, View view) {
        if (selectMode) {
            view.setBackgroundColor(CachedValues.getSelectedContactColor());
        } else {
            paintSelectableItemBackground(view);
        }
    }

    /**
     * On API 23 or higher, the theme attribute is resolved once from the first view's context and
     * reused for every view after that. If the theme lacks the attribute, 0 is cached and never
     * resolved again, and setBackgroundResource(0) removes the background. Lower API levels use
     * the app's selector drawable.
     */
    public static void paintSelectableItemBackground(View view) {
        int selectableItemBackgroundResId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (cachedSelectableItemBackgroundResId == -1) {
                int[] attrs = new int[]{R.attr.selectableItemBackground};
                TypedArray ta = view.getContext().obtainStyledAttributes(attrs);
                cachedSelectableItemBackgroundResId = ta.getResourceId(0, 0);
                ta.recycle();
            }
            selectableItemBackgroundResId = cachedSelectableItemBackgroundResId;
        } else {
            selectableItemBackgroundResId = R.drawable.app_blue_selector;
        }
        view.setBackgroundResource(selectableItemBackgroundResId);
    }


    /**
     * Delegates directly to paintSelectableItemBackground.
     */
    @SuppressLint("NewApi")
    public static void paintSelectableView(View view) {
        paintSelectableItemBackground(view);
    }

    /**
     * The fade-in plays only when the fab is already VISIBLE, so visibility must be set first, as
     * showFabIfInvisible does.
     */
    public static void playShowFabAnimation(View fab) {
        if (fab.getVisibility() == View.VISIBLE) {

            Animation anim = AppUtil.getFadeInAnimation();

            fab.startAnimation(anim);
        }

    }

    /**
     * Clears the insets first, then both the absolute and the relative padding, so neither setting
     * is left behind.
     */
    public static void resetAllToolbarsPadding(Toolbar toolbar) {
        removeAllConstraintsFromToolBar(toolbar);
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setPaddingRelative(0, 0, 0, 0);
    }

    /**
     * Clears only when a filter is present, so a drawable with no filter is not touched.
     */
    public static void resetColorFilter(Drawable drawable) {
        if (drawable.getColorFilter() != null) {
            drawable.clearColorFilter();
        }
    }

    public static void resetColorFilter(ImageView imageView) {
        if (imageView.getColorFilter() != null) {
            imageView.clearColorFilter();
        }
    }

    /**
     * Writes only on a change, avoiding a redundant setter call; setVisibility below does the
     * same.
     */
    public static void setViewClickable(View view, boolean isClickable) {
        if (view.isClickable() != isClickable) {
            view.setClickable(isClickable);
        }
    }

    public static void setVisibility(View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Covers both INVISIBLE and GONE. The fab is made visible before animating because
     * playShowFabAnimation ignores views that are not visible.
     */
    public static void showFabIfInvisible(View fab) {
        if (fab.getVisibility() != View.VISIBLE) {
            fab.setVisibility(View.VISIBLE);
            playShowFabAnimation(fab);
        }
    }

    /**
     * Does nothing unless the activity implements UpdateIconToolBarActivity; in that case a null
     * chat throws. Closed chats get the closed color plus greyscale when the contact has an avatar
     * link, or a grey tint otherwise. Open chats get a color derived from the phone number and a
     * null filter.
     */
    public static void updateChatIconByBitmap(Activity dataActivity, Bitmap iconBitmap, TMChat chat) {
        if (dataActivity instanceof UpdateIconToolBarActivity) {
            int chatColor = 0;
            ColorFilter currentColorFilter = null;
            if (chat.getStatus() == TMChat.STATUS.Closed) {
                boolean isContactIcon = chat.getContact() != null && !TextUtils.isEmpty(chat.getContact().getAvatarLink());
                currentColorFilter = isContactIcon ? DrawUtil.getClosedChatFilterForContactIcon() :
                        DrawUtil.getClosedChatFilterForDefaultIcon();
                chatColor = ContextCompat.getColor(App.getContext(), R.color.closed_chat_color);
            } else {
                chatColor = ColorUtility.getColorByPhoneNumber(chat.getPhone());
            }
            ((UpdateIconToolBarActivity) dataActivity).updateIconByBitmap(iconBitmap,
                    chatColor, currentColorFilter);
        }
    }

    /**
     * An equal filter already applied is not set again; the cached static filters make that match
     * on repeat calls. A null filter replaces an existing one, which clears it.
     */
    public static void updateColorFilter(Drawable drawable, ColorFilter colorFilter) {
        if (drawable.getColorFilter() == null || !drawable.getColorFilter().equals(colorFilter)) {
            drawable.setColorFilter(colorFilter);
        }
    }

    public static void updateColorFilter(ImageView imageView, ColorFilter colorFilter) {
        if (imageView.getColorFilter() == null || !imageView.getColorFilter().equals(colorFilter)) {
            imageView.setColorFilter(colorFilter);
        }
    }

    /**
     * Synchronized on the DrawUtil class. A positive unread count is formatted and shown, while
     * zero or a negative count hides the view.
     */
    public static synchronized void updateCounterView(TextView textView) {
        if (textView == null) {
            return;
        }
        int counter = BaseDrawerActivity.getUnreadCount();
        if (counter > 0) {
            String counterText = TextFormatter.formatCountChatMessagesForView(counter);
            textView.setText(counterText);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * NORMAL shows the fab and every other mode hides it; a null mode throws from the switch. The
     * fade runs only when translationY is 0, and an offset fab switches visibility at once.
     */
    public static void updateFabByMode(final View fab, DisplayMode displayMode) {
        if (fab == null) {
            return;
        }
        switch (displayMode) {
            case NORMAL:
                if (fab.getTranslationY() == 0) {
                    DrawUtil.showFabIfInvisible(fab);
                } else {
                    fab.setVisibility(View.VISIBLE);
                }
                break;
            default:
                if (fab.getTranslationY() == 0) {
                    DrawUtil.hideFab(fab);
                } else {
                    fab.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * The cast requires the layout to sit inside a RelativeLayout. Params are reassigned only when
     * a value differs, so an unchanged layout does not request a new layout pass.
     */
    public static void updateLayoutParams(RelativeLayout loadingLayout, int width, int height, int topMargin) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loadingLayout.getLayoutParams();
        if (params.width != width || params.height != height || params.topMargin != topMargin) {
            params.width = width;
            params.height = height;
            params.topMargin = topMargin;
            loadingLayout.setLayoutParams(params);
        }
    }

    @SuppressLint("PrivateResource")
    public static void updateTypicalMenu(Menu menu, boolean isMakeVisible, boolean isMakeEnabled) {
        Drawable menuItemDrawable;
        for (int i = 0; i < menu.size(); i++) {
            try {
                MenuItem menuItem = menu.getItem(i);
                menuItem.setEnabled(isMakeEnabled);
                if (isMakeVisible) {
                    if (menuItem.getItemId() == R.id.selectAll) {
                        menuItem.setEnabled(true);
                        menuItemDrawable = menuItem.getIcon();
                        if (menuItemDrawable != null) {
                            menuItemDrawable.clearColorFilter();
                        }
                    } else {
                        menuItemDrawable = menuItem.getIcon();
                        if (menuItemDrawable != null) {
                            if (!isMakeEnabled) {
                                menuItemDrawable.setColorFilter(DrawUtil.getDisabledBlueSrcFilter());
                            } else {
                                menuItemDrawable.clearColorFilter();
                            }
                        }
                    }
                }
                menuItem.setVisible(isMakeVisible);
            } catch (Exception e) {
                Log.e("DrawUtil", "updateTypicalMenu", e);
            }
        }
    }
}
