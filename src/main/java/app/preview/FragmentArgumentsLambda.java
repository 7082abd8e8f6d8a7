/*
 * Zero-argument supplier tied to one fragment, whose kind decides what invoke returns. Kinds 0, 3,
 * 4, 5, 7, 9, 10, 13, 14, 15 and 16 return the fragment's arguments bundle, and every other kind
 * returns the fragment itself. Arguments are read on each call, not at construction, so the lambda
 * can be built before setArguments runs as long as it is invoked afterwards. getArgumentsOrThrow
 * returns getArguments() when it is non-null and otherwise throws IllegalStateException naming the
 * fragment.
 */
package app.preview;

import kotlin.jvm.functions.Function0;

import android.os.Bundle;

import androidx.fragment.app.Fragment;


import kotlin.jvm.internal.Lambda;

public final class FragmentArgumentsLambda extends Lambda implements Function0 {
    public final int kind;
    public final Fragment fragment;

    public FragmentArgumentsLambda(Fragment fragment, int i) {
        super(0);
        kind = i;
        this.fragment = fragment;
    }

    /**
     * Every case below, default included, runs the same check, so kind changes only which branch
     * is taken, never the outcome. Kind 16, for example, falls to default and still returns the
     * bundle or throws.
     */
    public final Bundle getArgumentsOrThrow() {
        int i = kind;
        Fragment fragment = this.fragment;
        switch (i) {
            case 0:
                Bundle arguments = fragment.getArguments();
                if (arguments != null) {
                    return arguments;
                }
                // The message includes the fragment's toString, which identifies the instance that
                // had no arguments.
                throw new IllegalStateException("Fragment " + fragment + " has null arguments");
            case 3:
                Bundle arguments2 = fragment.getArguments();
                if (arguments2 != null) {
                    return arguments2;
                }
                throw new IllegalStateException("Fragment " + fragment + " has null arguments");
            case 4:
                Bundle arguments3 = fragment.getArguments();
                if (arguments3 != null) {
                    return arguments3;
                }
                throw new IllegalStateException("Fragment " + fragment + " has null arguments");
            case 5:
                Bundle arguments4 = fragment.getArguments();
                if (arguments4 != null) {
                    return arguments4;
                }
                throw new IllegalStateException("Fragment " + fragment + " has null arguments");
            case 7:
                Bundle arguments5 = fragment.getArguments();
                if (arguments5 != null) {
                    return arguments5;
                }
                throw new IllegalStateException("Fragment " + fragment + " has null arguments");
            case 9:
                Bundle arguments6 = fragment.getArguments();
                if (arguments6 != null) {
                    return arguments6;
                }
                throw new IllegalStateException("Fragment " + fragment + " has null arguments");
            case 10:
                Bundle arguments7 = fragment.getArguments();
                if (arguments7 != null) {
                    return arguments7;
                }
                throw new IllegalStateException("Fragment " + fragment + " has null arguments");
            case 13:
                Bundle arguments8 = fragment.getArguments();
                if (arguments8 != null) {
                    return arguments8;
                }
                throw new IllegalStateException("Fragment " + fragment + " has null arguments");
            case 14:
                Bundle arguments9 = fragment.getArguments();
                if (arguments9 != null) {
                    return arguments9;
                }
                throw new IllegalStateException("Fragment " + fragment + " has null arguments");
            case 15:
                Bundle arguments10 = fragment.getArguments();
                if (arguments10 != null) {
                    return arguments10;
                }
                throw new IllegalStateException("Fragment " + fragment + " has null arguments");
            default:
                Bundle arguments11 = fragment.getArguments();
                if (arguments11 != null) {
                    return arguments11;
                }
                throw new IllegalStateException("Fragment " + fragment + " has null arguments");
        }
    }

    @Override 
    public final Object invoke() {
        int i = kind;
        Fragment fragment = this.fragment;
        // Kinds not listed, such as 17 or a negative value, reach default and return the fragment,
        // the same as kinds 1, 2, 6, 8, 11 and 12.
        switch (i) {
            case 0:
            case 3:
            case 4:
            case 5:
            case 7:
            case 9:
            case 10:
            case 13:
            case 14:
            case 15:
            case 16:
                // Kind 5 on a fragment with no arguments, for example, throws
                // IllegalStateException here instead of returning null.
                return getArgumentsOrThrow();
            case 1:
                // Returns the fragment object itself, so the caller gets a Fragment rather than a
                // Bundle and must cast according to kind.
                return fragment;
            case 2:
                return fragment;
            case 6:
                return fragment;
            case 8:
                return fragment;
            case 11:
                return fragment;
            case 12:
                return fragment;
            default:
                return fragment;
        }
    }
}
