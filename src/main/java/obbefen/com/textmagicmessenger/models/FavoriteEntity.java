/*
 * Holds a favorite item with an id, a type string, an avatar and three labels. getEntityType maps
 * the stored string through EntityType.getEntityType.
 */
package obbefen.com.textmagicmessenger.models;

import com.obbefen.sdk.resource.EntityType;

import java.io.Serializable;

public class FavoriteEntity implements Serializable {

	public int entityId;
	public String entityType;
	public String avatar;
	public String primaryLabel;
	public String secondaryLabel;
	public String tertiaryLabel;

	public EntityType getEntityType() {
		return EntityType.getEntityType(entityType);
	}
}
