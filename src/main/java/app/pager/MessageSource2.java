/*
 * A callable whose d() does one of two jobs, chosen by kind. Kind 0 posts an IndexedRunnable for
 * chatId onto the fragment's pager and returns whether the post was queued. Any other kind builds
 * a query for one chat's messages, newest first, and returns an EntityListMapper over it.
 */
package app.pager;

import androidx.viewpager2.widget.ViewPager2;

import app.contacts3.ChatMessageDao;
import app.contacts3.EntityListMapper;
import app.coroutine.RoomQueryFactory;
import app.data.ChatOperations;
import app.databinding.MainBinding;
import app.tasks.IndexedRunnable;

import ae.a_2;

import be.j_2;

import java.util.TreeMap;

import app.notifications.i_2;

import x1.d0_2;
import x1.h0_2;

public final class MessageSource2 extends j_2 implements a_2 {
    /**
     * Kind decides how captured is cast: a PagerFragment for 0 and a ChatOperations for anything
     * else, so a mismatch throws ClassCastException.
     */
    public final int kind;
    public final Object captured;
    public final int chatId;

    public MessageSource2(int chatId, int kind, Object captured) {
        super(0);
        this.kind = kind;
        this.captured = captured;
        this.chatId = chatId;
    }

    @Override
    public final Object d() {
        switch (kind) {
            case 0:
                PagerFragment pagerFragment = (PagerFragment) captured;
                MainBinding mainBinding = pagerFragment.binding;
                i_2.l(mainBinding);
                IndexedRunnable runnable = new IndexedRunnable(this.chatId, 2, pagerFragment);
                ViewPager2 viewPager2 = mainBinding.pager;
                // View.post returns false when the runnable could not be queued, and that boolean
                // is returned boxed.
                return Boolean.valueOf(viewPager2.post(runnable));
            default:
                ChatMessageDao dao = ((ChatOperations) captured).database.chatMessageDao();
                int i = this.chatId;
                dao.getClass();
                TreeMap treeMap = h0_2.q;
                // Messages are sorted by time, newest first, and messages with the same time are
                // ordered by id, highest first, so the order is stable.
                h0_2 acquire = RoomQueryFactory.create(1, "SELECT * FROM chat_messages WHERE chatId = ? ORDER BY messageTime DESC, id DESC");
                // Binds the chat id to the single placeholder; placeholder indexes start at 1.
                acquire.w(1, i);
                d0_2 roomDatabase = (d0_2) dao.db;
                String[] strArr = {"chat_messages"};
                return new EntityListMapper(dao, acquire, roomDatabase, strArr, 0);
        }
    }
}
