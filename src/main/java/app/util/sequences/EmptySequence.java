/*
 * Stateless singleton: a(n) returns the same EMPTY instance for every n, and iteration hands back
 * the shared pd.n_2.i object.
 */
package app.util.sequences;

import app.util.sequences.c_2;
import app.util.sequences.h_2;

import java.util.Iterator;

public final class EmptySequence implements h_2, c_2 {
    public static final EmptySequence EMPTY = new EmptySequence();

    @Override
    public final h_2 a(int n) {
        return EMPTY;
    }

    @Override
    public final Iterator iterator() {
        return pd.n_2.i;
    }
}
