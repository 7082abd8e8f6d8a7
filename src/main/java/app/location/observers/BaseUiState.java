/*
 * Immutable snapshot of a screen's placeholder (visibility, icon, title, subtitle), progress-bar
 * visibility and connection flag, with value equality over all six fields. BaseViewModel keeps one
 * in a MutableStateFlow and replaces it through copy$default. Because equality is by value, the
 * flow conflates a new snapshot that equals the current one.
 */
package app.location.observers;

import kotlin.jvm.internal.Intrinsics;

public final class BaseUiState {
    public final String placeholderSubtitle;
    /**
     * Holds an android.view.View visibility constant. BaseViewModel starts it at 8 (View.GONE) and
     * afterwards writes View.VISIBLE or View.GONE.
     */
    public final int placeholderVisibility;
    /**
     * Nullable; a null compares equal only to another null and hashes to 0.
     */
    public final Integer placeholderIcon;
    public final String placeholderTitle;
    /**
     * Same visibility constants as placeholderVisibility, also starting at 8 (View.GONE).
     */
    public final int progressbarVisibility;
    public final boolean noConnection;

    public BaseUiState(final int placeholderVisibility, final boolean noConnection, final Integer placeholderIcon, final String placeholderTitle, final String placeholderSubtitle, final int progressbarVisibility) {
        this.placeholderVisibility = placeholderVisibility;
        this.noConnection = noConnection;
        this.placeholderIcon = placeholderIcon;
        this.placeholderTitle = placeholderTitle;
        this.placeholderSubtitle = placeholderSubtitle;
        this.progressbarVisibility = progressbarVisibility;
    }

    // Every bit set in mask keeps the current value of the matching field
    public static BaseUiState copy$default(final BaseUiState baseUiState, final int placeholderVisibility, final boolean noConnection, final Integer placeholderIcon, final String placeholderTitle, final String placeholderSubtitle, final int progressbarVisibility, final int mask) {
        // Bits follow constructor order: 0x1 placeholderVisibility, 0x2 noConnection, 0x4
        // placeholderIcon, 0x8 placeholderTitle, 0x10 placeholderSubtitle, 0x20
        // progressbarVisibility. With mask 31 (0x1F) only progressbarVisibility comes from the
        // argument, with mask 60 (0x3C) only placeholderVisibility and noConnection do, and mask 0
        // takes every argument.
        int newPlaceholderVisibility = 0;
        if ((mask & 0x1) != 0x0) {
            newPlaceholderVisibility = baseUiState.placeholderVisibility;
        }
        else {
            newPlaceholderVisibility = placeholderVisibility;
        }
        boolean newNoConnection = false;
        if ((mask & 0x2) != 0x0) {
            newNoConnection = baseUiState.noConnection;
        }
        else {
            newNoConnection = noConnection;
        }
        Integer newPlaceholderIcon = null;
        if ((mask & 0x4) != 0x0) {
            newPlaceholderIcon = baseUiState.placeholderIcon;
        }
        else {
            newPlaceholderIcon = placeholderIcon;
        }
        String newPlaceholderTitle = null;
        if ((mask & 0x8) != 0x0) {
            newPlaceholderTitle = baseUiState.placeholderTitle;
        }
        else {
            newPlaceholderTitle = placeholderTitle;
        }
        String newPlaceholderSubtitle = null;
        if ((mask & 0x10) != 0x0) {
            newPlaceholderSubtitle = baseUiState.placeholderSubtitle;
        }
        else {
            newPlaceholderSubtitle = placeholderSubtitle;
        }
        int newProgressbarVisibility = 0;
        if ((mask & 0x20) != 0x0) {
            newProgressbarVisibility = baseUiState.progressbarVisibility;
        }
        else {
            newProgressbarVisibility = progressbarVisibility;
        }
        // With mask 0 no field of the source is read, so this dereference is what still makes a
        // null source fail with NullPointerException.
        baseUiState.getClass();
        // A new object is returned even when every bit is set and all values match the source.
        return new BaseUiState(newPlaceholderVisibility, newNoConnection, newPlaceholderIcon, newPlaceholderTitle, newPlaceholderSubtitle, newProgressbarVisibility);
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BaseUiState)) {
            return false;
        }
        final BaseUiState baseUiState = (BaseUiState)o;
        // Intrinsics.areEqual is null-safe, so two states with null titles or icons compare equal;
        // the ints and the boolean are compared by value.
        return this.placeholderVisibility == baseUiState.placeholderVisibility && this.noConnection == baseUiState.noConnection && Intrinsics.areEqual(this.placeholderIcon, baseUiState.placeholderIcon) && Intrinsics.areEqual(this.placeholderTitle, baseUiState.placeholderTitle) && Intrinsics.areEqual(this.placeholderSubtitle, baseUiState.placeholderSubtitle) && this.progressbarVisibility == baseUiState.progressbarVisibility;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in constructor order with multiplier 31. Null references and false
        // contribute 0 and true contributes 1, which keeps the hash consistent with equals.
        final int visibilityHash = Integer.hashCode(this.placeholderVisibility);
        final int noConnectionHash = this.noConnection ? 1 : 0;
        final Integer placeholderIcon = this.placeholderIcon;
        int subtitleHash = 0;
        int iconHash;
        if (placeholderIcon == null) {
            iconHash = 0;
        }
        else {
            iconHash = placeholderIcon.hashCode();
        }
        final String placeholderTitle = this.placeholderTitle;
        int titleHash;
        if (placeholderTitle == null) {
            titleHash = 0;
        }
        else {
            titleHash = placeholderTitle.hashCode();
        }
        final String placeholderSubtitle = this.placeholderSubtitle;
        if (placeholderSubtitle != null) {
            subtitleHash = placeholderSubtitle.hashCode();
        }
        // Example: the starting state (8, false, null, null, null, 8) hashes to 8*31^5 + 8 =
        // 229033216. Larger inputs can overflow, and int arithmetic wraps silently.
        return (((((visibilityHash * 31 + noConnectionHash) * 31 + iconHash) * 31 + titleHash) * 31 + subtitleHash) * 31 + Integer.hashCode(this.progressbarVisibility));
    }

    @Override
    public final String toString() {
        final int placeholderVisibility = this.placeholderVisibility;
        final boolean noConnection = this.noConnection;
        final Integer placeholderIcon = this.placeholderIcon;
        final String placeholderTitle = this.placeholderTitle;
        final String placeholderSubtitle = this.placeholderSubtitle;
        final int progressbarVisibility = this.progressbarVisibility;
        // Yields text such as "BaseUiState(placeholderVisibility=8, noConnection=false,
        // placeholderIcon=null, ...)", with nulls printed as "null".
        final StringBuilder sb = new StringBuilder("BaseUiState(placeholderVisibility=");
        sb.append(placeholderVisibility);
        sb.append(", noConnection=");
        sb.append(noConnection);
        sb.append(", placeholderIcon=");
        sb.append(placeholderIcon);
        sb.append(", placeholderTitle=");
        sb.append(placeholderTitle);
        sb.append(", placeholderSubtitle=");
        sb.append(placeholderSubtitle);
        sb.append(", progressbarVisibility=");
        sb.append(progressbarVisibility);
        sb.append(")");
        return sb.toString();
    }
}
