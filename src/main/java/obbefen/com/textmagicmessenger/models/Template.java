/*
 * Carries a template's properties in serializable form. fromTMTemplate takes the map from
 * getCopyData, and createTMTemplete passes that same map, with null as the first argument, into a
 * new TMTemplate.
 */
package obbefen.com.textmagicmessenger.models;

import com.obbefen.sdk.resource.instance.TMTemplate;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Template implements Serializable {
    private Map<String, Object> properties = new HashMap<>();

    private Template(Map<String, Object> properties) {
        this.properties = properties;
    }

    public static Template fromTMTemplate(TMTemplate template) {
        return new Template(template.getCopyData());
    }

    public TMTemplate createTMTemplete() {

        return new TMTemplate(null, this.properties);
    }
}
