package com.obbefen.sdk;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import n6.l_2;
import n6.m_2;
import n6.n_2;
import n6.o_2;
import n6.r_2;
import n6.t_2;

public class MapDeserializerDoubleAsIntFix implements n_2<Map<String, Object>> {
    /**
     * Recurses through l_2 and r_2 items. Any other input, or a t_2 value of none of these types,
     * yields null.
     */
    public Object read(o_2 json) {
        if(json instanceof l_2) {
            ArrayList list = new ArrayList();
            for (o_2 arrItem : json.d()) {
                list.add(read(arrItem));
            }
            return list;
        } else if(json instanceof r_2) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<String, o_2> entry: json.g().i()) {
                map.put(entry.getKey(), read(entry.getValue()));
            }
            return map;
        } else if(json instanceof t_2) {
            t_2 jsonPrimitive = json.h();
            Object primitiveValue = jsonPrimitive.a;
            if(primitiveValue instanceof Boolean) {
                return jsonPrimitive.i();
            } else if(primitiveValue instanceof String) {
                return jsonPrimitive.l();
            } else if(primitiveValue instanceof Number){
                // Whole numbers become Integer or Long. 3.0 gives Integer 3. 3000000000.0 fails
                // the int check and gives Long. 3.5 ceils to 4.0, matches neither, and stays
                // Double.
                double value = jsonPrimitive.j().doubleValue();
                double correctedValue = Math.ceil(value);
                if (correctedValue == jsonPrimitive.j().intValue()) {
                    return jsonPrimitive.j().intValue();
                }
                if (correctedValue == jsonPrimitive.j().longValue()) {
                    return jsonPrimitive.j().longValue();
                }
                return jsonPrimitive.j().doubleValue();
            }
        }
        return null;
    }

    @Override
    public Map<String, Object> deserialize(o_2 json, Type typeOfT, m_2 context) {
        // The cast holds for r_2 input; an l_2 input throws ClassCastException here.
        return (Map<String, Object>) read(json);
    }
}
