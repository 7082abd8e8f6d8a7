/*
 * Wraps a custom field's property map so it can be Java-serialized, converting from and back to
 * the SDK TMCustomField.
 */
package obbefen.com.textmagicmessenger.models;

import com.obbefen.sdk.resource.instance.TMCustomField;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CustomField implements Serializable {

    private Map<String, Object> properties = new HashMap<>();

    private CustomField(Map<String, Object> properties) {
        this.properties = properties;
    }

    public static CustomField fromTMCustomField(TMCustomField tmCustomField) {
        // This stores the map returned by getCopyData. createTMCustomField later passes that same
        // map object, with null as the first argument.
        return new CustomField(tmCustomField.getCopyData());
    }

    public TMCustomField createTMCustomField() {
        return new TMCustomField(null, properties);
    }
}
