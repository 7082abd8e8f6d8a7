package app.contacts.select;

import notifications.DefaultsConfig;

public abstract class ContactsDefaults {
    /**
     * SelectContactsLambda switches on this config's mode to choose the new-contact direction.
     */
    public static final DefaultsConfig defaults = new DefaultsConfig(18, 0);
}
