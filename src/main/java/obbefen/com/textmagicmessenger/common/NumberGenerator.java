/*
 * Random integer helpers, each using a new Random: positive view ids, inclusive ranges, and
 * negative ids.
 */
package obbefen.com.textmagicmessenger.common;

import java.util.Random;

public class NumberGenerator {

    public static int generateRandomViewId(){
        Random rand = new Random();
        int n = rand.nextInt(Integer.MAX_VALUE) + 1;
        return n;
    }

    public int generateRandomId(int iStart, int iEnd) {
        Random rand = new Random();
        int result;
        if (iStart > iEnd){
            result = iEnd;
        } else {
            // Inclusive range: for 3..5, nextInt(3) yields 0..2 and adding 3 gives 3..5; if start
            // exceeds end, end is returned as it is.
            result = rand.nextInt((iEnd - iStart) + 1) + iStart;
        }
        return result;
    }

    public int generateRandomMinusId() {
        return generateRandomId(1, Integer.MAX_VALUE) * -1;
    }
}
