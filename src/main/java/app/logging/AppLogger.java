/*
 * Multipurpose holder whose role is fixed by the constructor used: an int `kind` plus an untyped
 * `state` that each method casts to the type it expects. As the logger singleton, state is a
 * DefaultLogSink and kind is the minimum log priority for the AppAuth tag. As a dialog builder,
 * state is an f_2 parameter set that setItems and disableCancel fill and buildDialog reads. Other
 * roles are a SparseArray registry of view-type wrappers, an int array read at an offset, and a
 * drawable or bottom-sheet callback target. Calling a method meant for another role fails with
 * ClassCastException, so use each instance only through the methods that match how it was built.
 */
package app.logging;

import app.callbacks.w_2;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertController$RecycleListView;
import androidx.databinding.ViewDataBinding;

import app.work.store.i_2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.chip.Chip;
import com.obbefen.app.chats.chat_messages.ChatMessagesFragment;

import app.auth2.u_2;

import app.dispatch.e_2;
import app.dispatch.f_2;
import app.dispatch.h_2;
import app.dispatch.j_2;

import java.util.LinkedHashMap;
import java.util.regex.Pattern;

import app.protobuf.d_2;

import r0.a0_2;

import w1.p2_2;
import w1.q2_2;
import w1.r0_2;

public class AppLogger implements q2_2, a0_2, u_2, s3.a_2 {
    public static AppLogger instance;
    /**
     * Meaning depends on role: minimum log priority, dialog theme id, array offset, the value
     * handed to the bottom sheet, or the switch selector in g.
     */
    public int kind;
    /**
     * Concrete type depends on the constructor; every method casts it without checking.
     */
    public Object state;

    public AppLogger() {
    }

    public AppLogger(int i) {
        // Value 7 selects d_2.DEFAULT for buildViewState and leaves kind at 0; any other value
        // creates the empty SparseArray registry that c and e use.
        if (i != 7) {
            this.state = new SparseArray();
            this.kind = 0;
        } else {
            this.state = d_2.DEFAULT;
        }
    }

    public static AppLogger createDefault() {
        return new AppLogger(7);
    }

    /**
     * Priority 3 is Log.DEBUG; the message is dropped when the singleton's threshold is above it.
     */
    public static void logInfo(String str, Object... objArr) {
        AppLogger logger = getInstance();
        logger.println(3, null, str, objArr);
    }

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized AppLogger getInstance() {
        if (instance == null) {
            DefaultLogSink defaultLogSink = DefaultLogSink.INSTANCE;
            AppLogger appLogger = new AppLogger();
            appLogger.state = defaultLogSink;
            int i;
            // Probes from 7 (Log.ASSERT) down to 2 (Log.VERBOSE) and stops at the first priority
            // not loggable for AppAuth; kind becomes one above that. Example: if only 4 and up are
            // loggable, the loop breaks at i = 3 and kind = 4, so println drops priorities 2 and
            // 3; if all are loggable, i ends at 1 and kind = 2.
            for (i = 7; i >= 2; i--) {
                ((DefaultLogSink) appLogger.state).getClass();
                if (!Log.isLoggable("AppAuth", i)) {
                    break;
                }
            }
            appLogger.kind = i + 1;
            instance = appLogger;
        }
        return instance;
    }

    /**
     * Expects the instance made by the 7 constructor, so kind is 0 and state is d_2.DEFAULT.
     */
    public n7.a_2 buildViewState() {
        return new n7.a_2(this.kind, (d_2) this.state);
    }

    @Override
    public boolean b(View view) {
        ((BottomSheetBehavior) this.state).I(this.kind);
        return true;
    }

    @Override
    public r0_2 c(int i) {
        // An unregistered view type throws IllegalArgumentException instead of returning null.
        r0_2 viewTypeWrapper = (r0_2) ((SparseArray) this.state).get(i);
        if (viewTypeWrapper != null) {
            return viewTypeWrapper;
        }
        throw new IllegalArgumentException(w_2.e("Cannot find the wrapper for global view type ", i));
    }

