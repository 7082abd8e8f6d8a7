package com.obbefen.sdk;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import n6.c0_2;
import n6.i_2;
import n6.j_2;

import p6.r_2;

import t6.d_2;

import u6.a_2;

public class Parser {

    public static final Type mapStringObjectType = new a_2<Map<String, Object>>(){}.getType();

    public static final Type hashMapStringObjectType = new a_2<HashMap<String, Object>>(){}.getType();

    public static final Type linkedHashMapStringObjectType = new a_2<LinkedHashMap<String, Object>>(){}.getType();

    public static final Type linkedTreeMapStringObjectType = new a_2<r_2<String, Object>>(){}.getType();

    /**
     * A fresh parser is built on every call, so each fromJson and toJson pays that cost.
     */
    public static i_2 getParser() {
        MapDeserializerDoubleAsIntFix mapDeserializerDoubleAsIntFix = new MapDeserializerDoubleAsIntFix();
        j_2 builder = new j_2();
        // The same deserializer is registered for all four map types, so a target of any of them
        // gets Integer or Long for whole numbers.
        builder.a(mapStringObjectType, mapDeserializerDoubleAsIntFix);
        builder.a(hashMapStringObjectType, mapDeserializerDoubleAsIntFix);
        builder.a(linkedHashMapStringObjectType, mapDeserializerDoubleAsIntFix);
        builder.a(linkedTreeMapStringObjectType, mapDeserializerDoubleAsIntFix);

        // Collect the registered factories in reverse order, followed by the hierarchy factories
        ArrayList factories = new ArrayList<>(builder.e.size() + builder.f.size() + 3);
        factories.addAll(builder.e);
        Collections.reverse(factories);
        List hierarchyFactories = builder.f;
        ArrayList reversedHierarchyFactories = new ArrayList<>(hierarchyFactories);
        Collections.reverse(reversedHierarchyFactories);
        factories.addAll(reversedHierarchyFactories);

        int dateStyle = builder.g;
        int timeStyle = builder.h;
        boolean sqlTypesSupported = d_2.a;
        // 2 is the default date/time style, for which no date adapters are added
        if (dateStyle != 2 && timeStyle != 2) {
            c0_2 dateFactory = q6.d_2.b_2.b.a(dateStyle, timeStyle);
            c0_2 sqlTimestampFactory = null;
            c0_2 sqlDateFactory = null;
            // SQL timestamp and date factories are created and added only when sqlTypesSupported
            // is true.
            if (sqlTypesSupported) {
                sqlTimestampFactory = d_2.c.a(dateStyle, timeStyle);
                sqlDateFactory = d_2.b.a(dateStyle, timeStyle);
            }
            factories.add(dateFactory);
            if (sqlTypesSupported) {
                factories.add(sqlTimestampFactory);
                factories.add(sqlDateFactory);
            }
        }

        return new i_2(builder.a, builder.c, builder.d, false, false, false, builder.i, false, false, false, builder.b, null,
                builder.g, builder.h, builder.e, builder.f, factories, builder.j, builder.k);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return getParser().b(json, classOfT);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return getParser().c(json, typeOfT);
    }

    public static String toJson(Object object) {
        return getParser().g(object);
    }
}
