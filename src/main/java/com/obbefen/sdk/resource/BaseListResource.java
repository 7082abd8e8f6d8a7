/*
 * Base of lists read page by page. Subclasses build the request path and parameters
 * (prepareServerRequest), read a reply into metadata and items (parseServerMap) and move between
 * pages. getListContent sends a GET with the shared parameters map and throws on an error reply.
 * Otherwise it passes the reply map to parseServerMap. pageData caches the current page until it
 * is cleared or replaced. The iterator advances through fetchNextPage. The delete helpers post to
 * resourcePath/delete and report success as a boolean.
 */
package com.obbefen.sdk.resource;

import com.obbefen.sdk.RequestMethod;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.TMConstants;
import com.obbefen.sdk.Util;
import com.obbefen.sdk.exceptions.ResponseParsingException;
import com.obbefen.sdk.exceptions.RestException;
import com.obbefen.sdk.response.RestResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * A list of the REST API read page by page. The server answers a page with
 * {"page", "limit", "pageCount", "resources": [...]}. Iterating walks every page from the
 * current one on.
 */
public abstract class BaseListResource<T extends Resource, C extends RestClient> extends Resource<C> implements Iterable<T> {

    /**
     * Page size TMConstants.MIN_LIMIT_COUNT unless the limit constructor sets another.
     */
    public Integer limit = TMConstants.MIN_LIMIT_COUNT;

    /**
     * Null means not loaded yet, and getPageData then fetches. An empty list is a loaded page with
     * no items.
     */
    protected List<T> pageData;

    protected Set<String> searchAllowedParameters;

    protected Map<String, String> currentSearchParameters = new HashMap<>();

    public BaseListResource(C client) {
        this(client, new HashMap<String, String>());
    }

    public BaseListResource(C client, Map<String, String> parameters) {
        super(client);
        // A null map becomes an empty one, so later puts into parameters work.
        this.parameters = parameters != null ? parameters : new HashMap<String, String>();
        // An abstract method called from the constructor runs before the subclass's field
        // initializers, so it must not rely on them.
        this.searchAllowedParameters = initAllowedSearchParameters();
    }

    public BaseListResource(C client, Integer limit) {
        this(client);
        this.limit = limit;
    }

    @SuppressWarnings("unchecked")
    public static List<Object> getResourcesList(Map<String, Object> response) {
        Object resources = response == null ? null : response.get(TMConstants.RESOURCES);
        // A missing or non-list "resources" gives an empty list, so such a page parses as zero
        // items.
        return resources instanceof List ? (List<Object>) resources : new ArrayList<>();
    }

    public abstract Set<String> initAllowedSearchParameters();

    public abstract T makeListItem(C client, Map<String, Object> properties);

    public abstract void eraseState();

    public abstract void fetchNextPage() throws ResponseParsingException, RestException;

    public abstract Iterator<T> getCurrentPageIterator() throws ResponseParsingException, RestException;

    public abstract Iterator<T> getNextPageIterator() throws ResponseParsingException, RestException;

    public abstract Iterator<T> getPageIterator(int pageNumber) throws ResponseParsingException, RestException;

    public abstract boolean hasNextPage();

    public abstract void parseServerMap(Map<String, Object> metaDataMap) throws ResponseParsingException;

    public abstract int parseServerMetaDataFromMap(Map<String, Object> metaDataMap);

    public abstract String prepareServerRequest();

    /**
     * Requests the current page and keeps its items.
     */
    public void getListContent() throws ResponseParsingException, RestException {
        String path = prepareServerRequest();
        RestResponse response = getClient().request(path, RequestMethod.GET, parameters);
        if (response.isError()) {
            // On an error reply the code, message and field errors are read into the exception and
            // it is thrown. pageData is left as it was.
            throw RestException.parseResponse(response);
        }
        parseServerMap(response.toMap());
    }

