/*
 * Wraps the shared always-false supplier as a function adapter, so equality and hashing follow the
 * wrapped function rather than object identity.
 */
package app.startup;

/**
 * Holder whose getFunctionDelegate() always returns the shared ConstantFalseSupplier.
 */
public final class ConstantLazyHolder implements kotlin.jvm.internal.FunctionAdapter {
    public final kotlin.jvm.functions.Function0 value = ConstantFalseSupplier.INSTANCE;

    @Override
    public final kotlin.Function getFunctionDelegate() {
        return this.value;
    }

    @Override
    public final boolean equals(Object obj) {
        // Any two holders compare equal, because every instance holds the same INSTANCE in value
        // and areEqual compares those delegates.
        if (!(obj instanceof ConstantLazyHolder)) {
            return false;
        }
        boolean z = false;
        if (obj instanceof kotlin.jvm.internal.FunctionAdapter) {
            kotlin.Function value = ((kotlin.jvm.internal.FunctionAdapter) obj).getFunctionDelegate();
            z = kotlin.jvm.internal.Intrinsics.areEqual(this.value, value);
        }
        return z;
    }

    @Override
    public final int hashCode() {
        // Hashing the delegate gives equal holders equal hash codes, matching equals.
        return this.value.hashCode();
    }
}
