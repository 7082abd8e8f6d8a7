/*
 * Builds Recipient values from either a Contact or a ContactList, flattening their nested avatar,
 * user and country objects into plain fields and tagging each result with its EntityType value.
 * Both factory methods first reject a null argument, then read each nested object and substitute
 * null wherever one is missing. serializer() returns the Recipient companion's serializer.
 */
package app.entity.serializers;

import binding.DimensionBindingAdapters;
import com.obbefen.app.core.entity.Avatar;
import com.obbefen.app.core.entity.Contact;
import com.obbefen.app.core.entity.ContactList;
import com.obbefen.app.core.entity.Country;
import com.obbefen.app.core.entity.EntityType;
import com.obbefen.app.core.entity.Recipient;
import com.obbefen.app.core.entity.User;
import com.obbefen.app.core.util.AppUtils;
import kotlinx.serialization.KSerializer;
import app.phonenumbers.PhoneText;
import kotlin.jvm.internal.Intrinsics;

public final class RecipientFactory {
    public static Recipient fromContact(Contact contact) {
        Intrinsics.checkNotNullParameter(contact, "contact");
        // For a contact, the phone becomes the first Recipient argument and this display name the
        // second.
        String displayName = DimensionBindingAdapters.contactDisplayName(contact);
        Avatar avatar = contact.getAvatar();
        // A contact without an avatar yields a null avatar href rather than failing.
        String href = avatar != null ? avatar.getHref() : null;
        String phone = contact.getPhone();
        String value = EntityType.CONTACT.getValue();
        int id = contact.getId();
        Boolean favorited = contact.getFavorited();
        User user = contact.getUser();
        // userId and the owner's full name both come from the contact's user and are null when
        // there is none.
        Integer userId = user != null ? Integer.valueOf(user.getId()) : null;
        User owner = contact.getUser();
        String fullName = owner != null ? owner.getFullName() : null;
        Country country = contact.getCountry();
        String name = country != null ? country.getName() : null;
        // The region code comes from the contact's phone after PhoneText.withPlus, looked up
        // through AppUtils.getRegionCode.
        AppUtils appUtils = AppUtils.INSTANCE;
        // 8192 leaves isClosed at its default value
        return new Recipient(phone, displayName, value, id, fullName, href, favorited, userId, name, AppUtils.getRegionCode(appUtils, PhoneText.withPlus(contact.getPhone())), null, null, null, false);
    }

    public static Recipient fromContactList(ContactList contactList) {
        Intrinsics.checkNotNullParameter(contactList, "contactList");
        Avatar avatar = contactList.getAvatar();
        String href = avatar != null ? avatar.getHref() : null;
        String name = contactList.getName();
        Integer membersCount = contactList.getMembersCount();
        // A list with no members count is labelled "0"; a count of 12 becomes the label "12".
        String membersLabel = String.valueOf(membersCount != null ? membersCount.intValue() : 0);
        String value = EntityType.LIST.getValue();
        int id = contactList.getId();
        Boolean favorited = contactList.getFavorited();
        User user = contactList.getUser();
        Integer userId = user != null ? Integer.valueOf(user.getId()) : null;
        User owner = contactList.getUser();
        // A list has no phone or country, so those slots are null and the list name fills the
        // first argument.
        return new Recipient(name, membersLabel, value, id, owner != null ? owner.getFullName() : null, href, favorited, userId, null, null, null, null, null, false);
    }

    public final KSerializer serializer() {
        return Recipient.Companion.serializer();
    }
}
