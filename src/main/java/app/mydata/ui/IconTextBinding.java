/*
 * Shows a DataUsageModel as the title and icon of a single TextView. setDataModel stores the model
 * and sets bit 1, and invalidateAll() sets bit 2. When either bit is set, executeBindings()
 * resolves the title string and the drawable from the model's resource ids through the root view's
 * context. No observable fields are registered, so changes inside a model are picked up only when
 * setDataModel or invalidateAll() runs again.
 */
package app.mydata.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;


import androidx.core.content.ContextCompat;

import datausage.DataUsageModel;


/**
 * The flags start at 0 and the constructor never calls invalidateAll(). Nothing is shown until setDataModel or
 * invalidateAll() runs.
 */
public final class IconTextBinding extends AbstractIconTextBinding {
    /**
     * All access is under synchronized(this). Starts at 0, so hasPendingBindings() is false until
     * a setter or invalidateAll() runs.
     */
    public long dirtyFlags;

    public IconTextBinding(Object bc, View v, TextView textView) {
        super(bc, v, textView);
    }

    @Override
    public final void executeBindings() {
        long flags;
        final Drawable drawable;
        final DataUsageModel dataModel;
        final String s;
        final String obj;

        // The bits are taken and cleared together, so a setDataModel call during the pass stays
        // pending for the next one.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        dataModel = this.dataModel;

        if ((3 & flags) != 0L) {
            final Context context;
            context = getRoot().getContext();

            // A missing context or model gives no icon. Below, the same case gives an empty title.
            if (context == null || dataModel == null) {
                drawable = null;
            } else {
                drawable = ContextCompat.getDrawable(context, dataModel.iconRes);
            }

            final Context context2;
            context2 = getRoot().getContext();

            if (context2 == null || dataModel == null) {
                s = "";
            } else {
                s = context2.getString(dataModel.titleRes);
            }

            // Turns a null string into an empty one, so the TextView always gets a non-null title
            // on a bound pass.
            if (s == null) {
                obj = "";
            } else {
                obj = s;
            }
        } else {
            // Without bit 1 or 2, nothing below is written, so these nulls never reach the view.
            drawable = null;
            obj = null;
        }

        if ((3 & flags) != 0L) {
            // The title and the icon are both applied to the same TextView.
            TextBindingAdapters.setText(this.textView, obj);
            DimensionBindingAdapters.setDrawable(this.textView, drawable);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns 2 rather than ORing, which drops a pending bit 1. Mask 3 still matches, so
            // the model is still applied.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed, so no change is ever handled here.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object obj) {
        // For the model id, any value that is not a DataUsageModel throws ClassCastException. Null
        // passes and leads to no icon and an empty title. Other ids are not handled here.
        if (40 == variableId) {
            setDataModel((DataUsageModel) obj);
            return true;
        }
        return false;
    }

    @Override
    public final void setDataModel(DataUsageModel value) {
        // Stored before the bit is raised, so the next pass reads this value.
        this.dataModel = value;

        synchronized (this) {
            this.dirtyFlags |= 1L;
        }

        // Notifies listeners with property id 40, the same id that setVariable accepts.
        notifyPropertyChanged(40);

        requestRebind();
    }

    /** The layout's views in binding order, for the module's mapper. */
    public static Object[] bindingViews(View root, int count) {
        // Maps count slots from root with no included layouts and no view-id map.
        return mapBindings((androidx.databinding.DataBindingComponent) null, root, count, null, null);
    }
}
