/*
 * Holds one static AtomicBoolean, loaded, which starts false and can be changed atomically across
 * threads.
 */
package timezone;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class TzdbState {
    public static final AtomicBoolean loaded = new AtomicBoolean();
}
