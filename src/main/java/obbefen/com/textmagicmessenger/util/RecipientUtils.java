/*
 * Maps a recipient's entity type to its icon: lists and numbers get their own drawables, and
 * contacts or any other type get the contact icon. The argument must be non-null, since switching
 * on a null enum throws NullPointerException.
 */
package obbefen.com.textmagicmessenger.util;

import com.obbefen.sdk.resource.EntityType;

import obbefen.com.textmagicmessenger.R;

public class RecipientUtils {

    private static final String TAG = "RecipientUtils";

    private RecipientUtils() {
    }

    public static int getResourceIdByType(EntityType entityType) {
        int resourceId;
        switch (entityType) {
            case List:
                resourceId = R.drawable.index_list_ic;
                break;
            case Number:
                resourceId = R.drawable.ic_phone;
                break;
            case Contact:
            default:
                resourceId = R.drawable.index_contact_ic;
                break;
        }

        return resourceId;
    }

}
