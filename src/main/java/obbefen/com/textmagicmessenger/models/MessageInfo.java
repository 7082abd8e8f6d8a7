/*
 * Describes a message target for display: its entity type, numeric id, name, value text, bulk flag
 * and avatar. It can be Java-serialized.
 */
package obbefen.com.textmagicmessenger.models;

import com.obbefen.sdk.resource.EntityType;

import java.io.Serializable;

public class MessageInfo implements Serializable {

    public long id = 0;
    public String name;
    public String value;
    public boolean isBulk = false;
    public String avatar;

    /**
     * Both constructors set this final field, and it has only a getter, so the entity type never
     * changes after construction.
     */
    private final EntityType entity;

    public MessageInfo(EntityType entity, long id, String name, String value, boolean isBulk, String avatar) {
        this.id = id;
        this.name = name;
        this.value = value;
        this.isBulk = isBulk;
        this.avatar = avatar;
        this.entity = entity;
    }

    /**
     * This constructor leaves id at 0 and avatar null.
     */
    public MessageInfo(EntityType entity, String name, String value, boolean isBulk) {
        this.name = name;
        this.value = value;
        this.isBulk = isBulk;
        this.entity = entity;
    }

    public EntityType getEntity() {
        return entity;
    }
}
