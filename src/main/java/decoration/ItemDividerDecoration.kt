package decoration

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.divider.MaterialDividerItemDecoration

/** A line under each row of the sender lists, none under the last row. */
class ItemDividerDecoration(context: Context) : MaterialDividerItemDecoration(context, RecyclerView.VERTICAL) {
    init {
        isLastItemDecorated = false
    }
}
