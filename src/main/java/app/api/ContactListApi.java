package app.api;

import ag.w0_2;

import cg.b_2;
import cg.c_2;
import cg.f_2;
import cg.l_2;
import cg.q_2;
import cg.s_2;
import cg.o_2;
import cg.p_2;
import cg.t_2;

import com.obbefen.app.core.entity.Contact;
import com.obbefen.app.core.entity.ContactList;
import com.obbefen.app.core.entity.LocationResource;
import com.obbefen.app.core.entity.PagingDataResp;

import ef.z_2;

import od.x_2;

import sd.e_2;

public interface ContactListApi {

    /**
     * onlyMine is a nullable Integer; ordering by name ascending is fixed in the path.
     */
    @f_2("api/v2/lists?orderBy=name&direction=asc")
    Object getLists(@t_2("onlyMine") Integer onlyMine, @t_2("page") int page, @t_2("limit") int limit, e_2<? super PagingDataResp<ContactList>> continuation);

    /**
     * Looks lists up by a comma-separated id string, with no fixed ordering unlike searchLists.
     */
    @f_2("api/v2/lists/search")
    Object getListsByIds(@t_2("ids") String commaSeparatedIds, @t_2("page") int page, @t_2("limit") int limit, e_2<? super PagingDataResp<ContactList>> continuation);

    @f_2("api/v2/lists/search?orderBy=name&direction=asc")
    Object searchLists(@t_2("query") String query, @t_2("onlyMine") Integer onlyMine, @t_2("page") int page, @t_2("limit") int limit, e_2<? super PagingDataResp<ContactList>> continuation);

    @cg.e_2
    @o_2("api/v2/lists")
    Object createList(@c_2("name") String value, e_2<? super LocationResource> continuation);

    @f_2("api/v2/lists/{id}")
    Object getList(@s_2("id") int id, e_2<? super ContactList> continuation);

    /**
     * favorited and shared are primitive booleans, so every update carries both values, unlike the
     * nullable Booleans of updateContact.
     */
    @cg.e_2
    @p_2("api/v2/lists/{id}")
    Object updateList(
            @s_2("id") int id,
            @c_2("name") String name,
            @c_2("favorited") boolean favorited,
            @c_2("shared") boolean shared,
            e_2<? super LocationResource> continuation
    );

    @cg.e_2
    @o_2("api/v2/lists/delete")
    Object deleteLists(@c_2("ids") String commaSeparatedIds, @c_2("all") int all, e_2<? super w0_2<x_2>> continuation);

    @f_2("api/v2/lists/{id}/contacts")
    Object getListContacts(@s_2("id") int id, @t_2("page") int page, @t_2("limit") int limit, e_2<? super PagingDataResp<Contact>> continuation);

    /**
     * contacts carries a comma-separated string of contact ids for the list at the path id.
     */
    @cg.e_2
    @p_2("api/v2/lists/{id}/contacts")
    Object updateListContacts(@s_2("id") int id, @c_2("contacts") String commaSeparatedIds, e_2<? super LocationResource> continuation);

    /**
     * The path id is the list; ids and all pick the contacts to remove from it.
     */
    @cg.e_2
    @o_2("api/v2/lists/{id}/contacts/delete")
    Object removeListContacts(@s_2("id") int id, @c_2("ids") String commaSeparatedIds, @c_2("all") int all, e_2<? super w0_2<x_2>> continuation);

    /**
     * id picks the list and multiPartFile carries the image.
     */
    @l_2
    @o_2("api/v2/lists/{id}/avatar")
    Object uploadListAvatar(@s_2("id") int id, @q_2 z_2 multiPartFile, e_2<? super LocationResource> continuation);

    @b_2("api/v2/lists/{id}/avatar")
    Object deleteListAvatar(@s_2("id") int id, e_2<? super w0_2<x_2>> continuation);
}
