package list

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

/** The placeholder a list screen shows when its list is empty; content is the screen's own view. */
class ListPlaceholder(val root: FrameLayout, val content: View)

/** The views of a list screen: the list (items) over the empty-list placeholder. */
class ListFragmentBinding(val root: FrameLayout, val items: RecyclerView, val placeholder: ListPlaceholder)
