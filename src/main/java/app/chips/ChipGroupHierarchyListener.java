/*
 * Sits between a chip group and its original hierarchy listener. Each chip added directly to the
 * group is registered with the ChipSelectionManager read from chipGroup.p, and it is unregistered
 * on removal. Non-chip children and events from other parents pass straight through.
 * originalListener is called after the group's own handling in every case.
 */
package app.chips;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.WeakHashMap;

import app.views.ViewIds;
import app.views.ViewRegistry;

import app.chips.selection.ChipSelectionManager;
import app.chips.selection.ChipInternalListener;
import app.swipe.MultiCallback;

public final class ChipGroupHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    public final ChipGroup chipGroup;
    public ViewGroup.OnHierarchyChangeListener originalListener;

    public ChipGroupHierarchyListener(ChipGroup chipGroup) {
        this.chipGroup = chipGroup;
    }

    @Override // android.view.ViewGroup.OnHierarchyChangeListener
    public final void onChildViewAdded(View view, View view2) {
        ChipGroup chipGroup = this.chipGroup;
        if (view == chipGroup && (view2 instanceof Chip)) {
            // -1 is View.NO_ID. An id is generated before registration because the id is the key
            // in chipsById and checkedIds.
            if (view2.getId() == -1) {
                WeakHashMap weakHashMap = ViewRegistry.views;
                view2.setId(ViewIds.generateViewId());
            }
            ChipSelectionManager chipSelectionManager = chipGroup.p;
            Chip chip = (Chip) view2;
            chipSelectionManager.chipsById.put(chip.getId(), chip);
            // A chip that arrives already checked is recorded through check, so the group's
            // selection includes it; the internal listener set next keeps later changes in step.
            if (chip.isChecked()) {
                chipSelectionManager.check(chip);
            }
            chip.setInternalOnCheckedChangeListener(new MultiCallback(3, chipSelectionManager));
        }
        ViewGroup.OnHierarchyChangeListener onHierarchyChangeListener = this.originalListener;
        if (onHierarchyChangeListener != null) {
            onHierarchyChangeListener.onChildViewAdded(view, view2);
        }
    }

    @Override // android.view.ViewGroup.OnHierarchyChangeListener
    public final void onChildViewRemoved(View view, View view2) {
        ChipGroup chipGroup = this.chipGroup;
        if (view == chipGroup && (view2 instanceof Chip)) {
            ChipSelectionManager chipSelectionManager = chipGroup.p;
            ChipInternalListener internalListener = (Chip) view2;
            chipSelectionManager.getClass();
            // Detaching the internal listener first stops a removed chip from changing the group's
            // selection; its id is then dropped from both the id map and the checked set.
            internalListener.setInternalOnCheckedChangeListener(null);
            chipSelectionManager.chipsById.remove(Integer.valueOf(internalListener.getId()));
            chipSelectionManager.checkedIds.remove(internalListener.getId());
        }
        ViewGroup.OnHierarchyChangeListener onHierarchyChangeListener = this.originalListener;
        if (onHierarchyChangeListener != null) {
            onHierarchyChangeListener.onChildViewRemoved(view, view2);
        }
    }
}
