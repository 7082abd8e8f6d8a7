/*
 * Wraps a scheduled message from the "schedules" path. Flat fields are read from the inherited
 * properties, and the nested "parameters" and "textParameters" maps are turned into typed objects
 * on first request. getTmScheduleParams and getScheduleTextParams cache what they parse in fields,
 * so a later change to the underlying properties is not seen until a setter replaces the cached
 * object. getText and getScheduleRecipients both read through the first cache. The nested classes
 * are built by their package-private fromMap methods or filled through setters, and missing
 * recipient lists become empty lists.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.InstanceResource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A scheduled message: {"id", "nextSend", "rrule", "parameters": {"text", "recipients": {"contacts",
 * "groups", "numbers"}}, "textParameters": {"cost", "parts", "chars", "encoding", "countries"},
 * "contactName", "avatar", "lastSent", "createdAt", "type", "summary", "firstOccurrence",
 * "lastOccurrence", "timezone", "completed"}.
 */
public class TMSchedule extends InstanceResource<RestClient> {

    /**
     * Parsed from "parameters" on the first getTmScheduleParams call that finds that map, then
     * kept; setTMScheduleParams replaces it.
     */
    private TMScheduleParams scheduleParams;

    /**
     * Parsed from "textParameters" on first successful lookup and kept; setScheduleTextParams
     * replaces it.
     */
    private TMScheduleTextParams scheduleTextParams;

    public TMSchedule(RestClient client) {
        super(client);
    }

    public TMSchedule(RestClient client, Map<String, Object> properties) {
        super(client, properties);
    }

    /**
     * The object from its JSON (a socket event's payload).
     */
    public TMSchedule(String json) {
        super(json);
    }

    public Integer getId() {
        return intProperty("id");
    }

    public void setId(Integer id) {
        setProperty("id", id);
    }

    public Date getNextSend() {
        return getDate("nextSend");
    }

    /**
     * Epoch milliseconds, or null when nothing is due.
     */
    public void setNextSend(Long time) {
        // The milliseconds are wrapped in a Date, the same type the other date setters store.
        setProperty("nextSend", time == null ? null : new Date(time));
    }

    public String getRrule() {
        return stringProperty("rrule");
    }

    public void setRrule(String rrule) {
        setProperty("rrule", rrule);
    }

    public String getContactName() {
        return stringProperty("contactName");
    }

    public void setContactName(String name) {
        setProperty("contactName", name);
    }

    public String getAvatar() {
        return stringProperty("avatar");
    }

    public void setAvatar(String avatar) {
        setProperty("avatar", avatar);
    }

    public String getType() {
        return stringProperty("type");
    }

    public void setType(String type) {
        setProperty("type", type);
    }

    public String getSummary() {
        return stringProperty("summary");
    }

    public void setSummary(String summary) {
        setProperty("summary", summary);
    }

    public boolean getCompleted() {
        return boolProperty("completed");
    }

    public void setCompleted(boolean completed) {
        setProperty("completed", completed);
    }

    public Date getCreatedAt() {
        return getDate("createdAt");
    }

    public void setCreatedAt(Date date) {
        setProperty("createdAt", date);
    }

    public Date getLastSent() {
        return getDate("lastSent");
    }

    public void setLastSent(Date date) {
        setProperty("lastSent", date);
    }

    public Date getFirstOccurrence() {
        return getDate("firstOccurrence");
    }

    public void setFirstOccurrence(Date date) {
        setProperty("firstOccurrence", date);
    }

    public Date getLastOccurrence() {
        return getDate("lastOccurrence");
    }

    public void setLastOccurrence(Date date) {
        setProperty("lastOccurrence", date);
    }

    public String getTimeZone() {
        return stringProperty("timezone");
    }

    public void setTimeZone(String timezone) {
        setProperty("timezone", timezone);
    }

    public String getText() {
        TMScheduleParams params = getTmScheduleParams();
        // Null when the schedule has no "parameters" map.
        return params != null ? params.getText() : null;
    }

    public TMScheduleParams getTmScheduleParams() {
        // Parses only while nothing is cached; if the map is absent, the field stays null and the
        // lookup repeats on the next call.
        if (scheduleParams == null) {
            Map<String, Object> map = mapProperty("parameters");
            if (map != null) {
                scheduleParams = TMScheduleParams.fromMap(map);
            }
        }
        return scheduleParams;
    }

    public void setTMScheduleParams(TMScheduleParams params) {
        // Replaces the cache only; the "parameters" property is left as it was, so the two can
        // differ afterwards.
        this.scheduleParams = params;
    }

    /**
     * The recipients of the schedule; empty when it has none.
     */
    public TMScheduleRecipients getScheduleRecipients() {
        TMScheduleParams params = getTmScheduleParams();
        TMScheduleRecipients recipients = params != null ? params.getRecipients() : null;
        // The fallback is a fresh instance that is not stored anywhere, so adding to its lists
        // does not change the schedule.
        return recipients != null ? recipients : new TMScheduleRecipients();
    }

    public TMScheduleTextParams getScheduleTextParams() {
        // Same caching as getTmScheduleParams: parsed once when the map exists, retried while it
        // is missing.
        if (scheduleTextParams == null) {
            Map<String, Object> map = mapProperty("textParameters");
            if (map != null) {
                scheduleTextParams = TMScheduleTextParams.fromMap(map);
            }
        }
        return scheduleTextParams;
    }

    public void setScheduleTextParams(TMScheduleTextParams params) {
        // Replaces the cache only; the "textParameters" property is not changed.
        this.scheduleTextParams = params;
    }

