package com.obbefen.sdk.resource;

import com.obbefen.sdk.ParamPair;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class is base abstract class for all SDK classes
 *
 */
public abstract class Resource<C extends RestClient>{

    private C client;

    public Map<String, String> parameters;
    private final Set<String> requestFields;
    private List<String> originList = null;
    public Resource(C restClient) {
        this.client = restClient;
        // initRequestFields runs inside the base constructor, before subclass field initializers,
        // so implementations must not read subclass instance fields.
        requestFields = initRequestFields();
    }

    /**
     * Build proper params from additionalFields
     *
     * @param additionalFields All fields in one structure
     * @return list of params
     */
    public List<ParamPair> buildRequestParameters(Map<String, Object> additionalFields) {
        List<ParamPair> result = new ArrayList<>();

        // An empty or null allow-list drops every field, including origin-list ones. An entry is
        // kept only if its value converts to a non-null string.
        if (null != requestFields && requestFields.size() > 0 && null != additionalFields && additionalFields.size() > 0) {
            for (Map.Entry<String, Object> objectEntry : additionalFields.entrySet()) {
                String paramValue = getStringValue(objectEntry.getValue());
                String paramName = objectEntry.getKey();
                if (null != paramValue
                        && (requestFields.contains(paramName) || isParamInOriginList(paramName))) {
                    result.add(new ParamPair(paramName, paramValue));
                }
            }
        }

        return result;
    }

    /**
     * Clear all request parameters
     */
    public void clearAllRequestParameters() {
        parameters.clear();
    }

    public C getClient() {
        return client;
    }

    /**
     * Parse value base on Integer
     *
     * @param value object to parse
     * @return int value
     */
    public Integer getIntValue(Object value) {
        // -1 is passed as the fallback for values that cannot be read as an integer.
        return Util.parseInteger(value, -1);
    }

    /**
     *
     * @return Fields that should be only origin
     */
    public List<String> getOriginList() {
        if( null == originList){
            // Created once and cached. Changes made to the returned list affect later
            // isParamInOriginList checks.
            originList = new ArrayList<>();
            originList.add("customFieldValues");
        }
        return originList;
    };

    /**
     * Get url for method in API of service
     *
     * @return default Url
     */
    public abstract String getResourcePath();

    /**
     * Parse value base on String class
     *
     * @param value object to parse
     * @return string value
     */
    public String getStringValue(Object value) {
        return Util.parseString(value, null);
    }

    /**
     * Init fields that allowed to use in api method
     *
     * @return list of names of fields
     */
    public abstract Set<String> initRequestFields();

    public boolean isParamInOriginList(String name){
        List<String> originList = getOriginList();
        for (int i = 0; i < originList.size(); i++) {
            // Matches by substring in both directions, so "customFieldValues[12]" and
            // "customField" both pass. name must not be null.
            if( name.contains( originList.get( i ) ) || originList.get( i ).contains( name ) ){
                return true;
            }
        }
        return false;
    }
    /**
     * Set Rest Client
     *
     * @param restClient rest Api Client to make requests
     */
    public void setRestClient(C restClient) {
        this.client = restClient;
    }

}
