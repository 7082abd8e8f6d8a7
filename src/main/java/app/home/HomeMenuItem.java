/*
 * Immutable value for one home menu entry: string and drawable resource ids, navigation
 * directions, an optional deep link request and an unread count. equals, hashCode and toString all
 * cover the six fields.
 */
package app.home;

import androidx.navigation.NavDeepLinkRequest;
import androidx.navigation.NavDirections;

public final class HomeMenuItem {
    /**
     * The view model gives each entry a distinct id from 0 to 14.
     */
    public final int id;
    public final int title;
    public final int icon;
    public final NavDirections destination;
    public final NavDeepLinkRequest navDeepLinkRequest;
    public final int unreadCount;

    // Default-arguments constructor: bit 0x10 of the mask drops the deep link request, the unread count is always 0
    public HomeMenuItem(int id, int titleRes, int iconRes, NavDirections destination, NavDeepLinkRequest navDeepLinkRequest, int mask, int unused) {
        // Example: mask 48 has bit 16 set, so the request becomes null; mask 32 has bit 16 clear,
        // so the request is kept. The last argument is ignored.
        this(id, titleRes, iconRes, destination, (mask & 16) != 0 ? null : navDeepLinkRequest, 0);
    }

    public HomeMenuItem(int id, int title, int icon, NavDirections navDirections, NavDeepLinkRequest deepLinkRequest, int unreadCount) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.destination = navDirections;
        this.navDeepLinkRequest = deepLinkRequest;
        this.unreadCount = unreadCount;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The pattern both checks the type and binds the cast value, so a null or any other class
        // returns false.
        if (!(other instanceof HomeMenuItem other2)) {
            return false;
        }
        if (this.id != other2.id) {
            return false;
        }
        if (this.title != other2.title) {
            return false;
        }
        if (this.icon != other2.icon) {
            return false;
        }
        // areEqual treats two nulls as equal, so entries without directions or deep links can
        // still match.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.destination, other2.destination)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.navDeepLinkRequest, other2.navDeepLinkRequest)) {
            return false;
        }
        return this.unreadCount == other2.unreadCount;
    }

    @Override
    public final int hashCode() {
        // 31-multiplier chain over the fields in declaration order. For id 1, title 2 and icon 3,
        // the first step gives (1*31+2)*31 = 1023, and the next gives (1023+3)*31 = 31806 before
        // the destination hash is added.
        int hashCode = ((this.id * 31) + this.title) * 31;
        // destination is dereferenced directly, so hashCode expects a non-null destination, while
        // a null deep link request below contributes 0.
        int hashCode2 = (this.destination.hashCode() + (hashCode + this.icon) * 31) * 31;
        NavDeepLinkRequest request = this.navDeepLinkRequest;
        return ((hashCode2 + (request == null ? 0 : request.hashCode())) * 31) + this.unreadCount;
    }

    @Override
    public final String toString() {
        int id = this.id;
        int title = this.title;
        int icon = this.icon;
        NavDirections navDirections = this.destination;
        NavDeepLinkRequest request = this.navDeepLinkRequest;
        int unreadCount = this.unreadCount;
        // Prints every field in declaration order; resource ids appear as raw integers.
        StringBuilder sb = new StringBuilder("HomeMenuItem(id=");
        sb.append(id);
        sb.append(", title=");
        sb.append(title);
        sb.append(", icon=");
        sb.append(icon);
        sb.append(", destination=");
        sb.append(navDirections);
        sb.append(", navDeepLinkRequest=");
        sb.append(request);
        sb.append(", unreadCount=");
        sb.append(unreadCount);
        sb.append(")");
        return sb.toString();
    }
}
