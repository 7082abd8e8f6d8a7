package com.obbefen.app.chats.chat_messages

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.messages.ChatListItem
import app.chat.messages.ChatMessagesActions
import app.chat.messages.ChatMessagesAdapter
import app.chat.messages.ChatMessagesViewModel
import app.chat.messages.ItemState
import app.chat.messages.MessageMenuHandler
import app.list.ViewHolderBase
import androidx.recyclerview.widget.RecyclerView
import coil.imageLoader
import coil.request.ImageRequest
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import list.BaseListFragment
import list.ListViewModel
import obbefen.com.textmagicmessenger.R

/**
 * Shows chat messages in a reversed list. Messages from the view model are collected from init, so
 * they are tied to the fragment's lifecycle rather than to the view.
 */
class ChatMessagesFragment : BaseListFragment<ChatListItem>() {

    lateinit var callbacks: (Any?) -> Any?

    override val viewModel: ChatMessagesViewModel by lazy {
        ChatMessagesActions(this, 5).invoke() as ChatMessagesViewModel // the chat screen's instance (ChatFragment made it with the chat id)
    }

    private val contentState by lazy { viewModel.optionalFlow }

    /**
     * Lazy so that callbacks is read only on first use. It must be set before then, or the
     * lateinit access throws.
     */
    override val adapter: ChatMessagesAdapter by lazy { ChatMessagesAdapter(viewModel, MessageMenuHandler(this, 1)) }

    override val emptyIcon: Int = R.drawable.ic_chats_empty_48

    val animator: ValueAnimator = ValueAnimator().apply {
        duration = 150L
    }

    init {
        lifecycleScope.launch {
            // Messages are shown only while the fragment is at least STARTED. Collection stops
            // below that state and restarts when the fragment starts again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.messageFlow.collect { message -> showMessage(message as com.obbefen.app.core.entity.CoreMessage) }
            }
        }
        // Socket events about chats and messages reload the list once the fragment is started.
        lifecycleScope.launch(block = app.chat.messages.LifecycleMessagesCollector(this))
    }

    override fun createPlaceholderView(): View {
        return inflateView(R.layout.item_messages_placeholder)
    }

    override val emptySubtitle: String
        get() = requireContext().getString(R.string.chat_details_placeholder_subtitle)

    override val emptyTitle: String
        get() = requireContext().getString(R.string.chat_details_placeholder_title)

    override val listViewModel: ListViewModel
        get() = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFragmentResultListener("ContextMenuDialog") { _, bundle ->
            MessageMenuHandler(this, 1).onRequest("ContextMenuDialog", bundle)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Lets items draw into the list's padding instead of being clipped at it.
        binding!!.items.clipToPadding = false

        // Loads the list background asynchronously
        val request = ImageRequest.Builder(requireContext())
            .data(R.drawable.bg_base_2)
            .target { drawable -> binding?.items?.background = drawable }
            .build()
        requireContext().imageLoader.enqueue(request)

        val items = binding!!.items
        items.applyListStyle()

        val manager = binding!!.items.layoutManager as LinearLayoutManager
        // Position 0 is laid out at the bottom and the list grows upward.
        manager.reverseLayout = true
        manager.stackFromEnd = false

        animator.addUpdateListener { animation ->
            // BottomPaddingAnimator animates the list's bottom padding (int values); the placeholder
            // moves up with it.
            val padding = animation.animatedValue as Int
            binding?.items?.let { it.setPadding(it.paddingLeft, it.paddingTop, it.paddingRight, padding) }
            binding?.placeholder?.content?.translationY = (0 - padding).toFloat()
        }

        // Shifts the placeholder up by the list's bottom padding. For example, 120 px of padding
        // gives translationY -120.
        binding!!.placeholder.content.translationY = (0 - binding!!.items.paddingBottom).toFloat()

        // Single taps on the list go to callbacks (the chat screen hides the keyboard).
        val tapDetector = android.view.GestureDetector(requireContext(), app.chat.messages.TapGestureListener(this))
        // Returning false leaves the touch to the list, so scrolling still works after focus is
        // cleared.
        binding!!.items.setOnTouchListener { _, event ->
            tapDetector.onTouchEvent(event)
            view.clearFocus()
            false
        }
        return view
    }

    override fun onDestroyView() {
        binding!!.items.setOnTouchListener(null)
        // The animator outlives the view, and each onCreateView adds a listener. Clearing them
        // stops the listeners from piling up across view recreations.
        animator.removeAllUpdateListeners()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Runs in the view's scope, so the list stops receiving updates once the view is
            // destroyed.
            @Suppress("UNCHECKED_CAST") contentState.collect { adapter.submitData(it as androidx.paging.PagingData<Any>) }
        }
        // The chat screen's bottom inset (SwitchCollector 20 reads it from the state) animates the
        // list's bottom padding.
        viewLifecycleOwner.lifecycleScope.launch {
            app.coroutine.SwitchFlow(viewModel.dateRangeState, 20).distinctUntilChanged()
                .collectLatest(app.chat.messages.BottomPaddingAnimator(this@ChatMessagesFragment, null) as suspend (Any?) -> kotlin.Unit)
        }
    }

    /** The message whose menu is open, and its row (MessageMenuHandler acts on them). */
    var messageItem: ItemState? = null
    var holder: ViewHolderBase? = null

    val messagesAdapter: ChatMessagesAdapter
        get() = adapter

    /** A message tapped outside selection (no menu). */
    var onItemClick: (ItemState, ViewHolderBase) -> kotlin.Unit = { _, _ -> }

    /** Deletes the message whose menu is open, then reloads the list; the result goes to the chat screen. */
    fun deleteSelected() {
        val item = messageItem ?: return
        viewModel.setLoading(true)
        lifecycleScope.launch {
            val result = try {
                kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                    viewModel.chatsRepo.updateCallHistory(viewModel.chatId, listOf(item.item), false)
                }
                app.entity.serializers.SuccessResult(1)
            } catch (e: Exception) {
                app.entity.serializers.ErrorResult(null, e)
            }
            viewModel.setLoading(false)
            adapter.refresh()
            viewModel.resultHandler?.invoke(result)
        }
    }

    fun showToast(messageRes: Int) {
        util.showMessage(this, messageRes)
    }

    private fun inflateView(layout: Int): View = layoutInflater.inflate(layout, null)

    private fun RecyclerView.applyListStyle() {
        util.setupRecyclerView(this)
    }
}
