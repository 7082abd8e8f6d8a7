package app.startup;

import app.auth2.AppServices;
import app.data.PreferenceKeys;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;


public abstract class BaseActivity extends AppCompatActivity {

    public static final int INITIAL_VALUE;

    public int messageCount;
    public boolean reviewLaunched;
    public boolean reviewEligible;
    /** Set by the app's root screen, MainActivity. */
    public boolean isRootActivity;
    public ReviewManager reviewManager;
    public ReviewInfo reviewInfo;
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

        ReviewInfo info = this.reviewInfo;

        if (info != null) {
            ReviewManager manager = reviewManager;

            // Without a manager, throwUninitializedPropertyAccessException is called with its name.
            if (manager == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("manager");
                throw null;
            }

            // The review flow runs in Play's own dialog; its task completes when the flow ends.
            Task task = manager.launchReviewFlow(this, info);

            // The type 1 callback records whether the launch succeeded. The failure listener is
            // attached separately.
            task.addOnCompleteListener(new ReviewCallback(this, 1));

            task.addOnFailureListener(e -> Log.e("BaseActivity", "launchReviewFlow", e));
        }
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        playCoreClient = AppServices.getPreferencesRepository(this);

        Context applicationContext = getApplicationContext();
        // Falls back to the activity itself when no application context is returned.
        Context context = applicationContext == null ? this : applicationContext;

        reviewManager = ReviewManagerFactory.create(context);
        // Without Play's review service the request fails and no review is offered.
        Task task = reviewManager.requestReviewFlow();

        // The type 0 callback stores the info on success, then checks eligibility.
        task.addOnCompleteListener(new ReviewCallback(this, 0));
    }

    /**
     * Called once the stored message count is read: from then on the count decides whether a
     * review is asked for.
     */
    public final void reviewBlocked() {
        reviewEligible = true;
        requestReviewIfEligible();
    }

    /** A socket event's type, logged; an incoming message counts toward the review (StateCollector kind 4). */
    public void onSocketEvent(Object event) {
        Log.d("MainActivity", "socket_event: " + event);
        if ("messageIncoming".equals(event)) {
            kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(this),
                    kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                    (scope, c) -> new androidx.databinding.StateCollector(4, this)
                            .emit(new com.obbefen.app.core.entity.SocketResp("messageIncoming", null, null), c));
        }
    }
}
