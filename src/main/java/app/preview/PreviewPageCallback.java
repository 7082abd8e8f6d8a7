package app.preview;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.obbefen.app.message_input.preview.MessagePreviewFragment;

/**
 * Follows the preview's pages (registered from onStart to onStop): the previous and next controls
 * (pageIndicator, titleView) are enabled only where there is a page to go to.
 */
public final class PreviewPageCallback extends ViewPager2.OnPageChangeCallback {
    public final MessagePreviewFragment fragment;

    public PreviewPageCallback(MessagePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        if (fragment.binding == null) {
            return;
        }
        RecyclerView.Adapter adapter = fragment.binding.pager.getAdapter();
        int count = adapter != null ? adapter.getItemCount() : 0;
        fragment.binding.pageIndicator.setEnabled(position > 0);
        fragment.binding.titleView.setEnabled(position < count - 1);
    }
}
