package com.obbefen.sdk.resource;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.TMConstants;
import com.obbefen.sdk.Util;
import com.obbefen.sdk.exceptions.ResponseParsingException;
import com.obbefen.sdk.exceptions.RestException;

import java.util.Iterator;
import java.util.Map;

/**
 * A list read by id cursor instead of page numbers: each request sends the "lastId" the previous
 * reply gave as "nextLastId"; a reply without "nextLastId" is the last one.
 */
public abstract class IdPaginationListResource<T extends Resource, C extends RestClient> extends BaseListResource<T, C> {

    private Integer lastId;

    private Integer nextLastId;

    private boolean loaded;

    public IdPaginationListResource(C client) {
        super(client);
    }

    public IdPaginationListResource(C client, Integer limit) {
        super(client, limit);
    }

    public Integer getLastId() {
        return lastId;
    }

    public Integer getNextLastId() {
        return nextLastId;
    }

    @Override
    public void eraseState() {
        pageData = null;
        lastId = null;
        nextLastId = null;
        loaded = false;
    }

    @Override
    public String prepareServerRequest() {
        parameters.put(TMConstants.LIMIT, String.valueOf(limit));
        if (lastId != null) {
            parameters.put(TMConstants.LAST_ID, String.valueOf(lastId));
        } else {
            parameters.remove(TMConstants.LAST_ID);
        }
        Map<String, String> searchParams = buildSearchParameters(currentSearchParameters);
        parameters.putAll(searchParams);
        return getResourcePath();
    }

    @Override
    public int parseServerMetaDataFromMap(Map<String, Object> metaDataMap) {
        Integer next = Util.parseInteger(metaDataMap.get(TMConstants.NEXT_LAST_ID), null);
        nextLastId = next != null && next > 0 ? next : null;
        loaded = true;
        return 0;
    }

    @Override
    public void parseServerMap(Map<String, Object> metaDataMap) throws ResponseParsingException {
        parseServerMetaDataFromMap(metaDataMap);
        parseServerListResources(metaDataMap);
    }

    @Override
    public boolean hasNextPage() {
        return !loaded || nextLastId != null;
    }

    @Override
    public void fetchNextPage() throws ResponseParsingException, RestException {
        lastId = nextLastId;
        pageData = null;
        getListContent();
    }

    @Override
    public Iterator<T> getCurrentPageIterator() throws ResponseParsingException, RestException {
        return getPageData().iterator();
    }

    /**
     * The first page when nothing was loaded yet, no rows after the last page, else the page after
     * the loaded one.
     */
    @Override
    public Iterator<T> getNextPageIterator() throws ResponseParsingException, RestException {
        if (!loaded) {
            return getCurrentPageIterator();
        }
        if (!hasNextPage()) return java.util.Collections.emptyIterator();
        fetchNextPage();
        return pageData.iterator();
    }

    /**
     * The page after the given id: an id-paged list has no page numbers, so the number is sent as
     * its "lastId".
     */
    @Override
    public Iterator<T> getPageIterator(int pageNumber) throws ResponseParsingException, RestException {
        eraseState();
        lastId = pageNumber;
        return getCurrentPageIterator();
    }
}
