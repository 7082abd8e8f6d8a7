package app.mydata;

import android.content.DialogInterface;

import com.obbefen.app.settings.mydata.MyDataFragment;

import app.state.c2_2;

import q6.b_2;

import w6.c_2;

/**
 * Runs the confirmed deletion. Index 0 deletes messages and any other index deletes contacts. The
 * button id in which is not read.
 */
public final class MyDataDeleteConfirmListener implements DialogInterface.OnClickListener {

    public final MyDataFragment fragment;
    public final int index;

    public MyDataDeleteConfirmListener(MyDataFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (index) {
            case 0: {
                MyDataViewModel viewModel = fragment.getViewModel();
                c2_2 state = viewModel.mutableUiState;
                // Mask 383 is 511 minus 128, so every field but isLoading keeps its current value
                // and isLoading becomes true.
                Object value;
                // Mark the state as loading; retry until the compare-and-set succeeds
                while (!state.k(value = state.getValue(),
                        MyDataUiState.copy((MyDataUiState) value, 0, 0, 0, null, null, null, null, true, false, 383))) {
                }
                // The loading flag is set before the delete action is passed to c_2.G, so the UI
                // shows loading first.
                c_2.G(b_2.E(viewModel), null, 0, new MyDataDeleteMessagesAction(viewModel, null), 3);
                break;
            }
            default: {
                MyDataViewModel viewModel = fragment.getViewModel();
                c2_2 state = viewModel.mutableUiState;
                Object value;
                // Mark the state as loading; retry until the compare-and-set succeeds
                while (!state.k(value = state.getValue(),
                        MyDataUiState.copy((MyDataUiState) value, 0, 0, 0, null, null, null, null, true, false, 383))) {
                }
                c_2.G(b_2.E(viewModel), null, 0, new MyDataDeleteContactsAction(viewModel, null), 3);
                break;
            }
        }
    }
}
