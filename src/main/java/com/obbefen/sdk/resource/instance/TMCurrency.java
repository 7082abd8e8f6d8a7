/*
 * Holds one currency as a property map with three string keys: the code, an HTML-escaped symbol
 * and a plain Unicode symbol, under the currencies path.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.InstanceResource;

import java.util.Map;
import java.util.Set;

/**
 * The account currency: {"id": "USD", "htmlSymbol": "&#36;", "unicodeSymbol": "$"}.
 */
public class TMCurrency extends InstanceResource<RestClient> {

    public TMCurrency(RestClient client) {
        super(client);
    }

    public TMCurrency(RestClient client, Map<String, Object> properties) {
        super(client, properties);
    }

    /**
     * The id is a code string such as USD, read as text.
     */
    public String getId() {
        return stringProperty("id");
    }

    public void setId(String id) {
        setProperty("id", id);
    }

    /**
     * The HTML entity form is for markup, while getUnicodeSymbol gives the character itself for
     * plain text.
     */
    public String getHtmlSymbol() {
        return stringProperty("htmlSymbol");
    }

    public void setHtmlSymbol(String value) {
        setProperty("htmlSymbol", value);
    }

    public String getUnicodeSymbol() {
        return stringProperty("unicodeSymbol");
    }

    public void setUnicodeSymbol(String value) {
        setProperty("unicodeSymbol", value);
    }

    @Override
    public String getResourcePath() {
        return "currencies";
    }

    @Override
    public Set<String> initRequestFields() {
        return null;
    }
}
