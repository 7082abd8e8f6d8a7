package util

import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/** Inflates a layout with the fragment's inflater, unattached: the caller adds the view where it belongs. */
fun Fragment.inflateView(@LayoutRes layout: Int): View = layoutInflater.inflate(layout, null, false)