    @Override
    public void d(Drawable drawable) {
    }

    @Override
    public p2_2 e(r0_2 viewTypeWrapper) {
        // A new i_2 is built on every call and nothing is cached; it keeps a link back to this
        // registry plus two SparseIntArray tables, each with an initial capacity of 1.
        i_2 lookup = new i_2();
        lookup.l = this;
        lookup.i = new SparseIntArray(1);
        lookup.j = new SparseIntArray(1);
        lookup.k = viewTypeWrapper;
        return lookup;
    }

    @Override
    public void g(Drawable drawable) {
        int i = this.kind;
        Object obj = this.state;
        // kind 0 means state is a ChatMessagesFragment whose binding view e receives the drawable
        // as background; any other kind means state is a Chip whose icon is replaced.
        switch (i) {
            case 0:
                ChatMessagesFragment chatMessagesFragment = (ChatMessagesFragment) obj;
                // Static read; it makes sure ChatMessagesFragment is initialised.
                int i2 = ChatMessagesFragment.INIT_MARKER;
                o_2 binding = chatMessagesFragment.binding;
                // Throws NullPointerException when the fragment's binding is null.
                kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
                binding.e.setBackground(drawable);
                break;
            default:
                ((Chip) obj).setChipIcon(drawable);
                break;
        }
    }

    public AppLogger(Context context) {
        this(context, j_2.n(context, 0));
    }

    /**
     * When i2 is 8, kind keeps i and n8.a_2 is given i * 4 / 3 + 1 (for example 12 gives 17);
     * otherwise an int[i] is allocated with the offset at its middle, so 10 gives offset 5.
     */
    public AppLogger(int i, int i2) {
        if (i2 != 8) {
            this.state = new int[i];
            this.kind = i / 2;
        } else {
            this.kind = i;
            this.state = new n8.a_2(this, i * 4 / 3 + 1);
        }
    }

    /**
     * Copies the collected f_2 values into a new j_2 dialog themed by kind; each value goes into
     * the controller and also into its view when that view already exists.
     */
    public j_2 buildDialog() {
        j_2 dialog = new j_2(((f_2) this.state).a, this.kind);
        f_2 alertParams = (f_2) this.state;
        View view = alertParams.e;
        g.i_2 dialogController = dialog.n;
        // A custom title view replaces both title text and icon, so those two are applied only
        // when no custom view is set.
        if (view != null) {
            dialogController.C = view;
        } else {
            CharSequence title = alertParams.d;
            if (title != null) {
                dialogController.e = title;
                TextView textView = dialogController.A;
                if (textView != null) {
                    textView.setText(title);
                }
            }
            Drawable drawable = alertParams.c;
            if (drawable != null) {
                dialogController.y = drawable;
                dialogController.x = 0;
                ImageView imageView = dialogController.z;
                if (imageView != null) {
                    imageView.setVisibility(0);
                    dialogController.z.setImageDrawable(drawable);
                }
            }
        }
        CharSequence charSequence = alertParams.f;
        if (charSequence != null) {
            dialogController.f_3 = charSequence;
            TextView textView2 = dialogController.B;
            if (textView2 != null) {
                textView2.setText(charSequence);
            }
        }
        CharSequence charSequence2 = alertParams.g;
        if (charSequence2 != null) {
            // -1, -2 and -3 are DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and
            // BUTTON_NEUTRAL.
            dialogController.d(-1, charSequence2, alertParams.h);
        }
        CharSequence charSequence3 = alertParams.i;
        if (charSequence3 != null) {
            dialogController.d(-2, charSequence3, alertParams.j);
        }
        CharSequence charSequence4 = alertParams.k;
        if (charSequence4 != null) {
            dialogController.d(-3, charSequence4, alertParams.l);
        }
        if (alertParams.o != null || alertParams.p != null) {
            AlertController$RecycleListView alertController$RecycleListView = (AlertController$RecycleListView) alertParams.b.inflate(dialogController.G, null);
            int i = alertParams.s ? dialogController.H : dialogController.I;
            ListAdapter listAdapter = alertParams.p;
            if (listAdapter == null) {
                listAdapter = new h_2(alertParams.a, i, android.R.id.text1, alertParams.o);
            }
            dialogController.D = listAdapter;
            dialogController.E = alertParams.t;
            if (alertParams.q != null) {
                alertController$RecycleListView.setOnItemClickListener(new e_2(alertParams, 0, dialogController));
            }
            if (alertParams.s) {
                // 1 is ListView.CHOICE_MODE_SINGLE, matching the single-choice flag that setItems
                // sets.
                alertController$RecycleListView.setChoiceMode(1);
            }
            dialogController.g = alertController$RecycleListView;
        }
        View view2 = alertParams.r;
        if (view2 != null) {
            dialogController.h = view2;
            dialogController.i = 0;
            dialogController.j = false;
        }
        dialog.setCancelable(((f_2) this.state).m);
        // When m is false the dialog is not cancelable and outside touches are left at their
        // default.
        if (((f_2) this.state).m) {
            dialog.setCanceledOnTouchOutside(true);
        }
        ((f_2) this.state).getClass();
        // Cancel and dismiss listeners are always cleared; only the key listener n is carried
        // over, and only when present.
        dialog.setOnCancelListener(null);
        ((f_2) this.state).getClass();
        dialog.setOnDismissListener(null);
        DialogInterface.OnKeyListener onKeyListener = ((f_2) this.state).n;
        if (onKeyListener != null) {
            dialog.setOnKeyListener(onKeyListener);
        }
        return dialog;
    }

