/*
 * Turns a JSON list response into SDK resource objects. The instance given to the constructor is
 * inspected only for its runtime type: TMContact selects contacts, TMList selects lists, and any
 * other type yields an empty list.
 */
package obbefen.com.textmagicmessenger.util;

import com.obbefen.sdk.Parser;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.exceptions.ResponseParsingException;
import com.obbefen.sdk.resource.BaseListResource;
import com.obbefen.sdk.resource.InstanceResource;
import com.obbefen.sdk.resource.instance.TMContact;
import com.obbefen.sdk.resource.instance.TMList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonSyntaxException;

public class SDKParser<T extends InstanceResource<RestClient>> {

    private T object;

    public SDKParser(T object) {
        this.object = object;
    }

    /**
     * Each map entry becomes a TMContact built with a null client. Entries that are not maps are
     * skipped, so the result may be shorter than the input.
     */
    private List<TMContact> getContacts(List<Object> contactsObject) {
        List<TMContact> contactList = new ArrayList<>();
        for (Object object : contactsObject) {
            if (object instanceof Map) {
                contactList.add(new TMContact(null, (Map) object));
            }
        }
        return contactList;
    }

    /**
     * Same conversion as getContacts, building TMList objects with a null client and skipping
     * entries that are not maps.
     */
    private List<TMList> getLists(List<Object> listsObject) {
        List<TMList> list = new ArrayList<>();
        for (Object listObject : listsObject) {
            if (listObject instanceof Map) {
                list.add(new TMList(null, (Map) listObject));
            }
        }
        return list;
    }

    public List<T> parseListResponse(String listResponseJson) {
        try {
            // Parses the body into a map and pulls out its resource list with
            // BaseListResource.getResourcesList. JSON syntax errors and response parsing errors
            // are printed and produce an empty list, never null.
            List<Object> responseObjectList = BaseListResource.getResourcesList((HashMap) Parser.fromJson(listResponseJson, Parser.hashMapStringObjectType));
            if (object instanceof TMContact) {
                // The unchecked cast matches the elements only when T is the type tested by the
                // instanceof above.
                return (List<T>) getContacts(responseObjectList);
            } else if (object instanceof TMList) {
                return (List<T>) getLists(responseObjectList);
            } else {
                return new ArrayList<>();
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (ResponseParsingException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
}
