/*
 * Holds one shared boxed Boolean constant, set to Boolean.TRUE.
 */
package app.startup;

public abstract class BooleanConstants {
    public static final Boolean TRUE_VALUE = Boolean.TRUE;
}