    @Override
    public String getResourcePath() {
        return "schedules";
    }

    @Override
    public Set<String> initRequestFields() {
        return null;
    }

    /**
     * The message of a schedule: its text and recipients.
     */
    public static class TMScheduleParams implements Serializable {
        private String text;
        private TMScheduleRecipients recipients;

        @SuppressWarnings("unchecked")
        static TMScheduleParams fromMap(Map<String, Object> map) {
            TMScheduleParams params = new TMScheduleParams();
            // Text is taken through Util.parseString; recipients are parsed only when the value is
            // a map, otherwise left null, which getScheduleRecipients turns into an empty
            // instance.
            params.text = Util.parseString(map.get("text"));
            Object recipients = map.get("recipients");
            if (recipients instanceof Map) {
                params.recipients = TMScheduleRecipients.fromMap((Map<String, Object>) recipients);
            }
            return params;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public TMScheduleRecipients getRecipients() {
            return recipients;
        }

        public void setRecipients(TMScheduleRecipients recipients) {
            this.recipients = recipients;
        }
    }

    /**
     * Contact ids, list ("group") ids and plain numbers a schedule sends to.
     */
    public static class TMScheduleRecipients implements Serializable {
        /**
         * The lists start empty and each setter turns null into a new empty list, so none of the
         * three is ever null and the counting methods need no null checks.
         */
        private List<Integer> contacts = new ArrayList<>();
        private List<Integer> groups = new ArrayList<>();
        private List<String> numbers = new ArrayList<>();

        static TMScheduleRecipients fromMap(Map<String, Object> map) {
            TMScheduleRecipients recipients = new TMScheduleRecipients();
            // Ids go through Util.parseInteger, while numbers become text with String.valueOf
            // whatever their JSON type.
            for (Object id : asList(map.get("contacts"))) {
                recipients.contacts.add(Util.parseInteger(id));
            }
            for (Object id : asList(map.get("groups"))) {
                recipients.groups.add(Util.parseInteger(id));
            }
            for (Object number : asList(map.get("numbers"))) {
                recipients.numbers.add(String.valueOf(number));
            }
            return recipients;
        }

        private static List<?> asList(Object value) {
            // A missing key or a non-list value yields an empty list, so the loops in fromMap
            // simply do nothing.
            return value instanceof List ? (List<?>) value : new ArrayList<>();
        }

        /**
         * How many of the three kinds (contacts, lists, numbers) are present.
         */
        public int typesCount() {
            // Counts kinds, not entries: five contacts, no lists and one number give 1 + 0 + 1 =
            // 2.
            return (contacts.isEmpty() ? 0 : 1) + (groups.isEmpty() ? 0 : 1) + (numbers.isEmpty() ? 0 : 1);
        }

        public int getCountScheduleRecipients() {
            // Counts entries: 2 contacts, 1 list id and 3 numbers give 6; a list id counts once,
            // however many members it has.
            return contacts.size() + groups.size() + numbers.size();
        }

        /**
         * Sent to lists only.
         */
        public boolean isGroup() {
            // An empty recipient set gives false, because at least one list id is required.
            return !groups.isEmpty() && contacts.isEmpty() && numbers.isEmpty();
        }

        public List<Integer> getContacts() {
            return contacts;
        }

        public void setContacts(List<Integer> contacts) {
            this.contacts = contacts != null ? contacts : new ArrayList<Integer>();
        }

        public List<Integer> getGroups() {
            return groups;
        }

        public void setGroups(List<Integer> groups) {
            this.groups = groups != null ? groups : new ArrayList<Integer>();
        }

        public List<String> getNumbers() {
            return numbers;
        }

        public void setNumbers(List<String> numbers) {
            this.numbers = numbers != null ? numbers : new ArrayList<String>();
        }
    }

    /**
     * Cost, parts, characters and encoding of the text, and the count of numbers per country.
     */
    public static class TMScheduleTextParams implements Serializable {
        private Double cost;
        private Integer parts;
        private Integer chars;
        private String encoding;
        private HashMap<String, Integer> countries;

        static TMScheduleTextParams fromMap(Map<String, Object> map) {
            TMScheduleTextParams params = new TMScheduleTextParams();
            // Null is passed as the default to Util's parsers, so these stay null rather than zero
            // when the parser falls back.
            params.cost = Util.parseDouble(map.get("cost"), null);
            params.parts = Util.parseInteger(map.get("parts"), null);
            params.chars = Util.parseInteger(map.get("chars"), null);
            params.encoding = Util.parseString(map.get("encoding"));
            Object countries = map.get("countries");
            // Countries are copied into a new HashMap only when the value is a map, with keys made
            // strings and counts parsed as integers; otherwise the field stays null and
            // getCountries returns null.
            if (countries instanceof Map) {
                params.countries = new HashMap<>();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) countries).entrySet()) {
                    params.countries.put(String.valueOf(entry.getKey()), Util.parseInteger(entry.getValue()));
                }
            }
            return params;
        }

        public Double getCost() {
            return cost;
        }

        public void setCost(Double cost) {
            this.cost = cost;
        }

        public Integer getParts() {
            return parts;
        }

        public void setParts(Integer parts) {
            this.parts = parts;
        }

        public Integer getChars() {
            return chars;
        }

        public void setChars(Integer chars) {
            this.chars = chars;
        }

        public String getEncoding() {
            return encoding;
        }

        public void setEncoding(String encoding) {
            this.encoding = encoding;
        }

        public Map<String, Integer> getCountries() {
            return countries;
        }

        public void setCountries(HashMap<String, Integer> countries) {
            this.countries = countries;
        }
    }
}
