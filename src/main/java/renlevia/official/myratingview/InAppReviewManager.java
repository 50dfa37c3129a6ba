/*
 * Keeps one shared instance that holds an application context, and asks the Play in-app review API
 * for a review handle. getInstance must run before requestReview, because requestReview reads the
 * static context that the constructor stores.
 */
package renlevia.official.myratingview;

import android.content.Context;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public class InAppReviewManager {
    private static Context appContext;
    private static InAppReviewManager instance;
    public static ReviewManager reviewManager;
    public static ReviewInfo reviewInfo;

    public InAppReviewManager(Context mAppContext) {

        appContext = mAppContext;
    }

    public synchronized static InAppReviewManager getInstance(Context context) {

        if (instance == null) instance = new InAppReviewManager(context);

        return instance;
    }

    public static void requestReview() {
        reviewManager = ReviewManagerFactory.create(appContext);
        reviewManager.requestReviewFlow().addOnCompleteListener(task -> {
            // The request finishes later on its own; on failure reviewInfo keeps its earlier
            // value, which is null if no request has succeeded.
            if (task.isSuccessful()) reviewInfo = task.getResult();
        });
    }
}
