/*
 * Builds the contact list for a set of ids. Each contact comes from the local database when it is
 * there; otherwise it is fetched from the server, one id at a time. The result follows the order
 * of the input ids, and ids that are found nowhere or whose fetch fails are left out. One
 * RestClient is created on the first database miss and reused for every later miss.
 */
package obbefen.com.textmagicmessenger.common;

import android.util.Log;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.exceptions.ResponseParsingException;
import com.obbefen.sdk.exceptions.RestException;
import com.obbefen.sdk.resource.instance.TMContact;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.db.helper.ContactHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;

public class ContactsLoader {

    /**
     * The only constructor always overwrites this initial empty list.
     */
    private List<Integer> contactIds = new ArrayList<>();

    /**
     * @param contactIds - List of contactIds for loading
     */
    public ContactsLoader(List<Integer> contactIds){
        this.contactIds = contactIds;
    }

    /**
     * Load list of contacts with data from input contactIds.
     * Database contacts have greater priority then contacts loaded from a server.
     */
    public List<TMContact> loadContacts() {
        ArrayList<TMContact> resultList = new ArrayList<>();

        // Search contacts in database
        List<TMContact> tmContactListFromDB = ContactHelper.getContactsByContactIds(contactIds);

        int tmContactListFromDBSize = tmContactListFromDB.size();
        int contactsIdsSize = contactIds.size();
        // Created lazily, so no session lookup happens when every id is found in the database.
        RestClient restClient = null;

        // For each id the database list is searched linearly. An id that appears twice in the
        // input is matched again and added twice.
        for (int i = 0; i < contactsIdsSize; i++) {
            Integer currentId = contactIds.get(i);
            boolean contactFound = false;

            // check id in db list
            for (int j = 0; j < tmContactListFromDBSize; j++) {
                if (currentId.intValue() == tmContactListFromDB.get(j).getId().intValue()) {
                    resultList.add(tmContactListFromDB.get(j));
                    contactFound = true;
                    break;
                }
            }

            // If current contact not found in database try to load from a server.
            if (!contactFound) {

                if (restClient == null) {
                    try {
                        restClient = SessionModule.getSession().getRestClientByCredentials();
                    } catch (InvalidUserSessionException e) {
                        e.printStackTrace();
                        // Without a valid session no server fetch is possible. The loop ends here
                        // and returns the contacts collected so far, including database hits for
                        // earlier ids. Later ids are not checked at all.
                        break;
                    }
                }

                if (restClient != null) {
                    TMContact tmContact = new TMContact(restClient);
                    try {
                        // get fills this instance from the server, and the contact is added only
                        // when it returns true. Rest and parsing failures are logged and that id
                        // is skipped.
                        if (tmContact.get(currentId)) {
                            resultList.add(tmContact);
                        }
                    } catch (RestException e) {
                        Log.e("ContactsLoader", "rest exception " + e.getFullErrorMessage());
                    } catch (ResponseParsingException e) {
                        Log.e("ContactsLoader", "cannot parse " + e.getServerResponse());
                    }
                }
            }


        }
        return resultList;
    }
}
