/*
 * Runs a deferred step for the new-chat screen, chosen by the action code: 0 scrolls the recipient
 * chip area to its bottom, 1 shows the keyboard for the recipient input, and any other code seeds
 * the recipient selection from the navigation arguments. The seeding path parses listIds and
 * contactIds and launches one loader job per non-null argument. Those jobs run in the recipient
 * view model's scope, so they outlive this runnable and are cancelled together with the view
 * model.
 */
package app.newchat;

import kotlinx.coroutines.CoroutineStart;

import android.view.View;
import androidx.core.widget.NestedScrollView;

import kotlin.jvm.internal.Intrinsics;

import com.obbefen.app.newchat.NewChatFragment;

import java.util.ArrayList;
import java.util.Iterator;




import kotlinx.coroutines.Dispatchers;

import databinding.NewChatBinding;

import androidx.lifecycle.ViewModelKt;

import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;

public final /* synthetic */ class NewChatDeferredAction implements Runnable {
    public final /* synthetic */ int action;
    public final NewChatFragment fragment;

    public /* synthetic */ NewChatDeferredAction(NewChatFragment newChatFragment, int i) {
        this.action = i;
        this.fragment = newChatFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        NewChatFragment newChatFragment = this.fragment;
        switch (this.action) {
            case 0:
                Intrinsics.checkNotNullParameter(newChatFragment, "this$0");
                NewChatBinding newChatBinding = newChatFragment.binding;
                // Unlike the click listener, this branch tolerates a released binding and does
                // nothing, because a posted runnable can run after the view is gone.
                NestedScrollView nestedScrollView = null;
                if (newChatBinding != null) {
                    nestedScrollView = newChatBinding.chipsScroll;
                }
                if (nestedScrollView != null) {
                    nestedScrollView.fullScroll(View.FOCUS_DOWN);
                    return;
                }
                return;
            case 1:
                Intrinsics.checkNotNullParameter(newChatFragment, "this$0");
                NewChatBinding newChatBinding2 = newChatFragment.binding;
                // Passes null rather than throwing when the binding has been released.
                app.message_input.internal.Keyboard.show(newChatFragment, newChatBinding2 != null ? newChatBinding2.recipientInput : null);
                return;
            default:
                Intrinsics.checkNotNullParameter(newChatFragment, "this$0");
                // listIds holds comma-separated integers, for example "3,7" → [3, 7].
                // Each piece is trimmed, and any piece that is not a plain integer is ignored.
                String str = newChatFragment.getArgs().listIds;
                // A missing listIds argument skips list loading entirely. An empty or all-invalid
                // string still launches a job, but with an empty id list: splitting "" gives [""],
                // which does not parse as an integer.
                if (str != null) {
                    Iterable iterable = kotlin.text.StringsKt.split(str, new String[]{","}, false, 0);
                    // The capacity is only a size hint; collectionSizeOrDefault returns 10 when
                    // the iterable does not report its size.
                    ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                    Iterator it = iterable.iterator();
                    while (it.hasNext()) {
                        Integer listId = kotlin.text.StringsKt.toIntOrNull(((String) it.next()).trim());
                        if (listId != null) {
                            arrayList.add(listId);
                        }
                    }
                    RecipientSelectionViewModel recipientSelectionViewModel = newChatFragment.getRecipientViewModel();
                    // Lists and contacts are launched as separate jobs on Dispatchers.getIO(). Either
                    // may finish first, so the insertion order of the two groups in the selection
                    // can vary.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(recipientSelectionViewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, new ContactListsLoader(recipientSelectionViewModel, arrayList, null));
                }
                // contactIds is parsed the same way; for example " 5, x,9" trims to "5", "x" and
                // "9" and yields [5, 9].
                String str2 = newChatFragment.getArgs().contactIds;
                if (str2 != null) {
                    Iterable iterable2 = kotlin.text.StringsKt.split(str2, new String[]{","}, false, 0);
                    ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable2, 10));
                    Iterator it2 = iterable2.iterator();
                    while (it2.hasNext()) {
                        Integer contactId = kotlin.text.StringsKt.toIntOrNull(((String) it2.next()).trim());
                        if (contactId != null) {
                            arrayList2.add(contactId);
                        }
                    }
                    RecipientSelectionViewModel recipientSelectionViewModel2 = newChatFragment.getRecipientViewModel();
                    // Each argument gets its own job, so a malformed contactIds string does not
                    // stop the lists from loading, and the reverse also holds.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(recipientSelectionViewModel2), Dispatchers.getIO(), CoroutineStart.DEFAULT, new ContactsLoadJob(recipientSelectionViewModel2, arrayList2, null));
                    return;
                }
                return;
        }
    }
}
