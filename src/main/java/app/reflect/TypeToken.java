/*
 * Gives a reflective Type value identity. The constructor canonicalizes it once through TypeUtils
 * and derives the raw class and hash from that form; equals compares canonical forms with
 * TypeUtils.typesEqual, and hashCode returns the stored hash without recomputing it.
 */
package app.reflect;

import app.types.TypeUtils;

import java.lang.reflect.Type;

/**
 * Holds a canonicalized {@link Type} together with its raw class and cached hash.
 */
public final class TypeToken {

    public final Type canonicalType;

    public final Class rawClass;

    public final int hash;

    public TypeToken(Type type) {
        // Throws NullPointerException for a null type before any TypeUtils call.
        type.getClass();
        canonicalType = TypeUtils.canonicalize(type); //canonicalize the type
        rawClass = TypeUtils.getRawType(canonicalType);
        hash = canonicalType.hashCode();
    }

    @Override public final boolean equals(Object o) {
        return o instanceof TypeToken
                && TypeUtils.typesEqual(canonicalType , ((TypeToken) o).canonicalType);
    }

    @Override public final int hashCode() {
        return this.hash;
    }

    @Override public final String toString() {
        return TypeUtils.typeToString(canonicalType);
    }
}