    public int getValueAt(int i) {
        // Index is relative to the middle offset, so for length 10 (kind 5) valid i runs from -5
        // to 4; values outside that range throw ArrayIndexOutOfBoundsException.
        return ((int[]) this.state)[i + this.kind];
    }

    @Override
    public void l(Drawable drawable) {
    }

    public void println(int i, Exception exc, String str, Object... objArr) {
        // Priorities below the threshold return before any formatting work is done.
        if (this.kind > i) {
            return;
        }
        // Formats only when arguments are given, so a message containing % with no arguments is
        // printed unchanged.
        if (objArr.length >= 1) {
            str = String.format(str, objArr);
        }
        if (exc != null) {
            ((DefaultLogSink) this.state).getClass();
            // The stack trace is appended after a newline so message and trace arrive in one log
            // entry.
            str = str + "\n" + Log.getStackTraceString(exc);
        }
        ((DefaultLogSink) this.state).getClass();
        Log.println(i, "AppAuth", str);
    }

    public AppLogger(Context context, int i) {
        // The theme id i is kept in kind because buildDialog passes it to the j_2 dialog again.
        this.state = new f_2(new ContextThemeWrapper(context, j_2.n(context, i)));
        this.kind = i;
    }

    /**
     * State must already be a LinkedHashMap, for example one passed to the (int, Object)
     * constructor. A repeated key replaces its pattern but keeps its original insertion position.
     */
    public synchronized void putPattern(Object obj, Pattern pattern) {
        ((LinkedHashMap) this.state).put(obj, pattern);
    }

    public AppLogger disableCancel() {
        ((f_2) this.state).m = false;
        return this;
    }

    /**
     * Stores the adapter, click listener and checked index i, and sets flag s, which makes
     * buildDialog use layout H and single-choice mode.
     */
    public AppLogger setItems(ListAdapter listAdapter, int i, DialogInterface.OnClickListener onClickListener) {
        Object obj = this.state;
        ((f_2) obj).p = listAdapter;
        ((f_2) obj).q = onClickListener;
        ((f_2) obj).t = i;
        ((f_2) obj).s = true;
        return this;
    }

    public AppLogger(int i, Object obj) {
        this.state = obj;
        this.kind = i;
    }
}
