/*
 * Base type of the JSON tree nodes. toString writes the node into a StringWriter through a lenient
 * JsonWriter passed to h8.s_2.A.write, and returns the collected text.
 */
package json.tree;

import java.io.IOException;
import java.io.StringWriter;

import l8.JsonWriter;

public abstract class JsonElement {
    @Override
    public final String toString() {
        try {
            // keeps the checked IOException catch below valid
            if (false) {
                throw (IOException) null;
            }
            StringWriter stringWriter = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            jsonWriter.lenient = true;
            h8.s_2.A.write(jsonWriter, this);
            return stringWriter.toString();
        } catch (IOException e) {
            // Any IOException is rethrown as an AssertionError, so toString never throws a checked
            // exception.
            throw new AssertionError(e);
        }
    }
}
