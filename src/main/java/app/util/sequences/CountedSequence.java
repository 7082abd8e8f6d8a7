/*
 * Pairs a source with a non-negative count, and a(n) adds further amounts into that count instead
 * of stacking wrappers. Iteration is handed to s_2, which receives this object.
 */
package app.util.sequences;

import app.util.sequences.c_2;
import app.util.sequences.h_2;

import java.util.Iterator;

import pd.s_2;

public final class CountedSequence implements h_2, c_2 {
    public final h_2 sequence;
    public final int count;

    public CountedSequence(h_2 sequence, int count) {
        u6.i_2.o("sequence", sequence);
        this.sequence = sequence;
        this.count = count;
        if (count < 0) {
            throw new IllegalArgumentException(("count must be non-negative, but was " + count + '.').toString());
        }
    }

    @Override
    public final h_2 a(int n) {
        // Adds count and n. A negative sum, for example count Integer.MAX_VALUE plus n 1
        // overflowing, wraps this object with count n. Otherwise the result is one wrapper over
        // the same source, so count 3 and n 2 give count 5.
        int i = this.count + n;
        return i < 0 ? new CountedSequence(this, n) : new CountedSequence(this.sequence, i);
    }

    @Override
    public final Iterator iterator() {
        return new s_2(this);
    }
}
