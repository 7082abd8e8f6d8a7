package com.obbefen.sdk;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class MapDeserializerDoubleAsIntFix implements JsonDeserializer<Map<String, Object>> {
    /**
     * Recurses through JsonArray and JsonObject items. Any other input, or a JsonPrimitive value of none of these types,
     * yields null.
     */
    public Object read(JsonElement json) {
        if(json instanceof JsonArray) {
            ArrayList list = new ArrayList();
            for (JsonElement arrItem : json.getAsJsonArray()) {
                list.add(read(arrItem));
            }
            return list;
        } else if(json instanceof JsonObject) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry: json.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), read(entry.getValue()));
            }
            return map;
        } else if(json instanceof JsonPrimitive) {
            JsonPrimitive jsonPrimitive = json.getAsJsonPrimitive();
            if(jsonPrimitive.isBoolean()) {
                return jsonPrimitive.getAsBoolean();
            } else if(jsonPrimitive.isString()) {
                return jsonPrimitive.getAsString();
            } else if(jsonPrimitive.isNumber()){
                // Whole numbers become Integer or Long. 3.0 gives Integer 3. 3000000000.0 fails
                // the int check and gives Long. 3.5 or -3.5 matches neither, and stays
                // Double.
                double value = jsonPrimitive.getAsNumber().doubleValue();
                double correctedValue = value;
                if (correctedValue == jsonPrimitive.getAsNumber().intValue()) {
                    return jsonPrimitive.getAsNumber().intValue();
                }
                if (correctedValue == jsonPrimitive.getAsNumber().longValue()) {
                    return jsonPrimitive.getAsNumber().longValue();
                }
                return jsonPrimitive.getAsNumber().doubleValue();
            }
        }
        return null;
    }

    @Override
    public Map<String, Object> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // The cast holds for JsonObject input; a JsonArray input throws ClassCastException here.
        return (Map<String, Object>) read(json);
    }
}
