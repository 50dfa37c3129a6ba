package renlevia.official.myratingview;

import android.content.Context;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.a;

/**
 * Only the first getInstance context is kept, and requestReview needs it set first. reviewInfo is
 * assigned only in the callback, so it stays null until that runs.
 */
public class InAppReviewManager {
    private static Context appContext;
    private static InAppReviewManager instance;
    public static a reviewManager;
    public static ReviewInfo reviewInfo;

    public InAppReviewManager(Context mAppContext) {

        appContext = mAppContext;
    }

    public synchronized static InAppReviewManager getInstance(Context context) {

        if (instance == null) instance = new InAppReviewManager(context);

        return instance;
    }

    public static void requestReview() {
        reviewManager = com.google.android.play.core.review.b.a(appContext);
        reviewManager.b().a(task -> {
            if (task.g()) reviewInfo = task.e();
        });
    }
}
