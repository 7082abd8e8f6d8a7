/*
 * Static helpers: filter wraps a source and a function in an m_2, and toList drains an iterator
 * into a list.
 */
package app.util.sequences;

import app.util.sequences.h_2;
import app.util.sequences.k_2;
import app.util.sequences.m_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pd.o_2;

public abstract class SequenceUtils extends k_2 {
    public static m_2 filter(h_2 sequence, ae.l_2 function) {
        return new m_2(sequence, function, 1);
    }

    /**
     * Only two or more elements build a new ArrayList. An empty source returns o_2.i and a single
     * element returns w6.c_2.H(next), so the kind of list returned depends on the size.
     */
    public static List toList(h_2 sequence) {
        Iterator it = sequence.iterator();
        if (!it.hasNext()) {
            return o_2.i;
        }
        Object next = it.next();
        if (!it.hasNext()) {
            return w6.c_2.H(next);
        }
        ArrayList arrayList = new ArrayList();
        while (true) {
            arrayList.add(next);
            if (!it.hasNext()) {
                return arrayList;
            }
            next = it.next();
        }
    }
}
