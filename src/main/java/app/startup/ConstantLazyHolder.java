package app.startup;

/**
 * Holder whose c() always returns the shared ConstantFalseSupplier.
 */
public final class ConstantLazyHolder implements be.g_2 {
    public final kotlin.jvm.functions.Function0 value = ConstantFalseSupplier.INSTANCE;

    @Override // be.g_2
    public final od.c_2 c() {
        return this.value;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equal only to another ConstantLazyHolder with an equal value. hashCode also derives from
        // value, so the two stay consistent.
        if (!(obj instanceof ConstantLazyHolder)) {
            return false;
        }
        boolean z = false;
        if (obj instanceof be.g_2) {
            od.c_2 value = ((be.g_2) obj).c();
            z = kotlin.jvm.internal.Intrinsics.areEqual(this.value, value);
        }
        return z;
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }
}
