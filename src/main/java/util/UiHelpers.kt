@file:JvmName("UiHelpers")

package util

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.google.android.material.textfield.TextInputLayout
import java.io.File
import kotlin.math.ceil

/** Shows the dialog, or dismisses it. */
fun setVisible(dialog: Dialog, visible: Boolean) {
    if (visible) dialog.show() else dialog.dismiss()
}

/** Density pixels to whole screen pixels, rounded to the nearest pixel. */
fun dpToPx(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

/** Density pixels to whole screen pixels; [roundUp] rounds up instead of to the nearest pixel. */
fun Fragment.dpToPx(dp: Float, roundUp: Boolean): Int {
    val px = dp * resources.displayMetrics.density
    return if (roundUp) ceil(px).toInt() else (px + 0.5f).toInt()
}

private fun <T : View> View.firstOf(type: Class<T>): T? {
    if (type.isInstance(this)) return type.cast(this)
    if (this is ViewGroup) {
        for (i in 0 until childCount) getChildAt(i).firstOf(type)?.let { return it }
    }
    return null
}

/** The host activity's toolbar, or null when the fragment has no activity or the activity none. */
fun Fragment.findToolbar(): Toolbar? = activity?.window?.decorView?.firstOf(Toolbar::class.java)

/** The host activity's bottom navigation, or null. */
fun Fragment.findBottomNavigation(): BottomNavigationView? =
    activity?.window?.decorView?.firstOf(BottomNavigationView::class.java)

/** Shows or hides the bottom navigation. */
fun setBottomNavVisible(navigation: BottomNavigationView, visible: Boolean) {
    navigation.visibility = if (visible) View.VISIBLE else View.GONE
}

/** Puts the shared toolbar back as a screen found it: no subtitle, fully opaque. */
fun Toolbar.reset() {
    subtitle = null
    animate().cancel()
    alpha = 1f
}

/** Fades the toolbar's subtitle (the pagers' selection count) in or out; the title and the menu stay shown. */
fun animateAlpha(view: View, alpha: Float) {
    val toolbar = view as Toolbar
    toolbar.children.firstOrNull { it is TextView && it.text.toString() == toolbar.subtitle?.toString() }?.animate()?.alpha(alpha)?.start()
}

fun hideKeyboard(fragment: Fragment, view: View?) {
    val imm = fragment.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
    imm.hideSoftInputFromWindow((view ?: fragment.view)?.windowToken, 0)
}

fun showKeyboard(fragment: Fragment, view: View) {
    view.requestFocus()
    val imm = fragment.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

fun dialIntent(phone: String?): Intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (phone ?: "")))

fun startActivityFor(fragment: Fragment, intent: Intent) {
    fragment.startActivity(intent)
}

/** A content URI for a file under the app's file provider. */
fun getUriForFile(fragment: Fragment, file: File): Uri {
    val context = fragment.requireContext()
    return FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
}

fun showMessage(fragment: Fragment, messageRes: Int) {
    Toast.makeText(fragment.requireContext(), messageRes, Toast.LENGTH_SHORT).show()
}

fun showError(fragment: Fragment, message: String?) {
    Toast.makeText(fragment.requireContext(), message ?: "", Toast.LENGTH_LONG).show()
}

/** Equal padding above and below the text of the layout's edit field. */
fun setVerticalInset(layout: TextInputLayout, top: Int, bottom: Int) {
    val edit = layout.editText ?: return
    edit.setPadding(edit.paddingLeft, top, edit.paddingRight, bottom)
}

/** A vertical list with dividers between rows. */
fun setupRecyclerView(recyclerView: RecyclerView) {
    if (recyclerView.layoutManager == null) recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    recyclerView.addItemDecoration(MaterialDividerItemDecoration(recyclerView.context, LinearLayoutManager.VERTICAL))
}
