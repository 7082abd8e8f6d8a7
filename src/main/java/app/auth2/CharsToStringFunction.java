package app.auth2;

import od.x_2;

/**
 * Mode 0 turns a char array into a String. Any other mode takes an xe.g_2 and returns x_2.a
 * without using it.
 */
public final class CharsToStringFunction extends be.j_2 implements ae.l_2 {
    public static final CharsToStringFunction CHARS_TO_STRING = new CharsToStringFunction(0);
    public final int mode;

    public CharsToStringFunction(int mode) {
        super(1);
        this.mode = mode;
    }

    @Override
    public final Object l(Object obj) {
        switch (this.mode) {
            case 0:
                char[] chars = (char[]) obj;
                u6.i_2.l(chars);
                // new String copies the chars, so later writes to the array do not change the
                // result.
                return new String(chars);
            default:
                u6.i_2.o("$this$Json", (xe.g_2) obj);
                return x_2.a;
        }
    }
}
