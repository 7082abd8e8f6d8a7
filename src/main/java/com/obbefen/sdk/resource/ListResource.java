package com.obbefen.sdk.resource;

import android.text.TextUtils;

import com.obbefen.sdk.OrderDirection;
import com.obbefen.sdk.RequestMethod;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.Util;
import com.obbefen.sdk.exceptions.ResponseParsingException;
import com.obbefen.sdk.exceptions.RestException;
import com.obbefen.sdk.response.RestResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base List Resource class.
 *
 * @param <T> Type of Iterator
 */
public abstract class ListResource<T extends Resource, C extends RestClient> extends BaseListResource<T,C> {


    /**
     * Pages are 1-based. A pageCount of -1 means no count has been learned yet, and hasNextPage
     * and isPageAvailable treat that as "more pages may follow".
     */
    public Integer page = 1;
    public Integer pageCount = -1;

    public ListResource(C client) {
        super(client);
    }

    public ListResource(C client, Map<String, String> parameters) {
        super(client, parameters);
    }
    public ListResource(C client,Integer limit) {
        super(client, limit);
    }
    /**
     * Get page count from requested response
     *
     * @param response response from server
     * @return int page count, -1 if any errors
     */
    private int getPageCountFromResponse(String response) {
        // Returns -1 for an empty response, invalid JSON, or a missing or non-integer "pageCount"
        // field, so callers never see the exception.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject object = new JSONObject(response);
                String pageCount = "pageCount";
                return object.getInt(pageCount);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Try parse pageCount from response string and apply to pageCount variable
     *
     * @param response server response string
     */
    private void tryApplyPageCountToParams(String response) {
        int response_page_count = getPageCountFromResponse(response);
        // Only a positive count replaces the stored one, so a failed or zero parse keeps the last
        // known pageCount.
        if (response_page_count > 0) {
            pageCount = response_page_count;
        }
    }

    /**
     * Reset page data and paging state
     */
    @Override
    public void eraseState() {
        pageData = null;
        page = 1;
        pageCount = -1;
    }

    /**
     * Fetch next pageIterator data
     *
     */
    @Override
    public void fetchNextPage() throws ResponseParsingException, RestException {
        // The page number advances before loading, so page already points at the new page even if
        // the fetch throws.
        page += 1;
        getListContent();
    }
    /**
     * Get current pageIterator data iterator
     *
     * @return current pageIterator iterator
     */
    @Override
    public Iterator<T> getCurrentPageIterator() throws ResponseParsingException, RestException {
        return getPageData().iterator();
    }

    /**
     * Get next pageIterator data iterator
     *
     * @return current + 1 pageIterator iterator
     */
    @Override
    public Iterator<T> getNextPageIterator() throws ResponseParsingException, RestException {
        return getPageIterator(page + 1);
    }

    public Integer getPage() {
        return page;
    }

    /**
     * Get json_response string with data from requested page
     *
     * @param page requested page
     * @return json string or result string (empty or error)
     */
    public String getPage(Integer page) {
        // These values stay in the shared parameters map and are sent with every later request
        // until overwritten.
        parameters.put( "page", String.valueOf( page ) );
        parameters.put( "limit", String.valueOf( limit ) );

        RestResponse restResponse = getClient().request( getResourcePath(), RequestMethod.GET, parameters );

        tryApplyPageCountToParams(restResponse.getJsonResponse());

        return restResponse.getJsonResponse();
    }

    public String getPage(Integer page, boolean firstTransformSearchParams) {
        String json_response = firstTransformSearchParams ? getPageWithParams(page, null) : getPage(page);
        return json_response;
    }

    public Integer getPageCount() {
        return pageCount;
    }

    /**
     * Get PageIterator by index
     *
     * @param pageNumber requested pageIterator
     * @return iterator over the requested page data
     */
    @Override
    public Iterator<T> getPageIterator(int pageNumber) throws ResponseParsingException, RestException {
        // Cached data is dropped when the target lies within a known count, or the count is
        // unknown or at most 1. For example, with pageCount 5, requesting page 3 resets the cache
        // but page 7 keeps it.
        if (pageNumber <= pageCount || pageCount <= 1) {
            eraseState();
        }
        // This is set after eraseState, which puts page back to 1, so the requested number wins.
        this.page = pageNumber;
        return getCurrentPageIterator();
    }

    /**
     * Get json_response string with data from requested tagPage
     *
     * @param page requested page
     * @param searchParams map with search params for request
     * @return json string or result string (empty or error)
     */
    public String getPageWithParams(Integer page, HashMap<String, String> searchParams) {
        // Keys listed in searchAllowedParameters become search filters, and any other key is sent
        // as a plain request parameter. Entries accumulate across calls.
        if (null != searchParams && searchParams.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = searchParams.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                if (null != this.searchAllowedParameters && this.searchAllowedParameters.contains(key)) {
                    this.currentSearchParameters.put(key, entry.getValue());
                } else {
                    this.parameters.put(key, entry.getValue());
                }
            }
        }

        // prepareServerRequest writes this.page first, and the explicit page below overwrites it,
        // so the argument decides which page is sent.
        String url = prepareServerRequest();

        parameters.put("page", String.valueOf(page));
        parameters.put("limit", String.valueOf(limit));

        RestResponse restResponse = getClient().request(url, RequestMethod.GET, parameters);
        tryApplyPageCountToParams(restResponse.getJsonResponse());
        return restResponse.getJsonResponse();
    }

