/*
 * Wraps a CircularImageView so that a pending Picasso load, tracked by a BaseTarget stored as the
 * view's tag, can be stopped before the view shows something else.
 */
package obbefen.com.textmagicmessenger.util;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.common.BaseTarget;
import obbefen.com.textmagicmessenger.views.CircularImageView;

public class IconLoader {
    public final CircularImageView circleImageView;

    public IconLoader(CircularImageView circleImageView) {
        this.circleImageView = circleImageView;
    }

    // Cancel loading of the icon previously requested for this view
    public void cancelPreviousTag() {
        Object tag = circleImageView.getTag();
        // Any other tag, or none, leaves the view untouched. The target's resources are cleared
        // and it is marked canceled before Picasso drops the request.
        if (tag instanceof BaseTarget) {
            BaseTarget target = (BaseTarget) tag;
            target.clearResources();
            target.setCanceled();
            Picasso picasso = Picasso.with(App.getContext());
            // Cancels the request Picasso holds for this target.
            picasso.cancelRequest(target);
        }
    }

    public void showSelectedIcon() {
        // Cancels first so a late load cannot replace the selected icon, and clears the filter so
        // the icon shows uncolored.
        cancelPreviousTag();
        circleImageView.setColorFilter(null);
        circleImageView.setImageResource(R.drawable.selected_contact_icon);
    }
}