    public List<T> getPageData() throws ResponseParsingException, RestException {
        // A request is sent only on the first call or after clearCachedPageData. Later calls
        // return the same list.
        if (pageData == null) {
            getListContent();
        }
        return pageData;
    }

    public void clearCachedPageData() {
        pageData = null;
    }

    @SuppressWarnings("unchecked")
    public void parseServerListResources(Map<String, Object> response) {
        List<T> items = new ArrayList<>();
        for (Object item : getResourcesList(response)) {
            // Entries that are not objects are skipped, so pageData can be shorter than
            // "resources".
            if (item instanceof Map) {
                items.add(makeListItem(getClient(), (Map<String, Object>) item));
            }
        }
        // Replaced, not appended: pageData holds only the latest page.
        pageData = items;
    }

    /**
     * The items of a page already fetched.
     */
    public List<T> parseMap(Map<String, Object> response) {
        parseServerListResources(response);
        return pageData;
    }

    public void addSearchParameter(String key, String value) {
        currentSearchParameters.put(key, value);
    }

    public void clearAllSearchParameters() {
        currentSearchParameters.clear();
    }

    /**
     * The search parameters that this list accepts; the others are dropped.
     */
    public Map<String, String> buildSearchParameters(Map<String, String> searchParameters) {
        Map<String, String> result = new HashMap<>();
        if (searchParameters != null) {
            for (Map.Entry<String, String> entry : searchParameters.entrySet()) {
                // An entry is kept only if its value is not null and its key is allowed. For
                // example, {"query":"a","foo":"b"} with allowed {"query"} gives {"query":"a"}. A
                // null allowlist drops everything.
                if (entry.getValue() != null && searchAllowedParameters != null && searchAllowedParameters.contains(entry.getKey())) {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return result;
    }

    /**
     * Deletes the items the parameters name ("ids" or "all") with POST resourcePath/delete.
     */
    public boolean processDeleteRequest(Map<String, String> params) {
        RestResponse response = getClient().request(getResourcePath() + "/delete", RequestMethod.POST, params);
        // A null or error reply gives false; unlike getListContent, nothing is thrown.
        return response != null && !response.isError();
    }

    public boolean deleteRecord(Integer id) {
        Map<String, String> params = new HashMap<>();
        params.put(TMConstants.IDS, String.valueOf(id));
        return processDeleteRequest(params);
    }

    public boolean deleteRecords(List<Integer> ids) {
        Map<String, String> params = new HashMap<>();
        params.put(TMConstants.IDS, Util.convertIntegerListToString(ids));
        return processDeleteRequest(params);
    }

    public boolean deleteAllRecords() {
        Map<String, String> params = new HashMap<>();
        params.put(TMConstants.ALL, TMConstants.ONE);
        return processDeleteRequest(params);
    }

    /**
     * Stops the request this list's client is running.
     */
    public void cancelRequest() {
        getClient().abortRequest();
    }

    public boolean isHasNextPage() {
        return hasNextPage();
    }

    @Override
    public Iterator<T> iterator() {
        return new Iterator<T>() {
            private Iterator<T> current;

            @Override
            public boolean hasNext() {
                if (current == null) {
                    // The first hasNext loads the current page, fetching it if it is not cached.
                    current = getCurrentPageIterator();
                }
                while (!current.hasNext()) {
                    // A null or empty page ends iteration even when hasNextPage is true, so an
                    // empty page stops the requests.
                    if (pageData == null || pageData.isEmpty() || !hasNextPage()) {
                        return false;
                    }
                    fetchNextPage();
                    // fetchNextPage advances the subclass's position. getPageData fetches again
                    // only if pageData was left null. An empty new page ends the loop at the check
                    // above.
                    current = getPageData().iterator();
                }
                return true;
            }

            @Override
            public T next() {
                // May send requests through hasNext; failures propagate as unchecked exceptions.
                // Past the last item it throws NoSuchElementException.
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                return current.next();
            }
        };
    }
}
