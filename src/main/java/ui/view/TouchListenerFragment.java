/*
 * Once its view exists, this fragment base class sets a TouchListener, built with 1 and the
 * fragment, as the root view's touch listener; DEFAULT_FLAG is always 0.
 */
package ui.view;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

import touch.TouchListener;

public class TouchListenerFragment extends Fragment {
    public static final int DEFAULT_FLAG;

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        view.setOnTouchListener(new TouchListener(1, this));
    }

    static {
        DEFAULT_FLAG = 0;
    }
}
