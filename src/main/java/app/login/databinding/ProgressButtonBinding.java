/*
 * Abstract base for a progress button binding. It keeps the MaterialButton and the icon, loading
 * and text values, and it leaves their setters to the subclass, which also schedules the view
 * updates.
 */
package app.login.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class ProgressButtonBinding extends ViewDataBinding {
    public final MaterialButton button;
    public Drawable icon;
    public boolean loading;
    public String text;
    public ProgressButtonBinding(Object _bindingComponent, View root, MaterialButton button) {
        super(_bindingComponent, root, 0);
        this.button = button;
    }
    public abstract void setLoading(boolean loading);
    public abstract void setIcon(Drawable icon);
    public abstract void setText(String text);
}
