/*
 * Holds two constant integer arrays of attribute identifiers, kept in a fixed order.
 */
package app.theme;

public abstract class ThemeAttrs {
    public static final int[] ATTRS_PRIMARY = {2130969214, 2130969655};

    public static final int[] ATTRS_SECONDARY = {16842931, 2130969227, 2130969228, 2130969229, 2130969278, 2130969288, 2130969289};
}
