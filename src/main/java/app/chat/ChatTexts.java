package app.chat;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obbefen.app.core.entity.Chat;
import com.obbefen.app.core.entity.Contact;

import java.text.NumberFormat;

/**
 * What the chat screens show for a chat and find in their host: the chat's title (the contact's
 * name, else the number) and subtitle (the number under a named contact), the shell's toolbar and
 * bottom navigation, and counts in the user's number format.
 */
public final class ChatTexts {
    private ChatTexts() {
    }

    /** The contact's first and last name, or the number when the chat has no named contact. */
    public static String title(Chat chat) {
        String name = contactName(chat.getContact());
        if (name.isEmpty()) {
            return chat.getPhone() == null ? "" : chat.getPhone();
        }
        return name;
    }

    /** The number under a named contact; empty when the title already shows the number. */
    public static String subtitle(Chat chat) {
        if (contactName(chat.getContact()).isEmpty() || chat.getPhone() == null) {
            return "";
        }
        return chat.getPhone();
    }

    private static String contactName(Contact contact) {
        if (contact == null) {
            return "";
        }
        String first = contact.getFirstName() == null ? "" : contact.getFirstName();
        String last = contact.getLastName() == null ? "" : contact.getLastName();
        return (first + " " + last).trim();
    }

    /** The chat's avatar colour and its light tint, keyed by the contact's id, else the number. */
    public static int avatarColor(Chat chat) {
        return app.auth2.AvatarColors.accentColorFor(avatarKey(chat));
    }

    public static int avatarTint(Chat chat) {
        return app.auth2.AvatarColors.tintColorFor(avatarKey(chat));
    }

    private static String avatarKey(Chat chat) {
        if (chat.getContact() != null) {
            return String.valueOf(chat.getContact().getId());
        }
        return chat.getPhone() == null ? "" : chat.getPhone();
    }

    public static String formatCount(int count) {
        return NumberFormat.getIntegerInstance().format(count);
    }

    /** The host activity's toolbar, or null without an activity or toolbar. */
    public static Toolbar findToolbar(Fragment fragment) {
        return fragment.getActivity() == null ? null : find(fragment.getActivity().getWindow().getDecorView(), Toolbar.class);
    }

    public static BottomNavigationView findBottomNavigation(Fragment fragment) {
        return fragment.getActivity() == null ? null : find(fragment.getActivity().getWindow().getDecorView(), BottomNavigationView.class);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
