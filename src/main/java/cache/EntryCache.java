package cache;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.chat.ChatsFragment;

/** The chat list pages of the chats pagers, one per list type ("type_active", "type_search_chats", ...). */
public final class EntryCache {
    private EntryCache() {
    }

    /** A chat list page showing the chats of the given type (ChatsFragment reads it from "extra_type"). */
    public static Fragment get(String type) {
        ChatsFragment fragment = new ChatsFragment();
        Bundle arguments = new Bundle();
        arguments.putString("extra_type", type);
        fragment.setArguments(arguments);
        return fragment;
    }
}
