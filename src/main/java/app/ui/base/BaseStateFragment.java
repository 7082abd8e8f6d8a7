package app.ui.base;

import app.location.observers.BaseFragment;

/**
 * A form or details screen (list details, list editing) whose view model holds the screen's
 * state; messages, the back press and the view model come from BaseFragment.
 */
public abstract class BaseStateFragment extends BaseFragment {
}
