/*
 * Completion listener for the Play review tasks of a BaseActivity. The request listener saves
 * ReviewInfo and re-runs the eligibility check. The launch listener sets reviewLaunched from the
 * task outcome, and that flag blocks later review prompts.
 */
package app.startup;

import android.util.Log;

/**
 * Type 0 stores the requested review info, any other type records whether the review flow was launched.
 */
public final class ReviewCallback implements com.google.android.gms.tasks.OnCompleteListener {
    public final int callbackType;
    public final BaseActivity owner;

    public ReviewCallback(BaseActivity baseActivity, int i) {
        this.callbackType = i;
        this.owner = baseActivity;
    }

    @Override
    public final void onComplete(com.google.android.gms.tasks.Task task) {
        int i = this.callbackType;
        BaseActivity baseActivity = this.owner;
        switch (i) {
            case 0:
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(baseActivity, "this$0");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(task, "request");

            // A failed request leaves reviewInfo null, so the check below returns without asking.
            boolean OnCompleteListener = task.isSuccessful();

            if (OnCompleteListener) {
                baseActivity.reviewInfo = (com.google.android.play.core.review.ReviewInfo) task.getResult();
            }

            // Re-checked even on failure, because the message count may arrive before or after
            // this task completes.
            baseActivity.requestReviewIfEligible();
            break;


            default:
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(baseActivity, "this$0");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(task, "task");


            Log.d("BaseActivity", "launchReviewFlow success: " + task.isSuccessful());


            // Only a successful launch sets reviewLaunched and blocks later requests; after a
            // failure it stays false, so a later check can try again with the same info.
            baseActivity.reviewLaunched = task.isSuccessful();
            break;
        }
    }
}
