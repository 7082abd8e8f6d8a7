/*
 * Chooses one RandomSource at class load: SystemRandomSource when yd.a_2.a is non-null and below
 * 34, otherwise ee.a_2.
 */
package app.random;

public abstract class RandomProvider {
    public static final RandomFactory factory = new RandomFactory();
    public static final RandomSource impl;

    static {
        Integer num = yd.a_2.a;
        boolean z = true;
        if (num == null || num.intValue() >= 34) {
            z = false;
        }
        impl = z ? new SystemRandomSource() : new ee.a_2();
    }
}
