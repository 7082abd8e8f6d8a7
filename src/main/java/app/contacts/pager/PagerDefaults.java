package app.contacts.pager;


public abstract class PagerDefaults {
    /**
     * Shared config used to build navigation directions from the contacts pager.
     */
    public static final Mode defaultConfig = new Mode(2, 0);

    /** The mode the direction builders switch on; every mode leads to the same screen. */
    public static final class Mode {
        public final int variant;
        public final int mode;

        public Mode(int variant, int mode) {
            this.variant = variant;
            this.mode = mode;
        }
    }
}
