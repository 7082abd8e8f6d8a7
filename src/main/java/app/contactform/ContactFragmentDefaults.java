package app.contactform;

import notifications.SystemFragmentRequirements;

public abstract class ContactFragmentDefaults {
    /**
     * Shared instance; NewContactClickListener reads its variant when building the list picker
     * navigation.
     */
    public static final SystemFragmentRequirements DEFAULTS = new SystemFragmentRequirements(11, 0);
}
