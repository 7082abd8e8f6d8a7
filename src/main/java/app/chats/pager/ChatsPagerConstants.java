/*
 * Holds one shared static Period, constructed with both arguments set to zero.
 */
package app.chats.pager;

import period.Period;

public abstract class ChatsPagerConstants {
    public static final Period DEFAULT_PERIOD = new Period(0, 0);
}
