package app.startup;

import android.util.Log;

/**
 * Type 0 stores the requested review info, any other type records whether the review flow was launched.
 */
public final class ReviewCallback implements d5.d_2 {
    public final int callbackType;
    public final BaseActivity owner;

    public ReviewCallback(BaseActivity baseActivity, int i) {
        this.callbackType = i;
        this.owner = baseActivity;
    }

    @Override
    public final void i(d5.i_2 task) {
        int i = this.callbackType;
        BaseActivity baseActivity = this.owner;
        switch (i) {
            case 0:
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter("this$0", baseActivity);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter("request", task);

            // Only a successful task replaces reviewInfo. Eligibility is rechecked either way.
            boolean OnCompleteListener = task.h();

            if (OnCompleteListener) {
                baseActivity.reviewInfo = (m6.a_2) task.f();
            }

            baseActivity.requestReviewIfEligible();
            break;


            default:
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter("this$0", baseActivity);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter("task", task);


            Log.d("BaseActivity", "launchReviewFlow success: " + task.h());


            // A successful launch sets this flag, and requestReviewIfEligible then never launches
            // again.
            baseActivity.reviewLaunched = task.h();
            break;
        }
    }
}
