/*
 * Collects the distinct region codes that PhoneUtil.getCodeByPhoneNumber reports for the phone
 * values of a recipient list. An empty list gives an empty set.
 */
package obbefen.com.textmagicmessenger.util;

import com.obbefen.sdk.resource.instance.TMNewChatRecipient;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import obbefen.com.textmagicmessenger.models.CombinedChatRecipient;

public class MessageUtil {

    public static Set<String> buildCountriesByRecipients(List<TMNewChatRecipient> contacts) {
        Set<String> iSOCountries = new HashSet<>();
        // Contact and Number entries are handled the same way: a CombinedChatRecipient contributes
        // the value of each recipient it merges, and any other entry contributes its own value.
        // List entries add nothing.
        for (TMNewChatRecipient entity : contacts) {
            switch (entity.getEntityType()) {
                case Contact:
                    if (entity instanceof CombinedChatRecipient) {
                        CombinedChatRecipient combinedEntity = (CombinedChatRecipient) entity;
                        for (TMNewChatRecipient merged : combinedEntity.getRecipientList()) {
                            String isoCountry = PhoneUtil.getCodeByPhoneNumber(merged.getValue());
                            // Values that cannot be resolved give null and are skipped, as are
                            // unprefixed numbers when the user has no default country. The HashSet
                            // drops repeats, so a "0044..." number and the same number with the
                            // getPlusSign() prefix count once.
                            if (isoCountry != null) {
                                iSOCountries.add(isoCountry);
                            }
                        }
                    } else {
                        String isoCountry = PhoneUtil.getCodeByPhoneNumber(entity.getValue());
                        if (isoCountry != null) {
                            iSOCountries.add(isoCountry);
                        }
                    }
                    break;
                case Number:
                    if (entity instanceof CombinedChatRecipient) {
                        CombinedChatRecipient combinedEntity = (CombinedChatRecipient) entity;
                        for (TMNewChatRecipient merged : combinedEntity.getRecipientList()) {
                            String isoCountry = PhoneUtil.getCodeByPhoneNumber(merged.getValue());
                            if (isoCountry != null) {
                                iSOCountries.add(isoCountry);
                            }
                        }
                    } else {
                        String isoCountry = PhoneUtil.getCodeByPhoneNumber(entity.getValue());
                        if (isoCountry != null) {
                            iSOCountries.add(isoCountry);
                        }
                    }
                    break;
                case List:
                    if (entity instanceof CombinedChatRecipient) {

                    } else {

                    }
                    break;
            }
        }
        return iSOCountries;
    }
}
