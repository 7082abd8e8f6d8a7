package app.api;

import ag.w0_2;

import cg.b_2;
import cg.c_2;
import cg.d_2;
import cg.f_2;
import cg.l_2;
import cg.q_2;
import cg.s_2;
import cg.o_2;
import cg.p_2;
import cg.t_2;

import com.obbefen.app.core.entity.Contact;
import com.obbefen.app.core.entity.ContactNote;
import com.obbefen.app.core.entity.LocationResource;
import com.obbefen.app.core.entity.PagingDataResp;
import com.obbefen.app.core.entity.PagingDataResp3;
import com.obbefen.app.core.entity.Recipient;

import ef.z_2;

import java.util.List;
import java.util.Map;

import od.x_2;

import sd.e_2;

public interface ContactApi {

    /**
     * shared is a nullable Integer, while page and limit are primitive and always carry a value.
     */
    @f_2("api/v2/contacts?orderBy=firstName&direction=asc")
    Object getContacts(@t_2("page") int page, @t_2("limit") int limit, @t_2("shared") Integer shared, e_2<? super PagingDataResp<Contact>> continuation);

    /**
     * listId, includeBlocked and shared are nullable Integers; query, page and limit are always
     * part of the call.
     */
    @f_2("api/v2/contacts/search?orderBy=firstName&direction=asc")
    Object searchContacts(@t_2("query") String query, @t_2("listId") Integer listId, @t_2("page") int page, @t_2("limit") int limit, @t_2("includeBlocked") Integer includeBlocked, @t_2("shared") Integer shared, e_2<? super PagingDataResp<Contact>> continuation);

    /**
     * includeBlocked=1 is fixed in the path here, whereas searchContacts takes it as a parameter.
     */
    @f_2("api/v2/contacts/search?includeBlocked=1")
    Object searchContactsIncludingBlocked(@t_2("ids") String commaSeparatedIds, @t_2("page") int page, @t_2("limit") int limit, e_2<? super PagingDataResp<Contact>> continuation);

    @f_2("api/v2/contacts/autocomplete")
    Object autocompleteContacts(@t_2("query") String query, @t_2("limit") int limit, e_2<? super List<Recipient>> continuation);

    @f_2("api/v2/contacts/{id}")
    Object getContact(@s_2("id") int id, e_2<? super Contact> continuation);

    /**
     * The phone fills the path segment; the parameter name does not affect the request.
     */
    @f_2("api/v2/contacts/phone/{phone}")
    Object getContactByPhone(@s_2("phone") String autocompleteContacts, e_2<? super Contact> continuation);

    /**
     * Same fields as createContact plus the path id. The Boolean fields are objects and can be
     * null, and customFields is passed as a whole map rather than under one fixed key.
     */
    @cg.e_2
    @p_2("api/v2/contacts/{id}")
    Object updateContact(
            @s_2("id") int id,
            @c_2("firstName") String firstName,
            @c_2("lastName") String lastName,
            @c_2("phone") String phone,
            @c_2("email") String email,
            @c_2("companyName") String companyName,
            @c_2("lists") String listsOfIds,
            @c_2("favorited") Boolean favorited,
            @c_2("blocked") Boolean blocked,
            @c_2("type") String type,
            @d_2 Map<String, String> customFields,
            @c_2("local") Boolean local,
            @c_2("country") String country,
            e_2<? super LocationResource> continuation
    );

    /**
     * lists is one comma-separated string of list ids; the Boolean fields are nullable objects.
     */
    @cg.e_2
    @o_2("api/v2/contacts")
    Object createContact(
            @c_2("firstName") String firstName,
            @c_2("lastName") String lastName,
            @c_2("phone") String phone,
            @c_2("email") String email,
            @c_2("companyName") String companyName,
            @c_2("lists") String listsOfIds,
            @c_2("favorited") Boolean favorited,
            @c_2("blocked") Boolean blocked,
            @c_2("type") String type,
            @d_2 Map<String, String> customFields,
            @c_2("local") Boolean local,
            @c_2("country") String country,
            e_2<? super LocationResource> continuation
    );

