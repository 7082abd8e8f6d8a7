/*
 * Immutable value record for a stored installation: an id, a RegistrationStatus, auth and refresh
 * tokens, the token lifetime and creation time in seconds, and an error string. toBuilder copies
 * each field into an AppDependencies object, and equals, hashCode and toString all cover the same
 * seven fields. equals and hashCode dereference registrationStatus without a null check, so it
 * must be non-null, while each string field may be null.
 */
package installation.persistence;

import app.callbacks.Json;

import app.contacts3.AppDependencies;

public final class PersistedInstallationEntry {
    /**
     * Always 0; set in the static block.
     */
    public static final int DEFAULT_VALUE;
    public final String firebaseInstallationId;
    public final RegistrationStatus registrationStatus;
    public final String authToken;
    public final String refreshToken;
    public final long expiresInSecs;
    public final long tokenCreationEpochInSecs;
    public final String fisError;

    static {
        DEFAULT_VALUE = 0;
        // Runs once when the class is initialized: a fresh AppDependencies gets clearAllAdapter 0,
        // status ATTEMPT_MIGRATION and updateAdapter 0, and then buildTokenStatus is called on it.
        final AppDependencies builder = new AppDependencies();
        builder.clearAllAdapter = 0;
        builder.setRegistrationStatus(RegistrationStatus.ATTEMPT_MIGRATION);
        builder.updateAdapter = 0;
        builder.buildTokenStatus();
    }

    /**
     * Stores the arguments as given, with no checks.
     */
    public PersistedInstallationEntry(final String firebaseInstallationId, final RegistrationStatus registrationStatus, final String authToken, final String refreshToken, final long expiresInSecs, final long tokenCreationEpochInSecs, final String fisError) {
        this.firebaseInstallationId = firebaseInstallationId;
        this.registrationStatus = registrationStatus;
        this.authToken = authToken;
        this.refreshToken = refreshToken;
        this.expiresInSecs = expiresInSecs;
        this.tokenCreationEpochInSecs = tokenCreationEpochInSecs;
        this.fisError = fisError;
    }

    /**
     * Field mapping: the id goes to database, registrationStatus to listAdapter, authToken to
     * converters, refreshToken to deleteAdapter, expiresInSecs to updateAdapter,
     * tokenCreationEpochInSecs to clearAllAdapter and fisError to clearMineAdapter.
     */
    public final AppDependencies toBuilder() {
        final AppDependencies buildAdapterFactory = new AppDependencies();
        buildAdapterFactory.database = this.firebaseInstallationId;
        buildAdapterFactory.listAdapter = this.registrationStatus;
        buildAdapterFactory.converters = this.authToken;
        buildAdapterFactory.deleteAdapter = this.refreshToken;
        buildAdapterFactory.updateAdapter = this.expiresInSecs;
        buildAdapterFactory.clearAllAdapter = this.tokenCreationEpochInSecs;
        buildAdapterFactory.clearMineAdapter = this.fisError;
        return buildAdapterFactory;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof PersistedInstallationEntry) {
            final PersistedInstallationEntry persistedInstallationEntry = (PersistedInstallationEntry)obj;
            final String firebaseInstallationId = this.firebaseInstallationId;
            // b stays false throughout; every mismatch returns it, and only the path through all
            // seven checks returns true.
            boolean b = false;
            // Nullable strings match when both are null or equal by String.equals; the same
            // pattern repeats for authToken, refreshToken and fisError.
            if (firebaseInstallationId == null) {
                if (persistedInstallationEntry.firebaseInstallationId != null) {
                    return b;
                }
            }
            else if (!firebaseInstallationId.equals(persistedInstallationEntry.firebaseInstallationId)) {
                return b;
            }
            // Called on this side without a null check, so a null registrationStatus here throws
            // NullPointerException.
            if (this.registrationStatus.equals(persistedInstallationEntry.registrationStatus)) {
                final String authToken = persistedInstallationEntry.authToken;
                final String authToken2 = this.authToken;
                if (authToken2 == null) {
                    if (authToken != null) {
                        return b;
                    }
                }
                else if (!authToken2.equals(authToken)) {
                    return b;
                }
                final String refreshToken = persistedInstallationEntry.refreshToken;
                final String refreshToken2 = this.refreshToken;
                if (refreshToken2 == null) {
                    if (refreshToken != null) {
                        return b;
                    }
                }
                else if (!refreshToken2.equals(refreshToken)) {
                    return b;
                }
                // The longs compare by value, and a differing lifetime or creation time falls
                // through to return false.
                if (this.expiresInSecs == persistedInstallationEntry.expiresInSecs && this.tokenCreationEpochInSecs == persistedInstallationEntry.tokenCreationEpochInSecs) {
                    final String fisError = persistedInstallationEntry.fisError;
                    final String fisError2 = this.fisError;
                    if (fisError2 == null) {
                        if (fisError != null) {
                            return b;
                        }
                    }
                    else if (!fisError2.equals(fisError)) {
                        return b;
                    }
                    return true;
                }
            }
            return b;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each field is mixed in by multiplying the running value by 1000003 and XOR-ing the next
        // term. The first step XORs with 0xF4243, which is 1000003 itself, and null strings
        // contribute 0.
        final String firebaseInstallationId = this.firebaseInstallationId;
        int hashCode = 0;
        int hashCode2;
        if (firebaseInstallationId == null) {
            hashCode2 = 0;
        }
        else {
            hashCode2 = firebaseInstallationId.hashCode();
        }
        final int n = (hashCode2 ^ 0xF4243) * 1000003;
        final int hashCode3 = this.registrationStatus.hashCode();
        final String authToken = this.authToken;
        int hashCode4;
        if (authToken == null) {
            hashCode4 = 0;
        }
        else {
            hashCode4 = authToken.hashCode();
        }
        final String refreshToken = this.refreshToken;
        int hashCode5;
        if (refreshToken == null) {
            hashCode5 = 0;
        }
        else {
            hashCode5 = refreshToken.hashCode();
        }
        final long expiresInSecs = this.expiresInSecs;
        // Folds the long into an int the way Long.hashCode does: for 3600 the high half is 0, so
        // the term is 3600; for -1 the two halves cancel and the term is 0.
        final int n2 = (int) (expiresInSecs ^ expiresInSecs >>> 32);
        final long tokenCreationEpochInSecs = this.tokenCreationEpochInSecs;
        final int n3 = (int) (tokenCreationEpochInSecs ^ tokenCreationEpochInSecs >>> 32);
        final String fisError = this.fisError;
        if (fisError != null) {
            hashCode = fisError.hashCode();
        }
        return (((((n ^ hashCode3) * 1000003 ^ hashCode4) * 1000003 ^ hashCode5) * 1000003 ^ n2) * 1000003 ^ n3) * 1000003 ^ hashCode;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("PersistedInstallationEntry{firebaseInstallationId=");
        sb.append(this.firebaseInstallationId);
        sb.append(", registrationStatus=");
        sb.append(this.registrationStatus);
        sb.append(", authToken=");
        sb.append(this.authToken);
        sb.append(", refreshToken=");
        sb.append(this.refreshToken);
        sb.append(", expiresInSecs=");
        sb.append(this.expiresInSecs);
        sb.append(", tokenCreationEpochInSecs=");
        sb.append(this.tokenCreationEpochInSecs);
        sb.append(", fisError=");
        // Json.appendAndBuild receives the builder, the error field and the closing brace for the
        // final step.
        return Json.appendAndBuild(sb, this.fisError, "}");
    }
}
