/*
 * Presents an array of enum constants as a list whose indices are their ordinals. Membership and
 * index lookups read the slot at the element's ordinal instead of scanning, so they take constant
 * time. The array is held as passed, and g reports its length as the list size.
 */
package enumlist;

import app.callbacks.w_2;

import java.io.Serializable;

import pd.d_2;

import app.notifications.i_2;

public final class EnumEntriesList extends d_2 implements EnumEntries, Serializable {
    public final Enum[] entries;

    public EnumEntriesList(Enum[] entries) {
        i_2.o("entries", entries);
        this.entries = entries;
    }

    /**
     * For example, a constant with ordinal 2 counts only if entries[2] is that same object. A
     * constant of another enum with ordinal 2 fails the identity test, and an ordinal past the end
     * fails the range test.
     */
    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof Enum)) {
            return false;
        }
        Enum element = (Enum) obj;
        i_2.o("element", element);
        Enum[] values = this.entries;
        i_2.o("<this>", values);
        int oridnal = element.ordinal();
        // An enum is contained only if its ordinal slot holds that very constant.
        boolean inRange = false;
        if (oridnal >= 0 && oridnal <= values.length - 1) {
            inRange = true;
        }
        return (inRange ? values[oridnal] : null) == element;
    }

    @Override
    public final int g() {
        return this.entries.length;
    }

    @Override
    public final Object get(int index) {
        Enum[] values = this.entries;
        int length = values.length;
        if (index < 0 || index >= length) {
            // Gives a message such as "index: 5, size: 3" for an out-of-range read.
            throw new IndexOutOfBoundsException(w_2.g("index: ", index, ", size: ", length));
        }
        return values[index];
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        Enum element = (Enum) obj;
        i_2.o("element", element);
        Enum[] values = this.entries;
        i_2.o("<this>", values);
        int oridnal = element.ordinal();
        boolean inRange = false;
        if (oridnal >= 0 && oridnal <= values.length - 1) {
            inRange = true;
        }
        // The returned index is always the element's ordinal, or -1 when that slot holds something
        // else.
        if ((inRange ? values[oridnal] : null) == element) {
            return oridnal;
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        Enum element = (Enum) obj;
        i_2.o("element", element);
        // Since lookups only ever report the ordinal slot, the first and last index are the same.
        return indexOf(element);
    }
}