    public Iterator<T> getReloadedDataIterator() throws ResponseParsingException, RestException {
        // Rebuilds by refetching pages 1 through the current one into a single list. For example,
        // page 3 yields pages 1, 2 and 3 concatenated.
        if (page == 1 || page == 0) {
            eraseState();
            return getCurrentPageIterator();
        }

        int currentPage = page;
        eraseState();
        List<T> allCurrentPageData = new ArrayList<>();
        page = 0;
        while (page < currentPage) {
            // The pre-increment advances page before the fetch, so after the loop page equals the
            // last page requested.
            Iterator<T> pageIterator = getPageIterator(++page);
            if (pageIterator != null) {
                ArrayList<T> pageDataList = new ArrayList<>();
                while (pageIterator.hasNext()) {
                    pageDataList.add(pageIterator.next());
                }
                // An empty page ends the reload early, and pages after it are not requested.
                if (pageDataList.size() > 0) {
                    allCurrentPageData.addAll(pageDataList);
                    clearCachedPageData();
                } else {
                    break;
                }
            } else {
                break;
            }
        }
        return allCurrentPageData.iterator();
    }

    /**
     * Check if next pageIterator available
     *
     * @return true or false
     */
    @Override
    public boolean hasNextPage() {
        // An unknown count (-1) is treated as more pages being available.
        return pageCount == -1L || page < pageCount;
    }

    public boolean isPageAvailable(int page) {
        // The last page counts as available only when it is not the current one. For example, with
        // pageCount 4, page 4 is available from page 2 but not from page 4.
        return (pageCount == -1L) || (page < pageCount) || (page == pageCount && page != this.page);
    }

    /**
     * Parse text server response
     *
     * @param metaDataMap map with data
     * @throws ResponseParsingException
     */
    @Override
    public void parseServerMap(Map<String, Object> metaDataMap) throws ResponseParsingException {
        int gotPage = parseServerMetaDataFromMap( metaDataMap );
        // A response for a different page than requested yields an empty list instead of items.
        // limit and pageCount are still overwritten by the metadata parse.
        if (gotPage != page) {
            pageData = new ArrayList<>();
        } else {
            parseServerListResources( metaDataMap );
        }
    }

    /**
     * Parse server metadata from reponse
     *
     * @param metaDataMap parsed server response
     * @return get parsed page nunber
     */
    @Override
    public int parseServerMetaDataFromMap(Map<String, Object> metaDataMap) {
        Object pageObj = metaDataMap.get("page");
        // -1 is the fallback for missing or unparsable values, so pageCount can drop back to
        // unknown here.
        int gotPage = getIntValue(pageObj);

        Object limitObj = metaDataMap.get("limit");
        limit = getIntValue(limitObj);

        Object pageCountObj = metaDataMap.get("pageCount");
        pageCount = getIntValue(pageCountObj);

        return gotPage;
    }

    /**
     * Prepare and form request url and apply all required data to current map of params
     *
     * @return Url
     */
    @Override
    public String prepareServerRequest() {
        parameters.put("page", Integer.toString(page));
        parameters.put("limit", Integer.toString(limit));

        String path = getResourcePath();
        Map<String, String> stringStringMap = buildSearchParameters(currentSearchParameters);
        // "/search" is appended only when the built search parameters are non-empty.
        if (stringStringMap.size() > 0) {
            parameters.putAll(stringStringMap);
            path += "/search";
        }
        return path;
    }

    public void setId(String id) {
        parameters.put( "id", id );
    }


    public void setOrderBy(String orderBy) {
        parameters.put( "orderBy", orderBy );
    }

    public void setOrderById() {
        parameters.put( "orderBy", "id" );
    }

    public void setSearchIds(List<Integer> searchIds) {
        // Null or empty input is ignored, so earlier ids stay in effect.
        if (null != searchIds && searchIds.size() > 0) {
            addSearchParameter( "ids", Util.convertIntegerListToString( searchIds ) );
        }
    }

    public void setSearchIds(Integer[] searchIds) {
        if (null != searchIds && searchIds.length > 0) {
            addSearchParameter( "ids", Util.convertArrayToString( searchIds ) );
        }
    }

    public void setSortDirection(OrderDirection direction) {
        // direction must not be null.
        parameters.put( "direction", direction.getValue() );
    }
}
