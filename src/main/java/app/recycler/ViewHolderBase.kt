package app.recycler

/** The list adapters' row holder: RecyclerView's own ViewHolder under the name its callers use. */
typealias ViewHolderBase = androidx.recyclerview.widget.RecyclerView.ViewHolder
