/*
 * Returns the Random held by a k0_2, passing it through i_2.n with the label get(...) before the
 * cast.
 */
package app.random;

import java.util.Random;

import md.k0_2;

import app.notifications.i_2;

public final class SystemRandomSource extends RandomSource {
    public final k0_2 randomThreadLocal = new k0_2(1);

    @Override
    public Random getRandom() {
        Object obj = this.randomThreadLocal.get();
        i_2.n("get(...)", obj);
        return (Random) obj;
    }
}
