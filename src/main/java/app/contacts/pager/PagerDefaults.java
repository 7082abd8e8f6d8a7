package app.contacts.pager;

import notifications.NotificationConfig;

public abstract class PagerDefaults {
    /**
     * Shared config used to build navigation directions from the contacts pager.
     */
    public static final NotificationConfig defaultConfig = new NotificationConfig(2, 0);
}
