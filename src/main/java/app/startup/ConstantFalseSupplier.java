package app.startup;

/**
 * Supplier whose invoke() always returns Boolean.FALSE, shared through INSTANCE.
 */
public final class ConstantFalseSupplier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final ConstantFalseSupplier INSTANCE = new ConstantFalseSupplier(0);

    public ConstantFalseSupplier(int i) {
        super(i);
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return Boolean.FALSE;
    }
}
