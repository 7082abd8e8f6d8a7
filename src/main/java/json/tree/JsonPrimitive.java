/*
 * Wraps one JSON scalar in value: a Number, a String, a Boolean, or a Character stored as a
 * one-character String. Numbers compare by kind: integral ones as longs, other numbers as doubles
 * with NaN equal to NaN, and non-numbers with their own equals. A String value can be read as a
 * Number through g8.h_2.
 */
package json.tree;

import b7.m1_2;

import java.math.BigInteger;

public final class JsonPrimitive extends JsonElement {
    /**
     * The sixteen primitive classes and their wrappers that setValue accepts beyond Number and
     * String.
     */
    public static final Class<?>[] PRIMITIVE_TYPES = {int.class, Long.TYPE, Short.TYPE, Float.TYPE, Double.TYPE, Byte.TYPE, Boolean.TYPE, Character.TYPE, Integer.class, Long.class, Short.class, Float.class, Double.class, Byte.class, Boolean.class, Character.class};
    public Object value;

    /**
     * Integral means BigInteger, Long, Integer, Short or Byte; Float, Double and a numeric String
     * are not.
     */
    public static boolean isIntegral(JsonPrimitive primitive) {
        Object obj = primitive.value;
        if (!(obj instanceof Number)) {
            return false;
        }
        Number number = (Number) obj;
        return (number instanceof BigInteger) || (number instanceof Long) || (number instanceof Integer) || (number instanceof Short) || (number instanceof Byte);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact class, so subclasses never match; both null values count as equal.
        if (obj != null && JsonPrimitive.class == obj.getClass()) {
            JsonPrimitive primitive = (JsonPrimitive) obj;
            if (this.value == null) {
                return primitive.value == null;
            } else if (isIntegral(this) && isIntegral(primitive)) {
                // Integer 1 and Long 1 both reduce to 1L and are equal.
                return getAsNumber().longValue() == primitive.getAsNumber().longValue();
            } else {
                Object obj2 = this.value;
                // If either side isn't a Number, plain equals decides, so the String "1" never
                // equals the Integer 1.
                if (!(obj2 instanceof Number) || !(primitive.value instanceof Number)) {
                    return obj2.equals(primitive.value);
                }
                double doubleValue = getAsNumber().doubleValue();
                double doubleValue2 = primitive.getAsNumber().doubleValue();
                // True when the doubles are equal or both NaN. NaN against NaN passes because the
                // "not both NaN" clause is false.
                return !(doubleValue != doubleValue2 && (!Double.isNaN(doubleValue) || !Double.isNaN(doubleValue2)));
            }
        }
        return false;
    }

    public final Number getAsNumber() {
        Object obj = this.value;
        // A String value is wrapped in g8.h_2; a Boolean value would fail the Number cast.
        return obj instanceof String ? new g8.h_2((String) obj) : (Number) obj;
    }

    public final String getAsString() {
        Object obj = this.value;
        // Numbers go through getAsNumber, Booleans print as "true" or "false", and Strings are
        // returned as they are.
        return obj instanceof Number ? getAsNumber().toString() : obj instanceof Boolean ? ((Boolean) obj).toString() : (String) obj;
    }

    @Override
    public final int hashCode() {
        long doubleToLongBits;
        if (this.value == null) {
            // A null value hashes to 31.
            return 31;
        }
        if (isIntegral(this)) {
            // Integral values hash their long value; other numbers hash the bits of their double
            // value, both folded to an int at the end.
            doubleToLongBits = getAsNumber().longValue();
        } else {
            Object obj = this.value;
            if (!(obj instanceof Number)) {
                return obj.hashCode();
            }
            doubleToLongBits = Double.doubleToLongBits(getAsNumber().doubleValue());
        }
        return (int) (doubleToLongBits ^ (doubleToLongBits >>> 32));
    }

    public JsonPrimitive(Number number) {
        setValue(number);
    }

    public JsonPrimitive(Boolean bool) {
        setValue(bool);
    }

    public JsonPrimitive(String str) {
        setValue(str);
    }

    /**
     * A null argument throws NullPointerException at getClass; Numbers and Strings skip the type
     * scan.
     */
    public final void setValue(Object obj) {
        if (obj instanceof Character) {
            this.value = String.valueOf(((Character) obj).charValue());
            return;
        }
        boolean z = true;
        if (!(obj instanceof Number) && !(obj instanceof String)) {
            Class<?> cls = obj.getClass();
            z = false;
            // The bound 16 is the length of PRIMITIVE_TYPES; z turns true once the class is
            // assignable to any entry.
            for (int i = 0; i < 16; i++) {
                if (PRIMITIVE_TYPES[i].isAssignableFrom(cls)) {
                    z = true;
                    break;
                }
            }
        }
        // The check result is passed to m1_2.z before the value is stored.
        m1_2.z(z);
        this.value = obj;
    }
}
