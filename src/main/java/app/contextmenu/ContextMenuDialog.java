/*
 * Shows a Material alert dialog whose custom header holds a title, a close icon and an optional
 * description, above a single-choice list of labelled rows with optional icons. onCreate copies
 * the fragment arguments into fields. onCreateDialog builds the header and a ContextMenuAdapter
 * from those fields. Row clicks are handed to a ContextMenuClickListener built with this fragment.
 */
package app.contextmenu;

import kotlin.jvm.functions.Function1;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;





import java.util.List;

import obbefen.com.textmagicmessenger.R;

/**
 * Context menu dialog built from fragment arguments. onCreate must run before onCreateDialog(), because onCreateDialog()
 * reads title, description, items and icons.
 */
public final class ContextMenuDialog extends DialogFragment {
    /**
     * Passed to MaterialAlertDialogBuilder as its theme override resource id.
     */
    public static final int DEFAULT_FLAGS = 0;
    public Function1 callback;
    public List icons;
    public List ids;
    public String title;
    public String description;
    public List items;
    /**
     * The initial value matches the default onCreate uses when request_key is missing.
     */
    public String requestKey = "ContextMenuDialog";

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        View inflate = getLayoutInflater().inflate(R.layout.dialog_closable_title, null, false);
        ((TextView) inflate.findViewById(com.yalantis.ucrop.R.id.title)).setText(this.title);
        // The close icon dismisses the dialog without going through the row click listener.
        inflate.findViewById(R.id.closeIcon).setOnClickListener(v -> dismiss());
        TextView textView = (TextView) inflate.findViewById(R.id.description);
        String str = this.description;
        textView.setText(str);
        String str2 = this.description;
        // 0 is View.VISIBLE and 8 is View.GONE. An empty description, such as the "" default when
        // arg_description is absent, removes the line from the layout.
        textView.setVisibility(str2.length() > 0 ? 0 : 8);
        Context requireContext = requireContext();
        List list = this.items;
        List list2 = this.icons;
        // The adapter pairs labels and icons by their position in the two lists.
        ContextMenuAdapter contextMenuAdapter = new ContextMenuAdapter(requireContext, list, list2);
        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(requireContext(), DEFAULT_FLAGS);
        builder.setView(inflate);
        // A checked index of -1 starts with no row selected. Row clicks go to
        // ContextMenuClickListener, which receives this fragment.
        builder.setSingleChoiceItems(contextMenuAdapter, -1, new ContextMenuClickListener(this));
        return builder.create();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Each read falls back to new android.os.Bundle() when there are no arguments. Missing keys give
        // "ContextMenuDialog" for the request key, "" for text, and kotlin.collections.EmptyList.INSTANCE for lists.
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = new android.os.Bundle();
        }
        String string = arguments.getString("request_key", "ContextMenuDialog");
        this.requestKey = string;
        Bundle arguments2 = getArguments();
        if (arguments2 == null) {
            arguments2 = new android.os.Bundle();
        }
        String string2 = arguments2.getString("arg_title", "");
        this.title = string2;
        Bundle arguments3 = getArguments();
        if (arguments3 == null) {
            arguments3 = new android.os.Bundle();
        }
        String string3 = arguments3.getString("arg_description", "");
        this.description = string3;
        Bundle arguments4 = getArguments();
        if (arguments4 == null) {
            arguments4 = new android.os.Bundle();
        }
        // Labels for the rows in display order. An absent list yields a dialog with only the
        // header.
        List stringArrayList = arguments4.getStringArrayList("arg_items");
        if (stringArrayList == null) {
            stringArrayList = kotlin.collections.EmptyList.INSTANCE;
        }
        this.items = stringArrayList;
        Bundle arguments5 = getArguments();
        if (arguments5 == null) {
            arguments5 = new android.os.Bundle();
        }
        // Drawable resource ids matched to the labels by position.
        List integerArrayList = arguments5.getIntegerArrayList("arg_icons");
        if (integerArrayList == null) {
            integerArrayList = kotlin.collections.EmptyList.INSTANCE;
        }
        this.icons = integerArrayList;
        Bundle arguments6 = getArguments();
        if (arguments6 == null) {
            arguments6 = new android.os.Bundle();
        }
        List integerArrayList2 = arguments6.getIntegerArrayList("arg_ids");
        if (integerArrayList2 == null) {
            integerArrayList2 = kotlin.collections.EmptyList.INSTANCE;
        }
        this.ids = integerArrayList2;
    }
}
