package obbefen.com.textmagicmessenger.models;

import java.io.Serializable;

/**
 * Two texts shown side by side, like a country and its message count.
 */
public class StringPair implements Serializable {

    public final String name;

    public final String value;

    public StringPair(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
