package app.fragments;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.obbefen.app.messages.MessageUiState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * One-argument callbacks the screens hand to their view models and adapters; kind picks the body.
 * Kind 0: a tapped message of a session's list opens its details. Kinds without a branch here do
 * nothing; the part whose screen passes such a kind adds its branch.
 */
public final class DispatchLambda extends Lambda implements Function1 {
    public final int kind;
    public final Object receiver;

    public DispatchLambda(int kind, Object receiver) {
        super(1);
        this.kind = kind;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke(Object argument) {
        switch (this.kind) {
            case 0: {
                MessageUiState item = (MessageUiState) argument;
                NavHostFragment.findNavController((Fragment) this.receiver).navigate(new ToMessageDetailsDirections(item.getId()));
                return Unit.INSTANCE;
            }
            default:
                return Unit.INSTANCE;
        }
    }
}
