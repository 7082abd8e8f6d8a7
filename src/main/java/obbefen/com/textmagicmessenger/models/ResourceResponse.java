package obbefen.com.textmagicmessenger.models;

import java.util.List;

/**
 * Common class for parse requests of resources with pagination. Main goal of
 * it - return pagination params
 */
public class ResourceResponse extends BaseResponse {

    /**
     * Elements stay untyped; pagination comes from BaseResponse.
     */
    public List<Object> resources;
}
