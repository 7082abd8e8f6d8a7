package app.di;

import ae.l_2;

import android.content.Context;

import pd.o_2;

public final class IgnoreContextAction extends be.j_2 implements l_2 {
    /**
     * A single shared instance; the class has no fields of its own.
     */
    public static final IgnoreContextAction INSTANCE = new IgnoreContextAction(1);

    public IgnoreContextAction(int i) {
        super(i);
    }

    // Ignores the given context and returns the same shared value.
    @Override
    public final Object l(Object obj) {
        u6.i_2.o("it", (Context) obj);
        return o_2.i;
    }
}