    @cg.e_2
    @o_2("api/v2/contacts/delete")
    Object deleteContacts(@c_2("ids") String commaSeparatedIds, @c_2("all") int all, e_2<? super w0_2<x_2>> continuation);

    /**
     * This v3 call takes ids as a List under ids[], not as the comma-separated string the v2
     * delete calls use.
     */
    @cg.e_2
    @o_2("api/v3/contacts/blocked/delete")
    Object deleteBlockedContacts(@c_2("ids[]") List<String> commaSeparatedIds, @c_2("all") int all, e_2<? super w0_2<x_2>> continuation);

    @cg.e_2
    @o_2("api/v2/contacts/{id}/notes")
    Object addContactNote(@s_2("id") int id, @c_2("note") String text, e_2<? super LocationResource> continuation);

    /**
     * The path id is a note id, not a contact id, although the path shape matches getContactNote.
     */
    @cg.e_2
    @p_2("api/v2/notes/{id}")
    Object updateContactNote(@s_2("id") int noteId, @c_2("note") String text, e_2<? super LocationResource> continuation);

    /**
     * The path id picks the contact; ids lists the notes to delete within it.
     */
    @cg.e_2
    @o_2("api/v2/contacts/{id}/notes/delete")
    Object deleteContactNotes(@s_2("id") int id, @c_2("ids") String commaSeparatedIds, @c_2("all") int all, e_2<? super w0_2<x_2>> continuation);

    /**
     * id picks the contact and multiPartFile carries the image.
     */
    @l_2
    @o_2("api/v2/contacts/{id}/avatar")
    Object uploadContactAvatar(@s_2("id") int id, @q_2 z_2 multiPartFile, e_2<? super LocationResource> continuation);

    @b_2("api/v2/contacts/{id}/avatar")
    Object deleteContactAvatar(@s_2("id") int id, e_2<? super w0_2<x_2>> continuation);

    @f_2("api/v2/contacts/{id}/notes")
    Object getContactNotes(@s_2("id") int id, @t_2("page") int page, @t_2("limit") int limit, e_2<? super PagingDataResp<ContactNote>> continuation);

    @f_2("api/v2/contacts/block/list")
    Object getBlockedContacts(@t_2("query") String query, @t_2("page") int page, @t_2("limit") int limit, e_2<? super PagingDataResp<Contact>> continuation);

    @f_2("api/v2/notes/{id}")
    Object getContactNote(@s_2("id") int id, e_2<? super ContactNote> continuation);

    @f_2("api/v2/contacts/block/phone")
    Object getBlockedContactByPhone(@t_2("phone") String phone, e_2<? super Contact> continuation);

    /**
     * This v3 call pages with perPage and returns PagingDataResp3, unlike the limit-based
     * PagingDataResp calls.
     */
    @f_2("api/v3/contacts/unsubscribers/fetch")
    Object fetchUnsubscribers(@t_2("searchQuery") String searchQuery, @t_2("page") int page, @t_2("perPage") int perPage, e_2<? super PagingDataResp3<Contact>> continuation);

    /**
     * The phone fills the path; blockIncoming is a nullable Boolean.
     */
    @cg.e_2
    @p_2("api/v3/contacts/unsubscribers/{phone}/block")
    Object blockUnsubscriber(@s_2("phone") String phone, @c_2("blockIncoming") Boolean blockIncoming, e_2<? super w0_2<x_2>> continuation);

    /**
     * Blocks a single contact by phone and returns a LocationResource, whereas the unblock calls
     * return w0_2.
     */
    @cg.e_2
    @o_2("api/v2/contacts/block")
    Object blockContact(@c_2("phone") String phone, e_2<? super LocationResource> continuation);

    @cg.e_2
    @o_2("api/v2/contacts/unblock/bulk")
    Object unblockContacts(@c_2("ids") String commaSeparatedIds, @c_2("all") int all, e_2<? super w0_2<x_2>> continuation);

    @cg.e_2
    @o_2("api/v2/contacts/unblock")
    Object unblockContact(@c_2("phone") String phone, e_2<? super w0_2<x_2>> continuation);

    @cg.e_2
    @o_2("api/v2/contacts/resubscribe")
    Object resubscribeContact(@c_2("phone") String phone, e_2<? super w0_2<x_2>> continuation);
}
