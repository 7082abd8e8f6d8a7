package app.swipe;

import app.data.CacheDatabaseHolder;
import app.data.ContactRepository;
import app.data.MessageCleanupRepository;
import app.data.UserRepository;

import android.graphics.Rect;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.databinding.f_2;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.components.ComponentDiscoveryService;
import com.obbefen.app.core.entity.AuthUser;
import com.obbefen.app.core.entity.Currency;
import com.obbefen.app.templates.edit.EditUiState;

import d5.h_2;
import d5.i_2;

import app.usecase.PrefetchCoroutine;

import app.logging.c_2;

import app.templates.edit.TemplateEditViewModel;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.WeakHashMap;
import java.util.concurrent.RejectedExecutionException;
import java.util.regex.Pattern;

import app.net.Connection;

import l.m_2;
import l.q_2;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlinx.coroutines.flow.StateFlow;

import ui.viewtree.e1_2;
import ui.viewtree.m0_2;
import ui.viewtree.n0_2;
import ui.viewtree.o2_2;
import ui.viewtree.z_2;

import r0.a0_2;

import blockedcontacts.AddBlockedUiState;
import blockedcontacts.AddBlockedViewModel;

import app.contacts3.AppDependencies;

import sd.k_2;

import t2.h0_2;

import w5.g_2;
import w5.t_2;
import w5.w_2;

import app.notes.edit.EditNoteUiState;
import app.notes.edit.EditNoteViewModel;

import app.login.databinding.LoginLayoutBinding;
import app.login.LoginViewModel;

import app.binding.NoteInputBindingImpl;
import app.binding.PhoneNumberBindingImpl;

import app.ui.binding.ProgressInputBinding;

import app.customfields.edit.EditCustomFieldViewModel;
import app.customfields.edit.EditTagUiState;

import app.templates.binding.EditBindingImpl;

/**
 * One class for many callback interfaces: type picks the behavior, and target is cast to whatever
 * that type expects, so the two must match.
 */
public final class MultiCallback implements a0_2, l5.a_2, g_2, z_2, m_2, y6.a_2, d5.a_2, h_2, f_2 {
    public Object target;
    public int type;
    // region Init
    public MultiCallback() {
        this(8, ComponentDiscoveryService.class);
    }

    /**
     * Both fractions are clamped to 0..1; SwipeDragCallback.W starts fading at 0.1 of the width
     * and is fully transparent at 0.6.
     */
    public MultiCallback(SwipeDismissBehavior target) {
        this.type = 7;

            float ALPHA_FULLY_TRANSPARENT = 0F;
            float ALPHA_FULLY_OPAQUE = 1F;

            target.o = Math.min(Math.max(ALPHA_FULLY_TRANSPARENT, 0.1F), ALPHA_FULLY_OPAQUE);
            target.p = Math.min(Math.max(ALPHA_FULLY_TRANSPARENT, 0.6F), ALPHA_FULLY_OPAQUE);

            // 0 equals SWIPE_DIRECTION_START_TO_END.
            target.m = 0;
    }
    // endregion

    // region Dismiss Handling
    @Override
    public boolean b(View view) {
        // Dismisses with no drag: moves a full width off, makes the view transparent, then
        // notifies the listener.
        if (((SwipeDismissBehavior) target).y(view)) {
            WeakHashMap map = e1_2.a;
            final boolean isRtl = n0_2.d(view) == View.LAYOUT_DIRECTION_RTL;

            int swipeDirection = ((SwipeDismissBehavior) target).m;
            // -1 moves left, for start to end in RTL or end to start in LTR; every other mode
            // moves right.
            final int direction = ((swipeDirection == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END
                    && isRtl)
                    || (swipeDirection == SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START
                    && !isRtl))
                    ? -1
                    : 1;

            view.offsetLeftAndRight(direction * view.getWidth());

            float ALPHA_FULLY_TRANSPARENT = 0F;
            view.setAlpha(ALPHA_FULLY_TRANSPARENT);

            final q_2 listener = ((SwipeDismissBehavior) target).j;
            if (listener != null) {
                listener.w(view);
            }

            return true;
        }

        return false;
    }
    // endregion

