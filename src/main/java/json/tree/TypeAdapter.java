/*
 * Abstract converter that reads a value from a JsonReader and writes one to a JsonWriter; nullSafe
 * wraps it in a new k_2.
 */
package json.tree;

import l8.JsonReader;
import l8.JsonWriter;

public abstract class TypeAdapter
{
    public final k_2 nullSafe() {
        return new k_2(this, 2);
    }

    public abstract Object read(JsonReader reader);

    public abstract void write(JsonWriter writer, Object value);
}
