/*
 * Table from androidx.paging.LoadType ordinals to switch case numbers: ordinals 0, 1 and 2 map to
 * 1, 2 and 3. The array is sized to the enum's value count.
 */
package app.chat;

/**
 * Switch map over the ordinals of t1.b1.
 */
public abstract class ChatsSwitchMap {

    public static final int[] $SwitchMap$t1$b1;

    static {
        int[] map = new int[androidx.paging.LoadType.values().length];
        try {
            map[0] = 1;
        } catch (java.lang.NoSuchFieldError e) {
        }
        try {
            map[1] = 2;
        } catch (java.lang.NoSuchFieldError e) {
        }
        try {
            map[2] = 3;
        } catch (java.lang.NoSuchFieldError e) {
        }
        $SwitchMap$t1$b1 = map;
    }
}
