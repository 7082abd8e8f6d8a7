/*
 * Lists schedules from the "schedules" path and turns each item map into a TMSchedule. The status
 * and ordering are written straight into the parameters map. The free-text query goes through
 * addSearchParameter under "query", the only name in the allowed search set.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.ListResource;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TMScheduleList extends ListResource<TMSchedule, RestClient> {

    public TMScheduleList(RestClient client) {
        super(client);
    }

    public TMScheduleList(RestClient client, Integer limit) {
        super(client, limit);
    }

    /**
     * ACTUAL: schedules still to send; COMPLETED: finished ones; ALL: both.
     */
    public enum ScheduleStatus {
        ACTUAL("a"),
        COMPLETED("c"),
        ALL(null);

        public final String value;

        ScheduleStatus(String value) {
            this.value = value;
        }
    }

    /**
     * ALL carries a null value, so choosing it, like passing null, removes the status parameter
     * instead of sending one.
     */
    public void setScheduleStatus(ScheduleStatus status) {
        if (status == null || status.value == null) {
            parameters.remove("status");
        } else {
            parameters.put("status", status.value);
        }
    }

    public void addSearchQuery(String query) {
        addSearchParameter("query", query);
    }

    /**
     * Both order setters write the same "orderBy" key, so whichever is called last wins.
     */
    public void setOrderByNextSend() {
        parameters.put("orderBy", "nextSend");
    }

    public void setOrderByLastSend() {
        parameters.put("orderBy", "lastSent");
    }

    @Override
    public String getResourcePath() {
        return "schedules";
    }

    @Override
    public Set<String> initAllowedSearchParameters() {
        return new HashSet<>(Arrays.asList("query"));
    }

    @Override
    public Set<String> initRequestFields() {
        return null;
    }

    @Override
    public TMSchedule makeListItem(RestClient client, Map<String, Object> properties) {
        return new TMSchedule(client, properties);
    }
}
