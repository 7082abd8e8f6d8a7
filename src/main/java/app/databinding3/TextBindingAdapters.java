package app.databinding3;

import android.widget.TextView;

import androidx.databinding.adapters.TextViewBindingAdapter;

/** android:text of the details bindings (the data binding library's own adapter). */
final class TextBindingAdapters {
    private TextBindingAdapters() {
    }

    static void bindText(TextView view, CharSequence text) {
        TextViewBindingAdapter.setText(view, text);
    }
}
