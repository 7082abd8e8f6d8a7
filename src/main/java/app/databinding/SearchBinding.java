/*
 * Holds the views of a search screen: an icon, a recycler view, two text views, and a text input
 * with its layout. The constructor takes them in the order icon, list, emptyView, input, input
 * layout and hintView last, and stores each in a final field. No observable fields are tracked.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class SearchBinding extends ViewDataBinding {
    public final ImageView iconView;
    public final RecyclerView listView;
    public final TextView emptyView;
    public final TextInputEditText searchInput;
    public final TextInputLayout searchLayout;
    public final TextView hintView;

    public SearchBinding(Object obj, View view, ImageView imageView, RecyclerView recyclerView,
                         TextView textView, TextInputEditText textInputEditText,
                         TextInputLayout textInputLayout, TextView textView2) {
        super(obj, view, 0);
        this.hintView = textView2;
        this.iconView = imageView;
        this.listView = recyclerView;
        this.emptyView = textView;
        this.searchInput = textInputEditText;
        this.searchLayout = textInputLayout;
    }
}
