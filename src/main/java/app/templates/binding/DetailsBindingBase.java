/*
 * Base for the template-details binding. It holds the five views passed in by a subclass
 * constructor and the TemplateDetailsViewModel in templateState. The 1 passed to ViewDataBinding
 * reserves a single observed-field slot, which the subclass fills with the state flow.
 */
package app.templates.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.templates2.TemplateDetailsViewModel;

public abstract class DetailsBindingBase extends ViewDataBinding {
    public TemplateDetailsViewModel templateState;
    public final TextView contentView;
    public final TextView dateView;
    public final ImageView iconView;
    public final TextView sizeView;
    public final TextView titleView;

    public DetailsBindingBase(Object bindingComponent, View view, TextView titleView, TextView contentView, ImageView iconView, TextView dateView, TextView sizeView) {
        super(bindingComponent, view, 1);
        this.titleView = titleView;
        this.contentView = contentView;
        this.iconView = iconView;
        this.dateView = dateView;
        this.sizeView = sizeView;
    }

    public static final int DEFAULT_VERSION = 0;

    /**
     * Implementations store the model, mark it dirty and request a rebind.
     */
    public abstract void setTemplateState(TemplateDetailsViewModel it);
}
