/*
 * Extends the search toolbar setup with a custom layout that holds a clickable title area and a
 * round icon. The icon can show a bitmap, a drawable resource or colored initials.
 * inflateToolBarView must run first, since it finds both views. Until then, or if the layout lacks
 * a view, most setters do nothing because they check for null.
 */
package obbefen.com.textmagicmessenger.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.base.BaseToolBarActivity;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.views.CircularImageView;

public class ExtendedSearchToolbarConfigurator extends SearchToolbarConfigurator {

    /**
     * Both views stay null until inflateToolBarView looks them up.
     */
    private View titleSection;
    private CircularImageView textCircleImageView;

    public ExtendedSearchToolbarConfigurator(BaseToolBarActivity activity) {
        super(activity);
    }

    public void applyColorFilter(ColorFilter colorFilter) {
        if (textCircleImageView != null) {
            textCircleImageView.setColorFilter(colorFilter);
        }
    }

    @Override
    public View inflateToolBarView(Context context, Toolbar toolBar) {
        // Inflated with attachToRoot false, so the returned view is not yet inside the toolbar.
        View customToolbarView = LayoutInflater.from(context).inflate(R.layout.extended_custom_toolbar, toolBar, false);
        titleSection = customToolbarView.findViewById(R.id.titleSection);
        textCircleImageView = customToolbarView.findViewById(R.id.textCircleImageView);
        if (textCircleImageView != null) {
            // The initials text size comes from a dimension resource, given in pixels for the
            // current screen.
            int size = context.getResources().getDimensionPixelSize(R.dimen.extended_toolbar_icon_text_size);
            textCircleImageView.setTextSizeInPx(size);
        }

        DrawUtil.resetAllToolbarsPadding(toolBar);
        return customToolbarView;
    }

    public void setImageBitmap(Bitmap bitmap){
        if (textCircleImageView != null && bitmap != null) {
            textCircleImageView.setImageBitmap(bitmap);
        } else {
            Log.i("ExtendedSearchToolbarConfigurator", "textCircleImageView or bitmap is null");
        }
    }

    public void setImageResource(int resId) {
        if (textCircleImageView != null) {
            textCircleImageView.setImageResource(resId);
        }
    }

    /**
     * Text and background colors are applied first, then the initials are drawn.
     */
    public void setImageText(String text, int textColor, int backgroundColor) {
        if (textCircleImageView != null) {
            textCircleImageView.setTextColor(textColor);
            textCircleImageView.applyBackgroundColor(backgroundColor);
            textCircleImageView.drawInitialsText(text);
        }
    }

    public void setImageViewBg(int backgroundColor) {
        if (textCircleImageView != null) {
            textCircleImageView.applyBackgroundColor(backgroundColor);
        }
    }

    public void setToolContentClicklistener(View.OnClickListener listener) {
        if (titleSection != null) {
            titleSection.setOnClickListener(listener);
        }
    }

    public void updateIconVisibility(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        // Unlike the other setters, this has no null check. It needs the icon view found by
        // inflateToolBarView, or a NullPointerException is thrown.
        textCircleImageView.setVisibility(visibility);
    }

}
