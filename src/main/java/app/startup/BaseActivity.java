package app.startup;

import app.auth2.AppServices;
import app.data.PreferenceKeys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import java.util.HashMap;
import java.util.Locale;

public abstract class BaseActivity extends g.m_2 {

    public static final int INITIAL_VALUE;

    public int messageCount;
    public boolean reviewLaunched;
    public boolean reviewEligible;
    public b3.e_2 reviewManager;
    public m6.a_2 reviewInfo;
    public PreferenceKeys playCoreClient;

    static {
        INITIAL_VALUE = 0;
    }


    /**
     * Launches the review only when review info exists, at least 5 messages were counted, no
     * review was launched and the activity is eligible.
     */
    public final void requestReviewIfEligible() {
        boolean hasReviewHelpers;

        int reviewEligibilityMessageCount = 5;

        if (this.reviewInfo != null && messageCount >= reviewEligibilityMessageCount && !reviewLaunched && reviewEligible) {
            hasReviewHelpers = true;
        } else {
            hasReviewHelpers = false;
        }

        Log.d("BaseActivity", "canAskForReview: " + hasReviewHelpers);

        if (!hasReviewHelpers) {
            return;
        }

        m6.a_2 info = this.reviewInfo;

        if (info != null) {
            b3.e_2 manager = reviewManager;

            // Without a manager, u6.i_2.J0 is called with its name and a NullPointerException
            // follows.
            if (manager == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("manager");
                throw null;
            }

            m6.b_2 infoImpl = (m6.b_2) info;
            d5.q_2 task;

            // When the info's j flag is set, no dialog activity starts and t2.h0_2.u(null)
            // supplies the task.
            if (infoImpl.j) {
                task = t2.h0_2.u(null);
            } else {
                Intent intent = new Intent(this, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", infoImpl.i);
                // The wrapper activity gets the confirmation intent, the current UI visibility
                // flags and a receiver bound to the completion source.
                intent.putExtra("window_flags", getWindow().getDecorView().getWindowSystemUiVisibility());

                d5.j_2 completionSource = new d5.j_2();
                intent.putExtra("result_receiver", new m6.c_2((Handler) manager.k, completionSource));
                startActivity(intent);
                task = completionSource.a;
            }

            // The type 1 callback records whether the launch succeeded. The failure listener is
            // attached separately.
            task.j(new ReviewCallback(this, 1));

            c7.a_2 failureListener = new c7.a_2(7);
            task.a(d5.k_2.a, failureListener);
        }
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        AppServices.Companion.getClass();
        playCoreClient = AppServices.get(this);

        Context applicationContext = getApplicationContext();
        // Falls back to the activity itself when no application context is returned.
        Context context = applicationContext == null ? this : applicationContext;

        m6.e_2 reviewFactory = new m6.e_2(context);
        reviewManager = new b3.e_2(reviewFactory);
        m6.e_2 reviewService = (m6.e_2) reviewManager.j;

        n6.f_2 logger = m6.e_2.c;
        logger.a("requestInAppReview (%s)", reviewService.b);

        d5.q_2 task;

        // Without a service the request fails immediately with a Status whose code is -1 and a
        // formatted review error message.
        if (reviewService.a == null) {
            Object[] args = new Object[0];

            if (Log.isLoggable("PlayCore", 6)) {
                Log.e("PlayCore",
                        n6.f_2.b(logger.a, "Play Store app is either not installed or not the official version", args));
            }

            Locale locale = Locale.getDefault();

            Object[] formatArgs = new Object[2];
            formatArgs[0] = -1;

            HashMap errorNames = o6.a_2.a;
            Integer errorCode = -1;

            // The error name is added only when -1 is in the table. Otherwise the text after the
            // colon is empty.
            formatArgs[1] = !errorNames.containsKey(errorCode) ? ""
                    : (String) errorNames.get(errorCode)
                    + " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#"
                    + (String) o6.a_2.b.get(errorCode) + ")";

            String message = String.format(locale, "Review Error(%d): %s", formatArgs);

            Status status = new Status(-1, message);

            task = t2.h0_2.t(new n4.i_2(status));
        } else {
            d5.j_2 completionSource = new d5.j_2();
            n6.k_2 service = reviewService.a;
            n6.i_2 reviewRequest = new n6.i_2(reviewService, completionSource, completionSource, 2);

            // The source is registered and its completion hook attached under the same lock before
            // any bind request is posted.
            synchronized (service.f) {
                service.e.add(completionSource);
                completionSource.a.j(new o4.k_2(service, completionSource, 1));
            }

            synchronized (service.f) {
                // A count above zero only logs "already connected". The counter still increments
                // every time.
                if (service.k.getAndIncrement() > 0) {
                    n6.f_2 serviceLogger = service.b;
                    Object[] args = new Object[0];

                    serviceLogger.getClass();

                    if (Log.isLoggable("PlayCore", 3)) {
                        Log.d("PlayCore", n6.f_2.b(serviceLogger.a, "Already connected to the service.", args));
                    }
                }
            }

            n6.i_2 bindRequest = new n6.i_2(service, completionSource, reviewRequest, 0);

            service.a().post(bindRequest);
            task = completionSource.a;
        }

        // The type 0 callback stores the info on success, then checks eligibility.
        task.j(new ReviewCallback(this, 0));
    }
}
