package app.login.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.databinding.o_2;

import com.google.android.material.button.MaterialButton;

/**
 * Base for the progress button binding. Icon, loading and text change only through the setters,
 * which the implementation turns into dirty bits.
 */
public abstract class ProgressButtonBinding extends o_2 {
    public final MaterialButton button;
    public Drawable icon;
    public boolean loading;
    public String text;
    public ProgressButtonBinding(Object _bindingComponent, View root, MaterialButton button) {
        super(0, root, _bindingComponent);
        this.button = button;
    }
    public abstract void setLoading(boolean loading);
    public abstract void setIcon(Drawable icon);
    public abstract void setText(String text);
}
