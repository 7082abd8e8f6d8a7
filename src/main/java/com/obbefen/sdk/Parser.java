/*
 * Builds Gson instances that route Map<String, Object> targets, plus their HashMap, LinkedHashMap
 * and LinkedTreeMap forms, through MapDeserializerDoubleAsIntFix. As a result, whole JSON numbers
 * inside them come back as Integer or Long rather than Double. The static fromJson and toJson
 * helpers each call getParser, so every call creates a new Gson.
 */
package com.obbefen.sdk;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

public class Parser {

    public static final Type mapStringObjectType = new TypeToken<Map<String, Object>>(){}.getType();

    public static final Type hashMapStringObjectType = new TypeToken<HashMap<String, Object>>(){}.getType();

    public static final Type linkedHashMapStringObjectType = new TypeToken<LinkedHashMap<String, Object>>(){}.getType();

    public static final Type linkedTreeMapStringObjectType = new TypeToken<LinkedTreeMap<String, Object>>(){}.getType();

    /**
     * Each map type is registered on its own because Gson matches registerTypeAdapter by exact
     * type, so the Map registration alone would not cover a HashMap target. Objects and arrays
     * nested in those maps are built by the deserializer, not by Gson.
     */
    public static Gson getParser() {
        MapDeserializerDoubleAsIntFix mapDeserializerDoubleAsIntFix = new MapDeserializerDoubleAsIntFix();
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(mapStringObjectType, mapDeserializerDoubleAsIntFix);
        builder.registerTypeAdapter(hashMapStringObjectType, mapDeserializerDoubleAsIntFix);
        builder.registerTypeAdapter(linkedHashMapStringObjectType, mapDeserializerDoubleAsIntFix);
        builder.registerTypeAdapter(linkedTreeMapStringObjectType, mapDeserializerDoubleAsIntFix);

        return builder.create();
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return getParser().fromJson(json, classOfT);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return getParser().fromJson(json, typeOfT);
    }

    public static String toJson(Object object) {
        return getParser().toJson(object);
    }
}
