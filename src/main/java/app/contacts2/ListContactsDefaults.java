package app.contacts2;

import notifications.PagingSettings;

public abstract class ListContactsDefaults {
    /**
     * Shared paging settings. ListContactsFragmentLambda compares their pageSize with 18 when it
     * picks the new contact action.
     */
    public static final PagingSettings DEFAULT_PAGING = new PagingSettings(28, 0);
}
