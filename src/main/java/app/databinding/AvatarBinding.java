package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * The avatar layout's binding under the names the edit-profile binding sets: the light account
 * colour fills the oval, the account colour tints the initials, the preview is the image URL and
 * highlighted shows the progress ring. The mapper's LoadingItemBindingImpl is this binding.
 */
public abstract class AvatarBinding extends LoadingItemBinding {

    public AvatarBinding(Object obj, View view, ImageView imageView,
                         CircularProgressIndicator circularProgressIndicator, TextView textView) {
        super(obj, view, imageView, circularProgressIndicator, textView);
    }

    public final void setAvatarColorLight(int color) {
        setBackgroundColor(color);
    }

    public final void setAvatarColor(int color) {
        setTextColor(color);
    }

    public final void setImagePreview(String url) {
        setImageUrl(url);
    }

    public final void setInitials(String initials) {
        setTitle(initials);
    }

    public final void setHighlighted(Boolean highlighted) {
        setVisible(highlighted);
    }
}
