/*
 * JSON null node with one shared INSTANCE. Any two JsonNull objects compare equal and share the
 * hash of the class object.
 */
package json.tree;

public final class JsonNull extends JsonElement {
    public static final JsonNull INSTANCE = new JsonNull();

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof JsonNull);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return JsonNull.class.hashCode();
    }
}
