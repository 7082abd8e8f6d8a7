/*
 * Abstract base for the login question screen binding. It holds the answer input, three labels and
 * the included progress button binding, and it leaves setViewModel() to the subclass, which also
 * schedules the view updates.
 */
package app.login.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

import app.databinding.ActionBinding;
import app.login.question.LoginQuestionViewModel;

public abstract class LoginQuestionBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE;
    public final TextInputEditText answerInput;
    public final TextView logoutLabel;
    public final TextView questionLabel;
    public final TextView sendEmailLabel;
    public final ActionBinding progressButton;
    public LoginQuestionViewModel viewModel;

    static {
        DEFAULT_VALUE = 0;
    }

    public LoginQuestionBinding(Object _bindingComponent, View root, TextInputEditText answerInput, ActionBinding progressButton, TextView logoutLabel, TextView questionLabel, TextView sendEmailLabel) {
        // The 3 reserves three observable slots, matching slots 0 to 2 that
        // LoginQuestionBindingImpl handles in onFieldChange().
        super(_bindingComponent, root, 3);
        this.answerInput = answerInput;
        this.progressButton = progressButton;
        this.logoutLabel = logoutLabel;
        this.questionLabel = questionLabel;
        this.sendEmailLabel = sendEmailLabel;
    }
    public abstract void setViewModel(LoginQuestionViewModel viewModel);
}
