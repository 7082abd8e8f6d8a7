/*
 * Handles each UI state emitted by the template editor. Only a successful save result triggers
 * anything. When an existing template was edited (argument id of 1 or more), or the save returned
 * no data, the editor pops itself off the back stack. When a new template was created, the app
 * goes to the template details screen with the new id. The entry below the editor that is not a
 * graph becomes the pop-up-to target, so the editor leaves the back stack.
 */
package app.templates.edit;

import android.os.Bundle;

import com.obbefen.app.core.entity.Template;
import com.obbefen.app.templates.edit.EditTemplateFragment;
import com.obbefen.app.templates.edit.EditUiState;

import java.util.Iterator;

import kotlin.ResultKt;
import androidx.core.os.BundleKt;
import androidx.navigation.fragment.NavHostFragment;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import app.entity.serializers.SuccessResult;
import kotlin.jvm.functions.Function2;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.NavOptions;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.sequences.SequencesKt;
import obbefen.com.textmagicmessenger.R;

public final class EditUiStateCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The EditUiState that create stores for this run.
     */
    public Object uiState;
    public final EditTemplateFragment fragment;

    public EditUiStateCollector(EditTemplateFragment editTemplateFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = editTemplateFragment;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object state, Object completion) {
        EditUiStateCollector editUiStateCollector = (EditUiStateCollector) create((EditUiState) state, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        editUiStateCollector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object state, Continuation continuation) {
        EditUiStateCollector editUiStateCollector = new EditUiStateCollector(this.fragment, continuation);
        editUiStateCollector.uiState = state;
        return editUiStateCollector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        EditUiState editUiState = (EditUiState) this.uiState;
        EditTemplateFragment editTemplateFragment = this.fragment;
        editTemplateFragment.getClass();
        if (editUiState.getSaveResult() instanceof SuccessResult) {
            // A non-success save result, such as one still loading or failed, falls through and
            // does nothing.
            if (editTemplateFragment.getArgs().id >= 1 || editUiState.getSaveResult().getData() == null) {
                NavHostFragment.findNavController(editTemplateFragment).popBackStack();
            } else {
                Object data = editUiState.getSaveResult().getData();
                Intrinsics.checkNotNull(data);
                // The saved data is cast to Template, and its id is what the details screen
                // receives under the "id" key.
                Bundle bundle = BundleKt.bundleOf(new Pair("id", Integer.valueOf(((Template) data).getId())));
                // The back stack is reversed so iteration starts at the top. The first entry, the
                // current editor, is skipped.
                Iterator it = CollectionsKt.reversed(NavHostFragment.findNavController(editTemplateFragment).getCurrentBackStack().getValue()).iterator();
                if (it.hasNext()) {
                    it.next();
                }
                // Find the nearest earlier back-stack entry whose destination is not a navigation graph.
                Iterator entries = SequencesKt.asSequence(it).iterator();
                Object next;
                // next ends as null when every remaining entry is a graph or when the editor was
                // the only entry.
                while (true) {
                    if (!entries.hasNext()) {
                        next = null;
                        break;
                    }
                    next = entries.next();
                    if (!(((NavBackStackEntry) next).getDestination() instanceof NavGraph)) {
                        break;
                    }
                }
                NavBackStackEntry previousEntry = (NavBackStackEntry) next;
                NavDestination destination;
                // The constructor sets popUpTo to that entry's destination, not inclusive, with no
                // single-top, no state saving and -1 for all four animations. If no entry was
                // found, it falls back to the templates screen. For the stack [graph, templates,
                // editor], the pop-up target is templates, so details is pushed on top of
                // templates and the editor is removed.
                NavOptions navOptions = new NavOptions(false, false, (previousEntry == null || (destination = previousEntry.getDestination()) == null) ? R.id.templates_fragment : destination.getId(), false, false, -1, -1, -1, -1);
                NavHostFragment.findNavController(editTemplateFragment).navigate(R.id.template_details_fragment, bundle, navOptions);
            }
        }
        return Unit.INSTANCE;
    }
}
