/*
 * Handles clicks on the edit-account screen, one listener class for several views. It branches on
 * the type passed in: 0 offers avatar deletion, 1 opens the countries dialog, 2 builds a
 * single-choice timezone dialog, and any other value starts the username-change confirmation. Each
 * branch reads the view model's current UI state at click time, not when the listener was created.
 */
package app.account.edit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.collections.CollectionsKt;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.fragment.app.FragmentActivity;

import app.coroutine.DeleteAvatarAction;
import app.country.CountriesDialog;
import app.recipients.AppContainer;
import app.dialogs.DialogUtils;
import app.timezone.CheckedPositionListener;
import app.timezone.TimezoneConfirmListener;
import com.obbefen.app.core.entity.Timezone;
import com.obbefen.app.settings.edit_account.EditAccountFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import obbefen.com.textmagicmessenger.R;

public final class EditAccountClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick; any value other than 0, 1 or 2 reaches the default case.
     */
    public final int type;
    public final EditAccountFragment fragment;

    public EditAccountClickListener(EditAccountFragment editAccountFragment, int type) {
        this.type = type;
        this.fragment = editAccountFragment;
    }

    @Override
    public final void onClick(View view) {
        EditAccountFragment editAccountFragment = this.fragment;
        switch (this.type) {
            case 0: {
                int defaultValue = EditAccountFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(editAccountFragment, "this$0");
                Context context = editAccountFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
                String photoUrl = ((EditAccUiState) editAccountFragment.getViewModel().getUiStateReader().getValue()).imagePreview;
                // The second argument is true only when imagePreview is non-null and non-empty.
                // For example, null or "" gives false, while any URL gives true.
                DialogUtils.showDeleteAvatarDialog(context, true ^ (photoUrl == null || photoUrl.length() == 0), new DeleteAvatarAction(9, editAccountFragment));
                return;
            }
            case 1: {
                int defaultValue = EditAccountFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(editAccountFragment, "this$0");
                CountriesDialog.Companion appContainer = CountriesDialog.Companion;
                FragmentActivity activity = editAccountFragment.requireActivity();
                Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
                appContainer.show(activity);
                return;
            }
            case 2: {
                int defaultValue = EditAccountFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(editAccountFragment, "this$0");
                List<Timezone> timezones = ((EditAccUiState) editAccountFragment.getViewModel().getUiStateReader().getValue()).timezones;
                // name stays null when the state holds no timezone, so the match loop below then
                // finds nothing.
                Timezone timezone = (Timezone) ((EditAccUiState) editAccountFragment.getViewModel().getUiStateReader().getValue()).timezone.getValue();
                String name = timezone != null ? timezone.getName() : null;
                EditAccUiState editAccUiState = (EditAccUiState) editAccountFragment.getViewModel().getUiStateReader().getValue();
                editAccUiState.getClass();
                List<Timezone> timezoneList = editAccUiState.timezones;
                // names keeps the order of timezoneList, so an index into names is an index into
                // that list.
                ArrayList names = new ArrayList(CollectionsKt.collectionSizeOrDefault(timezoneList, 10));
                Iterator<Timezone> it = timezoneList.iterator();
                while (it.hasNext()) {
                    names.add(((Timezone) it.next()).getName());
                }
                // Position of the currently selected timezone in the list
                Ref.IntRef intRef = new Ref.IntRef();
                // element starts at 0, so the first item is preselected when no name matches. On
                // duplicate names the last match wins: for [A, B, A] with name A the result is 2.
                Iterator namesIterator = names.iterator();
                int index = 0;
                while (namesIterator.hasNext()) {
                    int nextIndex = index + 1;
                    // index only goes negative after counting past Integer.MAX_VALUE items; the
                    // loop then throws instead of storing a wrapped position.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    if (Intrinsics.areEqual((String) namesIterator.next(), name)) {
                        intRef.element = index;
                    }
                    index = nextIndex;
                }
                // Each name is shown in R.layout.simple_item through its R.id.text view.
                ArrayAdapter arrayAdapter = new ArrayAdapter(editAccountFragment.requireContext(), R.layout.simple_item, R.id.text, names);
                MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(editAccountFragment.requireContext(), 0);
                alertDialogBuilder.setTitle(R.string.timezone);
                // The same IntRef object goes to both listeners, so they share one position value.
                alertDialogBuilder.setSingleChoiceItems(arrayAdapter, intRef.element, new CheckedPositionListener(intRef, 1));
                // With a null listener the Cancel button only closes the dialog.
                alertDialogBuilder.setNegativeButton(R.string.cancel, null);
                alertDialogBuilder.setPositiveButton(R.string.ok, new TimezoneConfirmListener(timezones, intRef, editAccountFragment));
                alertDialogBuilder.create().show();
                return;
            }
            default:
                Intrinsics.checkNotNullParameter(editAccountFragment, "this$0");
                EditAccountFragment.confirmUsernameChange(editAccountFragment);
                return;
        }
    }
}
