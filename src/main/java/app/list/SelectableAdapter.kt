/*
 * Adds multi-select to a paging adapter. Selection lives in the shared SelectableViewModel, keyed
 * by a subclass-defined integer item key, and bindItem reads it to mark rows and, for card
 * bindings, to flip between front and back frames. A long click turns selection mode on and
 * toggles the item. Later clicks toggle the item while selecting; otherwise they pass it to the
 * view model. selectedItem remembers the last toggled key so that only that row animates on its
 * next bind.
 */
package app.list

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import androidx.databinding.ViewDataBinding
import app.databinding.CardDetailsBaseBinding
import app.location.observers.SelectableViewModel
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.auth2.SelectionMode
import obbefen.com.textmagicmessenger.R

abstract class SelectableAdapter(
    val selectable: SelectableViewModel,
    diffCallback: DiffUtil.ItemCallback<Any>
) : PagingAdapter<Any, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * Key of the row last toggled, or -1 for none; bindItem animates that row once and then resets
     * this to -1.
     */
    private var selectedItem: Int = -1

    init {
        // Selecting all, or leaving selection, changes every row's look.
        selectable.onSelectAll = { _: Any? -> notifyDataSetChanged() }
    }

    fun toggleSelection(position: Int, item: Any) {
        // Recorded before the selection changes, so the notifyItemChanged below rebinds this row
        // with a flip animation.
        selectedItem = item.getItemKey()

        // If all items are selected and someone clicks on one
        if (selectable.allSelected) {
            // itemMap is rebuilt from the loaded snapshot, skipping HeaderItem rows, so the
            // removal below deselects only the clicked item. Items not loaded in the snapshot are
            // not put back.
            selectable.clearItems()
            // Put each item to selectable again
            snapshot().items.forEach {
                if (it !is HeaderItem) {
                    selectable.putItem(it.getItemKey(), it)
                }
            }
        }

        // If the key is present, it is removed from selectedItems and itemMap, allSelected is
        // cleared and itemsState is republished; otherwise putItem adds the item.
        if (selectable.itemMap.containsKey(item.getItemKey())) {
            val key = item.getItemKey()
            selectable.selectedItems.remove(key)
            selectable.allSelected = false
            selectable.itemMap.remove(key)
            selectable.itemsState.value = selectable.itemMap.values.toList()
        } else {
            selectable.putItem(item.getItemKey(), item)
        }

        notifyItemChanged(position)
    }

    /**
     * Two items with the same key share selection state, and a key of -1 matches selectedItem's
     * no-pending-flip value.
     */
    abstract fun Any.getItemKey(): Int

    override fun getItemType(position: Int): Int {
        return R.layout.item_base
    }

    override fun bindItem(viewHolder: RecyclerView.ViewHolder, obj: Any, binding: ViewDataBinding) {
        // While selecting, an item whose id is remembered in selectedItems is put again by key, so
        // itemMap holds the object now bound.
        if (selectable.isSelecting && selectable.selectedItems.contains(obj.getItemKey())) {
            selectable.putItem(obj.getItemKey(), obj)
        }

        // allSelected marks every row as selected without itemMap having to hold each item.
        val isSelected = selectable.allSelected || selectable.itemMap.containsKey(obj.getItemKey())

        if (binding.root.isSelected != isSelected) {
            binding.root.isSelected = isSelected
        }

        // Animate flip for CardView
        if (binding is CardDetailsBaseBinding) {
            if (selectedItem == obj.getItemKey()) {
                selectedItem = -1
                val startFrame = binding.startFrame
                val endFrame = binding.endFrame

                if (startFrame != null && endFrame != null) {
                    val context = startFrame.context
                    // Camera distance scales with screen density to keep the 3D flip's perspective
                    // similar across displays; for example, density 2 gives 16000.
                    val distance = 8000 * context.resources.displayMetrics.density
                    startFrame.cameraDistance = distance
                    endFrame.cameraDistance = distance

                    // Selected rows flip startFrame in and endFrame out, and deselected rows
                    // reverse this.
                    val flipInView = if (isSelected) startFrame else endFrame
                    val flipOutView = if (isSelected) endFrame else startFrame

                    val set = AnimatorInflater.loadAnimator(context, R.animator.flip_in) as AnimatorSet
                    val setOut = AnimatorInflater.loadAnimator(context, R.animator.flip_out) as AnimatorSet

                    set.setTarget(flipInView)
                    set.start()

                    setOut.setTarget(flipOutView)
                    setOut.start()
                }
            } else {
                // Without a pending flip, the end state is set directly: a selected row shows
                // startFrame at 0° and hides endFrame at 180°, and an unselected row is the mirror
                // image.
                val rotationEndView = if (isSelected) 180f else 0f
                val rotationStartView = if (isSelected) 0f else 180f
                binding.endFrame.alpha = if (isSelected) 0f else 1f
                binding.endFrame.rotationY = rotationEndView

                binding.startFrame.alpha = if (isSelected) 1f else 0f
                binding.startFrame.rotationY = rotationStartView
            }
        }

        // Listeners are set again on each bind so that they capture the object currently bound to
        // this recycled view.
        binding.root.setOnClickListener {
            onItemClick(obj, viewHolder)
        }

        binding.root.setOnLongClickListener {
            onItemLongClick(obj, viewHolder)
        }

    }

    /** While selecting, a click toggles the item; otherwise the view model gets the item. */
    open fun onItemClick(obj: Any, viewHolder: RecyclerView.ViewHolder) {
        if (selectable.isSelecting) {
            toggleSelection(viewHolder.bindingAdapterPosition, obj)
        } else {
            selectable.onItemChanged(obj)
        }
    }

    /** A long click starts selecting with this item picked. */
    open fun onItemLongClick(obj: Any, viewHolder: RecyclerView.ViewHolder): Boolean {
        if (!selectable.isSelecting) {
            selectable.setSelectionMode(SelectionMode.ON)
        }
        toggleSelection(viewHolder.bindingAdapterPosition, obj)
        // Returning true consumes the long click, so no ordinary click follows it.
        return true
    }
}
