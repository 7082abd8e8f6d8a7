/*
 * Searches an activity's view tree depth-first from the window's decor view. The first Toolbar
 * found in child order is returned, and the search does not descend into it.
 */
package app.notifications;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

/** Finds the screen's toolbar: the first Toolbar in the activity's views, or null. */
public final class RuntimeHelpers {
    private RuntimeHelpers() {
    }

    public static Toolbar findToolbar(Activity activity) {
        return find(activity.getWindow().getDecorView());
    }

    private static Toolbar find(View view) {
        // Checked before ViewGroup, because a Toolbar is itself a ViewGroup.
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Each child's whole subtree is searched before its next sibling.
            for (int i = 0; i < group.getChildCount(); i++) {
                Toolbar found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // A leaf, or a group with no toolbar inside, gives null so the parent moves on to its next
        // child.
        return null;
    }
}
