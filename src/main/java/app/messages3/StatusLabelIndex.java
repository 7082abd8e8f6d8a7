/*
 * Builds a table from each StatusLabel ordinal to a fixed case number from 1 to 7, so
 * MessageMapper can branch on those numbers rather than on ordinals. Each entry is set inside its
 * own NoSuchFieldError guard, so a constant that is missing at run time leaves its slot at 0, and
 * the mappers treat 0 as their default case.
 */
package app.messages3;

import com.obbefen.app.core.entity.StatusLabel;

public abstract class StatusLabelIndex {
    public static final int[] $SwitchMap$com$obbefen$app$core$entity$StatusLabel;

    static {
        // The table has one slot per enum constant, and a slot that is never set stays 0.
        int[] mapping = new int[StatusLabel.values().length];
        try {
            mapping[StatusLabel.SENT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[StatusLabel.PENDING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[StatusLabel.DELIVERED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[StatusLabel.SCHEDULED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[StatusLabel.FAILED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[StatusLabel.REJECTED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[StatusLabel.RECEIVED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$obbefen$app$core$entity$StatusLabel = mapping;
    }
}
