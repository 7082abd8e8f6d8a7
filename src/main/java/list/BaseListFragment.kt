package list

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.location.observers.BaseFragment
import app.location.observers.BaseViewModel
import com.google.android.material.snackbar.Snackbar
import com.obbefen.app.core.entity.CoreMessage

/**
 * A list screen: the list with its adapter, and behind it a placeholder (the screen's own view, or
 * the empty icon, title and subtitle) shown while the list has no rows. binding is set from
 * onCreateView until onDestroyView.
 */
abstract class BaseListFragment<T> : BaseFragment() {
    var binding: ListFragmentBinding? = null

    abstract val viewModel: BaseViewModel
    abstract val adapter: RecyclerView.Adapter<*>
    abstract val listViewModel: ListViewModel
    open val emptyIcon: Int = 0
    open val emptyTitle: String? get() = null
    open val emptySubtitle: String? get() = null

    /** The view shown while the list is empty; by default the empty icon over the title and subtitle. */
    open fun createPlaceholderView(): View {
        val context = requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            if (emptyIcon != 0) addView(ImageView(context).apply { setImageResource(emptyIcon) })
            addView(TextView(context).apply { text = emptyTitle; gravity = Gravity.CENTER })
            addView(TextView(context).apply { text = emptySubtitle; gravity = Gravity.CENTER })
        }
    }

    override fun createViewModel(): BaseViewModel = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val content = createPlaceholderView()
        val placeholderRoot = FrameLayout(context).apply {
            addView(content, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
        val items = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@BaseListFragment.adapter
        }
        val root = FrameLayout(context).apply {
            addView(placeholderRoot, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            addView(items, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        binding = ListFragmentBinding(root, items, ListPlaceholder(placeholderRoot, content))
        // The placeholder shows only while the adapter has no rows.
        adapter.registerAdapterDataObserver(emptyObserver)
        updatePlaceholder()
        return root
    }

    private val emptyObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = updatePlaceholder()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = updatePlaceholder()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = updatePlaceholder()
    }

    private fun updatePlaceholder() {
        binding?.placeholder?.root?.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
    }

    /** Shows the view model's message in a bar over the list, replacing the one shown before. */
    fun showMessage(message: CoreMessage) {
        val view = view ?: return
        loadJob?.dismiss()
        loadJob = Snackbar.make(requireContext(), view, message.text(requireContext()), Snackbar.LENGTH_SHORT).also { it.show() }
    }

    override fun onDestroyView() {
        adapter.unregisterAdapterDataObserver(emptyObserver)
        binding = null
        super.onDestroyView()
    }
}
