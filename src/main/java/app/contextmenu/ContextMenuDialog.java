package app.contextmenu;

import ae.l_2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.s_2;

import app.contacts4.ContactsDialogClickHandler;

import com.google.android.material.datepicker.r_2;

import java.util.List;

import obbefen.com.textmagicmessenger.R;

/**
 * Context menu dialog built from fragment arguments. onCreate must run before i(), because i()
 * reads title, description, items and icons.
 */
public final class ContextMenuDialog extends s_2 {
    public static final int DEFAULT_FLAGS = 0;
    public l_2 callback;
    public List icons;
    public List ids;
    public String title;
    public String description;
    public List items;
    /**
     * This default equals the fallback used for a missing request_key argument.
     */
    public String requestKey = "ContextMenuDialog";

    @Override
    public final Dialog i() {
        View inflate = getLayoutInflater().inflate(R.layout.dialog_closable_title, null, false);
        ((TextView) inflate.findViewById(com.yalantis.ucrop.R.id.title)).setText(this.title);
        inflate.findViewById(R.id.closeIcon).setOnClickListener(new r_2(7, this));
        TextView textView = (TextView) inflate.findViewById(R.id.description);
        String str = this.description;
        textView.setText(str);
        String str2 = this.description;
        // An empty description is hidden with GONE (8), otherwise VISIBLE (0). onCreate defaults
        // it to "", so length() never sees null here.
        textView.setVisibility(str2.length() > 0 ? 0 : 8);
        Context requireContext = requireContext();
        List list = this.items;
        List list2 = this.icons;
        ContextMenuAdapter contextMenuAdapter = new ContextMenuAdapter(requireContext, list, list2);
        // DEFAULT_FLAGS (0) is passed as the builder's second argument.
        p5.b_2 builder = new p5.b_2(requireContext(), DEFAULT_FLAGS);
        builder.r(inflate);
        builder.x(contextMenuAdapter, -1, new ContactsDialogClickHandler(5, this));
        return builder.h();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Each read falls back to t2.h0_2.d() when there are no arguments. Missing keys give
        // "ContextMenuDialog" for the request key, "" for text, and pd.o_2.i for lists.
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = t2.h0_2.d();
        }
        String string = arguments.getString("request_key", "ContextMenuDialog");
        this.requestKey = string;
        Bundle arguments2 = getArguments();
        if (arguments2 == null) {
            arguments2 = t2.h0_2.d();
        }
        String string2 = arguments2.getString("arg_title", "");
        this.title = string2;
        Bundle arguments3 = getArguments();
        if (arguments3 == null) {
            arguments3 = t2.h0_2.d();
        }
        String string3 = arguments3.getString("arg_description", "");
        this.description = string3;
        Bundle arguments4 = getArguments();
        if (arguments4 == null) {
            arguments4 = t2.h0_2.d();
        }
        // icons and ids are read separately from items, so nothing here forces the three lists to
        // the same length.
        List stringArrayList = arguments4.getStringArrayList("arg_items");
        if (stringArrayList == null) {
            stringArrayList = pd.o_2.i;
        }
        this.items = stringArrayList;
        Bundle arguments5 = getArguments();
        if (arguments5 == null) {
            arguments5 = t2.h0_2.d();
        }
        List integerArrayList = arguments5.getIntegerArrayList("arg_icons");
        if (integerArrayList == null) {
            integerArrayList = pd.o_2.i;
        }
        this.icons = integerArrayList;
        Bundle arguments6 = getArguments();
        if (arguments6 == null) {
            arguments6 = t2.h0_2.d();
        }
        List integerArrayList2 = arguments6.getIntegerArrayList("arg_ids");
        if (integerArrayList2 == null) {
            integerArrayList2 = pd.o_2.i;
        }
        this.ids = integerArrayList2;
    }
}
