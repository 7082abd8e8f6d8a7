package notifications;

/**
 * The choices of the mute dialog, in the order of chats_dialog_notify_items: mute is 0 to turn
 * notifications back on and 1 to mute; hours is how long the mute lasts (null: until turned on).
 */
public enum MuteOption {
    ENABLE(0, null),
    HOUR_1(1, 1),
    HOUR_8(1, 8),
    HOUR_48(1, 48),
    DISABLE(1, null);

    public final Integer mute;
    public final Integer hours;

    MuteOption(Integer mute, Integer hours) {
        this.mute = mute;
        this.hours = hours;
    }
}
