package obbefen.com.textmagicmessenger.util;

/**
 * Date patterns with a fixed meaning.
 */
public enum TimePatterns {
    /**
     * The date in the name of a list made from a send, "All contacts 2024-05-01 14:30".
     */
    SEND_MESSAGE_LIST_NAME("yyyy-MM-dd HH:mm");

    public final String pattern;

    TimePatterns(String pattern) {
        this.pattern = pattern;
    }
}
