/*
 * Handles the outcome of an asynchronous font load for one of two targets, chosen by variant. For
 * variant 0 the target is a chip, which re-applies its text when loading succeeds and ignores
 * failure. For other variants the target is a ChipSelectionState, which is marked enabled and its
 * listener notified on failure, or on success when z2 is false.
 */
package app.chips;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;

import app.chips.selection.ChipSelectionState;
import app.chips.selection.ChipListener;
import app.text.FontCallback;

public final class ChipFontCallback extends FontCallback {
    public final int variant;
    public final Object target;

    public ChipFontCallback(int i, Object obj) {
        this.variant = i;
        this.target = obj;
    }

    @Override // app.text.FontCallback
    public final void onFontFailed(int i) {
        int i2 = this.variant;
        Object obj = this.target;
        switch (i2) {
            case 0:
                return;
            default:
                ChipSelectionState chipSelectionState = (ChipSelectionState) obj;
                chipSelectionState.enabled = true;
                // The listener is called only if listenerRef still returns one; a null result
                // skips the notification.
                ChipListener chipListener = (ChipListener) chipSelectionState.listenerRef.get();
                if (chipListener != null) {
                    chipListener.onChanged();
                    return;
                }
                return;
        }
    }

    @Override // app.text.FontCallback
    public final void onFontLoaded(Typeface typeface, boolean z2) {
        int i2 = this.variant;
        Object obj = this.target;
        switch (i2) {
            case 0:
                Chip chip = (Chip) obj;
                ChipContentDrawable chipDrawable = chip.m;
                // Text waiting in the drawable takes precedence over the chip's current text.
                // Setting it again, then calling requestLayout and invalidate, makes the chip
                // remeasure and redraw with the loaded typeface.
                CharSequence charSequence = chipDrawable.hasPendingText ? chipDrawable.pendingText : chip.getText();
                chip.setText(charSequence);
                chip.requestLayout();
                chip.invalidate();
                return;
            default:
                if (!z2) {
                    ChipSelectionState chipSelectionState = (ChipSelectionState) obj;
                    chipSelectionState.enabled = true;
                    ChipListener chipListener = (ChipListener) chipSelectionState.listenerRef.get();
                    if (chipListener != null) {
                        chipListener.onChanged();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
