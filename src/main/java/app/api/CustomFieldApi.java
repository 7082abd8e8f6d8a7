package app.api;

import ag.w0_2;

import cg.b_2;
import cg.c_2;
import cg.f_2;
import cg.s_2;
import cg.o_2;
import cg.p_2;
import cg.t_2;

import com.obbefen.app.core.entity.CustomField;
import com.obbefen.app.core.entity.LocationResource;
import com.obbefen.app.core.entity.PagingDataResp;

import od.x_2;

import sd.e_2;

/**
 * Single-field CRUD for custom fields; every call that needs an id takes it in the path.
 */
public interface CustomFieldApi {
    @f_2("api/v2/customfields/{id}")
    Object getCustomField(@s_2("id") int id, e_2<? super CustomField> continuation);

    @f_2("api/v2/customfields")
    Object getCustomFields(@t_2("page") int page, @t_2("limit") int limit, e_2<? super PagingDataResp<CustomField>> continuation);

    @b_2("api/v2/customfields/{id}")
    Object deleteCustomField(@s_2("id") int id, e_2<? super w0_2<x_2>> continuation);

    /**
     * Only a name is sent; the result is a LocationResource rather than the created field.
     */
    @cg.e_2
    @o_2("api/v2/customfields")
    Object createCustomField(@c_2("name") String name, e_2<? super LocationResource> continuation);

    /**
     * Renames the field at the path id; name is the only value sent.
     */
    @cg.e_2
    @p_2("api/v2/customfields/{id}")
    Object updateCustomField(@s_2("id") int id, @c_2("name") String name, e_2<? super LocationResource> continuation);
}
