package com.obbefen.sdk.resource;

/**
 * Kind of a chat recipient, as the server names it in "entityType".
 */
public enum EntityType {
    List("list"),
    Contact("contact"),
    Number("number"),
    Reply("reply");

    public final String value;

    EntityType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * The type with this server name, compared without case; null for an unknown name.
     */
    public static EntityType getEntityType(String value) {
        for (EntityType type : values()) {
            if (type.value.equalsIgnoreCase(value)) {
                return type;
            }
        }
        return null;
    }
}
