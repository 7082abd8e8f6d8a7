package app.ui.common;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.divider.MaterialDividerItemDecoration;

/**
 * A thin line between the rows of a vertical list (not after the last row); the second argument
 * is the line's thickness in dp.
 */
public final class SeparatorItemDecoration extends MaterialDividerItemDecoration {
    public SeparatorItemDecoration(Context context, int thicknessDp) {
        super(context, LinearLayoutManager.VERTICAL);
        setDividerThickness(Math.round(thicknessDp * context.getResources().getDisplayMetrics().density));
        setLastItemDecorated(false);
    }
}