    @Override
    public void c() {
        // Each case copies the input text into the matching view-model state; a null anywhere
        // along the chain drops the update silently.
        switch (type) {
            case 18: {
                final String text = q6.b_2.D(((LoginLayoutBinding) target).emailInput);
                final LoginViewModel viewModel = ((LoginLayoutBinding) target).viewModel;
                if (viewModel != null) {
                    final MutableStateFlow flow = viewModel.emailState;
                    if (flow != null) {
                        flow.l(text);
                    }
                }
                break;
            }
            case 19: {
                final String text = q6.b_2.D(((PhoneNumberBindingImpl) target).phoneNumberInput);
                final AddBlockedViewModel viewModel = ((PhoneNumberBindingImpl) target).viewModel;
                if (viewModel != null) {
                    final StateFlow flow = viewModel.uiState;
                    if (flow != null) {
                        final AddBlockedUiState uiState = (AddBlockedUiState) flow.i.getValue();
                        if (uiState != null) {
                            final MutableStateFlow phoneNumber = uiState.phoneNumber;
                            if (phoneNumber != null) {
                                ((MutableStateFlow) phoneNumber).l(text);
                            }
                        }
                    }
                }
                break;
            }
            case 20: {
                final String text = q6.b_2.D(((NoteInputBindingImpl) target).noteInput);
                final EditNoteViewModel viewModel = ((NoteInputBindingImpl) target).viewModel;
                if (viewModel != null) {
                    final StateFlow flow = viewModel.noteState;
                    if (flow != null) {
                        final EditNoteUiState uiState = (EditNoteUiState) flow.i.getValue();
                        if (uiState != null) {
                            final MutableStateFlow content = uiState.content;
                            if (content != null) {
                                ((MutableStateFlow) content).l(text);
                            }
                        }
                    }
                }
                break;
            }
            case 23: {
                final String text = q6.b_2.D(((ProgressInputBinding) target).editText);
                final EditCustomFieldViewModel viewModel = ((ProgressInputBinding) target).state;
                if (viewModel != null) {
                    final StateFlow flow = viewModel.uiState;
                    if (flow != null) {
                        final EditTagUiState uiState = (EditTagUiState) flow.i.getValue();
                        if (uiState != null) {
                            final MutableStateFlow tagName = uiState.tagName;
                            if (tagName != null) {
                                ((MutableStateFlow) tagName).l(text);
                            }
                        }
                    }
                }
                break;
            }
            // Any type other than 18, 19, 20 and 23 is taken to be a template edit binding.
            default: {
                final String text = q6.b_2.D(((EditBindingImpl) target).contentInput);
                final TemplateEditViewModel viewModel = ((EditBindingImpl) target).uiState;
                if (viewModel != null) {
                    final StateFlow flow = viewModel.contentFlow;
                    if (flow != null) {
                        final EditUiState value = (EditUiState) flow.i.getValue();
                        if (value != null) {
                            final MutableStateFlow content = value.getContent();
                            if (content != null) {
                                ((MutableStateFlow) content).l(text);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public d5.q_2 d(Object ignored) {
        // The argument is ignored; the result is always built from TRUE.
        return h0_2.u(Boolean.TRUE);
    }

    @Override
    public boolean e(l.o_2 menu, MenuItem item) {
        return false;
    }

    public MultiCallback(int dummy) {
        this.type = 16;
        // Type 16 owns the c_2 that getPattern uses as its pattern cache.
        this.target = new c_2(100, 8);
    }

    public MultiCallback(UserRepository target) {
        this.type = 22;
        this.target = target;
    }

    public MultiCallback(ContactRepository target) {
        this.type = 21;
        this.target = target;
    }

    public MultiCallback(CacheDatabaseHolder target) {
        this.type = 25;
        this.target = target;
    }

    public MultiCallback(MessageCleanupRepository target) {
        this.type = 24;
        this.target = target;
    }

    /**
     * The given type must match the class that target is cast to in the methods run for it.
     */
    public MultiCallback(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    public MultiCallback(MaterialButtonToggleGroup group) {
        this(1, group);
    }

    public MultiCallback(Field target) {
        this.type = 14;
        this.target = target;
    }

    @Override
    public Object h(i_2 task) {
        return null;
    }

    /**
     * Only the lookup holds the cache lock; compiling and storing happen outside it, so concurrent
     * misses on one key each compile it.
     */
    public Pattern getPattern(String key) {
        c_2 cache = (c_2) target;
        Object cached;
        synchronized (cache) {
            cached = ((LinkedHashMap) cache.j).get(key);
        }

        Pattern pattern = (Pattern) cached;
        if (pattern == null) {
            // An invalid expression throws PatternSyntaxException here and nothing is stored.
            pattern = Pattern.compile(key);
            ((c_2) target).n(key, pattern);
        }

        return pattern;
    }

    @Override
    public void g(l.o_2 menu) {}

    public String formatAmount(double amount) {
        AuthUser user = (AuthUser) w6.c_2.Q(k_2.i, new PrefetchCoroutine(this, null));
        // Below 1 three decimals, otherwise two: with symbol "$", 0.045 gives "$0.045" and 12.5
        // gives "$12.50".
        final String price = amount >= 1.0 ? "%s%.2f" : "%s%.3f";
        Currency currency;
        String symbol;
        if (user == null || (currency = user.getCurrency()) == null
                || (symbol = currency.getUnicodeSymbol()) == null) {
            // A missing user, currency or symbol leaves the bare number.
            symbol = "";
        }

        // Locale.US keeps a dot as the decimal separator whatever the device locale.
        final String formatted = String.format(Locale.US, price, symbol, amount);
        return formatted;
    }

    public void dispatchWebSocketEvent(qf.g_2 webSocket, int code, String reason) {
        // A submission rejected by the executor is dropped without error.
        try {
            ((Connection) target).l.submit(new u1.a_2(this, code, reason, 2));
        } catch (RejectedExecutionException unused) {
        }
    }

    public MultiCallback(Connection target) {
        this.type = 27;
        this.target = target;
    }

    public MultiCallback(AppDependencies target) {
        this.type = 9;
        this.target = target;
    }

    @Override
    public void a(z6.o_2 receiver) {
        // Replaces target whatever the type.
        this.target = receiver;
        // 3 is Log.DEBUG, so the message appears only when debug logging is on for this tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null);
        }
    }

    @Override
    public o2_2 l(View view, o2_2 windowInsets) {
        switch (this.type) {
            case 4:
                // The Rect is created on first use and reused on later passes.
                if (((w_2) target).j == null) {
                    ((w_2) target).j = new Rect();
                }
                final Rect insets = ((w_2) target).j;
                insets.set(windowInsets.b(), windowInsets.d(), windowInsets.c(), windowInsets.a());

                final t_2 navigation = ((NavigationView) (w_2) target).q;

                final int newTopInset = windowInsets.d();
                // The header's top padding changes only when the top inset changes; it gets the
                // inset only if navigation.j has no children and navigation.F is true, otherwise
                // 0.
                if (navigation.H != newTopInset) {
                    navigation.H = newTopInset;

                    boolean drawTopInset = navigation.j.getChildCount() == 0 && navigation.F;
                    final int topInsetScrim = drawTopInset ? navigation.H : 0;
                    final View header = navigation.i;
                    header.setPadding(
                            /* left = */ 0,
                            /* top = */ topInsetScrim,
                            /* right = */ 0,
                            /* bottom = */ header.getPaddingBottom());
                }

                // The bottom padding is refreshed on every pass, even when the top inset is
                // unchanged.
                final View header = navigation.i;
                header.setPadding(
                        /* left = */ 0,
                        /* top = */ header.getPaddingTop(),
                        /* right = */ 0,
                        /* bottom = */ windowInsets.a());

                e1_2.b(navigation.j, windowInsets);
                ((w_2) target).setWillNotDraw(
                        windowInsets.a.j().equals(i0.c_2.e) || ((w_2) target).i == null);
                m0_2.k((w_2) target);

                return windowInsets.a.c();
            default:
                ((f6.k_2) target).m = windowInsets.a();
                ((f6.k_2) target).n = windowInsets.b();
                ((f6.k_2) target).o = windowInsets.c();
                ((f6.k_2) target).e();
                // The insets are handed back unchanged.
                return windowInsets;
        }
    }
}
