package app.startup;

/**
 * Supplier whose d() always returns Boolean.FALSE, shared through INSTANCE.
 */
public final class ConstantFalseSupplier extends be.j_2 implements ae.a_2 {
    public static final ConstantFalseSupplier INSTANCE = new ConstantFalseSupplier(0);

    public ConstantFalseSupplier(int i) {
        super(i);
    }

    @Override // ae.a_2
    public final Object d() {
        return Boolean.FALSE;
    }
}
