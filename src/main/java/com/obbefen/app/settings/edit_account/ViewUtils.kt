package com.obbefen.app.settings.edit_account

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import util.dpToPx
import util.findToolbar
import util.reset

/** The edit-profile screen's view helpers (the shared ones in util, called the way the screen calls them). */
internal object ViewUtils {
    fun dpToPx(fragment: Fragment, dp: Float, roundUp: Boolean): Int = fragment.dpToPx(dp, roundUp)

    /** The host activity's toolbar, or null. */
    fun findToolbar(fragment: Fragment): Toolbar? = fragment.findToolbar()

    /** Puts the shared toolbar back to its plain look (no subtitle, opaque). */
    fun setupToolbar(toolbar: Toolbar) = toolbar.reset()
}
