/*
 * ViewPager2 adapter with one page per message in a MessagePreview, hosted in the
 * MessagePreviewFragment's child fragment manager and lifecycle. Each page is a new
 * MessagePreviewItemFragment whose arguments carry the whole preview as JSON together with its
 * page index.
 */
package app.preview;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;


import com.obbefen.app.core.entity.MessagePreview;
import com.obbefen.app.message_input.preview.MessagePreviewFragment;

import app.auth2.AppServices;

import app.notes.ui.MessagePreviewItemFragment;

import kotlin.jvm.internal.Intrinsics;




public final class MessagePagerAdapter extends FragmentStateAdapter {
    public final MessagePreview messagePreview;

    public MessagePagerAdapter(MessagePreviewFragment messagePreviewFragment, MessagePreview messagePreview) {
        super(messagePreviewFragment.getChildFragmentManager(), messagePreviewFragment.getLifecycle());
        this.messagePreview = messagePreview;
    }

    @Override
    public final int getItemCount() {
        // Read on every call, so the page count follows the messages list as it stands whenever
        // ViewPager2 asks.
        return this.messagePreview.getMessages().size();
    }

    @Override
    public final Fragment createFragment(int i) {
        MessagePreview messagePreview = this.messagePreview;
        Intrinsics.checkNotNullParameter(messagePreview, "messagePreview");
        Fragment fragment = new MessagePreviewItemFragment();
        kotlin.Pair[] pairs = new kotlin.Pair[2];
        kotlinx.serialization.json.Json json = AppServices.getSettings();
        // The full preview is serialized again for each page: page 2 of 3 gets all three messages,
        // with extra_position set to 2.
        String serialized = json.encodeToString(MessagePreview.Companion.serializer(), messagePreview);
        pairs[0] = new kotlin.Pair("extra_message_preview", serialized);
        pairs[1] = new kotlin.Pair("extra_position", Integer.valueOf(i));
        fragment.setArguments(androidx.core.os.BundleKt.bundleOf(pairs));
        return fragment;
    }
}
