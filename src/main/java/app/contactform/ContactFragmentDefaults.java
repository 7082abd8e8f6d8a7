package app.contactform;


public abstract class ContactFragmentDefaults {
    /**
     * Shared instance; NewContactClickListener reads its variant when building the list picker
     * navigation.
     */
    public static final Mode DEFAULTS = new Mode(11, 0);

    /** The mode the callers switch on to pick a direction; every mode leads to the same screen. */
    public static final class Mode {
        public final int variant;
        public final int mode;

        public Mode(int variant, int mode) {
            this.variant = variant;
            this.mode = mode;
        }
    }
}
