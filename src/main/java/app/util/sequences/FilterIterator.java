/*
 * Pulls elements lazily from an underlying iterator, holding at most one element ahead, in one of
 * two modes fixed by the constructor used. Mode 0 skips elements until the owning
 * FilteringSequence's predicate result equals its expected flag. Mode 1 yields elements from an
 * m_2's field b only while that object's function c returns true, then stops for good. hasNext
 * fills the lookahead and next hands it out and resets it, so the two calls may be interleaved in
 * any order.
 */
package app.util.sequences;

import app.util.sequences.h_2;
import app.util.sequences.m_2;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class FilterIterator implements Iterator, ce.a_2 {
    /** 0 iterates a {@link FilteringSequence}, 1 stops at the first element rejected by an {@link m_2}. */
    public final int mode;
    public final h_2 sequence;
    public final Iterator iterator;
    /** -1 not yet computed, 0 exhausted, 1 next element ready. */
    public int nextState;
    public Object nextItem;

    public FilterIterator(FilteringSequence filteringSequence) {
        this.mode = 0;
        this.sequence = filteringSequence;
        this.iterator = filteringSequence.source.iterator();
        this.nextState = -1;
    }

    /**
     * Consumes source elements until one's predicate result equals expected. If the source runs
     * dry first, the state becomes 0 and stays there, since only -1 starts another search.
     */
    public final void findNextMatch() {
        int state;
        while (true) {
            Iterator it = this.iterator;
            if (!it.hasNext()) {
                state = 0;
                break;
            }
            Object next = it.next();
            h_2 sequence = this.sequence;
            if (((Boolean) ((FilteringSequence) sequence).predicate.l(next)).booleanValue() == ((FilteringSequence) sequence).expected) {
                this.nextItem = next;
                state = 1;
                break;
            }
        }
        this.nextState = state;
    }

    /**
     * Reads at most one element. If c accepts it, it becomes the lookahead; otherwise it is
     * dropped and the state becomes 0, so iteration ends at the first rejection even if later
     * elements would pass.
     */
    public final void takeNext() {
        Iterator it = this.iterator;
        if (it.hasNext()) {
            Object next = it.next();
            if (((Boolean) ((m_2) this.sequence).c.l(next)).booleanValue()) {
                this.nextState = 1;
                this.nextItem = next;
                return;
            }
        }
        this.nextState = 0;
    }

    @Override
    public final boolean hasNext() {
        switch (this.mode) {
            case 0:
                if (this.nextState == -1) {
                    findNextMatch();
                }
                if (this.nextState != 1) {
                    return false;
                }
                break;
            default:
                if (this.nextState == -1) {
                    takeNext();
                }
                if (this.nextState != 1) {
                    return false;
                }
                break;
        }
        return true;
    }

    @Override
    public final Object next() {
        Object obj;
        switch (this.mode) {
            case 0:
                if (this.nextState == -1) {
                    findNextMatch();
                }
                // Only 0 throws here; any other value is 1, because the fetch above never leaves
                // the state at -1.
                if (this.nextState == 0) {
                    throw new NoSuchElementException();
                }
                obj = this.nextItem;
                // Clearing nextItem drops the reference to the delivered element, and -1 makes the
                // next hasNext or next call fetch a fresh one.
                this.nextItem = null;
                this.nextState = -1;
                break;
            default:
                if (this.nextState == -1) {
                    takeNext();
                }
                if (this.nextState == 0) {
                    throw new NoSuchElementException();
                }
                obj = this.nextItem;
                this.nextItem = null;
                this.nextState = -1;
                break;
        }
        return obj;
    }

    @Override
    public final void remove() {
        switch (this.mode) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    public FilterIterator(m_2 sequence) {
        this.mode = 1;
        this.sequence = sequence;
        this.iterator = ((h_2) sequence.b).iterator();
        this.nextState = -1;
    }
}
