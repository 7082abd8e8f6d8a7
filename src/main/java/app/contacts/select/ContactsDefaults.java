package app.contacts.select;


public abstract class ContactsDefaults {
    /**
     * SelectContactsLambda switches on this config's mode to choose the new-contact direction.
     */
    public static final Mode defaults = new Mode(18, 0);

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
