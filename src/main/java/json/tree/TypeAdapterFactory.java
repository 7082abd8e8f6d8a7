/*
 * Supplies a TypeAdapter for a given Gson instance and TypeToken.
 */
package json.tree;

import app.reflect.TypeToken;

public interface TypeAdapterFactory
{
    public TypeAdapter create(Gson gson, TypeToken type);
}
