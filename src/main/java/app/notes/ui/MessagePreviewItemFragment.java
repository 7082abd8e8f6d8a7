/*
 * Shows one message of a MessagePreview as a divided list of labelled rows. The arguments carry
 * the preview as JSON and the message index; onCreate decodes both before any view exists.
 * onCreateView inflates the recycler layout and attaches the fragment-owned adapter, which
 * MessageFieldsLoader fills from the decoded preview and the user's currency. The view binding
 * lives only between onCreateView and onDestroyView, while the adapter lives as long as the
 * fragment.
 */
package app.notes.ui;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.BuildersKt;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import app.auth2.AppServices;
import app.databinding2.RecyclerBinding;
import app.startup.ItemDiffCallback;


import com.obbefen.app.core.entity.MessagePreview;




import obbefen.com.textmagicmessenger.R;

import kotlin.jvm.internal.Intrinsics;

public final class MessagePreviewItemFragment extends Fragment {
    /**
     * Non-null only while the view exists, and onDestroyView clears it.
     */
    public RecyclerBinding binding;
    /**
     * Set in onCreate, and the loader throws if it reads this before then.
     */
    public MessagePreview messagePreview;
    /**
     * Created once per fragment, so submitted rows survive view recreation.
     */
    public final MessageFieldAdapter adapter = new MessageFieldAdapter(new ItemDiffCallback(17));
    /**
     * Index of the shown message in messagePreview's message list.
     */
    public int position;

    public static final int DEFAULT_POSITION = 0;

    public MessagePreviewItemFragment() {
        // Starts work in the fragment's lifecycle scope at construction, so it is cancelled when
        // the fragment is destroyed.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ObserveFragmentLifecycleAction(this, null));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseBundle arguments = getArguments();
        if (arguments == null) {
            // When no arguments were passed, both reads fall back to new android.os.Bundle().
            arguments = new android.os.Bundle();
        }
        String string = arguments.getString("extra_message_preview");
        // A missing preview extra fails here with a NullPointerException.
        Intrinsics.checkNotNull(string);
        kotlinx.serialization.json.Json settings = AppServices.getSettings();
        // Uses the shared Json instance, and malformed JSON throws during onCreate.
        this.messagePreview = (MessagePreview) settings.decodeFromString(MessagePreview.Companion.serializer(), string);
        BaseBundle arguments2 = getArguments();
        if (arguments2 == null) {
            arguments2 = new android.os.Bundle();
        }
        // Falls back to the first message when no position was passed.
        this.position = arguments2.getInt("extra_position", DEFAULT_POSITION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToParent is false because the fragment returns the root and the framework attaches
        // it.
        RecyclerBinding recyclerBinding = (RecyclerBinding) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.message_preview_item_fragment, container, false);
        Intrinsics.checkNotNullExpressionValue(recyclerBinding, "inflate(...)");
        this.binding = recyclerBinding;
        // Ties binding updates to the view's lifecycle rather than the fragment's, which outlives
        // the view.
        recyclerBinding.setLifecycleOwner(getViewLifecycleOwner());
        RecyclerBinding recyclerBinding2 = this.binding;
        if (recyclerBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        recyclerBinding2.recyclerView.setAdapter(this.adapter);
        RecyclerBinding recyclerBinding3 = this.binding;
        if (recyclerBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Draws vertical dividers between rows.
        recyclerBinding3.recyclerView.addItemDecoration(new com.google.android.material.divider.MaterialDividerItemDecoration(requireContext(), androidx.recyclerview.widget.LinearLayoutManager.VERTICAL));
        ViewDataBinding recyclerBinding4 = this.binding;
        if (recyclerBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        View root = recyclerBinding4.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    public void onDestroyView() {
        RecyclerBinding recyclerBinding = this.binding;
        if (recyclerBinding != null) {
            // The adapter field outlives this view, so detaching it drops the old RecyclerView's
            // link to it.
            recyclerBinding.recyclerView.setAdapter(null);
        }
        this.binding = null;
        super.onDestroyView();
    }
}
