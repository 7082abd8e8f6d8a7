package app.util;

import g4.f_2;

import helper.h_2;

/**
 * Holder for shared default instances.
 */
public abstract class Defaults {
    /**
     * Built once at class load and shared by every caller.
     */
    public static final h_2 pool = new h_2();

    public static final f_2 sizeLimit = new f_2(1);
}
