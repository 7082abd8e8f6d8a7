/*
 * Immutable snapshot of the account details screen, with fifteen public final fields set once by
 * the constructor. copy builds a new snapshot that takes each field from either its argument or an
 * original, chosen by a bit mask, so a caller can change some fields and keep the rest. equals and
 * hashCode cover every field, so snapshots holding the same values are interchangeable.
 */
package accountdetails;

public final class AccDetailsUiState {
    public final String fullName;
    public final String username;
    public final String balance;
    public final String email;
    public final String phone;
    public final String timezone;
    public final String country;
    public final String avatar;
    public final int avatarColorLight;
    public final int avatarColor;
    public final String initials;
    public final boolean isAvatarLoading;
    /**
     * Boxed Boolean, so the value may be null as well as true or false; equals and hashCode treat
     * null as a value of its own.
     */
    public final Boolean isEmailAccepted;
    public final Boolean isPhoneAccepted;
    public final boolean isLoading;

    public AccDetailsUiState(
            String fullName,
            String username,
            String balance,
            String email,
            String phone,
            String timezone,
            String country,
            String avatar,
            int avatarColorLight,
            int avatarColor,
            String initials,
            boolean isAvatarLoading,
            Boolean isEmailAccepted,
            Boolean isPhoneAccepted,
            boolean isLoading
    ) {
        this.fullName = fullName;
        this.username = username;
        this.balance = balance;
        this.email = email;
        this.phone = phone;
        this.timezone = timezone;
        this.country = country;
        this.avatar = avatar;
        this.avatarColorLight = avatarColorLight;
        this.avatarColor = avatarColor;
        this.initials = initials;
        this.isAvatarLoading = isAvatarLoading;
        this.isEmailAccepted = isEmailAccepted;
        this.isPhoneAccepted = isPhoneAccepted;
        this.isLoading = isLoading;
    }

    // copy(): a set bit in changed takes that field from original instead of the argument
    public static AccDetailsUiState copy(
            AccDetailsUiState original,
            String fullName,
            String username,
            String balance,
            String email,
            String phone,
            String timezone,
            String country,
            String avatar,
            int avatarColorLight,
            int avatarColor,
            String initials,
            boolean isAvatarLoading,
            Boolean isEmailAccepted,
            Boolean isPhoneAccepted,
            boolean isLoading,
            int changed
    ) {
        // Bits follow the parameter order, from 0x1 for fullName doubling up to 0x4000 for
        // isLoading. Example: changed = 16383 (0x3FFF) takes the first fourteen fields from
        // original and only isLoading from its argument. 18432 (0x4800 = 0x4000 + 0x800) keeps
        // isLoading and isAvatarLoading from original and takes the rest from the arguments. Where
        // a bit is set, the matching argument is ignored, so it may be null or zero.
        if ((changed & 0x1) != 0) fullName = original.fullName;
        if ((changed & 0x2) != 0) username = original.username;
        if ((changed & 0x4) != 0) balance = original.balance;
        if ((changed & 0x8) != 0) email = original.email;
        if ((changed & 0x10) != 0) phone = original.phone;
        if ((changed & 0x20) != 0) timezone = original.timezone;
        if ((changed & 0x40) != 0) country = original.country;
        if ((changed & 0x80) != 0) avatar = original.avatar;
        if ((changed & 0x100) != 0) avatarColorLight = original.avatarColorLight;
        if ((changed & 0x200) != 0) avatarColor = original.avatarColor;
        if ((changed & 0x400) != 0) initials = original.initials;
        if ((changed & 0x800) != 0) isAvatarLoading = original.isAvatarLoading;
        if ((changed & 0x1000) != 0) isEmailAccepted = original.isEmailAccepted;
        if ((changed & 0x2000) != 0) isPhoneAccepted = original.isPhoneAccepted;
        if ((changed & 0x4000) != 0) isLoading = original.isLoading;
        // Always returns a new object, even when every bit is set; original is only read.
        return new AccDetailsUiState(
                fullName, username, balance, email, phone, timezone, country, avatar,
                avatarColorLight, avatarColor, initials, isAvatarLoading, isEmailAccepted, isPhoneAccepted, isLoading
        );
    }

    @Override
    public String toString() {
        return "AccDetailsUiState(fullName=" + fullName +
                ", username=" + username +
                ", balance=" + balance +
                ", email=" + email +
                ", phone=" + phone +
                ", timezone=" + timezone +
                ", country=" + country +
                ", avatar=" + avatar +
                ", avatarColorLight=" + avatarColorLight +
                ", avatarColor=" + avatarColor +
                ", initials=" + initials +
                ", isAvatarLoading=" + isAvatarLoading +
                ", isEmailAccepted=" + isEmailAccepted +
                ", isPhoneAccepted=" + isPhoneAccepted +
                ", isLoading=" + isLoading + ")";
    }

    @Override
    public int hashCode() {
        // fullName, username, balance, email, phone, timezone, country and initials are
        // dereferenced directly here and in equals, so they must be non-null; avatar and the two
        // Booleans are checked for null.
        int result = fullName.hashCode();
        result = result * 31 + username.hashCode();
        result = result * 31 + balance.hashCode();
        result = result * 31 + email.hashCode();
        result = result * 31 + phone.hashCode();
        result = result * 31 + timezone.hashCode();
        result = result * 31 + country.hashCode();
        result = result * 31 + (avatar == null ? 0 : avatar.hashCode());
        result = result * 31 + Integer.hashCode(avatarColorLight);
        result = result * 31 + Integer.hashCode(avatarColor);
        result = result * 31 + initials.hashCode();
        // Booleans add 1 for true and 0 for false, and each null adds 0, which matches equals so
        // that equal snapshots hash alike.
        result = result * 31 + (isAvatarLoading ? 1 : 0);
        result = result * 31 + (isEmailAccepted == null ? 0 : isEmailAccepted.hashCode());
        result = result * 31 + (isPhoneAccepted == null ? 0 : isPhoneAccepted.hashCode());
        result = result * 31 + (isLoading ? 1 : 0);
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // instanceof is false for null, so equals(null) returns false.
        if (!(other instanceof AccDetailsUiState)) return false;

        AccDetailsUiState o = (AccDetailsUiState) other;
        // Compares every field. MutableStateFlow.compareAndSet, which the callers in this package
        // use, relies on equals, so a snapshot equal in value to the current one counts as a
        // match.
        return fullName.equals(o.fullName) &&
                username.equals(o.username) &&
                balance.equals(o.balance) &&
                email.equals(o.email) &&
                phone.equals(o.phone) &&
                timezone.equals(o.timezone) &&
                country.equals(o.country) &&
                (avatar == null ? o.avatar == null : avatar.equals(o.avatar)) &&
                avatarColorLight == o.avatarColorLight &&
                avatarColor == o.avatarColor &&
                initials.equals(o.initials) &&
                isAvatarLoading == o.isAvatarLoading &&
                (isEmailAccepted == null ? o.isEmailAccepted == null : isEmailAccepted.equals(o.isEmailAccepted)) &&
                (isPhoneAccepted == null ? o.isPhoneAccepted == null : isPhoneAccepted.equals(o.isPhoneAccepted)) &&
                isLoading == o.isLoading;
    }
}
