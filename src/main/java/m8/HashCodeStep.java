package m8;

/**
 * The shared step of the generated hashCode methods: each field's hash is added to the running
 * value, which is then multiplied for the next field.
 */
public final class HashCodeStep {
    private HashCodeStep() {
    }

    /** (acc + field.hashCode()) * multiplier; the field must not be null. */
    public static int add(Object field, int acc, int multiplier) {
        return (acc + field.hashCode()) * multiplier;
    }
}
