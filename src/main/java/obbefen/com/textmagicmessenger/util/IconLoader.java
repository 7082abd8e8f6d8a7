package obbefen.com.textmagicmessenger.util;

import a7.a_2;
import a7.f0_2;
import a7.r_2;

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
        // Only a BaseTarget tag is acted on. Any other tag, or none, leaves the view untouched.
        if (tag instanceof BaseTarget) {
            BaseTarget target = (BaseTarget) tag;
            target.clearResources();
            target.setCanceled();
            r_2 picasso = r_2.f(App.getContext());
            f0_2.b();
            // The loop walks a copy of the values, so changes to the map during the loop do not
            // affect it.
            ArrayList actions = new ArrayList<>(picasso.h.values());
            int size = actions.size();
            for (int i = 0; i < size; i++) {
                a_2 action = (a_2) actions.get(i);
                if (action.j.equals(tag)) {
                    picasso.a(action.d());
                }
            }
        }
    }

    public void showSelectedIcon() {
        // Cancels first, then clears any filter so the selected icon shows unfiltered.
        cancelPreviousTag();
        circleImageView.setColorFilter(null);
        circleImageView.setImageResource(R.drawable.selected_contact_icon);
    }
}
