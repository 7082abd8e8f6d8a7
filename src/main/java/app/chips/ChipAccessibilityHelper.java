/*
 * Exposes a chip to accessibility services as up to two virtual views: id 0 for the chip body and
 * id 1 for its close icon. getVisibleVirtualViews decides which ids exist.
 * onPopulateNodeForVirtualView fills each id's node with a description and bounds, and gives the
 * close icon a click action and an enabled state. The chip used for content is held apart from the
 * host view handed to the superclass.
 */
package app.chips;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;

import obbefen.com.textmagicmessenger.R;

import app.accessibility.VirtualViewHelper;
import app.accessibility.node.NodeAction;
import app.accessibility.node.NodeInfo;

public final class ChipAccessibilityHelper extends VirtualViewHelper {
    public final Chip chip;

    /**
     * The first chip supplies the text, close-icon state and enabled state; the second is passed
     * to the superclass as the host view.
     */
    public ChipAccessibilityHelper(Chip chip, Chip chip2) {
        super(chip2);
        this.chip = chip;
    }

    @Override // app.accessibility.VirtualViewHelper
    public final void getVisibleVirtualViews(ArrayList arrayList) {
        arrayList.add(0);
        Rect rect = Chip.F;
        Chip chip = this.chip;
        if (chip.c()) {
            ChipContentDrawable chipDrawable = chip.m;
            // Id 1 is listed only when chip.c() is true, the drawable exists with closeIconVisible
            // set, and chip.p is non-null; otherwise the list stays [0].
            if ((chipDrawable == null || !chipDrawable.closeIconVisible ? false : true) && chip.p != null) {
                arrayList.add(1);
            }
        }
    }

    @Override // app.accessibility.VirtualViewHelper
    public final void onPopulateNodeForVirtualView(int i2, NodeInfo nodeInfo) {
        Chip chip;
        AccessibilityNodeInfo accessibilityNodeInfo;
        CharSequence charSequence = "";
        if (i2 == 1) {
            chip = this.chip;
            CharSequence closeIconContentDescription = chip.getCloseIconContentDescription();
            if (closeIconContentDescription != null) {
                nodeInfo.setContentDescription(closeIconContentDescription);
            } else {
                CharSequence text = chip.getText();
                Context context = chip.getContext();
                Object[] objArr = new Object[1];
                // A null or empty chip text becomes the empty string, so the format argument is
                // never null; trim() then strips surrounding whitespace from the formatted result.
                if (!TextUtils.isEmpty(text)) {
                    charSequence = text;
                }
                objArr[0] = charSequence;
                nodeInfo.setContentDescription(context.getString(R.string.mtrl_chip_close_icon_content_description, objArr).trim());
            }
            accessibilityNodeInfo = nodeInfo.info;
            accessibilityNodeInfo.setBoundsInParent(Chip.a(chip));
            // Only the close-icon node gets a click action, and its enabled flag mirrors the
            // chip's.
            nodeInfo.addAction(NodeAction.CLICK);
            accessibilityNodeInfo.setEnabled(chip.isEnabled());
        } else {
            nodeInfo.setContentDescription("");
            accessibilityNodeInfo = nodeInfo.info;
            accessibilityNodeInfo.setBoundsInParent(Chip.F);
        }
    }
}
