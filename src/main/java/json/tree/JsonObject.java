/*
 * JSON object node whose members are held in one g8.m_2 instance. Equality and hashing delegate
 * entirely to that member container.
 */
package json.tree;

public final class JsonObject extends JsonElement {
    public final g8.m_2 members = new g8.m_2();

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        return obj == this || ((obj instanceof JsonObject) && ((JsonObject) obj).members.equals(this.members));
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.members.hashCode();
    }
}
