/*
 * Lazily provides view-model factories for the new-chat screen, chosen by the type code passed at
 * construction. Code 0 returns the message input factory built for this fragment. Any other code
 * builds a LoginViewModelFactory from the contact list and contact repositories obtained through
 * AppServices. Each call fetches the context and repositories again, and requireContext throws if
 * the fragment is detached, so invoke must only run while the fragment is attached.
 */
package app.newchat;

import kotlin.jvm.functions.Function0;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.auth2.AppServices;

import app.data.ContactListRepository;

import app.login.LoginViewModelFactory;

import kotlin.jvm.internal.Intrinsics;

import app.message_input.internal.MessageInputViewModelFactory;

import kotlin.jvm.internal.Lambda;

import com.obbefen.app.newchat.NewChatFragment;

public final /* synthetic */ class NewChatViewModelFactory extends Lambda implements Function0 {
    public final /* synthetic */ int type;
    public final NewChatFragment fragment;

    public /* synthetic */ NewChatViewModelFactory(NewChatFragment newChatFragment, int i) {
        super(0);
        this.type = i;
        this.fragment = newChatFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        ContactListRepository groupRepository;
        NewChatFragment newChatFragment = this.fragment;
        switch (this.type) {
            case 0:
                Context requireContext = newChatFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                return MessageInputViewModelFactory.forFragment(requireContext, newChatFragment);
            default:
                AppServices appServices = AppServices.INSTANCE;
                Context requireContext2 = newChatFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext2, "requireContext(...)");
                appServices.getClass();
                // Both repositories are obtained from the same fragment context at the time of the
                // call.
                groupRepository = AppServices.getContactListRepository(requireContext2);
                Context requireContext3 = newChatFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext3, "requireContext(...)");
                return new LoginViewModelFactory(groupRepository, AppServices.getContactRepository(requireContext3));
        }
    }
}
