/*
 * Keeps the elements of an m_2 source for which he.l_2.j returns false. Each iterator() call
 * starts a new mode-0 FilterIterator over a fresh source iterator.
 */
package app.util.sequences;

import app.util.sequences.h_2;
import app.util.sequences.m_2;

import java.util.Iterator;

public final class FilteringSequence implements h_2 {
    public final h_2 source;
    public final boolean expected;
    public final ae.l_2 predicate;

    public FilteringSequence(m_2 sequence) {
        he.l_2 predicate = he.l_2.j;
        this.source = sequence;
        this.expected = false;
        this.predicate = predicate;
    }

    @Override
    public final Iterator iterator() {
        return new FilterIterator(this);
    }
}
