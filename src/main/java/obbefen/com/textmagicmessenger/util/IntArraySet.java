/*
 * Keeps distinct ints sorted ascending in one array, swapping in a copy one slot longer or shorter
 * on each change so that binary search can find values.
 */
package obbefen.com.textmagicmessenger.util;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A sorted set of ints kept in one array, small enough to pass between screens.
 */
public class IntArraySet implements Serializable {

    private int[] items = new int[0];

    public void add(int value) {
        int index = Arrays.binarySearch(items, value);
        if (index < 0) {
            // A missing value gives -(insertion point)-1: for items {2,5} and value 3 the search
            // returns -2, so insert is 1.
            int insert = -index - 1;
            int[] grown = new int[items.length + 1];
            System.arraycopy(items, 0, grown, 0, insert);
            grown[insert] = value;
            System.arraycopy(items, insert, grown, insert + 1, items.length - insert);
            items = grown;
        }
    }

    public void remove(int value) {
        int index = Arrays.binarySearch(items, value);
        if (index >= 0) {
            int[] shrunk = new int[items.length - 1];
            System.arraycopy(items, 0, shrunk, 0, index);
            System.arraycopy(items, index + 1, shrunk, index, items.length - index - 1);
            items = shrunk;
        }
    }

    public int[] getAllItems() {
        // Returns a copy, so callers cannot unsort the stored array.
        return items.clone();
    }
}
